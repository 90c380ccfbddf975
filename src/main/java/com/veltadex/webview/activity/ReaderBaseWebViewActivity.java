/*
 * Base activity for reader web pages that runs the book purchase flow through the activity's
 * message handler. A posted book JSON is sent as message 101, parsed into bookInfo, and shown as a
 * buy confirmation dialog (id 606) with the original and discounted prices. Pay callbacks are
 * posted as messages 200010 and 200011. A failure cancels the buy progress dialog, then starts a
 * login, offers a recharge dialog carrying the shortfall, or shows a plain error. onCreate must
 * run first, since the handler, runtime and dialog factory it sets are used by every later step.
 */
package com.veltadex.webview.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.ReaderPluginManager;
import com.veltadex.ReaderRuntime;
import com.veltadex.database.channel.ChannelConfig;
import com.veltadex.view.AlertDialog;
import com.veltadex.dialog.ProgressDialogMe;
import com.veltadex.ReaderPageDialogFactory;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.book.BookPayResult;
import com.veltadex.qq.LoginServiceHelper;
import com.veltadex.web.helper.ReaderPayHelper;
import com.tencent.mobileqq.log.VipWebViewReportLog;
import com.tencent.mobileqq.webview.swift.WebUiBaseInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BookBuyConfirmListener;
import unnamed.BuyCancelListener;
import unnamed.BuyDismissListener;
import unnamed.BuyNoOpListener;
import unnamed.PayResultDialogListener;

