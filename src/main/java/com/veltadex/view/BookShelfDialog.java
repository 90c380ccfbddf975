/*
 * Shows a centered, dimmed prompt asking whether to add a book to the shelf, with a checkbox for
 * following a public account. Both buttons dismiss the dialog and then report the choice through
 * the optional Add2ShelfCallback (true for positive, false for negative). A follow request is sent
 * only when the positive button is pressed while the checkbox is checked.
 */
package com.veltadex.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.veltadex.R;
import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Config;
import com.veltadex.qq.publicaccount.PublicAccountManager;

/**
 * add book to shelf dialog.
 *
 */
public class BookShelfDialog extends BaseDialog {

    private Button mPositiveButton;
    private Button mNegativeButton;
    private Add2ShelfCallback mAdd2ShelfCallback;
    private CheckBox mCheckBox;
    private boolean mIsChecked;

    public BookShelfDialog(Activity act) {
        super(act, act, null, ReaderPluginManager.getInstance().getRuntime());

        initDialog((byte) (FEATURE_CANCEL_ON_TOUCH_OUTSIDE | FEATURE_FULL_SCREEN),
                0, R.layout.qr_bookshelf_dialog);

        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mDialog.getWindow().setAttributes(lp);

        // The buttons and checkbox come from the layout inflated by initDialog, so this lookup
        // must come after that call.
        mPositiveButton = (Button) mDialog.findViewById(R.id.positive);
        mNegativeButton = (Button) mDialog.findViewById(R.id.negative);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is read at click time; it is looked up further down in the
                // constructor, which has finished before any click can arrive.
                mIsChecked = mCheckBox.isChecked();
                if (mIsChecked) {
                    PublicAccountManager.getInstance().followPublicAccount(act.getApplicationContext());
                }
                // The dialog is dismissed before the callback runs, so the callback sees it closed
                // whichever button was pressed.
                dismiss();
                if (mAdd2ShelfCallback != null)
                    mAdd2ShelfCallback.add2Shelf(true);
            }
        });
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mAdd2ShelfCallback != null)
                    mAdd2ShelfCallback.add2Shelf(false);
            }
        });

        mCheckBox = (CheckBox) mDialog.findViewById(R.id.is_follow);
        // For a user who already follows, the checkbox is hidden and unchecked, so the positive
        // button cannot send a second follow request; otherwise it starts checked and visible.
        if (Config.UserConfig.getIsAlreadyFollowPublic(act)) {
            mCheckBox.setVisibility(View.GONE);
            mCheckBox.setChecked(false);
        } else {
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setChecked(true);
        }

        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


    }

    /**
     * Passing null removes the listener, and both buttons then only dismiss.
     */
    public void setAdd2ShelfListener(Add2ShelfCallback listener) {
        mAdd2ShelfCallback = listener;
    }

    public interface Add2ShelfCallback {
        public void add2Shelf(boolean add2Shelf);
    }
}
