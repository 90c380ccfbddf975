/*
 * Runs the book-coin charge screen. onCreate wires the views, starts a PayApi request whose
 * results come back through a ChargeHandler, and shows a cancelable progress dialog while loading.
 * The handler and OfflineCallback call back into ensureImageThen and finishLoading, which make
 * sure an advert image is in the local image cache before a delayed 400006 message fills the list
 * and the advert areas. The user charges either by tapping a preset list row or by typing an
 * amount, and both paths end in JSPay.startChargeNew. Any result other than 2 from a launched
 * activity is handed back to the caller and closes this screen.
 */
package com.veltadex.qq.charge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltadex.AppConfig;
import com.veltadex.BookUtils;
import com.veltadex.R;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.offline.JsMessageCenter;
import com.veltadex.offline.UrlRequest;
import com.veltadex.view.ReaderToast;
import com.veltadex.web.js.JSPay;

import java.io.File;
import java.util.List;

public class BookCoinChargeActivity extends ReaderBaseActivity implements TextWatcher, View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

    /**
     * Fills one advert area. An image URL takes priority over text, and the image is read only
     * from the local cache, then scaled to a width taken from a dimension resource. When the
     * advert has neither an image nor text, the whole area is hidden. A null advert leaves the
     * area unchanged.
     */
    final void bindAdvert(Advert advert, LinearLayout contentLayout, ImageView iv, TextView tv) {
        if(advert != null) {
            String imgUrl = advert.getImage();
            String text = advert.getText();
            if(imgUrl != null && !"".equalsIgnoreCase(imgUrl)) {
                String fileName = BookUtils.toCacheName(imgUrl);
                Bitmap bitmap = BookUtils.decodeBitmap(new StringBuilder(String.valueOf(AppConfig.imgCacheDir)).append(fileName).toString());
                int width = -1;
                Bitmap destBitmap;
                // The target width is chosen by comparing the passed view with the two advert
                // image views.
                if(iv.equals(firstChargeImg))
                    width = (int)getResources().getDimension(R.dimen.bc_first_img_width);
                else
                if(iv.equals(salesAdvImg))
                    width = (int)getResources().getDimension(R.dimen.bc_sales_img_width);
                if(bitmap == null) {
                    destBitmap = null;
                } else {
                    int srcW = bitmap.getWidth();
                    int srcH = bitmap.getHeight();
                    // The same factor is used on both axes, so the aspect ratio is kept: a 300x100
                    // bitmap with a 600 px target width gets factor 2.0 and becomes 600x200.
                    float scaleW = (float)width / (float)srcW;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleW, scaleW);
                    destBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcW, srcH, matrix, true);
                }
                // If the cached file is missing or can't be decoded, the image view keeps its
                // current visibility, and the text is not shown in its place either.
                if(destBitmap != null && !destBitmap.isRecycled()) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), destBitmap);
                    iv.setVisibility(View.VISIBLE);
                    iv.setBackgroundDrawable(bitmapDrawable);
                }
            } else if(text != null && !"".equalsIgnoreCase(text)) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(text);
            } else {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Goes straight to finishLoading when the image file is already cached. Otherwise it registers
     * an OfflineCallback and asks JsMessageCenter to fetch the URL. The callback then resumes with
     * pendingMessage on success and on failure alike, so the screen is filled either way.
     */
    final void ensureImageThen(String imgUrl, Message message) {
        String cacheName = BookUtils.toCacheName(imgUrl);
        File file = new File((new StringBuilder(String.valueOf(AppConfig.imgCacheDir))).append(cacheName).toString());
        if(file.exists()) {
            finishLoading(message);
        } else {
            JsMessageCenter jsMessageCenter = JsMessageCenter.getInstance(getApplicationContext());
            jsMessageCenter.setCallback(new OfflineCallback(this));
            UrlRequest urlRequest = new UrlRequest(imgUrl);
            JsMessageCenter jsMessageCenter1 = JsMessageCenter.getInstance(getApplicationContext());
            jsMessageCenter1.send(urlRequest);
        }
    }

    /**
     * Rejects any amount that starts with a zero by clearing the field and showing a toast.
     * Clearing edits the text again, so the text watcher callbacks run once more, this time on the
     * empty field.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String change = s.toString();
        if(change.length() == 1 && change.equals("0") || change.startsWith("0")) {
            s.clear();
            ReaderToast.makeText(this, getResources().getString(R.string.charge_wrong_toast), 1000).show();
            return;
        }
    }

    /**
     * Cancels the progress dialog and posts message 400006 carrying the same obj 100 ms later, so
     * ChargeHandler is what fills the list. With no handler, nothing is posted.
     */
    final void finishLoading(Message message) {
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
        if(handler != null) {
            // A fresh Message is built rather than resending the incoming one, which may already
            // have been delivered.
            Message msg = Message.obtain();
            msg.what = 0x61a86; // 400006
            msg.obj = message.obj;
            handler.sendMessageDelayed(msg, 100L);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int before, int count) {
        return;
    }

    /**
     * Turns off the exit animation for every way this screen closes.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Result code 2 is the code this screen sets itself when the user backs out. Only other codes
     * coming back from a launched activity are forwarded to this screen's caller, and the screen
     * then closes.
     */
    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        if(j != 2) {
            setResult(j, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Tapping the hint focuses the amount field and toggles the soft keyboard, which the
            // window keeps hidden at start.
            case R.id.bookcoin_charge_edit_hint: {
                editText.setFocusable(true);
                editText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService("input_method");
                inputMethodManager.toggleSoftInput(0, 2);
                return;
            }
            // The value field starts a charge only when the amount field is non-empty. The raw
            // text is passed on, so it relies on the text watchers having already rejected leading
            // zeros and capped the size.
            case R.id.bookcoin_charge_edit_show: {
                String amount = editText.getText().toString();
                boolean hasAmount = amount != null && !"".equalsIgnoreCase(amount);
                if(hasAmount) {
                    JSPay.startChargeNew(this, editText.getText().toString());
                }
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features can't be requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The keyboard stays hidden when the screen opens, and when it appears the window pans
        // instead of resizing.
        int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;

        getWindow().setSoftInputMode(softInputMode);
        setContentView(R.layout.qr_month_vip_book_coin_charge);
        listView = (ListView)findViewById(R.id.bookcoin_paylist);
        firstChargeImg = (ImageView)findViewById(R.id.first_charge_img);
        salesAdvImg = (ImageView)findViewById(R.id.salves_adv_img);
        cancelLayout = (LinearLayout)findViewById(R.id.cancel_bookcoin_charge);
        firstChargeAdv = (LinearLayout)findViewById(R.id.first_charge_adv);
        salesAdv = (LinearLayout)findViewById(R.id.salves_adv);
        firstChargeText = (TextView)findViewById(R.id.first_charge_text);
        salesAdvText = (TextView)findViewById(R.id.salves_adv_text);
        chargeLayout = (LinearLayout)findViewById(R.id.bookcoin_charge_layout);
        salesAdvBelowBlank = (TextView)findViewById(R.id.salves_adv_below_blank);
        firstChargeAdvBelowBlank = (TextView)findViewById(R.id.first_charge_adv_below_blank);
        editText = (EditText)findViewById(R.id.bookcoin_charge_edit);
        editShow = (TextView)findViewById(R.id.bookcoin_charge_edit_show);
        editHint = (TextView)findViewById(R.id.bookcoin_charge_edit_hint);
        // The handler is created before PayApi so that it can be handed to PayApi through
        // setHandler.
        handler = new ChargeHandler(this);
        cancelLayout.setOnClickListener(new BackClickListener(this));
        listView.setOnItemClickListener(this);
        editText.addTextChangedListener(this);
        editHint.setOnClickListener(this);
        editShow.setOnClickListener(this);
        payApi = new PayApi(this.getApplicationContext());
        payApi.setHandler(handler);
        try {
            // If request throws, no progress dialog is created, and onResume then shows the charge
            // layout straight away.
            payApi.request();
            // The dialog is cancelable, so the user can dismiss it while loading; finishLoading
            // cancels it once the data is ready.
            if((progressDialog == null || !progressDialog.isShowing())) {
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                LinearLayout chargeDialogLayout = (LinearLayout)layoutInflater.inflate(R.layout.qr_bookcoin_charege_progress_dialog, null).findViewById(R.id.bookcoin_charge_dialog);
                Dialog dialog = new Dialog(this, R.style.BookCoinChargeDialog);
                dialog.setCancelable(true);
                dialog.setContentView(chargeDialogLayout);
                progressDialog = dialog;
                progressDialog.show();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // Drops any queued messages, including a pending delayed 400006, so they are never
        // delivered after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long l) {
        // Header rows shift list positions, so the header count is subtracted before checking the
        // range against the adapter.
        int j = position - listView.getHeaderViewsCount();
        if(j >= 0 && j < adapter.getCount()) {
            ChargeItem payItem = (ChargeItem)chargeItems.get(position);
            // The row's integer amount is passed as text to the same charge call used for a typed
            // amount.
            String title = String.valueOf(payItem.getAmount());
            JSPay.startChargeNew(this, title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with result 2, the same as the cancel layout.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(2);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the layout on pause lets onResume decide again, which keeps it hidden while the
        // loading dialog is still up.
        chargeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(progressDialog != null && progressDialog.isShowing())
            chargeLayout.setVisibility(View.GONE);
        else
            chargeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s and parses it as an int. An empty or blank field
        // counts as 0.
        String bookCoin = editText.getText().toString();
        int bookCoinCount = 0;
        if(bookCoin != null && bookCoin.trim().length() != 0)
            bookCoinCount = Integer.valueOf(bookCoin);
        // An empty field clears the hint and value texts and restores the plain value background.
        if("".equalsIgnoreCase(bookCoin)) {
            editHint.setText(null);
            editShow.setText(null);
            editShow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bookcoin_charge_edit_show_bg));
        } else if(bookCoinCount > 999999) {
            editText.setText("999999");
            editText.setSelection(6);
            ReaderToast.makeText(this, "\u4E66\u5E01\u91D1\u989D\u5FC5\u987B\u5C0F\u4E8E100\u4E07", 1000).show();
        } else {
            editHint.setText(getResources().getString(R.string.charge_gift_bookcoin));
            // The shown value is coins divided by 100 as a float, followed by the charge_value
            // string: 250 gives 2.5 and 1000 gives 10.0.
            float value = Float.valueOf(bookCoin).floatValue() / 100F;
            String valueStr = String.valueOf(value) + getResources().getString(R.string.charge_value);
            editShow.setText(valueStr);
            editShow.setBackgroundDrawable(getResources().getDrawable(R.drawable.qr_bookcoin_charge_item_btn_bg));
            return;
        }
    }

    /**
     * List of ChargeItem, set by ChargeHandler on 400006 and read by position in onItemClick.
     */
    List chargeItems;
    ChargeItemAdapter adapter;
    ListView listView;
    LinearLayout chargeLayout;
    LinearLayout salesAdv;
    LinearLayout firstChargeAdv;
    ImageView firstChargeImg;
    ImageView salesAdvImg;
    TextView firstChargeText;
    TextView salesAdvText;
    TextView salesAdvBelowBlank;
    TextView firstChargeAdvBelowBlank;
    private LinearLayout cancelLayout;
    private TextView editShow;
    private TextView editHint;
    private EditText editText;
    private Handler handler;
    private Dialog progressDialog;
    /**
     * Holds the obj of the last message ChargeHandler handled, so OfflineCallback can resume
     * loading after an image fetch.
     */
    Message pendingMessage;
    /**
     * Given the handler in onCreate; ChargeHandler calls its parse method on message 400001.
     */
    PayApi payApi = null;
}
