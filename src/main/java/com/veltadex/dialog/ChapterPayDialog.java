/*
 * Shows the price, the balance and the missing amount for buying a chapter or a book, and lets the
 * user confirm or close. setPayInfo reads the amounts from a Bundle and fills the text views. For
 * some user types it also starts a QueryUserTypeTask, whose result returns through cgiListener.
 * Message 10001, sent to this dialog's handler, shows or hides a note in messageView. Confirm and
 * close clicks go to listeners that receive this dialog, and buyListener is set through
 * setBuyListener.
 */
package com.veltadex.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Config;
import com.veltadex.net.QueryUserTypeTask;
import com.veltadex.net.ReaderCgiListener;
import com.veltadex.pay.book.BookPayResult;
import com.veltadex.pay.chapter.ChapterPayResult;
import com.veltadex.web.helper.ReaderPayHelper;

import unnamed.ChapterPayCloseListener;
import unnamed.ChapterPayConfirmListener;
import unnamed.ChapterPayQueryCallback;

public class ChapterPayDialog extends BaseDialog {
    public TextView priceView;
    public TextView balanceView;
    public TextView diffCountView;
    public TextView messageView;
    public Button confirmButton;
    public ImageView closeIcon;
    public TextView buyTextView;
    public ChapterPayDialog.ChapterBuyListener buyListener;
    /**
     * Built in the constructor before the layout, so it exists for every queryUserType call.
     */
    private ReaderCgiListener cgiListener;

    /**
     * Both static accessors return the same context field.
     */
    public static Context contextOf(ChapterPayDialog dialog) {
        return dialog.context;
    }

    public static Context ownerContextOf(ChapterPayDialog dialog) {
        return dialog.context;
    }

    public ChapterPayDialog(Activity activity) {
        super(activity, activity, null, ReaderPluginManager.getInstance().getRuntime());
        this.cgiListener = new ChapterPayQueryCallback(this);
        initWithLayout((byte) (FLAG_OUTSIDE_CANCELABLE | FLAG_FULL_WIDTH),
                1, 2097348626);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initViews();
    }

    public void initViews() {
        this.buyTextView = (TextView) dialog.findViewById(2097610834);
        this.priceView = (TextView) dialog.findViewById(2097610835);
        this.balanceView = (TextView) dialog.findViewById(2097610836);
        this.diffCountView = (TextView) dialog.findViewById(2097610837);
        this.messageView = (TextView) dialog.findViewById(2097610833);
        this.closeIcon = (ImageView) dialog.findViewById(2097610839);
        this.confirmButton = (Button) dialog.findViewById(2097610838);
        this.closeIcon
                .setOnClickListener(new ChapterPayCloseListener(this));
        this.confirmButton
                .setOnClickListener(new ChapterPayConfirmListener(this));
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // Only message 10001 is handled here and reported as consumed; any other what goes to the
        // base class, whose result is returned.
        boolean bool = true;
        switch (msg.what) {
            default:
                bool = super.handleMessage(msg);
                break;
            case 10001:
                showMessage(msg);
                break;
        }
        return bool;
    }

    public void showMessage(Message msg) {
        // Ignored once the dialog is not showing, so a late message does not change the views of a
        // closed window.
        if (!this.dialog.isShowing())
            return;
        int i = msg.arg1;
        String str = (String) msg.obj;
        // arg1 == 1 with non-empty text in obj shows that text; arg1 == 1 with null or empty text,
        // or any other arg1, hides the view. Example: arg1 1 with obj "" hides it.
        if (i == 1) {
            if (TextUtils.isEmpty(str)) {
                this.messageView.setVisibility(8);
            } else {
                this.messageView.setText(str);
                this.messageView.setVisibility(View.VISIBLE);
            }
        } else {
            this.messageView.setVisibility(View.GONE);
        }
    }

    public void setPayInfo(Bundle bundle) {
        if (bundle == null)
            return;
        int realCost = 0;
        int balance = 0;
        int balanceFree = 0;
        int diffCount = 0;
        // Source precedence: a ChapterPayResult under its key wins, then a BookPayResult,
        // otherwise the plain int keys are used, and a missing int key reads as 0.
        if ((bundle.getSerializable("com.qq.reader.pay.ChapterPayResult") instanceof ChapterPayResult)) {
            ChapterPayResult chapterPayResult = (ChapterPayResult) bundle
                    .getSerializable("com.qq.reader.pay.ChapterPayResult");
            realCost = chapterPayResult.getRealCost();
            balance = chapterPayResult.getBalance();
            balanceFree = chapterPayResult.getBalanceFree();
            diffCount = chapterPayResult.getDiffCount();
        } else if ((bundle.getSerializable("com.veltadex.pay.book.BookPayResult") instanceof BookPayResult)) {
            BookPayResult bookPayResult = (BookPayResult) bundle.getSerializable("com.veltadex.pay.book.BookPayResult");
            realCost = bookPayResult.getRealCost();
            balance = bookPayResult.getBalance();
            balanceFree = bookPayResult.getBalanceFree();
            diffCount = bookPayResult.getDiffCount();
        } else {
            realCost = bundle.getInt("price");
            balance = bundle.getInt("balance");
            balanceFree = bundle.getInt("balanceFree");
            diffCount = bundle.getInt("diffCount");
        }

        // Without buyText the label from the layout stays.
        if (bundle.containsKey("buyText"))
            this.buyTextView.setText(bundle.getString("buyText"));
        this.priceView.setText(String.format(context
                        .getResources().getString(2097742258),
                realCost));
        // With free balance the two-value format is used: for balance 300 and balanceFree 50 it
        // receives (300, 50); with balanceFree 0 only the balance is formatted.
        if (balanceFree != 0) {
            this.balanceView.setText(String.format(context
                            .getResources().getString(
                                    2097742260),
                    balance, Integer.valueOf(balanceFree)));
        } else
            this.balanceView.setText(String.format(this.context.getResources()
                    .getString(2097742259), balance));
        // from defaults to ReaderPayHelper.DEFAULT_FROM unless the bundle carries its own, and it
        // is used only for the user-type query.
        String from = ReaderPayHelper.DEFAULT_FROM;
        if (bundle.containsKey("from"))
            from = bundle.getString("from");
        // Concatenating with "" turns the count into its decimal text, so 12 becomes "12".
        this.diffCountView.setText(diffCount + "");

        int userType = Config.UserConfig.getUserType(context);
        // Only user types 1 and -1 trigger a query, with realCost and from as its arguments; other
        // types skip the network call.
        if ((userType == 1) || (userType == -1))
            queryUserType(realCost, from);
        return;
    }

    public void queryUserType(int paramInt, String paramString) {
        QueryUserTypeTask localQueryUserTypeTask = new QueryUserTypeTask(
                paramInt, paramString);
        // Results go to cgiListener, which was built with this dialog.
        localQueryUserTypeTask.setListener(this.cgiListener, false);
        localQueryUserTypeTask.start();
    }

    public void setBuyListener(ChapterPayDialog.ChapterBuyListener buyListener) {
        this.buyListener = buyListener;
    }

    public interface ChapterBuyListener {
        public void onBuy();
    }
}
