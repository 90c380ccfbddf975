package com.veltadex.view.animation;

/**
 * onAnimationEnd fires from every stopAnimation call, even without a preceding start.
 */
public interface AnimationProvider$AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onDragStart();

    void onDragEnd();
}
