/*
 * A full-window dialog that previews a reader style's image and price and takes the user through
 * buying it. applyStyle records the style, loads its drawable and price from ViewStyleManager,
 * asks ChapterPayPresenter for the user's coins, then shows the dialog. The button listeners and
 * the coin callback are separate classes that reach this dialog's private state through the static
 * accessors. A charge screen is opened through ReaderPayHelper. When onBuyResult gets a successful
 * result, it asks ViewStyleManager to buy the style with this dialog as listener, and
 * postBuyResult then reports the outcome.
 */
package com.veltadex.view.style;

import com.veltadex.R;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.ReaderPluginManager;
import com.veltadex.dialog.BaseDialog;
import com.veltadex.pay.chapter.ChapterPayPresenter;
import com.veltadex.pay.chapter.ChapterPayPresenter.IGetUserCoin;
import com.veltadex.qq.charge.ReaderPayResponseInfo;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.web.helper.ReaderPayHelper;

import unnamed.PreviewDialogCloseListener;
import unnamed.PreviewDialogNextListener;
import unnamed.StylePreviewCoinCallback;

public class ViewStylePreviewDialog extends BaseDialog implements OnBuyStyleListener
{

    private TextView titleView;
    private TextView buyButton;
    private ImageView previewImage;
    private Button confirmButton;
    private int styleId;
    private int price;
    private ChapterPayPresenter chapterPayPresenter;
    private int pendingStyleId = -1;
    /* package */ChapterPayPresenter.IGetUserCoin iGetUserCoinCallback = new StylePreviewCoinCallback(this);
    /**
     * Taken from the activity in the constructor; postBuyResult sends the purchase notice through
     * it without a null check.
     */
    private Handler handler;

    /**
     * Static accessors for the coin callback and click listeners this dialog creates (package
     * unnamed). pendingStyleId holds the coin balance the coin callback received.
     */
    public static TextView getTitleView(ViewStylePreviewDialog dialog)
    {
        return dialog.titleView;
    }

    public static TextView getBuyButton(ViewStylePreviewDialog dialog)
    {
        return dialog.buyButton;
    }

    public static int getStyleId(ViewStylePreviewDialog dialog)
    {
        return dialog.styleId;
    }

    public static int getPrice(ViewStylePreviewDialog dialog)
    {
        return dialog.price;
    }

    public static int getPendingStyleId(ViewStylePreviewDialog dialog)
    {
        return dialog.pendingStyleId;
    }

    public static void setPendingStyleId(ViewStylePreviewDialog dialog, int value)
    {
        dialog.pendingStyleId = value;
    }

    /**
     * Gives classes outside this one a way to call the private startPayment.
     */
    public static void runPayment(ViewStylePreviewDialog dialog)
    {
        dialog.startPayment();
    }

    public ViewStylePreviewDialog(ReaderBaseActivity activity)
    {
        super(activity, activity, null, ReaderPluginManager.getInstance().getRuntime());

        this.activity = activity;
        handler = activity.getHandler();

        // The window sizing and view lookups below all read from dialog after this call, so it has
        // to come first.
        initWithLayout(K_NORMAL_FLAG, 4, R.layout.reader_view_style_preview);

        // Copies the activity window's width and height into the dialog window so the preview
        // covers the same area as the reader.
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.width = activity.getWindow().getAttributes().width;
        attr.height = activity.getWindow().getAttributes().height;
        dialog.getWindow().setAttributes(attr);

        titleView = (TextView) dialog.findViewById(R.id.cpw_title);
        // The view is cast to Button but stored as a TextView, which works because a Button is a
        // TextView.
        buyButton = (Button) dialog.findViewById(R.id.style_preview_dialog_next);
        previewImage = (ImageView) dialog.findViewById(R.id.style_preview_dialog_img);
        confirmButton = (Button) dialog.findViewById(R.id.style_preview_dialog_close);
        buyButton.setOnClickListener(new PreviewDialogNextListener(this));
        confirmButton.setOnClickListener(new PreviewDialogCloseListener(this));
        chapterPayPresenter = new ChapterPayPresenter();

    }

    /**
     * Opens the charge screen with price turned into a string by concatenation, so a price of 30
     * is sent as "30".
     */
    private void startPayment()
    {
        ReaderPayHelper payHelper = new ReaderPayHelper(context);
        payHelper.startChargeActivity(activity, "qq_m_qq-1-android-1-client.style", "" + price, ReaderPayHelper.CODE_7);
    }

    /**
     * Sets styleId and price before anything else, because startPayment, onBuyResult and
     * postBuyResult all read them later.
     */
    public void applyStyle(int id)
    {
        styleId = id;
        previewImage.setBackgroundDrawable(ViewStyleManager.getInstance().getDrawable(styleId));
        price = ViewStyleManager.getInstance().getStyleValue(id);

        // The coin request goes out before super.show, and its result is handled by the callback
        // that holds this dialog.
        chapterPayPresenter.getUserCoin(iGetUserCoinCallback);
        super.show();
    }
    
   
    
    /**
     * Receives a result code: 0 shows success and dismisses. 1008 shows the network message,
     * restarts payment, then also shows the failure toast. Any other code shows only the failure
     * toast.
     */
    @Override
    public void postBuyResult(int resId, String obj)
    {
        switch (resId)
        {
            case 0:
                // 购买成功
                ReaderToastForQQ.makeText(context, activity.getString(R.string.reader_buy_success), 2000).show();

                // The style is marked bought and the manager refreshed before the activity is
                // told, so the activity sees the updated state when it handles the message.
                ViewStyleManager.getInstance().markBought(styleId);
                ViewStyleManager.getInstance().refresh();
                
                // Message code 9012 carries the bought style id in arg1. Message.obtain takes a
                // message from the shared pool instead of allocating one.
                Message message = Message.obtain();
                message.what = 9012;
                message.arg1= this.styleId;
                handler.sendMessage(message);
                
                // Only the success path closes the dialog; on failure it stays open so the user
                // can try again.
                dismiss();
                break;
            case 1008:
                ReaderToastForQQ.makeText(activity, activity.getString(R.string.reader_netout_err, obj), 2000).show();
                startPayment();
                // falls through to the failure toast
            default:
                // 购买失败
                ReaderToastForQQ.makeText(activity, activity.getString(R.string.reader_buy_fail, obj), 2000).show();
                break;
        }
    }

    /**
     * Only requestCode 1003 is acted on. RESULT_OK starts the real purchase through buyStyle,
     * whose outcome comes back through postBuyResult; cancel and other codes only show a toast.
     */
    public void onBuyResult(Intent data, int requestCode, int resultCode)
    {
        if (requestCode == 1003)
        {
            if (resultCode == ReaderPayResponseInfo.RESULT_OK)
            {
                ViewStyleManager.getInstance().buyStyle(styleId, price, this);
            }
            else if (resultCode == ReaderPayResponseInfo.RESULT_CANCELED)
            {// 取消购买
                ReaderToastForQQ.makeText(context, activity.getString(R.string.reader_buy_canceled), 1000).show();
            }
            else
            {
                // 失败
                ReaderToastForQQ.makeText(context, activity.getString(R.string.reader_buy_failed), 2000).show();
            }
        }
    }

}
