/*
 * A spinning-ring progress drawable that draws a ProgressRing rotated by a stored angle about the
 * bounds' center. The constructor sizes the ring from density-scaled dp values and builds one
 * repeating Animation. start() runs that animation on the parent view, not on the drawable. The
 * animation and its listener are built with this drawable and the ring, and can use the static
 * accessors such as updateRingProgress and setGroupRotation. stop() clears the view's animation
 * and resets rotation, arrow and color index, and the appearance setters forward to the ring.
 */
package com.veltadex.qq.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

import unnamed.DrawableCallbackAdapter;
import unnamed.ProgressAnimationListener;
import unnamed.ProgressRing;
import unnamed.ProgressRotationAnimation;

public class MaterialProgressDrawable extends Drawable implements Animatable {

    /**
     * Set by start when the ring's start and end angles differ; it is not cleared in this class.
     */
    public boolean animationPending;

    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private static final Interpolator fastOutSlowInInterpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f);

    private final int[] colors = new int[]{
            Color.BLACK
    };

    private final ArrayList<Animation> animators = new ArrayList<>();

    /**
     * Adapter wrapping this drawable, passed to the ring when the ring is created.
     */
    private final Drawable.Callback _callback = new DrawableCallbackAdapter(this);

    private final ProgressRing ring;

    private float rotation;

    /**
     * Size in pixels after density scaling; the intrinsic size getters truncate it to int.
     */
    private double width;
    private double height;

    private View parentView;
    private Resources resources;

    private Animation animation;

    public MaterialProgressDrawable(Context context, View parent) {
        parentView = parent;
        resources = context.getResources();

        ring = new ProgressRing(this._callback);
        ring.setColorSchemeColors(colors);

        // Both calls use the ring, so they must follow its creation; DEFAULT is not LARGE, so the
        // smaller dimensions are used.
        setSize(DEFAULT);
        createAnimation();
    }

    private void setRingDimensions(double width, double height, double centerRadius, double strokeWidth, float arrowWidth, float arrowHeight) {

        ProgressRing ring = this.ring;
        // At density 3 the default size gives 120 px width and height, a 7.5 px stroke, a 26.25 px
        // center radius and a 30 by 15 px arrow.
        final float density = this.resources.getDisplayMetrics().density;
        this.width = width * density;
        this.height = height * density;

        ring.setStrokeWidth((float) strokeWidth * density);
        ring.setCenterRadius(centerRadius * density);
        ring.setColorIndex(0);
        ring.setArrowDimensions(arrowWidth * density, arrowHeight * density);
        ring.setInsets((int) this.width, (int) this.height);
    }

    /**
     * Any value other than LARGE selects the default dimensions.
     */
    public void setSize(final int size) {
        if (size == LARGE) {
            setRingDimensions(CIRCLE_DIAMETER_LARGE,
                    CIRCLE_DIAMETER_LARGE,
                    CENTER_RING_RADIUS,
                    CENTER_RING_STROKE_WIDTH,
                    CENTER_ARROW_WIDTH,
                    CENTER_ARROW_HEIGHT);
        } else {
            setRingDimensions(CIRCLE_DIAMETER,
                    CIRCLE_DIAMETER,
                    DEFAULT_RING_RADIUS,
                    DEFAULT_RING_STROKE_WIDTH,
                    DEFAULT_ARROW_WIDTH,
                    DEFAULT_ARROW_HEIGHT);
        }
    }

    public void setArrowEnabled(boolean enabled) {
        ring.setShowArrow(enabled);
    }

    public void setArrowScale(float scale) {
        ring.setScale(scale);
    }

    public void setStartEndTrim(float startAngle, float endAngle) {
        ring.setStartAngle(startAngle);
        ring.setEndAngle(endAngle);
    }

    public void setStartTrim(float offset) {
        ring.setRotationOffset(offset);
    }

    public void setBackgroundColor(int color) {
        ring.setCircleBackgroundColor(color);
    }

    /**
     * The color index is reset to 0 so cycling starts at the first color of the new scheme.
     */
    public void setColorSchemeColors(int... colors) {
        ring.setColorSchemeColors(colors);
        ring.setColorIndex(0);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) this.height;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) this.width;
    }

    @Override
    public void draw(Canvas canvas) {

        Rect bounds = getBounds();
        int saveCount = canvas.save();

        // The canvas is saved and restored so the rotation does not affect later drawing on the
        // same canvas.
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        ring.draw(canvas, bounds);

        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        this.ring.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return this.ring.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.ring.setColorFilter(cf);
    }


    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever alpha is set.
        return PixelFormat.TRANSLUCENT;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {

        boolean running = false;

        ArrayList<Animation> animators = this.animators;
        int n = animators.size();
        for (int i = 0; i < n; i++) {
            Animation a = animators.get(i);
            if (a.hasStarted() && !a.hasEnded()) {
                running = true;
                break;
            }
        }

        return running;
    }

    @Override
    public void start() {

        this.animation.reset();
        this.ring.storeOriginals();
        // If an arc is already visible, the first run is half as long (666 ms); otherwise the
        // color index and the ring's originals are reset and a full 1332 ms run starts.
        if (this.ring.getEndAngle() != this.ring.getStartAngle()) {
            this.animationPending = true;
            this.animation.setDuration(ANIMATION_DURATION / 2);
            this.parentView.startAnimation(this.animation);
        } else {
            this.ring.setColorIndex(0);
            this.ring.resetOriginals();
            this.animation.setDuration(ANIMATION_DURATION);
            this.parentView.startAnimation(this.animation);
        }
    }

    @Override
    public void stop() {
        // The animation runs on the parent view, so clearing that view's animation is what stops
        // the spin.
        this.parentView.clearAnimation();
        setRotation(0);
        this.ring.setShowArrow(false);
        this.ring.setColorIndex(0);
        this.ring.resetOriginals();
    }

    private float getStrokeAngle(ProgressRing ring) {
        // Stroke width divided by the circumference, then converted with toRadians; at density 1
        // with default size, 2.5 / (2π × 8.75) ≈ 0.0455, giving about 0.00079.
        return (float) Math.toRadians(ring.getStrokeWidth() / (2 * Math.PI * ring.getCenterRadius()));
    }

    private int interpolateColor(float fraction, int color1, int color2) {

        // Each ARGB channel is blended linearly and truncated toward zero; halfway from 0xFF000000
        // to 0xFFFFFFFF gives 0xFF7F7F7F.
        int a1 = (color1 >> 24) & 0xff;
        int r1 = (color1 >> 16) & 0xff;
        int g1 = (color1 >> 8) & 0xff;
        int b1 = color1 & 0xff;

        int a2 = (color2 >> 24) & 0xff;
        int r2 = (color2 >> 16) & 0xff;
        int g2 = (color2 >> 8) & 0xff;
        int b2 = color2 & 0xff;

        a1 += (int) ((a2 - a1) * fraction);
        r1 += (int) ((r2 - r1) * fraction);
        g1 += (int) ((g2 - g1) * fraction);
        b1 += (int) ((b2 - b1) * fraction);

        return a1 << 24 | r1 << 16 | g1 << 8 | b1;
    }

    private void updateRingColor(float framesInterval, ProgressRing ring) {
        // The color blends only in the last quarter of the interval; at 0.875 it is halfway,
        // (0.875 − 0.75) / 0.25 = 0.5, from the current color to the next.
        if (framesInterval > 0.75f) {
            ring.setColor(interpolateColor((framesInterval - 0.75f) / 0.25f, ring.getColorAtIndex(), ring.getNextColor()));
        }
    }

    private void updateRingProgress(float framesInterval, ProgressRing ring) {

        updateRingColor(framesInterval, ring);

        float ringRotation = ring.getRotation();
        // Target rotation is the next whole step after rotation / 0.8; for a rotation of 1.0,
        // floor(1.25) + 1 gives 2.
        float strokeStartAngle = (float) (Math.floor(ring.getRotation() / MAX_PROGRESS_ANGLE) + 1f);
        // The start angle moves from the start trim toward the end trim less one stroke angle, in
        // proportion to framesInterval, while the end angle stays at the end trim.
        float diffStartToStrokeStart = ring.getEndTrim() - getStrokeAngle(ring) - ring.getStartTrim();
        float trimAngleTurn = diffStartToStrokeStart * framesInterval;


        float trimAngle = ring.getStartTrim() + trimAngleTurn;
        ring.setStartAngle(trimAngle);
        ring.setEndAngle(ring.getEndTrim());

        // The rotation offset moves toward the target in proportion to the interval; rotation 1.0,
        // target 2 and interval 0.5 give 1.5.
        float strokeStartAngleTurn = (strokeStartAngle - ring.getRotation()) * framesInterval;
        ring.setRotationOffset(ringRotation + strokeStartAngleTurn);
    }

    /**
     * Static accessors give other classes reach to this drawable's private rotation and
     * ring-update methods.
     */
    public static float getGroupRotation(MaterialProgressDrawable drawable) {
        return drawable.groupRotation;
    }

    public static float setGroupRotation(MaterialProgressDrawable drawable, float groupRotation) {
        drawable.groupRotation = groupRotation;
        return groupRotation;
    }

    public static float getStrokeAngle(MaterialProgressDrawable drawable, ProgressRing ring) {
        return drawable.getStrokeAngle(ring);
    }

    public static void updateRingProgress(MaterialProgressDrawable drawable, float framesInterval, ProgressRing ring) {
        drawable.updateRingProgress(framesInterval, ring);
    }

    public static void updateRingColor(MaterialProgressDrawable drawable, float framesInterval, ProgressRing ring) {
        drawable.updateRingColor(framesInterval, ring);
    }

    /**
     * Creates an animation
     */
    private void createAnimation() {

        final ProgressRing tempRing = this.ring;
        final Animation animation = new ProgressRotationAnimation(this, tempRing);
        // The animation repeats without end at a linear rate, restarting each cycle.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(linearInterpolator);
        animation.setAnimationListener(new ProgressAnimationListener(this, tempRing));

        this.animation = animation;
    }

    private float groupRotation;

    public static Interpolator getFastOutSlowInInterpolator() {
        return fastOutSlowInInterpolator;
    }

    /**
     * The duration of a single progress spin.
     */
    private static final long ANIMATION_DURATION = 1332 * 1;

    /**
     * Size value of the larger progress circle
     */
    private static final int LARGE = 0;
    /**
     * Size value of the default progress circle
     */
    private static final int DEFAULT = 1;

    /**
     * Default progress circle diameter
     */
    private static final int CIRCLE_DIAMETER = 40;
    /**
     * These sizes are in dp and are multiplied by the display density in setRingDimensions.
     */
    private static final float DEFAULT_ARROW_HEIGHT = 5f;
    private static final float DEFAULT_ARROW_WIDTH = 10f;
    private static final double DEFAULT_RING_RADIUS = 8.75d;
    private static final double DEFAULT_RING_STROKE_WIDTH = 2.5d;

    /**
     * Diameter of the larger progress circle
     */
    private static final int CIRCLE_DIAMETER_LARGE = 56;
    private static final float CENTER_ARROW_HEIGHT = 6f;
    private static final float CENTER_ARROW_WIDTH = 12f;
    private static final double CENTER_RING_RADIUS = 12.5d;
    private static final double CENTER_RING_STROKE_WIDTH = 3d;
    /**
     * The maximum angle of a stroke start and end
     */
    private static final float MAX_PROGRESS_ANGLE = 0.8f;
}
