/*
 * Defines the contract for a reader page container: setting page mode, position, background and
 * page timestamps, and exposing its listeners and selection operator.
 */
package com.veltadex.reader.view.container;

import android.graphics.drawable.Drawable;

import com.veltadex.reader.controller.SelectionOperator;
import com.veltadex.reader.view.PageChangeListener;

/**
 * 页面容器接口
 */
public interface IReaderPageContainer {

    void setPageMode(int pageMode);

    void setPageAndOffset(int index, int offset);

    void setViewBackgroundDrawable(Drawable drawable);

    void setPageTimestamp(int index, long time);

    PageChangeListener getPageChangeListener();

    /**
     * @return 可选择操作的对象
     */
    SelectionOperator getSelectionOperator();

    /**
     * ContainerState subtracts this from the view height to get its one-screen tap scroll
     * distance.
     */
    int getBottomOffset();
}
