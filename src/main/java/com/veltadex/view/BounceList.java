/*
 * Adds an elastic over-scroll to a ListView. When a drag continues past a fully shown first or
 * last item, half the drag distance builds up in a signed offset that becomes the view's vertical
 * scroll, and on release the offset springs back to zero. Every touch event goes first through the
 * GestureDetector, whose onScroll feeds move(); ACTION_UP or ACTION_CANCEL then calls release(),
 * which starts the Flinger. The Flinger runs frame by frame through post(), calling move() and
 * updateView() until its Scroller finishes, and all touch input is swallowed meanwhile.
 */
package com.veltadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Scroller;

import com.veltadex.R;

public class BounceList extends ListView implements android.view.GestureDetector.OnGestureListener {

	private GestureDetector mDetector = new GestureDetector(this);
    private Flinger mFlinger = new Flinger();
    /**
     * Bar state: gesture input moves it between CLOSE, OPEN and OPEN_MAX, release() sets
     * OPEN_RELEASE, and the spring-back returns it to CLOSE once the offset reaches zero.
     */
    private int mState = STATE_CLOSE;
    /**
     * True while the Flinger runs; dispatchTouchEvent then reports every event as handled without
     * processing it.
     */
    private boolean mIsAutoScroller;
    private int scrollDirection = 0;
    public static final int SCROLL_DIRECTION_DOWN = 1;
    public static final int SCROLL_DIRECTION_UP = 2;
    /**
     * Signed over-scroll offset in pixels, applied by updateView() as scrollY: negative when
     * pulled down past the top, positive when pulled up past the bottom.
     */
    private int mPading;
    public static final int STATE_CLOSE = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPEN_RELEASE = 3;
    public static final int STATE_OPEN_MAX = 4;
    public static final int STATE_OPEN_MAX_RELEASE = 5;
    public static final int STATE_UPDATE = 6;
    public static final int STATE_UPDATE_SCROLL = 7;
    public static int MAX_LENGHT = 0;
	public BounceList(Context context) {
		super(context);
		init();
	}
	public BounceList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	private void init(){
		MAX_LENGHT = getResources().getDimensionPixelSize(R.dimen.updatebar_height);
		setDrawingCacheEnabled(false);
		setBackgroundDrawable(null);
		setClipChildren(false);
	    mDetector.setIsLongpressEnabled(true);
	}
	/**
	 * Adds distance and clamps the offset so it never crosses zero against scrollDirection; for
	 * example, -5 moved by +8 while pulling down stops at 0. Gesture input (scroller true) drives
	 * the state transitions, while spring-back frames only close an OPEN_RELEASE bar at zero.
	 */
	private boolean move(float distance, boolean scroller){
		mPading += distance;
		if(scrollDirection == SCROLL_DIRECTION_DOWN && mPading > 0){
			mPading = 0;
		} else if(scrollDirection == SCROLL_DIRECTION_UP && mPading < 0){
			mPading = 0;
		}
		if(!scroller){
			if(mState == STATE_OPEN_RELEASE && mPading == 0){
				mState = STATE_CLOSE;
			}
			invalidate();
		} else if(scroller){
			switch (mState) {
			case STATE_CLOSE:
				if(Math.abs(mPading) > 0){
				    mState = STATE_OPEN;					
				}
				break;
			case STATE_OPEN:
				if(Math.abs(mPading) >= MAX_LENGHT){ //判断是OPEN状态还是OPEN_MAX
					mState = STATE_OPEN_MAX;
					break;
				} else if(mPading == 0){
					mState = STATE_CLOSE;
				}
				break;
			case STATE_OPEN_MAX:
				if(Math.abs(mPading) < MAX_LENGHT){
					mState = STATE_OPEN;
				}
				break;
			case STATE_OPEN_RELEASE:
				if(scroller){
					if(Math.abs(mPading) < MAX_LENGHT){
						mState = STATE_OPEN;
					} else if(mPading == 0){
						mState = STATE_CLOSE;
					}
				} else {
					if(mPading == 0){
						mState = STATE_CLOSE;
					}
				}					
				invalidate();
				break;
			default:
				break;
			}
		}
		return true;
	}
	
	/**
	 * Springs back only when the offset lies on the side matching scrollDirection, or when no
	 * direction is set yet; any open state becomes OPEN_RELEASE and the event counts as consumed,
	 * so dispatchTouchEvent cancels it for the list.
	 */
	private boolean release(){
		boolean consume = false;
		if((scrollDirection != SCROLL_DIRECTION_DOWN || mPading < 0) 
				&& (scrollDirection != SCROLL_DIRECTION_UP || mPading > 0) ){
			switch (mState) {
			case STATE_OPEN:
			case STATE_OPEN_RELEASE:
			case STATE_OPEN_MAX:
 				mState = STATE_OPEN_RELEASE;
			    scrollToClose();
			consume = true;
				break;
			case STATE_CLOSE:
			case STATE_UPDATE:
			default:
				break;
			}
		}
		return consume;
	}
	/**
	 * Animates the offset by -mPading over 500 ms; for example, an offset of -20 is moved by +20
	 * to reach zero.
	 */
	private void scrollToClose(){
		mFlinger.startUsingDistance(-mPading, 500);
	}
		
