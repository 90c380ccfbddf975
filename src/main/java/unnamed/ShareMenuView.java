/*
 * Shows a popup with bookmark and share buttons for a text selection and builds the data for the
 * share poster. initViews inflates the popup once and gives each button a listener that holds this
 * view, so those listeners read operator, activity and context directly. showMenu centers the
 * popup horizontally, and computeMenuY places it above the selection, below it or in the middle of
 * the screen, with matching button backgrounds. Book, chapter and user data come from the
 * operator's page container and the activity's plugin interface, and fall back to an empty string
 * or 0 when the book or plugin is missing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.veltadex.IReaderPage;
import com.veltadex.R;
import com.veltadex.config.Log;
import com.veltadex.online.Chapter;
import com.veltadex.online.OnlineChapter;
import com.veltadex.qq.booksns.shareposter.SharePosterView;
import com.veltadex.reader.controller.SelectionOperator;
import com.veltadex.reader.file.MulitFile;
import com.veltadex.reader.model.IBook;
import com.veltadex.reader.model.QRTextPosition;
import com.veltadex.view.style.ViewStyleManager;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

public class ShareMenuView extends View {
    final SelectionOperator operator;
    Activity activity;
    /**
     * The constructor sets this to the same object as activity; ShareClickListener passes it to
     * the network-type lookup.
     */
    Context context;

    private View menuView;
    private Drawable background;
    private PopupWindow popupWindow;
    /**
     * The popup is this many background widths wide, and showMenu uses the same product to center
     * it.
     */
    private int widthMultiplier;

    private Button bookmarkButton;
    private Button shareButton;

    public ShareMenuView(SelectionOperator selectionOperator, Activity activity) {
        super(activity);
        operator = selectionOperator;
        this.activity = activity;
        this.context = activity;

        widthMultiplier = 2;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the PopupWindow becomes its container.
        menuView = LayoutInflater.from(activity).inflate(R.layout.menu_view, null, false);
        background = activity.getResources().getDrawable(R.drawable.selection_bg_2);
        // For example, a 120×60 background gives a 240×76 popup, with the height padded by 16 px.
        popupWindow = new PopupWindow(menuView, background.getIntrinsicWidth() * widthMultiplier, background.getIntrinsicHeight() + 16);

        bookmarkButton = (Button) menuView.findViewById(R.id.bookmark_button);
        bookmarkButton.setOnClickListener(new BookmarkClickListener(this));

        shareButton = (Button) menuView.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Collects the share data, then clears the selection. getSelectedText must run before
     * clearSelection. The poster shows the selected text as its summary line, the sharer's
     * nickname as its author line and the chapter name as its second stat; the uin is the user
     * whose avatar SharePosterManager loads.
     */
    final SharePosterView.SharePosterViewParam createShareParam() {
        SharePosterView.SharePosterViewParam shareParam = new SharePosterView.SharePosterViewParam();
        shareParam.setBookId(getBookId());
        shareParam.setTitle(getBookTitle());
        // This must also run before clearSelection, because the chapter lookup reads the
        // selection's start position.
        shareParam.setStatTwo(getChapterName2());
        shareParam.setSummaryLine(getSelectedText());
        shareParam.setAuthor(getNickName());
        shareParam.setUserId(getUin());
        operator.clearSelection();
        return shareParam;
    }

    private String getBookTitle() {
        IBook curBook = SelectionOperator.getPageContainer(operator).getManager().getBookModel().getOldBook();
        // Wraps the short name in 《》 title marks, for example 《Name》; with no book the title is
        // empty.
        return curBook == null ? "" : "《" + curBook.getBookShortName() + "》";
    }

    final long getBookId() {
        IBook curBook = SelectionOperator.getPageContainer(operator).getManager().getBookModel().getOldBook();
        // Returns 0L when no book is loaded; ShareClickListener also sends this same value in its
        // report.
        return curBook == null ? 0L : curBook.getBookNetId();
    }

    private String getChapterName2() {
        IBook curBook = SelectionOperator.getPageContainer(operator).getManager().getBookModel().getOldBook();
        if(curBook == null) return "";

        // Falls back to chapter 0 when the selection has no start position.
        int curChapterIndex = 0;
        QRTextPosition textPosition = SelectionOperator.getSelection(operator).getStartPosition();
        if (textPosition != null) {
            curChapterIndex = textPosition.getChapterId();
        }

        // A name is returned only for a multi-file book whose chapter at this index is an
        // OnlineChapter; every other case returns an empty string.
        MulitFile mulitFile = curBook.getMulitFile();
        if (mulitFile != null) {
            Log.e("share", "multiFile != null");
            Chapter chapter = mulitFile.getChapterInfo(curChapterIndex);
            if (chapter instanceof OnlineChapter) {
                return ((OnlineChapter) chapter).getChapterName();
            }
        }
        return "";
    }

    private String getNickName() {
        String nickName = "";
        // Only a reader-page activity has the plugin interface; any other activity, or a null
        // interface, leaves the nickname empty.
        if(activity instanceof IReaderPage) {
            Log.e("share", "change to IReaderPage");
            PluginInterface plugin = ((IReaderPage) activity).mInterface;
            if(plugin != null) {
                nickName = plugin.getNickName();
            }
        }
        return nickName;
    }

    private String getUin() {
        String uin = "";
        if(activity instanceof IReaderPage) {
            Log.e("share", "change to IReaderPage");
            PluginInterface plugin = ((IReaderPage) activity).mInterface;
            if(plugin != null) {
                // The numeric uin is converted to text; an empty result means no reader-page
                // plugin was available.
                uin = String.valueOf(plugin.getUin());
            }
        }
        return uin;
    }

    /**
     * Synchronized on this menu object, while the text itself comes from the operator.
     */
    public synchronized String getSelectedText() {
        return operator.getSelectedText();
    }

    public void showMenu() {
        Log.d("MENU VIEW", "SHOW!!!");

        // This runs before computeMenuY, which reads the operator's world Y values for the
        // selection.
        this.operator.updateWorldBounds();

        // Centers the popup: a 1080 px wide container with a 120 px background gives x = (1080 -
        // 240) / 2 = 420.
        int x = (SelectionOperator.getPageContainer(operator).getWidth() - background.getIntrinsicWidth() *
                widthMultiplier) / 2;
        int y = computeMenuY();

        popupWindow.showAtLocation(SelectionOperator.getPageContainer(operator), Gravity.NO_GRAVITY, x, y);
        ViewStyleManager.getInstance().applyCurrentStyle(menuView);
    }

    public void hideMenu() {
        Log.d("MENU VIEW", "HIDE!!!");
        popupWindow.dismiss();
    }

    private int computeMenuY() {
        int bgHeight = background.getIntrinsicHeight();
        int newY = 0;//the result Y


        // topY is the selection's left world Y plus the container's top padding.
        float topY = SelectionOperator.getWorldLeftY(operator) + SelectionOperator.getPageContainer(operator).getPaddingTop();
        // The menu goes above when topY exceeds 5/3 of the background height in integer math. With
        // a 60 px background the limit is 60 + 40 = 100, so a topY of 300 qualifies and gives newY
        // = 300 - 60 - 12 - 22 = 206.
        if (topY - bgHeight - bgHeight * 2 / 3 > 0) {//show menu on the upper of the first line beyond the qr text view
            bookmarkButton.setBackgroundResource(R.drawable.selection_bg_left);
            shareButton.setBackgroundResource(R.drawable.selection_bg_right);
            newY = (int) topY - bgHeight - bgHeight / 5 - 22;
        } else {//show on the lower of the last line or the middle of screen
            float bottomY = SelectionOperator.getWorldRightY(operator) + SelectionOperator.getPageContainer(operator).getPaddingTop();
            // Below is used only if 5/3 of the background height fits under the selection within
            // height plus the container's padding.
            if (bottomY + bgHeight + bgHeight * 2 / 3 < SelectionOperator.getPageContainer(operator).getHeight()
                    + SelectionOperator.getPageContainer(operator).getBottomOffset()) {
                // Example with a 60 px background, bottomY 1500, container height 1920 and bottom
                // offset 0: 1500 + 100 < 1920, so this branch gives newY = 1500 + 60 * 2 / 5 =
                // 1524 and uses the upper-pointing backgrounds.
                bookmarkButton.setBackgroundResource(R.drawable.selection_bg_left_upper);
                shareButton.setBackgroundResource(R.drawable.selection_bg_right_upper);
                newY = (int) bottomY + bgHeight * 2 / 5;
            } else {
                bookmarkButton.setBackgroundResource(R.drawable.selection_bg_left);
                shareButton.setBackgroundResource(R.drawable.selection_bg_right);
                // When neither side has room, the menu is centered vertically and raised 22 px: a
                // height of 1920 and a 60 px background give (1920 - 60) / 2 - 22 = 908.
                newY = (SelectionOperator.getPageContainer(operator).getHeight() - bgHeight) / 2 - 22;
            }
        }
        return newY;
    }
}
