/*
 * Drives a horizontal slide page turn. One page bitmap moves over another, either following the
 * finger during a drag or driven by a linear Scroller during automatic turns. setArea records the
 * touch origin and getPageToScrollTo picks the direction; then scrollTo updates the offset while
 * dragging, or startAutoScrolling starts the Scroller. doStep advances aniX each frame, and draw
 * composites the two cached bitmaps plus an edge shadow at that offset. terminate returns
 * everything to READY and notifies the listener.
 */
package com.veltadex.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.veltadex.R;
import com.veltadex.common.DebugLog;
import com.veltadex.kernel.BookPage;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.readerpage.PageManager;

public class SlideAnimationProvider extends AnimationProvider {
	private Scroller mScroller = null;
	private Paint mPaint = null;
	private boolean isDraged = false;
	private Drawable mShadow;

	public SlideAnimationProvider(PageManager pageManager, Context context,
                                  AnimationListener animationListener) {
		super(pageManager, context, animationListener);
		// A linear interpolator keeps the slide at constant speed, which the duration formula in
		// startAutoScrolling relies on.
		mScroller = new Scroller(context, new LinearInterpolator());
		mShadow = context.getResources().getDrawable(R.drawable.qr_pageshadow);
		mPaint = new Paint();
		pageManager.getPageView().prepareAnimation();
	}

	/*
	 * 计算滚动相对偏移位置
	 */
	@Override
	public boolean doStep() {
		// Returns false once the Scroller is done, after terminate has reset the state, so callers
		// stop requesting frames.
		if (mState != AnimState.ANIMATING) {
			return false;
		}
		if (mScroller.computeScrollOffset()) {
			aniX = mScroller.getCurrX();
			aniY = mScroller.getCurrY();
			new StringBuilder("X:").append(aniX).append("Y:").append(aniY);
			DebugLog.trace();
		} else {
			terminate();
			return false;
		}

		return true;
	}

	/*
	 * 将准备好的bitmap 缓存经过偏移拼接，绘制到画布上
	 */
	@Override
	public boolean draw(Canvas canvas) {
		// When idle, only the current page is drawn, at the origin.
		if (!inAnimating() && !inDraging()) {
			Bitmap bitmap = mPageCache.getBitmap(PageIndex.current);
			canvas.drawBitmap(bitmap, 0, 0, mPaint);
		} else {
			// Going back, the previous page slides in from the left over the current one. Going
			// forward, the current page slides off to the left and reveals the next page beneath
			// it.
			if (mToIndex == PageIndex.previous) {
				canvas.drawBitmap(mPageCache.getBitmap(PageIndex.current, 1), 0, 0, mPaint);
				canvas.drawBitmap(mPageCache.getBitmap(PageIndex.previous), aniX, aniY, mPaint);
			} else if (mToIndex == PageIndex.next) {
				canvas.drawBitmap(mPageCache.getBitmap(PageIndex.next), 0, 0, mPaint);
				canvas.drawBitmap(mPageCache.getBitmap(PageIndex.current, 1), aniX, aniY, mPaint);
			}
			// A 40-pixel shadow trails the right edge of the moving page.
			mShadow.setBounds((int) aniX + contentWidth, (int) aniY, (int) aniX + contentWidth + 40,
					contentHeight);
			mShadow.draw(canvas);
		}
		return true;
	}

	@Override
	public PageIndex getPageToScrollTo(float xOff, float yOff) {
		// Equal x leaves the earlier direction in place.
		if (xOff > aniStartPos.x) {
			setmToIndex(PageIndex.previous);
		} else if (xOff < aniStartPos.x) {
			setmToIndex(PageIndex.next);
		}
		return mToIndex;
	}

	@Override
	public boolean inAnimating() {

		return mState == AnimState.ANIMATING;
	}

	@Override
	public boolean inDraging() {
		return mState == AnimState.DRAGING;
	}

	@Override
	public int lastPage(BookPage curPage) {
		mToIndex = PageIndex.previous;

		return curPage.turnPrevious();
	}

	@Override
	public int nextPage(BookPage curPage) {
		mToIndex = PageIndex.next;
		return curPage.turnNext();
	}

	@Override
	public void scrollTo(int x, int y) {
		int width = contentWidth;
		// The previous page starts a full width off screen to the left. With width 1080, start x
		// 100 and finger x 400, aniX = -1080 + 300 = -780.
		if (mToIndex == PageIndex.previous) {
			aniX = -width + (x - aniStartPos.x);
		} else if (mToIndex == PageIndex.next) {
			aniX = x - aniStartPos.x;
		}
		aniY = 0;

		mState = AnimState.DRAGING;
		isDraged = true;
		if (mListener != null) {
			mListener.dragBegin();
		}
	}

	@Override
	public void setArea(float left, float top) {
		aniStartPos.set((int) left, (int) top);
		// -1 marks "no offset yet"; isDraged tells startAutoScrolling whether to start from the
		// dragged offset or from a resting position.
		aniX = aniY = -1;
		isDraged = false;
	}

	@Override
	public void startAutoScrolling(int startX, int startY, int dstX, int dstY,
			Mode mode, int speed) {
		// Cuts 300 ms from the speed, with a floor of 300 ms. For example, 1000 becomes 700 and
		// 500 becomes 300.
		speed = Math.max(speed - 300, 300);

		// A running animation is ended first, so autoAnimEnd fires before the new autoAnimBegin.
		if (mState == AnimState.ANIMATING) {
			terminate();
		}

		mState = AnimState.ANIMATING;
		mMode = mode;
		int width = contentWidth;
		if (mToIndex == PageIndex.previous) {
			int fromX = isDraged ? (int) aniX : -width;
			int len = 0;
			// After a drag, a backward mode returns the page to where it came from, and any other
			// mode completes the turn. From aniX -780 with width 1080, a forward move gives len
			// 780, and a backward move gives len -300.
			if (isDraged) {
				if (mode == Mode.AutoScrollingBackward) {
					len = -width - fromX;
				} else {
					len = (int) (0 - aniX);
				}
			} else {
				len = width;
			}

			// The duration scales with the distance, so a full width takes speed ms. With speed
			// 300 and width 1080, 780 px takes about 216 ms.
			mScroller.startScroll(fromX, 0, len, 0,
					(int) Math.abs((float) speed / width * len));
		} else if (mToIndex == PageIndex.next) {
			// Without a drag, the current page starts at 0 and travels a full width to the left.
			int fromX = isDraged ? (int) aniX : 0;
			int len = 0;
			if (isDraged) {
				if (mode == Mode.AutoScrollingBackward) {
					len = -fromX;
				} else {
					len = (int) (-width - aniX);
				}
			} else {
				len = -width;
			}

			mScroller.startScroll(fromX, 0, len, 0, (int) Math.abs((float) speed
					/ width * len));
		}

		if (null != mListener) {
			mListener.autoAnimBegin();
		}
	}

	@Override
	public void terminate() {
		super.terminate();
		mState = AnimState.READY;

		aniX = aniY = -1;
		// abortAnimation is followed by forceFinished if the Scroller still reports unfinished, so
		// doStep cannot resume it.
		mScroller.abortAnimation();
		if (!mScroller.isFinished()) {
			mScroller.forceFinished(true);
		}

		isDraged = false;

		if (mListener != null) {
			mListener.autoAnimEnd();
		}
	}
}