public abstract class ReaderBaseWebViewActivity extends ReaderBaseActivity
        implements BookPayListener, WebUiBaseInterface
{
    private Dialog alertDialog;
    public Context appContext;
    public JSONObject bookInfo;
    public ProgressDialogMe buyProgressDialog;
    public ProgressDialogMe deleteProgressDialog;
    public ReaderPageDialogFactory dialogFactory;
    public ReaderRuntime runtime;
    public ProgressDialogMe submitProgressDialog;
    Map<String, String> params = new HashMap<>();

    /**
     * Static entry that forwards the three strings unchanged to startCharge on a new
     * ReaderPayHelper.
     */
    public static void pay(ReaderBaseWebViewActivity activity, String first, String second, String third)
    {
        activity.payWithHelper(first, second, third);
    }

    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        this.appContext = getReaderApplicationContext();
        this.mHandler = getHandler();
        this.runtime = ReaderPluginManager.getInstance().getRuntime();
        this.dialogFactory = new ReaderPageDialogFactory(getInActivity());
        // Initializes the report log only once, and uses the runtime fetched just above, so the
        // runtime must be set first.
        if (!VipWebViewReportLog.isInitialized())
            VipWebViewReportLog.initialize(this, this.runtime);
    }

    public void postBookInfo(String bookJson)
    {
        // Posts the raw JSON as message 101 rather than parsing it here, so parsing and the dialog
        // both happen in handleMessageImp on the handler's thread.
        Message message = Message.obtain();
        message.what = 101;
        message.obj = bookJson;
        this.mHandler.sendMessage(message);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Clears the channel config before the base class tears the activity down.
        ChannelConfig.clearChannel();
        super.onDestroy();
    }

    @Override
    public boolean handleMessageImp(Message message)
    {
        switch (message.what)
        {
        case 101:
            // book info posted as JSON: show the buy confirmation dialog
            String bookJson = (String)message.obj;
            try
            {
                // Invalid JSON is only printed: bookInfo keeps its earlier value, no dialog
                // appears, and the message still counts as handled.
                this.bookInfo = new JSONObject(bookJson);
                showAlertDialog(606);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return true;
        case 200011:
            // payment failed
            if (!cancelBuyProgress())
                return true;
            // Reached only when a showing buy progress dialog was just cancelled; otherwise the
            // failure returned true above without any result dialog.
            BookPayResult payResult = (BookPayResult)message.obj;
            int code = payResult.getCode();
            Bundle bundle = new Bundle();
            bundle.putString("message", payResult.getErrorMsg());
            // For code -2 a login is attempted, and the error dialog (with a fixed retry text
            // replacing the error message) appears only if login returns false.
            if (code == -2)
            {
                if (!LoginServiceHelper.getInstance().login(getReaderApplicationContext(), getHandler()))
                {
                    bundle.putString("message", "支付出现问题，请重试");
                    showPayResultDialog(1000, bundle);
                }
            }
            else if (code == -6)
            {
                // For code -6 the bundle gains the pf, shortfall count and source keys, and the
                // whole bundle reaches PayResultDialogListener through dialog 1001's positive
                // button.
                bundle.putString("pf", "qq_m_qq-1-android-1-client.zhengben");
                String number = String.valueOf(payResult.getDiffCount());
                bundle.putString("number", number);
                bundle.putString("from", ReaderPayHelper.CODE_4);
                showPayResultDialog(1001, bundle);
            }
            else
            {
                showPayResultDialog(1000, bundle);
            }
            // Unlike case 101, a failure falls through to the base handler, as does 200010
            // (success), which this switch does not handle.
            break;
        default:
            break;
        }
        return super.handleMessageImp(message);
    }

    @Override
    public boolean cancelBuyProgress()
    {
        try
        {
            // Returns true only when it cancelled a showing dialog; any exception while checking
            // or cancelling is swallowed and yields false.
            if ((this.buyProgressDialog != null) && (this.buyProgressDialog.isShowing()))
            {
                this.buyProgressDialog.cancel();
                return true;
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }

    public void showDeleteProgress()
    {
        // A new dialog is made only when none exists or the old one is hidden, so repeated calls
        // never stack dialogs.
        if ((this.deleteProgressDialog == null) || (!this.deleteProgressDialog.isShowing()))
            this.deleteProgressDialog = ProgressDialogMe.showProgressCancelable(getInActivity(), null, "正在删除，请稍候...", true, true);
    }

    public void dismissSubmitProgress()
    {
        if ((this.submitProgressDialog != null) && (this.submitProgressDialog.isShowing()))
            this.submitProgressDialog.cancel();
    }

    public void showSubmitProgress()
    {
        if ((this.submitProgressDialog == null) || (!this.submitProgressDialog.isShowing()))
            this.submitProgressDialog = ProgressDialogMe.showProgressCancelable(getInActivity(), null, "正在提交请求，请稍候...", true, true);
    }

    @Override
    protected Dialog createDialog(int dialogId, Bundle args)
    {
        // The factory is given null arguments, and the cast assumes it returns an AlertDialog for
        // these ids.
        AlertDialog dialog = (AlertDialog)this.dialogFactory.createDialog(dialogId, null);
        if (args == null)
            new Bundle();
        switch (dialogId)
        {
        case 606:
            LayoutInflater inflater = LayoutInflater.from(getInActivity());
            View contentView = inflater.inflate(2097348616, null);
            TextView discountText = (TextView)contentView.findViewById(2097610781);
            // Relies on bookInfo set by message 101; missing keys give empty strings or 0 through
            // the opt getters.
            String bookId = this.bookInfo.optString("id");
            String title = this.bookInfo.optString("title");
            int price = this.bookInfo.optInt("bookprice");
            // A missing discount defaults to 100, meaning full price; a value below 100 is the
            // percent of the price paid.
            int discount = this.bookInfo.optInt("discount", 100);
            StringBuilder priceBuilder = new StringBuilder();
            SpannableStringBuilder priceSpannable = new SpannableStringBuilder();
            priceBuilder.append("价　　格：");
            if (discount < 100)
            {
                discountText.setVisibility(0);
                // Integer math truncates, e.g. price 25 at discount 80 gives 2000/100 = 20, and
                // price 7 at discount 50 gives 350/100 = 3.
                int discountedPrice = discount * price / 100;
                priceBuilder.append(price).append("书币");
                int originalEnd = priceBuilder.length();
                String priceText = priceBuilder.append(" ").append(discountedPrice).append("书币　").toString();
                priceSpannable.append(priceText);
                // strike through and grey out the original price
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                priceSpannable.setSpan(strikethroughSpan, 5, originalEnd, 17);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(-8355712);
                priceSpannable.setSpan(colorSpan, 5, originalEnd, 17);
                String discountMessage = this.bookInfo.optString("dismsg", "");
                // The discount note is set only when non-blank; otherwise the view stays visible
                // with its layout text.
                if ((discountMessage != null) && (discountMessage.trim().length() > 0))
                    discountText.setText("\u3000\u3000\u3000\u3000\u3000(" + discountMessage + ")");
            }
            else
            {
                discountText.setVisibility(8);
                priceSpannable.append(priceBuilder.append(price).append("书币"));
            }
            String titleFormat = getResources().getString(2097742206);
            ((TextView)contentView.findViewById(2097610778)).setText(String.format(titleFormat, new Object[] { title }));
            TextView priceView = (TextView)contentView.findViewById(2097610780);
            priceView.setText(priceSpannable);
            dialog.setView(contentView);
            // The confirm listener receives the book id read above; cancel gets only the activity.
            dialog.setPositiveButton(2097742209, new BookBuyConfirmListener(this, bookId));
            dialog.setNegativeButton(2097741854, new BuyCancelListener(this));
            break;
        default:
            break;
        }
        return dialog;
    }

    @Override
    public void onPaySuccess(BookPayResult payResult)
    {
        // Success is posted as 200010, which reaches only the base class's handleMessageImp.
        Message message = Message.obtain();
        message.what = 200010;
        message.obj = payResult;
        this.mHandler.sendMessage(message);
    }

    @Override
    public void onPayFailed(BookPayResult payResult)
    {
        Message message = Message.obtain();
        message.what = 200011;
        message.obj = payResult;
        this.mHandler.sendMessage(message);
    }

    @Override
    public void showBuyProgress()
    {
        if ((this.buyProgressDialog == null) || (!this.buyProgressDialog.isShowing()))
        {
            this.buyProgressDialog = ProgressDialogMe.showProgress(getInActivity(), "", "正在购买，请稍候...", true);
            // Touching outside does not close it; cancelBuyProgress closes it when a failure
            // arrives.
            this.buyProgressDialog.setCanceledOnTouchOutside(false);
        }
    }

    protected void showPayResultDialog(int dialogId, Bundle args)
    {
        String messageText = "";
        if (args != null)
            messageText = args.getString("message");
        // Any result dialog still showing is cancelled and dropped, so at most one is visible at a
        // time.
        if ((this.alertDialog != null) && (this.alertDialog.isShowing()))
        {
            this.alertDialog.cancel();
            this.alertDialog = null;
        }
        switch (dialogId)
        {
        case 1000:
            // Dialog 1000 has a single button whose listener dismisses the buy flow.
            this.alertDialog = new AlertDialog.Builder(getInActivity()).setIcon(17301543).setTitle(2097741861).setMessage(messageText).setPositiveButton(2097741853, new BuyDismissListener(this)).create();
            break;
        case 1001:
            this.alertDialog = new AlertDialog.Builder(getInActivity()).setIcon(17301543).setTitle(2097741861).setMessage(messageText).setPositiveButton(2097742104, new PayResultDialogListener(this, args)).setNegativeButton(2097741854, new BuyNoOpListener(this)).create();
            break;
        default:
            break;
        }
        // Unknown ids leave alertDialog null, so nothing shows, and nothing is shown while the
        // activity is finishing.
        if ((this.alertDialog != null) && (!isFinishing()))
            this.alertDialog.show();
    }

    private void payWithHelper(String first, String second, String third)
    {
        // Each charge uses a fresh helper bound to this activity.
        new ReaderPayHelper(this).startCharge(first, second, third);
    }
}
