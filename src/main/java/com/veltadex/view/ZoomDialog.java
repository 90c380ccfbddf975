/*
 * Shows a font-size dialog whose two buttons step the reader's stored text size by a fixed pixel
 * step, clamped between the minimum and maximum sizes from AccountUtils.ReadSetting. Each click
 * first calls tryZoomIn or tryZoomOut, which classify the step as inside the range, landing
 * exactly on the limit, or overshooting it, and store the new size for the first two cases. The
 * click handler then passes the size to the ZoomListener, fixes the stored size for an overshoot,
 * refreshes the label, and enables or disables the buttons. The label is refreshed through a
 * Handler message that re-reads the stored size.
 */
package com.veltadex.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.common.AccountUtils;

public class ZoomDialog extends BaseDialog {

    /**
     * Message code sent by refurbishText and matched in m_handler.
     */
    private final int ACTION_CHANGE = 2;
    Button zoomIn;
    Button zoomOut;
    TextView mTextView;

    private ListView mFontListView = null;
    Object synObj = new Object();

    /**
     * Pixel distance added or removed per click; the constructor replaces this default with a
     * dimension resource before any button is wired.
     */
    private int ZOOM_STEP = 2;
    /**
     * Result codes of tryZoomIn and tryZoomOut: the step stays strictly inside the limit, lands
     * exactly on it, or would pass it.
     */
    private final int TYPE_IN_DATA = 0;
    private final int TYPE_EQUAL_DATA = 1;
    private final int TYPE_OUT_DATA = 2;
    ZoomListener mZoomListener;

