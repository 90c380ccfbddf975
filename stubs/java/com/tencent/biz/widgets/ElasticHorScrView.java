package com.tencent.biz.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Stands in for the host app's horizontal scroller of its share sheets: it scrolls only while
 * moving is on (its content is wider than it).
 */
public class ElasticHorScrView extends HorizontalScrollView {

    private boolean move;

    public ElasticHorScrView(Context context) {
        super(context);
    }

    public ElasticHorScrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return move && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return move && super.onTouchEvent(event);
    }
}
