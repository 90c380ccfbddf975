/*
 * Shows a dimmed purchase dialog with price, balance and amount still to pay, taken from a Bundle
 * given to setData. For some user types, setData also queues a charge-list query; its response is
 * saved to user config and sent as a message to mHandler. handleMessageImpl then passes that
 * message to showFirstPayText, which updates the first-pay hint line. The pay button dismisses the
 * dialog and calls the registered ChapterBuyListener, and the close icon only dismisses.
 */
package com.veltadex.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.ReaderPluginManager;
import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.common.readertask.protocol.QueryChargeListTask;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.net.http.Http;
import com.veltadex.pay.book.BookPayResult;
import com.veltadex.pay.chapter.ChapterPayResult;
import com.veltadex.web.helper.ReaderPayHelper;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * chapter pay dialog.
 *
 */
public class ChapterPayDialog extends BaseDialog {
    /**
     * Public view fields are filled by initUI from the inflated layout and can be changed directly
     * by callers.
     */
    public TextView mBalanceText;
    public TextView mBuyText;
    public TextView mNeedPayText;
    public TextView mFirstPayShortText;
    public TextView mPriceText;
    public ImageView mCloseView;
    public Button mPayBtn;

    /**
     * @param act  上下文
     */
    public ChapterPayDialog(Activity act) {
        super(act, act, null, ReaderPluginManager.getInstance().getRuntime());
        initDialog((byte) (FEATURE_CANCEL_ON_TOUCH_OUTSIDE | FEATURE_FULL_SCREEN),
                1, R.layout.qr_chapter_pay_dialog);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // initUI must run after initDialog, because it looks up views in the layout that
        // initDialog inflates.
        initUI();
    }

