/*
 * Footer contract: callers query its height and trigger drawing, which receives no drawing
 * context.
 */
package com.veltadex.reader.presentation.presenter;

public interface IFooter {

    //获取页尾的高度
    int getFooterHeight();

    //画页尾
    void drawFooter();
}
