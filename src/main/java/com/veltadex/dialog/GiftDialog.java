/*
 * Shows the gift books for one book in a full-height dialog over a tiled background. Its list,
 * empty, error and hint views are switched by the show methods so that one group is visible.
 * addBook records the book, posts the gift list to handler2 as message 100003, sets up the footer
 * buttons and shows the dialog. closeDialog cancels the dialog and also finishes the activity when
 * a book had been added; the back key leads there too. Helper classes reach its private state and
 * methods through the static accessors, and each button, key, cancel and dismiss listener is built
 * with this dialog.
 */
package com.veltadex.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Config;
import com.veltadex.gift.GiftGroup;
import com.veltadex.gift.GiftSynTask;
import com.veltadex.gift.GiftSynTaskListener;
import com.veltadex.gift.QRGiftBook;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.view.DialogTouchListener;
import com.tencent.mobileqq.pluginsdk.BasePluginActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.GiftDialogKeyListener;
import unnamed.GiftDialogCancelListener;
import unnamed.GiftDialogDismissListener;
import unnamed.GiftDialogClickListener;
import unnamed.GiftDialogCancelButtonListener;
import unnamed.GiftDialogAddToShelfListener;
import unnamed.GiftDialogFriendsRankListener;
import unnamed.GiftDialogHandler;
import unnamed.GiftDialogAdapter;

