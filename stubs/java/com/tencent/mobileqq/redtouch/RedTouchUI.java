package com.tencent.mobileqq.redtouch;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stands in for the host app's red touch view: it takes the place of the target view in its
 * parent, holds it, and shows a red dot (or a badge with the red touch's content) at its top right
 * corner.
 */
public class RedTouchUI extends FrameLayout {

    /** Red type of a badge that shows content. */
    private static final int TYPE_CONTENT = 4;

    private final View target;
    private final TextView dot;
    private int redpointImgResId;
    private int textOrNumImgResId;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public RedTouchUI(Context context, View target) {
        super(context);
        this.target = target;
        this.dot = new TextView(context);
        dot.setGravity(Gravity.CENTER);
        dot.setVisibility(GONE);
    }

    /** Where the dot sits; position 5, the top right corner, is the one this stand-in draws. */
    public RedTouchUI setPosition(int position) {
        return this;
    }

    /** Puts this view in the target's place, holding the target and the dot. */
    public View apply() {
        if (target.getParent() != this) {
            ViewGroup parent = (ViewGroup) target.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                parent.removeViewAt(index);
                parent.addView(this, index, params);
            }
            addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(dot, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        return this;
    }

    public void setRedpointImgResID(int resId) {
        this.redpointImgResId = resId;
    }

    public void setTextOrNumImgRedID(int resId) {
        this.textOrNumImgResId = resId;
    }

    public RedTouchUI setRedTouchMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    public RedTouchUI a(int left, int top, int right, int bottom) {
        return setRedTouchMargin(left, top, right, bottom);
    }

    /** Applies the margins (in dp) to the dot. */
    public void applyMargin() {
        float density = getResources().getDisplayMetrics().density;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        params.setMargins((int) (marginLeft * density), (int) (marginTop * density),
                (int) (marginRight * density), (int) (marginBottom * density));
        dot.setLayoutParams(params);
    }

    public void a() {
        applyMargin();
    }

    /** Shows the red touch when it is to be shown, hides it otherwise. */
    public void parseRedTouch(RedAppInfo info) {
        if (info.getShowFlag() != 1) {
            clearRedTouch();
            return;
        }
        apply();
        ArrayList<RedTypeInfo> types = info.getDisplayInfo().getTypeInfos();
        if (info.getType() == TYPE_CONTENT && !types.isEmpty()) {
            dot.setBackgroundResource(textOrNumImgResId);
            dot.setText(types.get(0).getRed_content());
        } else {
            dot.setBackgroundResource(redpointImgResId);
            dot.setText(null);
        }
        dot.setVisibility(VISIBLE);
    }

    public void a(RedAppInfo info) {
        parseRedTouch(info);
    }

    public void clearRedTouch() {
        dot.setVisibility(GONE);
    }

    public void b() {
        clearRedTouch();
    }
}
