package com.veltadex.reader.view.menu;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * 对话框取消时关闭菜单
 */
public class ReaderPageBottomMenu$DialogOnClickListener implements DialogInterface.OnCancelListener {

    /**
     * A weak reference keeps the dialog's listener from holding the menu alive. Once the menu is
     * cleared, onCancel does nothing.
     */
    WeakReference<ReaderPageBottomMenu> menuRef = null;

    ReaderPageBottomMenu$DialogOnClickListener(ReaderPageBottomMenu dialog) {
        menuRef = new WeakReference<ReaderPageBottomMenu>(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (menuRef.get() != null) {
            ReaderPageBottomMenu.callDismissMenu(menuRef.get());
        }
    }
}
