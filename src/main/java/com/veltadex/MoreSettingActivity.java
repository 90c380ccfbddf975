/*
 * Lets the reader change the flip mode and this book's auto-buy flag, and applies both when the
 * screen stops. onCreate reads the book id and the stored auto-buy flag, then initViews wires
 * listener objects that call back through the static accessors. Toggling the switch updates the
 * result intent at once. IOnStop compares the final switch and row visibility with the stored
 * values, then reports and persists each change. The auto-buy row's visibility doubles as the
 * record of the chosen flip mode, so applyViewMode and IOnStop must agree on it.
 */
package com.veltadex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Switch;
import android.widget.TextView;

import com.veltadex.advertisement.ReaderAdManager;
import com.veltadex.config.Log;
import com.veltadex.dtask.service.UC;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.utils.ReportUtils;

import unnamed.AdBookCheckCallback;
import unnamed.ConfirmClickListener;
import unnamed.PagedModeClickListener;
import unnamed.ToggleCheckedListener;
import unnamed.VerticalModeClickListener;

public class MoreSettingActivity extends ReaderBaseActivity {
    private View autoBuyView, otherModeView;
    private Switch autoBuySwitch;
    private boolean autoBuyEnabled;
    private String bookId;
    private Intent resultIntent;

    // Accessors used by the listener classes.
    public static Intent getResultIntent(MoreSettingActivity activity) {
        return activity.resultIntent;
    }

    public static void applyViewMode(MoreSettingActivity activity, int mode) {
        activity.applyViewMode(mode);
    }

    public static void applyAutoBuy(MoreSettingActivity activity, boolean enabled) {
        activity.applyAutoBuy(enabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_setting_aty);

        // A missing or empty id ends the activity before resultIntent and the views are set up,
        // which is why IOnStop checks bookId again before touching autoBuySwitch.
        bookId = getIntent().getStringExtra("BOOK_ID");
        if (TextUtils.isEmpty(bookId)) {
            Log.error("MoreSettingActivity", "empty bookId");
            finish();
            return;
        }

        resultIntent = new Intent();
        OnlineTag tag = OnlineTagHandle.getInstance().getTag(bookId);
        // A book with no stored tag counts as auto-buy off. This starting value is never changed
        // afterwards, so IOnStop can tell whether the user changed it.
        autoBuyEnabled = (tag != null && tag.isAutoBuy());

        initViews();
    }

    private void initViews() {
        findViewById(R.id.aty_load_title_left).setOnClickListener(new ConfirmClickListener(this));
        TextView text = (TextView) findViewById(R.id.aty_load_title_text);
        text.setText(getString(R.string.more_setting_aty_title));

        autoBuyView = findViewById(R.id.p_more_setting_auto_buy);
        otherModeView = findViewById(R.id.p_more_setting_other_mode);

        // The screen numbers its rows 0 = 上下滚动 (vertical listener), 1 = 左右翻页; the reader's flip
        // mode is the other way round (0 turns pages left/right, 1 scrolls), as IOnStop stores it.
        int mode = 1 - UC.getFlipMode(mContext);
        applyViewMode(mode);
        View vMode = findViewById(R.id.l_more_setting_vertical_mode);
        View pMode = findViewById(R.id.l_more_setting_paged_mode);
        vMode.setOnClickListener(new VerticalModeClickListener(this));
        pMode.setOnClickListener(new PagedModeClickListener(this));

        autoBuySwitch = (Switch) findViewById(R.id.p_more_setting_auto_buy_checkbox);
        autoBuySwitch.setChecked(autoBuyEnabled);
        autoBuySwitch.setOnCheckedChangeListener(new ToggleCheckedListener(this));

        // Seeds the result with the starting flag so the intent holds a value even if the switch
        // is never touched.
        resultIntent.putExtra("SELECT_AUTO_BUY", autoBuyEnabled);

        View adTag = findViewById(R.id.l_more_setting_bottomview);
        ReaderAdManager.getInstance().checkAdBook(bookId, new AdBookCheckCallback(this, adTag));
    }

    /**
     * Only one of the two rows is shown at a time: mode 0 shows the auto-buy row, and any other
     * value shows the other-mode row.
     */
    private void applyViewMode(int mode) {
        if (mode == 0) {
            autoBuyView.setVisibility(View.VISIBLE);
            otherModeView.setVisibility(View.GONE);
        } else {
            autoBuyView.setVisibility(View.GONE);
            otherModeView.setVisibility(View.VISIBLE);
        }
    }

    private void applyAutoBuy(boolean enabled) {
        // Only switching off shows a toast, but both directions record the choice in the result.
        if (!enabled) {
            // 当前章购买方案，取消后续章未购买章节自动购买
            ReaderToastForQQ.makeText(getInActivity(),
                    "\u5df2\u53d6\u6d88\u81ea\u52a8\u8d2d\u4e70\u4e0b\u4e00\u7ae0",
                    2097283623,
                    0)
                    .show();
        }

        resultIntent.putExtra("SELECT_AUTO_BUY", enabled);
        // Each toggle sends RESULT_OK again with the latest flag, so the caller gets the last
        // state.
        setResult(Activity.RESULT_OK, resultIntent);
    }

    @Override
    public void IOnStop() {
        super.IOnStop();
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        // Saving and reporting happen only here, and only if the final switch differs from the
        // value read in onCreate. Turning the switch on and back off saves nothing.
        boolean check = autoBuySwitch.isChecked();
        if (autoBuyEnabled != check) {
            if (check) {
                ReportUtils.report(mNetWorkTypeName, mResolution, "733", bookId, "3", "");
            } else {
                ReportUtils.report(mNetWorkTypeName, mResolution, "849", bookId, "3", "");
            }

            saveAutoBuyToTag(check);
        }

        // Chosen flip mode is derived from visibility. For example, with stored mode 0 and a visible
        // auto-buy row (the 上下滚动 mark), it gives 1, so "732" is reported and 1 is saved.
        int flipModeBefore = autoBuyView.getVisibility() == View.VISIBLE ? 1 : 0;
        // Writes the flip mode only when it changes. For example, a stored mode of 1 with the
        // other-mode row now showing gives 0, so "731" is reported and 0 is saved.
        if (flipModeBefore != UC.getFlipMode(mContext)) {
            if (flipModeBefore == 0) {
                ReportUtils.report(mNetWorkTypeName, mResolution, "731", bookId, "3", "");
                UC.setFlipMode(getInActivity(), 0);
            } else {
                ReportUtils.report(mNetWorkTypeName, mResolution, "732", bookId, "3", "");
                UC.setFlipMode(getInActivity(), 1);
            }
        }
    }

    private void saveAutoBuyToTag(boolean enable) {
        // If no tag is found for the book at this point, nothing is saved.
        OnlineTag tag = OnlineTagHandle.getInstance().getTag(bookId);
        if (tag != null) {
            tag.setAutoBuy(enable);
            OnlineTagHandle.getInstance().saveTag(tag);
        }
    }
}