    /**
     * Wires both buttons, the cancel listener and the tap-outside area, but only when the base
     * dialog has not already been created.
     */
    public ZoomDialog(Activity activity) {
        ZOOM_STEP = activity.getResources().getDimensionPixelSize(R.dimen.zoom_font_step_size);
        if (mDialog == null) {
            initDialog(activity, null, R.layout.qr_zoomdialog, true, false, true);

            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelZoom();
                }
            });

            zoomIn = (Button) mDialog.findViewById(R.id.zoominButton);
            zoomOut = (Button) mDialog.findViewById(R.id.zoomoutButton);

            // Lowers the size by ZOOM_STEP. With step 2, min 16 and current 18, the result is 16,
            // which equals the limit, so the size is stored and this button is disabled. From 17,
            // the result 15 would pass the limit, so the size is set to 16 instead.
            zoomIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mZoomListener != null) {
                        // Re-read on every click, so the step always starts from the stored value
                        // and not from a cached one.
                        float textSize = AccountUtils.ReadSetting.getCurrentSize(getContext());
                        int currentIndex = tryZoomIn(textSize);
                        float size = 0;
                        switch (currentIndex) {
                            case TYPE_IN_DATA:
                                size = getZoomedInSize(textSize);
                                mZoomListener.zoom(size);
                                refurbishText();
                                zoomOut.setEnabled(true);
                                break;
                            case TYPE_EQUAL_DATA:
                                size = getZoomedInSize(textSize);
                                mZoomListener.zoom(size);
                                refurbishText();
                                zoomIn.setEnabled(false);
                                break;
                            case TYPE_OUT_DATA:
                                size = AccountUtils.ReadSetting.getMinSize(getContext());
                                mZoomListener.zoom(size);
                                // In this branch tryZoomIn stored nothing, so the clamped minimum
                                // must be written here before the label re-reads it.
                                AccountUtils.ReadSetting.setCurrentSize(getContext(), size);
                                refurbishText();
                                zoomIn.setEnabled(false);
                                zoomOut.setEnabled(true);
                                break;
                        }
                    }
                }
            });
            // Mirror of the zoomIn handler: raises the size by ZOOM_STEP, and clamps an overshoot
            // to the maximum.
            zoomOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mZoomListener != null) {
                        float textSize = AccountUtils.ReadSetting.getCurrentSize(getContext());
                        int currentIndex = tryZoomOut(textSize);
                        float size = 0;
                        switch (currentIndex) {
                            case TYPE_IN_DATA:
                                size = getZoomedOutSize(textSize);
                                mZoomListener.zoom(size);
                                refurbishText();
                                zoomIn.setEnabled(true);
                                break;
                            case TYPE_EQUAL_DATA:
                                size = getZoomedOutSize(textSize);
                                mZoomListener.zoom(size);
                                refurbishText();
                                zoomOut.setEnabled(false);
                                break;
                            case TYPE_OUT_DATA:
                                size = AccountUtils.ReadSetting.getMaxSize(getContext());
                                mZoomListener.zoom(size);
                                // Writes the clamped maximum, because tryZoomOut left the stored
                                // size unchanged for an overshoot.
                                AccountUtils.ReadSetting.setCurrentSize(getContext(), size);
                                refurbishText();
                                zoomIn.setEnabled(true);
                                zoomOut.setEnabled(false);
                                break;
                        }
                    }
                }
            });

            mTextView = (TextView) mDialog.findViewById(R.id.zoominfotext);
            // Tapping the info area outside the buttons closes the dialog.
            RelativeLayout ll = (RelativeLayout) mDialog.findViewById(R.id.zoominfotextpart);
            ll.setClickable(true);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelZoom();

                }
            });
        }
    }

    /**
     * Runs on the looper of the thread that built the dialog. It shows the stored size truncated
     * to an int, followed by a unit suffix.
     */
    private Handler m_handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ACTION_CHANGE:
                    int mPreSize = (int) AccountUtils.ReadSetting.getCurrentSize(getContext());
                    mTextView.setText(mPreSize + "号");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Posts the refresh instead of setting the text directly, so the label reads the size only
     * after the calling click handler has finished storing it.
     */
    final void refurbishText() {
        m_handler.sendEmptyMessage(ACTION_CHANGE);
    }
    /**
     * 取消当前对话框
     */
    public boolean cancelZoom() {
        // Only cancels a visible dialog, so a repeat call does not cancel again; the result is
        // always true.
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }

        return true;
    }

    public ZoomListener getZoomListener() {
        return mZoomListener;
    }

    /**
     * Subtracts the step, so "zoom in" here makes the font smaller. For example, 20 becomes 18
     * with a step of 2.
     */
    public float getZoomedInSize(float currentSize) {
        return currentSize - ZOOM_STEP;
    }

    public float getZoomedOutSize(float currentSize) {
        return currentSize + ZOOM_STEP;
    }

    public void setZoomListener(ZoomListener zoomListener) {
        mZoomListener = zoomListener;
    }

    @Override
    public void show() {
        // Disables a button only when the size is already at a limit; otherwise each button keeps
        // the state the last click left it in.
        int mPreSize = (int) AccountUtils.ReadSetting.getCurrentSize(getContext());
        refurbishText();
        if (mPreSize <= AccountUtils.ReadSetting.getMinSize(getContext())) {
            zoomIn.setEnabled(false);
        } else if (mPreSize >= AccountUtils.ReadSetting.getMaxSize(getContext())) {
            zoomOut.setEnabled(false);
        }
        mDialog.show();
    }

    /**
     * Stores the smaller size only when it is at or above the minimum. Returns 0 when it is
     * strictly above, 1 when it is equal, and 2 when it would fall below, in which case nothing is
     * stored.
     */
    public int tryZoomIn(float size) {
        int ret = 0;
        if (getZoomedInSize(size) > AccountUtils.ReadSetting.getMinSize(getContext())) {
            AccountUtils.ReadSetting.setCurrentSize(getContext(), getZoomedInSize(size));
            ret = TYPE_IN_DATA;
        } else {
            if (getZoomedInSize(size) == AccountUtils.ReadSetting.getMinSize(getContext())) {
                AccountUtils.ReadSetting.setCurrentSize(getContext(), getZoomedInSize(size));
                ret = TYPE_EQUAL_DATA;
            } else {
                ret = TYPE_OUT_DATA;
            }
        }
        return ret;
    }

    /**
     * Same three-way test as tryZoomIn against the maximum, using the larger size.
     */
    public int tryZoomOut(float size) {
        int ret = 0;
        if (getZoomedOutSize(size) < AccountUtils.ReadSetting.getMaxSize(getContext())) {
            AccountUtils.ReadSetting.setCurrentSize(getContext(), getZoomedOutSize(size));
            ret = TYPE_IN_DATA;
        } else {
            if (getZoomedOutSize(size) == AccountUtils.ReadSetting.getMaxSize(getContext())) {
                AccountUtils.ReadSetting.setCurrentSize(getContext(), getZoomedOutSize(size));
                ret = TYPE_EQUAL_DATA;
            } else {
                ret = TYPE_OUT_DATA;
            }
        }
        return ret;
    }
    /**
     * Receives each new size chosen in the dialog.
     */
    public interface ZoomListener {
        public void zoom(float newSize);
        public void changFontRefresh();
        public void moreFont();
    }
}
