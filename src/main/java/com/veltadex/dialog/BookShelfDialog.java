/*
 * Asks for confirmation when a book is added to the shelf. Its confirm and cancel buttons are
 * wired to listeners that hold this dialog, and a checkbox's initial state depends on whether the
 * user already follows the public account. Those listeners can read the checkbox, the callback and
 * the shelfChecked flag through the static accessors. The callback stays null until setCallback is
 * called.
 */
package com.veltadex.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Config;

import unnamed.BookShelfConfirmListener;
import unnamed.BookShelfCancelListener;

/**
 * 加入书架时弹出的提示框
 */
public class BookShelfDialog extends BaseDialog {

    private Button cancelButton;
    private Button confirmButton;
    private CheckBox remindCheckBox;

    /**
     * Null until setCallback is called; the static getCallback hands it to code that holds this
     * dialog.
     */
    private BookShelfDialog.Add2ShelfCallback callback;

    private boolean shelfChecked;

    public static CheckBox getRemindCheckBox(BookShelfDialog dialog) {
        return dialog.remindCheckBox;
    }

    public static BookShelfDialog.Add2ShelfCallback getCallback(BookShelfDialog dialog) {
        return dialog.callback;
    }

    public static boolean isShelfChecked(BookShelfDialog dialog) {
        return dialog.shelfChecked;
    }

    /**
     * Returns the value just stored, so a caller can set the flag and use it in one expression.
     */
    public static boolean setShelfChecked(BookShelfDialog dialog, boolean shelfChecked) {
        dialog.shelfChecked = shelfChecked;
        return shelfChecked;
    }

    public BookShelfDialog(Activity activity) {
        super(activity, activity, null, ReaderPluginManager.getInstance().getRuntime());
        initWithLayout((byte) (FLAG_OUTSIDE_CANCELABLE | FLAG_FULL_WIDTH), 0, 2097348619);

        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        // Replaces the window gravity with horizontal centering only.
        attr.gravity = Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(attr);

        confirmButton = (Button) dialog.findViewById(2097610795);
        cancelButton = (Button) dialog.findViewById(2097610794);
        confirmButton.setOnClickListener(new BookShelfConfirmListener(this, activity));
        cancelButton.setOnClickListener(new BookShelfCancelListener(this));
        /** 是否提示“不再提示”的checkbox */
        remindCheckBox = (CheckBox) dialog.findViewById(2097610793);

        // Once the public account is followed, the follow box is hidden and unchecked; otherwise
        // it shows checked by default.
        if (Config.UserConfig.getIsAlreadyFollowPublic(activity)) {
            remindCheckBox.setVisibility(View.GONE);
            remindCheckBox.setChecked(false);
        } else {
            remindCheckBox.setVisibility(View.VISIBLE);
            remindCheckBox.setChecked(true);
        }

        // Dims the activity behind the dialog while it is shown.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 点击后的处理
     *
     * @param callback 处理回调
     */
    public void setCallback(BookShelfDialog.Add2ShelfCallback callback) {
        this.callback = callback;
    }

    public interface Add2ShelfCallback {

        /**
         * 执行结果
         */
        public void onResult(boolean shelfChecked);
    }
}
