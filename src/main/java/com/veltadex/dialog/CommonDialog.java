/*
 * A general dialog with a title, a message and two buttons, centered horizontally over a dimmed
 * background. The constructor binds the views and installs click listeners that hold this dialog
 * and the readMoreVisible flag. setPositiveButton and setNegativeButton change a button's text and
 * store the listeners that the static accessors return.
 */
package com.veltadex.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.veltadex.ReaderPluginManager;

import unnamed.CommonDialogPositiveListener;
import unnamed.CommonDialogNegativeListener;

/**
 * 通用的弹出框
 */
public class CommonDialog extends BaseDialog {

    private Button positiveButton;
    private Button negativeButton;

    private TextView titleView;
    private TextView messageView;

    private CommonDialog.OnDialogClickListener positiveListener;
    private CommonDialog.OnDialogClickListener negativeListener;

    public static CommonDialog.OnDialogClickListener getPositiveListener(CommonDialog dialog) {
        return dialog.positiveListener;
    }

    public static CommonDialog.OnDialogClickListener getNegativeListener(CommonDialog dialog) {
        return dialog.negativeListener;
    }

    /**
     * 默认不阅读更多的dialog
     *
     * @param title    标题
     * @param message  消息
     */
    public CommonDialog(Activity activity, String title, String message) {
        // Delegates with readMoreVisible false, which gives a dialog that closes on an outside
        // touch and can be cancelled.
        this(activity, title, message, false);
    }

    /**
     * @param activity        Activity
     * @param title           标题
     * @param message         消息
     * @param readMoreVisible 是否可见“阅读更多”
     */
    public CommonDialog(Activity activity, String title, String message, boolean readMoreVisible) {
        super(activity, activity, null, ReaderPluginManager.getInstance().getRuntime());
        // When readMoreVisible is true the outside-cancel flag is left out, so touching outside
        // does not close the dialog.
        if (readMoreVisible)
            initWithLayout(FLAG_FULL_WIDTH, 0, 2097348631);
        else
            initWithLayout((byte) (FLAG_OUTSIDE_CANCELABLE | FLAG_FULL_WIDTH), 0, 2097348631);
        /** 阅读更多的对话框不可取消 */
        setCancelable(!readMoreVisible);
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.gravity = Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(attr);
        positiveButton = (Button) dialog.findViewById(2097610795);
        negativeButton = (Button) dialog.findViewById(2097610794);
        titleView = (TextView) dialog.findViewById(2097610845);
        messageView = (TextView) dialog.findViewById(2097610846);
        // A null title or message leaves that view as the layout defines it.
        setTitle(title);
        setMessage(message);
        // Both click listeners also get readMoreVisible.
        positiveButton.setOnClickListener(new CommonDialogPositiveListener(this, readMoreVisible));
        negativeButton.setOnClickListener(new CommonDialogNegativeListener(this, readMoreVisible));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setTitle(String title) {
        // Null is skipped, but an empty string is set and makes the view visible with no text.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(String message) {
        if (message != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置正面点击事件
     *
     * @param className     显示的文字
     * @param clickListener 接口
     */
    public void setPositiveButton(String className, CommonDialog.OnDialogClickListener clickListener) {
        // A null or empty label keeps the button's current text, while the listener is replaced in
        // every case, including with null.
        if (!TextUtils.isEmpty(className))
            positiveButton.setText(className);
        positiveListener = clickListener;
    }

    /**
     * 设置负面点击事件
     *
     * @param className     显示的文字
     * @param clickListener 监听器
     */
    public void setNegativeButton(String className, CommonDialog.OnDialogClickListener clickListener) {
        if (!TextUtils.isEmpty(className))
            negativeButton.setText(className);
        negativeListener = clickListener;
    }

    public interface OnDialogClickListener {

        public void onClick();
    }
}
