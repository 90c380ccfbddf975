/*
 * Hosts an optional head view above one flip view and lets the content be dragged sideways by
 * scrolling between -mLeftWidth and mRightwidth, then uses a Scroller to settle it at one edge or
 * back at 0. On ACTION_DOWN, onInterceptTouchEvent classifies the touch point against the head,
 * bottom and body hit rects. While resting, it takes over a horizontal body drag once that drag
 * passes the touch slop, unless the ViewInfo claims that direction for the child; once flipped, it
 * takes every gesture. onTouchEvent then scrolls by each move's delta and, on release, picks a
 * target from the scroll side and the X velocity. computeScroll advances the Scroller each frame,
 * reports progress through FlipListener and, once the Scroller is idle, sets mState from the
 * resting position.
 */
package com.veltadex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.veltadex.debug.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FlipLayout extends ViewGroup
{
	/**
	 * Built in the field initializer so that it already exists when init() hands it to the
	 * Scroller during construction.
	 */
	private final Interpolator sInterpolator = new FlipInterpolator(this);

	private Scroller mScroller;// 移动
	private VelocityTracker mTracker;
	private FlipListener mListener;// 转场状态listener
	private static final String tag = "Fliplayout";
	// Normal
	public static final int NONE = 100;
	public static final int BOUNCE = 101;// 弹回
	// Animation
	public static final int LEFT = 102;// 翻转到左边
	public static final int RIGHT = 103;
	private FlipContainerLayout.ViewInfo mViewInfoListener;// 判断 需要不需要改变view，或者 哪一边需要改变

	/**
	 * BOUNCE while resting at scroll 0 or moving through it, LEFT once scrollX reaches
	 * mRightwidth, and RIGHT once it reaches -mLeftWidth.
	 */
	private int mState = BOUNCE;
	private int mCurrentAnimation = NONE;
	/**
	 * Limit for positive scrollX (content pushed left). While it stays 0, a drag cannot scroll
	 * that way once the content is on that side.
	 */
	private int mRightwidth = 0;
	/**
	 * Limit for negative scrollX; it is negated wherever it is compared.
	 */
	private int mLeftWidth = 0;;

	/**
	 * Set while a settle animation runs so that the perform*Animation methods ignore new requests.
	 * Only the end*Animation callbacks clear it.
	 */
	private boolean mAnimating = false;
	private long mLastAnimationTIme = 0;
	/**
	 * X velocity in pixels per second from the last move. Its sign steers pareAnimation: positive
	 * means the finger was moving right.
	 */
	private float mSpeed = 0;
	/**
	 * Cleared while an animation runs so onTouchEvent drops events; each end*Animation sets it
	 * again.
	 */
	private boolean mCanTouch = true;
	/**
	 * True only when the head view was added as a child. In that case it is measured and laid out,
	 * and it pushes the flip view down.
	 */
	private boolean mIsaddHead = false;

	/**
	 * Region of the ACTION_DOWN point, which onInterceptTouchEvent uses to decide whether later
	 * moves may be intercepted.
	 */
	private int mTouchEvent = NONE;

	private View mBottomView;// 底部的view
	private View mHeadView;// 顶部的view
	private View mFlipView;// 要翻转的view

	/**
	 * Last pointer position, used for per-move deltas and for the horizontal-versus-vertical test.
	 */
	private int oldx = 0;
	private int oldy = 0;

	/**
	 * ACTION_DOWN position, used only for the touch-slop check.
	 */
	private int downx = 0;
	private int downy = 0;

	private Rect mHeadRect = new Rect();
	private Rect mBodyRect = new Rect();
	private Rect mBottomRect = new Rect();;
	private boolean mIsInterceptTouchEvent = false;

	private static final int BOTTOM = 2013;
	private static final int HEAD = 2014;
	private static final int BODY = 2015;

	/**
	 * Touch slop in pixels, recomputed in init from 10 dp; for example, density 2.0 gives 20.
	 */
	private int min_touch = 10;

	private static final float ACCELERATION = 4.0E-3F;

	/**
	 * Milliseconds for a settle that covers the full measured width; shorter distances scale down
	 * linearly.
	 */
	private static final int MAX_SETTLE_DURATION = 600;

	public FlipLayout(Context context, AttributeSet attrs, int defStyle)
	{
		this(context, attrs);
	}

	public FlipLayout(Context context)
	{
		this(context, null);
	}

	public FlipLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * Only notifies the listener; the scroll itself is started elsewhere.
	 */
	private void beginBounceAnimation()
	{
		if (this.mListener != null)
			this.mListener.onBounceStart();
	}

	private void cleanAnimation()
	{

	}

	/**
	 * Runs from computeScroll once the Scroller is idle at scroll 0. It re-enables touch and
	 * reports the bounce end.
	 */
	private void endBounceAnimation()
	{
		mAnimating = false;
		mState = BOUNCE;
		mCanTouch = true;
		if (this.mListener != null)
			this.mListener.onBounceEnd();
	}

	private void endLeftAnimation()
	{
		mAnimating = false;
		mState = LEFT;
		mCanTouch = true;
		if (this.mListener != null)
			this.mListener.onFlipLeftEnd();
	}

	private void endRightAnimation()
	{
		mAnimating = false;
		mState = RIGHT;
		mCanTouch = true;
		if (this.mListener != null)
			this.mListener.onFlipRightEnd();
	}

	/**
	 * Rounds 10 dp to the nearest pixel for the touch slop.
	 */
	private void init()
	{
		mScroller = new Scroller(getContext(), sInterpolator);
		float density = getResources().getDisplayMetrics().density;
		min_touch = (int) (10 * density + 0.5f);
	}

	/**
	 * Chooses where to settle after a release in BOUNCE state. For example, with scrollX 80 and
	 * velocity -600, the target is LEFT (scroll to mRightwidth); with velocity +600 it bounces
	 * back to 0. A velocity of exactly 0 goes to LEFT when scrollX is positive but bounces when it
	 * is negative. At scroll 0 there is nothing to animate, so touch is simply re-enabled.
	 */
	private void pareAnimation()
	{
		new StringBuilder("pareAnimation  ").append(getScrollX());
		DebugLog.trace();
		mCanTouch = false;
		mTouchEvent = NONE;

		this.mLastAnimationTIme = SystemClock.uptimeMillis();
		if (this.getScrollX() > 0)
		{
			new StringBuilder(" >  0  ").append(this.mSpeed);
			DebugLog.trace();
			this.mAnimating = true;

			if (this.mSpeed > 0)
			{
				this.mCurrentAnimation = FlipLayout.BOUNCE;
				smoothScrollTo(0, 0, (int) this.mSpeed);
			} else
			{
				mCurrentAnimation = FlipLayout.LEFT;
				smoothScrollTo(this.mRightwidth, this.getScrollY(),
						(int) this.mSpeed);
			}
		} else if (this.getScrollX() < 0)
		{
			new StringBuilder("  <  0    ").append(this.mSpeed);
			DebugLog.trace();
			mAnimating = true;
			if (this.mSpeed > 0)
			{
				mCurrentAnimation = FlipLayout.RIGHT;
				smoothScrollTo(-this.mLeftWidth, this.getScrollY(),
						(int) this.mSpeed);
			} else
			{
				mCurrentAnimation = FlipLayout.BOUNCE;
				smoothScrollTo(0, this.getScrollY(), (int) this.mSpeed);
			}
		} else
		{
			mCanTouch = true;
		}
	}

	/**
	 * Looks up isHardwareAccelerated by reflection and builds a drawing cache only when that
	 * method is absent or reports false. If the invocation fails, no cache is built.
	 */
	private void pareBuildCache()
	{
		try
		{
			Method m = this.getClass().getMethod("isHardwareAccelerated");
			Boolean isHardware = (Boolean) m.invoke(this, (Object[]) null);
			// 没有硬件加速时才建立绘制缓存
			if (!isHardware)
				buildDrawingCache();
		} catch (NoSuchMethodException e)
		{
			buildDrawingCache();
		} catch (InvocationTargetException e)
		{
		} catch (IllegalAccessException e)
		{
		}
	}

	/**
	 * Each call adds the view returned by the ViewInfo as another full-size child and makes it the
	 * flip view. A null ViewInfo or null view adds nothing.
	 */
	public void SetCurrentView(FlipContainerLayout.ViewInfo mViewInfoListener)
	{
		this.mViewInfoListener = mViewInfoListener;
		if (this.mViewInfoListener != null)
		{
			mFlipView = this.mViewInfoListener.getView();
			if (mFlipView != null)
			{
				mFlipView.setBackgroundColor(Color.GRAY);
				this.addView(mFlipView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}

		}

	}

	/**
	 * Runs as part of each draw pass. While the Scroller is active, it reports progress, advances
	 * one step and invalidates to schedule the next frame. Once the Scroller is idle, this method
	 * re-runs the matching end*Animation, and so repeats that callback, each time it is called at
	 * a resting position.
	 */
	@Override
	public void computeScroll()
	{
		if (!this.mScroller.isFinished())
		{
			if (mListener != null)
			{
				// Fraction of the planned distance already covered. For example, with start 0,
				// final 300 and scrollX 120, it is 0.4.
				float progress = Math.abs((float) (this.getScrollX() - this.mScroller
						.getStartX())
						/ (this.mScroller.getFinalX() - this.mScroller
								.getStartX()));
				if (this.getScrollX() < 0)
				{
					if (this.mScroller.getFinalX() == 0)
					{
						if (this.getScrollX() == -this.mLeftWidth)
							this.mListener.onBounceStart();
						else
							this.mListener.onFlipBounce(progress);
					} else if (this.mScroller.getFinalX() == -this.mLeftWidth)
						mListener.onFlipingRight(progress);
					// mState changes as soon as the edge is reached, before the Scroller reports
					// that it has finished.
					if (this.getScrollX() == -this.mLeftWidth)
						mState = RIGHT;
				} else if (this.getScrollX() > 0)
				{
					if (this.mScroller.getFinalX() == 0)
					{
						if (this.getScrollX() == this.mRightwidth)
							mListener.onBounceStart();
						else
							mListener.onFlipBounce(progress);
					} else if (this.mScroller.getFinalX() == this.mRightwidth)
						mListener.onFlipingLeft(progress);
					if (this.getScrollX() == this.mRightwidth)
						mState = LEFT;
				} else
				{
					// Passing through 0 counts as resting. A scroll that starts at 0 and heads for
					// an edge fires the matching start callback.
					mState = BOUNCE;
					if (this.mScroller.getFinalX() == this.mRightwidth)
						mListener.onFlipLeftStart();
					if (this.mScroller.getFinalX() == -this.mLeftWidth)
						mListener.onFlipRightStart();
				}
			}
			// Returns false once the duration has elapsed; the next call then takes the idle
			// branch.
			if (this.mScroller.computeScrollOffset())
			{
				int oldX = this.getScrollX();
				int oldY = this.getScrollY();
				int x = this.mScroller.getCurrX();
				int y = this.mScroller.getCurrY();

				if ((oldX != x) || (oldY != y))
					this.scrollTo(x, y);
				this.invalidate();
			}
		} else
		{// 如果动画结束，播放过度动画
			if (this.getScrollX() == 0)
				this.endBounceAnimation();
			else if (this.getScrollX() == -this.mLeftWidth)
				this.endRightAnimation();
			else if (this.getScrollX() == this.mRightwidth)
				this.endLeftAnimation();
		}
	}

	public int getCurrentState()
	{

		return mState;
	}

	/**
	 * Negated scroll, so positive means the content has moved right. For example, scrollX -120
	 * gives 120.
	 */
	public int getPosition()
	{
		return -this.getScrollX();
	}

	/**
	 * Returning true hands the rest of the gesture to onTouchEvent. Only horizontal body drags,
	 * and every gesture while flipped, are taken.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e)
	{
		boolean result = false;
		int action = e.getAction() & MotionEvent.ACTION_MASK;
		int x = (int) e.getX();
		int y = (int) e.getY();
		switch (action)
		{
		// intercept
		case MotionEvent.ACTION_MOVE:
			// A horizontal move that began on the head is left to the head's children; a vertical
			// one falls through to the body test.
			if (mTouchEvent == HEAD && Math.abs(x - oldx) > Math.abs(y - oldy))
			{
				mIsInterceptTouchEvent = false;
				result = false;
				break;
			}
			if (mTouchEvent == BOTTOM)
			{
				mIsInterceptTouchEvent = false;
				result = false;
				break;
			}
			// 去判断是否可以翻页，如果是的话，就不拦截了

			if (mBodyRect.contains(x, y)
					&& Math.abs(x - oldx) > Math.abs(y - oldy))
			{
				// This applies the slop. With min_touch 20 and a down at x=100, a move to 115 is
				// still not intercepted and clears the region.
				if ((Math.abs(x - downx) <= min_touch))
				{
					mTouchEvent = NONE;
					mIsInterceptTouchEvent = false;
					result = false;
					break;
				}

				// When the ViewInfo says the current view handles a flip in this move's direction,
				// the gesture stays with the children.
				if (mViewInfoListener != null && x - oldx > 0
						&& mViewInfoListener.isCurrentViewNeedFlipRight())
				{// 向右翻页 // 如果需要翻页，就不处理了
					mIsInterceptTouchEvent = false;
					result = false;
					break;
				} else if (mViewInfoListener != null && x - oldx < 0
						&& mViewInfoListener.isCurrentViewNeedFlipLeft())
				{
					mIsInterceptTouchEvent = false;
					result = false;
					break;
				}

				// Until this point oldx/oldy still hold the down position, so the direction test
				// above measures the whole movement since ACTION_DOWN.
				oldx = x;
				oldy = y;
				mIsInterceptTouchEvent = true;
				result = mIsInterceptTouchEvent;
			} else
			{
				mIsInterceptTouchEvent = false;
				mTouchEvent = NONE;
				result = mIsInterceptTouchEvent;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			oldx = x;
			oldy = y;
			downx = x;
			downy = y;
			// While flipped, every gesture is taken from its first event so that touches return to
			// onTouchEvent for the bounce back.
			if (mState == LEFT || mState == RIGHT)
			{
				result = true;
				break;
			}
			if (mHeadView != null)
			{
				mHeadView.getHitRect(mHeadRect);
			} else
			{
				mHeadRect.setEmpty();
			}
			if (mBottomView != null)
			{
				mBottomView.getHitRect(mBottomRect);
			} else
			{
				mBottomRect.setEmpty();
			}
			if (mFlipView != null)
			{
				mFlipView.getHitRect(mBodyRect);
			}
			mTouchEvent = NONE;
			// Bottom is tested after head, so a point inside both counts as BOTTOM.
			if (mHeadRect.contains(x, y))
				mTouchEvent = HEAD;
			if (mBottomRect.contains(x, y))
				mTouchEvent = BOTTOM;
			new StringBuilder("Bottom Rect ").append(mBottomRect.toString());
			DebugLog.trace();
			result = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release while flipped is intercepted; in BOUNCE state it falls through to the
			// default handling.
			if (mState != BOUNCE)
			{// 如果当前切换是翻页的时候直接拦截
				mIsInterceptTouchEvent = true;
				result = true;
				break;
			}
			// 否则按默认方式处理
		default:
			mTouchEvent = NONE;
			result = super.onInterceptTouchEvent(e);
			mIsInterceptTouchEvent = result;
			break;
		}

		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Children are placed in this layout's own coordinates, whatever its position in the parent.
		int top = 0;
		l = 0;
		t = 0;
		if (mHeadView != null && mIsaddHead)
		{
			mHeadView.layout(l, top, l + mHeadView.getMeasuredWidth(), top
					+ mHeadView.getMeasuredHeight());
		}
		if (mHeadView != null)
		{
			top = top + mHeadView.getMeasuredHeight();
		}
		// The flip view moves below the head only when the head is a child; a head set without
		// adding leaves the flip view at the top.
		if (mIsaddHead)
		{
			t = top;
		}
		if (mFlipView != null)
		{
			mFlipView.layout(l, t, l + mFlipView.getMeasuredWidth(), t
					+ mFlipView.getMeasuredHeight());
		}

	}

	/**
	 * Takes the full spec size whatever the mode. Adding EXACTLY to a size builds the same spec as
	 * makeMeasureSpec, and measureChild combines it with each child's LayoutParams. The flip view
	 * gets the height left under an added head.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int headHeight = 0;
		if (mHeadView != null && mIsaddHead)
		{
			measureChild(mHeadView, width + MeasureSpec.EXACTLY,
					height + MeasureSpec.EXACTLY);
			headHeight = mHeadView.getMeasuredHeight();
		}
		if (mFlipView != null)
		{
			measureChild(mFlipView, width + MeasureSpec.EXACTLY,
					height - headHeight + MeasureSpec.EXACTLY);
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * In BOUNCE state without interception, events are consumed and dropped, so the rest of the
	 * gesture still arrives here. mCanTouch gates everything else.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		if (!mIsInterceptTouchEvent && mState == BOUNCE)
			return true;
		new StringBuilder("onTouchEvent ").append(e.getAction())
				.append("  currentState  ").append(mState);
		DebugLog.trace();
		if (mTracker == null)
		{
			mTracker = VelocityTracker.obtain();
		}
		if (mCanTouch)
		{
			mTracker.addMovement(e);

			int action = e.getAction() & MotionEvent.ACTION_MASK;
			int x = (int) e.getX();
			int y = (int) e.getY();
			switch (action)
			{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				new StringBuilder("ACTION_UP   ").append(mState);
				DebugLog.trace();
				// A release while resting picks a target from velocity. A release while flipped
				// always bounces back to 0.
				if (mState == BOUNCE)
				{
					oldx = 0;
					oldy = 0;
					pareAnimation();
				} else
				{
					performBounceAnimation();
				}

				break;
			case MotionEvent.ACTION_DOWN:

				oldx = x;
				oldy = y;
				pareBuildCache();
				break;
			case MotionEvent.ACTION_MOVE:
				// Velocity in pixels per second.
				mTracker.computeCurrentVelocity(1000);
				// Positive when the finger moves left, which increases scrollX.
				int deltax = oldx - x;

				new StringBuilder("getScrollX ").append(getScrollX())
						.append("   deltax  ").append(deltax);
				DebugLog.trace();
				mSpeed = mTracker.getXVelocity();
				if (getScrollX() > 0 && deltax > 0)
				{
					// Leaving the switch here skips scrolling and keeps oldx. The next delta is
					// therefore measured from the last point that actually scrolled.
					if (getScrollX() == mRightwidth)
						break;
					// Clamps to the edge. For example, with mRightwidth 300, scrollX 280 and
					// deltax 40, deltax becomes 20 and the scroll ends at exactly 300.
					if (getScrollX() + deltax > mRightwidth)
					{
						deltax = mRightwidth - getScrollX();
					}

					if (mListener != null)
						mListener.onFlipingLeft(0);

				}

				if (getScrollX() < 0 && deltax < 0)
				{
					if (getScrollX() == -mLeftWidth)
						break;
					if (getScrollX() + deltax < -mLeftWidth)
						deltax = -mLeftWidth - getScrollX();
					if (mListener != null)
					{
						mListener.onFlipingRight(0);
					}
				}
				// Moving back toward 0 stops at 0 in this step, so one move cannot cross to the
				// other side.
				if (getScrollX() < 0 && deltax > 0)
				{
					if (getScrollX() == 0)
						break;
					if (getScrollX() + deltax > 0)
					{
						deltax = -getScrollX();
					}
					if (mListener != null)
					{
						if (getScrollX() == -mLeftWidth)
							beginBounceAnimation();
						mListener.onFlipBounce(0);
					}
				}
				if (getScrollX() > 0 && deltax < 0)
				{
					if (getScrollX() == 0)
						break;
					if (getScrollX() + deltax < 0)
					{
						deltax = -getScrollX();
					}
					if (mListener != null)
					{
						if (getScrollX() == mRightwidth)
							beginBounceAnimation();
						mListener.onFlipBounce(0);
					}
				}

				// From rest, the first move's direction fires the matching start callback.
				if (getScrollX() == 0 && mListener != null)
				{
					if (deltax < 0)
					{
						mListener.onFlipRightStart();
					}
					if (deltax > 0)
					{
						mListener.onFlipLeftStart();
					}
				}
				DebugLog.trace();
				this.scrollTo(getScrollX() + deltax, getScrollY());

				oldx = x;
				oldy = y;
				break;
			}
		}

		return true;
	}

	/**
	 * Nothing happens while an animation runs. Otherwise it always scrolls back to 0, but the
	 * flags and timestamp change only when the layout's left edge in its parent is not 0.
	 */
	public void performBounceAnimation()
	{

		if (mAnimating)
			return;

		if (getLeft() > 0)
		{
			mAnimating = true;
			mCurrentAnimation = BOUNCE;
			mCanTouch = false;
			mLastAnimationTIme = SystemClock.uptimeMillis();
		} else if (getLeft() < 0)
		{
			mAnimating = true;
			mCurrentAnimation = BOUNCE;
			mCanTouch = false;
			mLastAnimationTIme = SystemClock.uptimeMillis();
		}
		smoothScrollTo(0, 0, (int) mSpeed);
	}

	/**
	 * Flips programmatically to mRightwidth; the request is ignored while another animation runs.
	 */
	public void performLeftAnimation()
	{
		if (mAnimating)
			return;
		mAnimating = true;
		mCanTouch = false;
		mCurrentAnimation = LEFT;
		mLastAnimationTIme = SystemClock.uptimeMillis();
		smoothScrollTo(this.mRightwidth, this.getScrollY(), 0);
	}

	public void performRightAnimation()
	{
		if (mAnimating)
			return;
		mAnimating = true;
		mCanTouch = false;
		mCurrentAnimation = RIGHT;
		mLastAnimationTIme = SystemClock.uptimeMillis();
		smoothScrollTo(-this.mLeftWidth, this.getScrollY(), 0);
	}

	/**
	 * Calls removeView only when the head was added as a child. Clearing the rects and the region
	 * keeps stale hit areas out of the next touch.
	 */
	public void removeHead()
	{
		// 移除头部的view
		if (mIsaddHead)
			removeView(mHeadView);
		mHeadView = null;
		mIsaddHead = false;
		mHeadRect.setEmpty();
		mTouchEvent = NONE;
		mBodyRect.setEmpty();
		requestLayout();
	}

	@Override
	public void scrollTo(int x, int y)
	{
		super.scrollTo(x, y);
	}

	/**
	 * The view is used only for hit testing; getHitRect gives its rectangle in its own parent's
	 * coordinates.
	 */
	public void setBottomViewWithoutAdd(View bottomView)
	{
		mBottomView = bottomView;
	}

	public void setFlipListener(FlipListener listener)
	{
		mListener = listener;
	}

	/**
	 * A null view is ignored. Each non-null call adds another child.
	 */
	public void setHeadView(View headView)
	{
		// 一旦设置了头部的view，就不允许再设置为null了
		if (headView != null)
		{
			mHeadView = headView;
			mIsaddHead = true;
			addView(mHeadView);
		}
	}

	/**
	 * Kept only for hit testing; onMeasure skips it and onLayout does not offset the flip view for
	 * it.
	 */
	public void setHeadViewWithoutAdd(View headView)
	{
		mHeadView = headView;
		mIsaddHead = false;// 这里不将头部的view加到view的列表中
	}

	public void setLeftWidth(int width)
	{
		mLeftWidth = width;
	}

	public void setRightWidth(int width)
	{
		mRightwidth = width;
	}

	/**
	 * Seeds the previous pointer position so that the next move's delta is measured from this
	 * point.
	 */
	void setTouchPoint(int x, int y)
	{
		this.oldx = x;
		this.oldy = y;
	}

	/**
	 * Duration is |finalX - scrollX| * 600 / measured width in integer math. For example, 540 px
	 * on a 1080 px view takes 300 ms. A measured width of 0 throws ArithmeticException. The
	 * invalidate call triggers computeScroll.
	 */
	void smoothScrollTo(int finalX, int finalY, int initialVelocity)
	{
		DebugLog.trace();
		final int sx = getScrollX();
		final int sy = getScrollY();
		final float density = getResources().getDisplayMetrics().density;
		// 根据距离计算时间
		int duration = (int) ((Math
								.abs(finalX - getScrollX()))
				* MAX_SETTLE_DURATION / getMeasuredWidth());

		mScroller.startScroll(sx, sy, finalX - sx, finalY - sy, duration);
		invalidate();
	}

	/**
	 * Progress arguments lie between 0 and 1 when they come from computeScroll; drag moves pass 0.
	 */
	public interface FlipListener
	{

		public abstract void onBounceEnd();

		public abstract void onBounceStart();

		public abstract void onFlipBounce(float paramFloat);

		public abstract void onFlipLeftEnd();

		public abstract void onFlipLeftStart();

		public abstract void onFlipRightEnd();

		public abstract void onFlipRightStart();

		public abstract void onFlipingLeft(float paramFloat);

		public abstract void onFlipingRight(float paramFloat);
	}
}
