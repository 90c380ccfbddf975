/*
 * Declares what a reader page container exposes: paging, jumps by chapter, subchapter or page id,
 * header and footer drawing, padding and child-height queries, redrawing visible views, and access
 * to the page-change listener, selection operator and background drawable.
 */
package com.veltadex.reader.container;

import android.graphics.drawable.Drawable;

import com.veltadex.reader.operator.SelectionOperator;
import com.veltadex.readerpage.PageChangeListener;

public interface IReaderPageContainer {

    /*绘制RecyclerView的头部*/
    void drawHeader();
    /*绘制RecyclerView的尾部*/
    void drawFooter();
    /*翻到下一页*/
    void nextPage();
    /*返回上一页*/
    void lastPage();
    /*跳转到某一页*/
    void gotoPage();
    /*刷新可见的视图*/
    void invalidateVisiableView();
    /*获取竖直方向上的内边距*/
    int getPaddingHeight();
    /*获取水平方向上的内边距*/
    int getPaddingWidth();
    /*重新计算所有child的高度*/
    void resizeChildViewHeight();
    /*获取分页变化监听器*/
    PageChangeListener getPageChangeListener();
    /*跳转到某章某节*/
    void jumpToPoint(int chapterId, long pageId);
    /*跳转到某章某小节*/
    void jumpTo(int chapterId, int subchapterIndex);
    /*跳转到第一章*/
    void gotoFirst();
    /*跳转到最后一章*/
    void gotoLast();
    /*获取开始阅读光标*/
    void getStartWordCursor();
    /*跳转到某章末尾*/
    void jumpToEnd(int localChapterId);
    /*获取选择操作器*/
    SelectionOperator getSelectionOperator();
    /*设置背景图*/
    void setViewBackgroundDrawable(Drawable drawable);
}
