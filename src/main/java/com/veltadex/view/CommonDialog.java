/*
 * Shows a centered, dimmed two-button confirm dialog with an optional title and detail text.
 * Setters replace the button labels and listeners, and each button dismisses the dialog before
 * calling its listener. Title, detail and labels keep what the layout gives them unless a setter
 * receives a usable value.
 */
package com.veltadex.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.ReaderPluginManager;

public class CommonDialog extends BaseDialog {

    private Button mPositiveButton;
    private Button mNegativeButton;
    private OnDialogClickListener mPositiveListener;
    private OnDialogClickListener mNegativeListener;

    private TextView mTvTitle;
    private TextView mTvDetail;

    public CommonDialog(Activity act) {
        // Null title and detail leave both text views as the layout defines them.
        this(act, null, null);
    }

    public CommonDialog(Activity act, String title, String detail) {
        super(act, act, null, ReaderPluginManager.getInstance().getRuntime());
        initDialog((byte) (FEATURE_CANCEL_ON_TOUCH_OUTSIDE | FEATURE_FULL_SCREEN),
                0, R.layout.qr_common_dialog);

        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mDialog.getWindow().setAttributes(lp);

        // The view lookups depend on the layout that initDialog has just inflated.
        mPositiveButton = (Button) mDialog.findViewById(R.id.positive);
        mNegativeButton = (Button) mDialog.findViewById(R.id.negative);
        mTvTitle = ((TextView) mDialog.findViewById(R.id.content_title));
        mTvDetail = ((TextView) mDialog.findViewById(R.id.content_detail));
        // setTitle and setDetail need mTvTitle and mTvDetail, so they are called only after the
        // lookups above.
        setTitle(title);
        setDetail(detail);

        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the listener, so a listener that opens another dialog
                // does so after this one is closed.
                dismiss();
                if (mPositiveListener != null)
                    mPositiveListener.onClick();
            }
        });
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mNegativeListener != null)
                    mNegativeListener.onClick();
            }
        });

        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    public void setTitle(String title) {
        // A null title does nothing: a title set earlier stays visible, and this method never
        // hides the view.
        if (null != title) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setDetail(String detail) {
        if (null != detail) {
            mTvDetail.setText(detail);
            mTvDetail.setVisibility(View.VISIBLE);
        }
    }

    public void setPositiveListener(OnDialogClickListener listener) {
        setPositiveListener(null, listener);
    }

    public void setPositiveListener(String msg, OnDialogClickListener listener) {
        // Null or empty text keeps the current label, but the listener is replaced in every case,
        // so passing null removes it.
        if (!TextUtils.isEmpty(msg)) {
            mPositiveButton.setText(msg);
        }
        mPositiveListener = listener;
    }

    public void setNegativeListener(OnDialogClickListener listener) {
        setNegativeListener(null, listener);
    }

    public void setNegativeListener(String msg, OnDialogClickListener listener) {
        // Like the positive setter: an empty label is ignored, and the listener is always
        // overwritten.
        if (!TextUtils.isEmpty(msg)) {
            mNegativeButton.setText(msg);
        }
        mNegativeListener = listener;
    }

    public interface OnDialogClickListener {
        void onClick();
    }


}
