package com.veltadex.reader.view.menu;

import android.view.View;

/**
 * 阅读页按钮的回调接口
 */
public interface ReadPageTopDialog$ReadPageTopActionBarListener {
    /**
     * Receives top bar actions; id and v are whatever the calling click handler passes.
     */
    void onAction(int id, View v);
}