    /**
     * 刷新显示
     * 1.初始状态({@link #STATE_CLOSE}) 2.滚动bar关闭状态({@link #STATE_OPEN_RELEASE}) 
     */
    private void updateView(){
    	// scrollBy the difference leaves scrollY equal to the target, which is 0 when closed and
    	// mPading when open; STATE_UPDATE and unknown states keep the current scroll.
    	switch (mState) {
		case STATE_CLOSE:
			scrollBy(0, -getScrollY());
			break;
		case STATE_OPEN_RELEASE:
		case STATE_OPEN:
			scrollBy(0, mPading - getScrollY());
			break;
		case STATE_OPEN_MAX:
		case STATE_OPEN_MAX_RELEASE:			
			scrollBy(0, mPading - getScrollY());
		default:
			break;
		}
    	invalidate();
    }
    
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(!mIsAutoScroller){
			boolean ret;
			//先执行dector
			ret = mDetector.onTouchEvent(ev);
			// UP and CANCEL replace the detector's result with release(), so an outstanding offset
			// starts springing back when the finger lifts.
			int action = ev.getAction();
			switch (action) {
			    case MotionEvent.ACTION_DOWN:				    	
				    break;
			    case MotionEvent.ACTION_UP:					    	
			    	ret = release();
			    	break;
			    case MotionEvent.ACTION_CANCEL:
			    	ret = release();
			    	break;
			    case MotionEvent.ACTION_MOVE:
			    default:
			    	break;
		    }
			// 手势被消费或bar展开时，取消子视图的触摸事件
			if( ((ret || mState == STATE_OPEN 
			          || mState == STATE_OPEN_MAX
			          || mState == STATE_OPEN_MAX_RELEASE
			          || mState == STATE_OPEN_RELEASE ) 
			          && !( getTop() == 0 && getBottom() == getHeight()) )){
				// The event still reaches the list, but as ACTION_CANCEL, so the list drops its
				// own scrolling and pressed state while the offset is shown; the event is then
				// reported as handled.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				updateView();
	  			ret = true;
			} else {
				updateView();			
				ret = super.dispatchTouchEvent(ev);
				
			}
			return ret;
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
	 	boolean consumed = false;
	    /** 变量声明 */
		float fDis = (float) (distanceY * 0.5);//速率
		// With no adapter item or no laid-out child there is nothing to measure, so the gesture is
		// left to the list.
		if(getCount() == 0 || getChildCount() == 0) return false;		
		boolean isFristItem = getFirstVisiblePosition() == 0;
		/** 最上面的item是否完全显示，最下面的item是否完全显示 */		
		if(isFristItem){
			View topView = getChildAt(0);
			isFristItem = topView.getTop() == 0;
		}
		// The last item counts only when it is on screen and its bottom edge lies exactly on the
		// list's bottom.
		boolean isLastItem = getFirstVisiblePosition() + getChildCount() == getCount();
		if(isLastItem){
			View buttomView = getChildAt(getChildCount()-1);
			isLastItem = buttomView.getBottom() == getHeight();
		}
		/** 下拉处理 */ 
		if(((fDis < 0 && isFristItem) || mPading < 0)){ 
			scrollDirection = SCROLL_DIRECTION_DOWN;
			consumed = move(fDis, true);
		}
		/** 上拉处理 */ 
		else if(((fDis > 0 && isLastItem)|| mPading > 0)){   //最后一个完全显示才
			scrollDirection = SCROLL_DIRECTION_UP;
			consumed = move(fDis, true);
		}		
		return consumed;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Exceptions from the ListView's own touch handling are printed, and the event is reported
		// as unhandled instead of propagating.
		boolean ret = false;
		try {
			ret = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Spring-back animation: the Scroller runs x from 0 to -distance, and each frame feeds the
	 * change since the previous frame into move().
	 */
	private class Flinger implements Runnable {
        private Scroller mScroller;
        private int mLastFlingX;
        private boolean mIsStart;
        
        public Flinger(){
        	mScroller = new Scroller(getContext());
        }

        /**
         * Stop any current scroll in progress, such as one started by
         * {@link #startUsingDistance(int, int)}.
         */
        private void startCommon() {
        	removeCallbacks(this);
        }

        @Override public void run() {
            final Scroller scroller = mScroller;
            
            boolean more = scroller.computeScrollOffset();
            final int x = scroller.getCurrX();
            // When closing by 20, x runs from 0 to -20; a frame at x = -5 after x = 0 gives delta
            // 5, which turns an offset of -20 into -15.
            final int delta = mLastFlingX - x;

            move(delta, false);
            updateView();
            // Reposts itself for the next frame until the Scroller finishes, then lets touch
            // handling resume.
            if(more){
            	mLastFlingX = x;
            	post(this);            	
            } else {
            	mIsAutoScroller = false;
            	removeCallbacks(this);
            }
        }

        public void startUsingDistance(int distance, int duration) {
        	// A zero distance becomes -1 when pulling down or +1 when pulling up, so the Scroller
        	// always has some movement to run.
        	if(distance == 0){
        		if(scrollDirection == SCROLL_DIRECTION_DOWN){
        			distance -= 1;
        		} else if(scrollDirection == SCROLL_DIRECTION_UP) {
        			distance += 1;
        		}
        	}
            startCommon();
            // Reset to the Scroller's starting x of 0 so the first delta does not carry over from
            // an earlier animation.
            mLastFlingX = 0;
            mScroller.startScroll(0, 0, -distance, 0, duration);
            mIsAutoScroller = true;
            post(this);
        }
    }
}
