package com.tencent.widget.immersive;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Stands in for the host app's status bar tint: under a translucent status bar it lays a view of
 * the status bar's height at the top of the window and colours it.
 */
public class SystemBarCompact {

    private final Activity activity;
    private final boolean tintEnabled;
    private final View tintView;

    public SystemBarCompact(Activity activity, boolean tintEnabled, int color) {
        this.activity = activity;
        this.tintEnabled = tintEnabled;
        this.tintView = new View(activity);
        tintView.setBackgroundColor(color);
    }

    public void init() {
        if (tintEnabled && tintView.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ImmersiveUtils.getStatusBarHeight(activity), Gravity.TOP);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
        }
    }

    public void setStatusBarDrawable(Drawable drawable) {
        tintView.setBackground(drawable);
    }

    /** Dark mode draws the status bar's icons dark, for a light bar. */
    public void setStatusBarDarkMode(boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Shows or hides the status bar (full screen), fading the tint over duration ms. */
    public void setgetStatusBarVisible(boolean visible, int duration) {
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        tintView.animate().alpha(visible ? 1f : 0f).setDuration(duration);
    }
}