public class GiftDialog extends BaseDialog implements
        GiftSynTaskListener, DialogTouchListener {

    /** 赠书同步任务 */
    private GiftSynTask synTask;

    /** 初始化赠书列表 */
    private static final int H_INIT_GIFT_LIST = 100003;

    private List<GiftGroup> giftGroups = new ArrayList<>();
    private GiftDialogAdapter adapter;
    private int screenWidth;
    private Activity activity2;
    private long bookId; // 赠书所属图书

    /**
     * Set by addBook and never cleared; once it is true, closeDialog also finishes the activity.
     */
    private boolean bookAdded;

    private GiftDialog.GiftDlgInterface listener;

    /** footer */
    private View footerView;

    private Button addButton;
    private Button buyButton;
    private ImageButton closeButton;
    private Button bookmarkButton;

    /** listlayout */
    private View listLayout;
    /** no gift */
    private View emptyView;
    /** error */
    private View errorView;
    private View hintView;
    /** listview */
    private ListView giftListView;
    private ProgressBar progressBar;

    private Animation slideInAnimation;

    /**
     * Created with the instance, so it already exists when addBook posts to it.
     */
    private Handler handler2 = new GiftDialogHandler(this);

    public static int getScreenWidth(GiftDialog dialog) {
        return dialog.screenWidth;
    }

    public static Activity getActivity(GiftDialog dialog) {
        return dialog.activity2;
    }

    public static ProgressBar getProgressBar(GiftDialog dialog) {
        return dialog.progressBar;
    }

    public static GiftDialogAdapter getAdapter(GiftDialog dialog) {
        return dialog.adapter;
    }

    public static GiftDialog.GiftDlgInterface getListener(GiftDialog dialog) {
        return dialog.listener;
    }

    public static List getGiftGroups(GiftDialog dialog) {
        return dialog.giftGroups;
    }

    /**
     * Replaces the list reference, not its contents, and returns the new list.
     */
    public static List setGiftGroups(GiftDialog dialog, List giftGroups) {
        dialog.giftGroups = giftGroups;
        return giftGroups;
    }

    public static void stopSynTaskOf(GiftDialog dialog) {
        dialog.stopSynTask();
    }

    public static void closeDialogOf(GiftDialog dialog) {
        dialog.closeDialog();
    }

    public static void showErrorViewOf(GiftDialog dialog) {
        dialog.showErrorView();
    }

    public static void showListViewOf(GiftDialog dialog) {
        dialog.showListView();
    }

    public GiftDialog(Activity activity, GiftDialog.GiftDlgInterface listener) {
        super(activity, activity, null, ReaderPluginManager.getInstance().getRuntime());
        initWithLayout((byte) (FLAG_OUTSIDE_CANCELABLE | FLAG_FULL_WIDTH),
                0, 2097348638);

        RelativeLayout rl = (RelativeLayout) dialog.findViewById(2097610888);

        Bitmap bmp = null;

        try {

            // Casts through Object to BasePluginActivity to read the outer resources, where the
            // tile is looked up by name.
            bmp = BitmapFactory.decodeResource(
                    ((BasePluginActivity) (Object) activity).getOutResources(),
                    ((BasePluginActivity) (Object) activity).getOutResources().getIdentifier(
                            "reading_gift_bg_part", "drawable", "com.tencent.mobileqq"));

        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError or any other exception the background is skipped and the
            // rest of the dialog is still set up.
        } catch (Exception e) {

            e.printStackTrace();

        }

        if (bmp != null) {
            BitmapDrawable bd = new BitmapDrawable(((BasePluginActivity) (Object) activity).getOutResources(), bmp);
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bd.setDither(true);
            rl.setBackgroundDrawable(bd);
        }

        if (Config.UserConfig.isFullScreen(activity.getApplicationContext())) {
            dialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        // Registers this object for the dialog callbacks declared by DialogTouchListener,
        // onDialogKeyDown and onDialogTouchEvent.
        dialog.setDialogTouchListener(this);
        dialog.setOnKeyListener(new GiftDialogKeyListener(this));

        activity2 = activity;
        this.listener = listener;

        listLayout = dialog.findViewById(2097610895);
        giftListView = (ListView) listLayout.findViewById(2097610896);

        emptyView = dialog.findViewById(2097610897);
        errorView = dialog.findViewById(2097610898);

        hintView = dialog.findViewById(2097610901);

        footerView = dialog.findViewById(2097610892);
        closeButton = (ImageButton) dialog.findViewById(2097610890);
        addButton = (Button) dialog.findViewById(2097610894);
        buyButton = (Button) dialog.findViewById(2097610891);
        bookmarkButton = (Button) dialog.findViewById(2097610893);

        // The bookmark button starts hidden; addBook decides its visibility for each book.
        bookmarkButton.setVisibility(View.GONE);

        progressBar = (ProgressBar) dialog.findViewById(2097610850);
        // Starts hidden; getProgressBar exposes it to helper classes.
        progressBar.setVisibility(View.GONE);

        slideInAnimation = AnimationUtils.loadAnimation(activity2,
                2097414163);
        // Overrides the duration from the animation resource with 600 ms.
        slideInAnimation.setDuration(600);

        adapter = new GiftDialogAdapter(this);
        giftListView.setAdapter(adapter);

        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);

        screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        // The height is forced to the display height, so the dialog spans the whole screen
        // vertically.
        attr.height = screenHeight;
        dialog.getWindow().setAttributes(attr);

        // Cancel and dismiss each get their own listener; closeDialog goes through cancel.
        dialog.setOnCancelListener(new GiftDialogCancelListener(this));

        dialog.setOnDismissListener(new GiftDialogDismissListener(this));
        addButton.setOnClickListener(new GiftDialogCancelButtonListener(this));

        closeButton.setOnClickListener(new GiftDialogClickListener(this));
        bookmarkButton.setOnClickListener(new GiftDialogAddToShelfListener(this));
        buyButton.setOnClickListener(new GiftDialogFriendsRankListener(this));
    }

    public void addBook(QRGiftBook giftInfo, long bookId) {

        // bookId is set first because hasBookmark below looks it up.
        this.bookId = bookId;

        bookAdded = true;

        List<QRGiftBook> l = new LinkedList<QRGiftBook>();
        l.add(giftInfo);

        // The single gift is wrapped in a list and sent to handler2, so the list view is filled
        // when the handler processes the message, not within this call.
        handler2.obtainMessage(H_INIT_GIFT_LIST, l).sendToTarget();

        // 更新书签按钮
        if (hasBookmark()) {
            // hasBookmark returns true when the lookup for bookId finds nothing, so this button is
            // shown only for books with no stored bookmark. Example: a lookup that returns null
            // makes it VISIBLE.
            bookmarkButton.setVisibility(View.VISIBLE);
        } else {
            bookmarkButton.setVisibility(View.GONE);
        }

        addButton.setVisibility(View.VISIBLE);

        footerView.setVisibility(View.VISIBLE);

        // The base show is called only after the footer and buttons are set up.
        super.show();

    }

    /**
     * 查询该书的书签
     *
     * @return 没有书签时为 true
     */
    private boolean hasBookmark() {

        return BookmarkHandle.getInstance().getMarkByBookId(bookId) == null;
    }

    private void closeDialog() {

        // Cancel runs first, so the dialog closes before the activity may be finished.
        dialog.cancel();

        if (bookAdded)
            activity2.finish();

    }

    private void stopSynTask() {

        // Clearing the listener stops a running task from calling back into this dialog; the task
        // itself is not stopped here.
        if (synTask != null)
            synTask.setListener(null);
    }

    /**
     * Shows only the list; the empty, error and hint views are hidden.
     */
    private void showListView() {

        emptyView.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);

        errorView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);

    }

    /**
     * Shows only the error view; the list, empty and hint views are hidden.
     */
    private void showErrorView() {

        emptyView.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);

        errorView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);

    }

    @Override
    public boolean onDialogKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Back closes the dialog through closeDialog and is consumed; any other key returns false,
        // so default handling continues.
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            closeDialog();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDialogTouchEvent(MotionEvent paramMotionEvent) {
    }

    public interface GiftDlgInterface {

        public int addToShelf();
    }
}
