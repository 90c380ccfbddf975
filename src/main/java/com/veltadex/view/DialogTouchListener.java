package com.veltadex.view;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Dialog触摸事件监听器
 */
public interface DialogTouchListener {
    /**
     * 按键事件
     * @param keyCode 键值
     * @param event 事件
     * @return true:已处理 false:不处理
     */
    public boolean keyHandle(int keyCode, KeyEvent event);
    /**
     * Returns nothing, so unlike keyHandle it cannot report consumption.
     */
    public void touchHandle(MotionEvent event);
}