    public void initUI() {
        mBuyText = (TextView) mDialog.findViewById(R.id.chapter_pay_dialog_buy_txt);
        mPriceText = (TextView) mDialog.findViewById(R.id.chapter_pay_dialog_price_txt);
        mBalanceText = (TextView) mDialog.findViewById(R.id.chapter_pay_dialog_balance_txt);
        mNeedPayText = (TextView) mDialog.findViewById(R.id.chapter_pay_dialog_morepay_price_txt);
        mFirstPayShortText = (TextView) mDialog.findViewById(R.id.chapter_pay_dialog_first_up_txt);
        mCloseView = (ImageView) mDialog.findViewById(R.id.chapter_pay_dialog_close);
        mPayBtn = (Button) mDialog.findViewById(R.id.chapter_pay_dialog_btn);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before doPay runs; with no listener set, the button only
                // closes the dialog.
                dismiss();
                if (mChapterBuyListener != null) {
                    mChapterBuyListener.doPay();
                }
            }
        });
    }

    /**
     * Set through setBuyListener; it is null until then.
     */
    public ChapterBuyListener mChapterBuyListener;

    public interface ChapterBuyListener {
        void doPay();
    }

    @Override
    protected boolean handleMessageImpl(Message msg) {
        boolean isHandled = true;
        switch (msg.what) {
            // This is the message posted by QueryFirstPayText when a query succeeds. Any other
            // message goes to the base class, and its result becomes the return value.
            case MSG_CHAPTER_PAY_DIALOG_SHOW_TEXT:
                showFirstPayText(msg);
                break;

            default:
                isHandled = super.handleMessageImpl(msg);
        }
        return isHandled;
    }

    public void showFirstPayText(Message msg) {
        // The response can arrive after the dialog has been closed; in that case the message is
        // dropped and no view changes.
        if (mDialog.isShowing()) {
            int userType = msg.arg1;
            String userFirstPayShortText = (String) msg.obj;
            // Only user type 1 with non-empty text shows the hint; any other type, or empty text,
            // hides it.
            if (userType == 1) {
                if (TextUtils.isEmpty(userFirstPayShortText)) {
                    mFirstPayShortText.setVisibility(View.GONE);
                } else {
                    mFirstPayShortText.setText(userFirstPayShortText);
                    mFirstPayShortText.setVisibility(View.VISIBLE);
                }
            } else {
                mFirstPayShortText.setVisibility(View.GONE);
            }
        }
    }

    public void setData(Bundle bundle) {
        if (bundle != null) {
            int price;
            int balance;
            int balanceFree;
            int diffCount;
            // The amounts come from the first source found: a ChapterPayResult, then a
            // BookPayResult, then plain int entries. For a missing int entry Bundle.getInt returns
            // 0.
            if (bundle.getSerializable("com.qq.reader.pay.ChapterPayResult") instanceof ChapterPayResult) {
                ChapterPayResult chapterPayResultResult = (ChapterPayResult) bundle.getSerializable("com.qq.reader.pay.ChapterPayResult");
                price = chapterPayResultResult.getRealCost();
                balance = chapterPayResultResult.getBalance();
                balanceFree = chapterPayResultResult.getBalanceFree();
                diffCount = chapterPayResultResult.getDiffCount();
            } else if (bundle.getSerializable("com.veltadex.pay.book.BookPayResult") instanceof BookPayResult) {
                BookPayResult bookPayResult = (BookPayResult) bundle.getSerializable("com.veltadex.pay.book.BookPayResult");
                price = bookPayResult.getRealCost();
                balance = bookPayResult.getBalance();
                balanceFree = bookPayResult.getBalanceFree();
                diffCount = bookPayResult.getDiffCount();
            } else {
                price = bundle.getInt("price");
                balance = bundle.getInt("balance");
                balanceFree = bundle.getInt("balanceFree");
                diffCount = bundle.getInt("diffCount");
            }
            // Without a "buyText" entry the buy line keeps the text it already has.
            if (bundle.containsKey("buyText")) {
                mBuyText.setText(bundle.getString("buyText"));
            }
            mPriceText.setText(String.format(mContext.getResources().getString(R.string.chapter_pay_dialog_price), price));
            // A non-zero free balance selects the string with both amounts; e.g. balance 120,
            // balanceFree 30 formats both numbers, while balanceFree 0 shows only the 120.
            if(balanceFree != 0) {
                mBalanceText.setText(String.format(mContext.getResources().getString(R.string.chapter_pay_dialog_balance_and_free), balance, balanceFree));
            }else {
                mBalanceText.setText(String.format(mContext.getResources().getString(R.string.chapter_pay_dialog_balance), balance));
            }
            // The source tag falls back to CHARGE_FROM_UNKNOWN when the bundle has no "from"
            // entry.
            String from = ReaderPayHelper.CHARGE_FROM_UNKNOWN;
            if (bundle.containsKey("from")) {
                from = bundle.getString("from");
            }
            mNeedPayText.setText(String.valueOf(diffCount));

            //需要查接口的用户类型(普通情况下)
            int userType = Config.UserConfig.getUserType(mContext);
            // The query runs only for a saved user type of 1 or -1. Because QueryFirstPayText
            // stores the type returned by the server, a saved 0 stops later setData calls from
            // querying, while a saved 1 queries again.
            if (userType == 1
                    || userType == -1) {
                // The price is passed on as the needPackage argument of the charge-list task.
                QueryFirstPayText(price, from);
            }
        }
    }

    /**
     * The request is queued on ReaderTaskHandler and this method returns at once; the result
     * arrives later in the listener below.
     */
    public void QueryFirstPayText(final int needPackage, String from) {
        QueryChargeListTask chargeListTask = new QueryChargeListTask(null, mContext, needPackage, from);
        chargeListTask.setPriority(4);
        chargeListTask.registerNetTaskListener(new ReaderNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task,
                                                InputStream inputStream, long totalSize) {
                try {
                    String jsonresponse = Http.getString(inputStream);
                    JSONObject jsObj = new JSONObject(jsonresponse);
                    // A missing "ecode" counts as 0, i.e. success. If "data" is absent,
                    // getJSONObject throws, and the catch below drops the response.
                    int code = jsObj.optInt("ecode", 0);
                    if (code == 0) {
                        JSONObject jsonData = jsObj.getJSONObject("data");
                        // The user type defaults to -1 when absent, and it is saved before the
                        // hint is shown; a saved -1 makes the next setData query again.
                        int userType = jsonData.optInt("userType", -1);
                        String text = jsonData.optString("userFirstPayText");
                        Config.UserConfig.setUserType(mContext, userType);
                        Config.UserConfig.setUserFirstPayText(mContext, text);
                        String userFirstPayShortText = jsonData.optString("userFirstPayShortText");
                        Log.d("AbsWebView", "QueryFirstPayText  type = " + userType);

                        // The hint is updated through mHandler rather than in this network
                        // callback, so the views change only when handleMessageImpl receives the
                        // message.
                        Message msg = mHandler.obtainMessage(MSG_CHAPTER_PAY_DIALOG_SHOW_TEXT);
                        msg.arg1 = userType;
                        msg.obj = userFirstPayShortText;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Connection errors are ignored, so the hint keeps its previous state.
            @Override
            public void onConnectionError(ReaderProtocolTask task,
                                          Exception exception) {
            }
        });

        ReaderTaskHandler.getInstance().addTask(chargeListTask);
    }


    public void setBuyListener(ChapterBuyListener chapterBuyListener) {
        mChapterBuyListener = chapterBuyListener;
    }
}
