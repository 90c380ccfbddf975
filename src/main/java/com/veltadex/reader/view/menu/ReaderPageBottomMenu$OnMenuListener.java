package com.veltadex.reader.view.menu;

/**
 * 接口：底部菜单点击回调接口
 */
public interface ReaderPageBottomMenu$OnMenuListener {
    /**
     * Callback for bottom menu item clicks, keyed by the menuId used when items are added.
     */
    public boolean onMenuItemClick(int menuId);
}
