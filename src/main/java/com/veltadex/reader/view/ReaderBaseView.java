/*
 * A base reader page view that holds a page presenter and its reader manager and lets subclasses
 * paint through drawContent. It keeps a badge image at child index 0, whose visibility follows the
 * presenter's isBookmarked, and a chapter head text at index 1. In slide mode the head is a
 * TextView inside this view; otherwise it is detached and the title is sent to the reader page
 * through updateHeadText. setPagePresenter refreshes both children, and the first draw that has a
 * presenter refreshes them once more. Outside slide mode, the presenter's positive real height
 * fixes the measured height.
 */
package com.veltadex.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.config.Log;
import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.model.QRTextPage;
import com.veltadex.reader.paint.presenter.QRPagePresenter;
import com.veltadex.utils.Utility;

public abstract class ReaderBaseView extends RelativeLayout implements IReaderView {
   
	protected QRPagePresenter pagePresenter;
	
    protected QRReaderManager readerManager;
    
    protected TextView headView;
    
    protected Paint paint = new Paint();
    
    private ImageView adBadge;
    
    /**
     * Whether the badge visibility still has to be refreshed on the next
     * {@link #onDraw(android.graphics.Canvas)}.
     */
    private boolean pendingBadgeUpdate = true;
    /**
     * Both pending flags are set only at construction and cleared in onDraw, so these refreshes
     * happen on the first draw that has a presenter and not after.
     */
    private boolean pendingHeadUpdate = true;
   
    public ReaderBaseView(Context context) {
        super(context);
        // The badge is added at index 0 before the head is added at index 1; layoutBadgeView and
        // resetHeadView depend on these indexes.
        ensureBadgeView();
        createHeadView();
    }

    public ReaderBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ensureBadgeView();
        createHeadView();
    }

    public ReaderBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ensureBadgeView();
        createHeadView();
    }

    public void setPagePresenter(QRPagePresenter pagePresenter) {
        // Passing the current presenter again does nothing, so the badge and head are not rebuilt.
        if (this.pagePresenter == pagePresenter) {
            return;
        } else {
            this.pagePresenter = pagePresenter;
            this.readerManager = pagePresenter.getReaderManager();
            // Outside slide mode the badge leaves the hierarchy. In slide mode it is created if
            // missing and hidden either way, to be shown later by refreshBadgeVisibility or
            // setBadgeShown.
            if(!this.readerManager.isSlideMode()) {
            	removeBadgeView();
            } else {
            	ensureBadgeView();
            }
            refreshHeadText();
            
            // Subclasses hook in here after the manager, badge and head have already been updated.
            onPagePresenterSet();
        }
    }
    
    public void clearPagePresenter() {
    	// readerManager and the child views are left as they are; while the presenter is null,
    	// onDraw skips content and onMeasure falls back to the superclass.
    	this.pagePresenter = null;
    }
    
    public QRPagePresenter getPagePresenter() {
    	return this.pagePresenter;
    }
    
    protected void onPagePresenterSet() {}
    
    public void onPageChanged(int page) {}
    
    /**
     * Grant access to onDraw for dynamic views
     */
    protected void drawContent(Canvas canvas) {}
    
    public void onReset() {};

   	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pagePresenter != null) {
			// Logs the time taken by drawContent plus any pending refreshes on every draw that has
			// a presenter.
			long timestampStart = System.currentTimeMillis();
	        drawContent(canvas);
	        if (pendingBadgeUpdate) {
	            pendingBadgeUpdate = false;
	            refreshBadgeVisibility();
	        }
	        
	        if (pendingHeadUpdate) {
	            pendingHeadUpdate = false;
	            refreshHeadText();
	        }
	        
	        long timestampEnd = System.currentTimeMillis();
	        Log.e("ReaderBaseView", "onDraw, time = " + (timestampEnd - timestampStart));
			
		}
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured on every path, so the child at index 0 has measured sizes by the
		// time layoutBadgeView runs.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		if (pagePresenter == null || readerManager == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
        int height = pagePresenter.getRealHeight();
        // A fixed height is used only outside slide mode with a positive real height. For example,
        // an exact width spec of 1080 and a real height of 1500 give 1080 x 1500, ignoring the
        // height spec.
        if (height <= 0 || readerManager.isSlideMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
        	setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutBadgeView();
    }
    
    private void ensureBadgeView() {
    	// An existing badge is only hidden, so repeated calls never add a second one.
    	if(adBadge != null) {
    		adBadge.setVisibility(View.GONE);
    		return;
    	}
	    adBadge = new ImageView(getContext());
	    adBadge.setImageResource(2097283212);
	    addView(adBadge, 0);
        adBadge.setVisibility(View.GONE);
    }
    
    private RelativeLayout.LayoutParams createHeadLayoutParams() {
    	// Wrap-content at the top left, with margins of 20dp on the left and 12dp on top.
    	RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	rParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	rParams.setMargins(Utility.dip2px(getContext(), 20), Utility.dip2px(getContext(), 12), 0, 0);
    	return rParams;
    }
    
    private void createHeadView() {
    	// The old head, if any, is removed by reference before a new empty one is added at index
    	// 1.
    	if(this.headView != null) {
    		removeView(this.headView);
    	}
    	this.headView = new TextView(getContext());
    	this.headView.setText("");
    	addView(this.headView, 1, createHeadLayoutParams());
    }
    
    /**
     * Removes whatever is at index 0 while the badge is set. On an exception adBadge stays set and the error is only
     * logged.
     */
    private void removeBadgeView() {
		try {
			if (this.adBadge == null) return;
			this.removeViewAt(0);
			this.adBadge = null;
		} catch (Exception e) {
			Log.error("ReaderBaseView", "remove view error:" + e.toString());
		}
    }
    
    private void layoutBadgeView() {
        // Places whatever child is at index 0 at the top right, 15dp from the edge. With width
        // 1080, a 60x60 child and density 3, x = 1080 - 60 - 45 = 975, giving bounds 975,0 to
        // 1035,60.
        if(getChildCount() > 0) {
            View badgeView = getChildAt( 0);
            if (badgeView != null) {
                int w = badgeView.getMeasuredWidth();
                int h = badgeView.getMeasuredHeight();
                int x = getWidth() - w- Utility.dip2px(getContext(), 15);
                badgeView.layout(x, 0, x + w, h);
            }
        } 
    }
    
    /**
     * Update badge visibility
     */
    public void refreshBadgeVisibility() {
    	if(adBadge != null) {
    		// Outside slide mode a visible badge is hidden; a hidden badge, and any badge in slide
    		// mode, takes its visibility from isBookmarked. Both readerManager and pagePresenter
    		// must be set while a badge exists.
    		if(!this.readerManager.isSlideMode() && adBadge.getVisibility() == View.VISIBLE) {
    			adBadge.setVisibility(View.GONE);
    		} else {
	    		adBadge.setVisibility(
	    				pagePresenter.isBookmarked() ? View.VISIBLE : View.GONE);
    		}
    	}
    }

    public void setBadgeShown(boolean show) {
    	if(adBadge != null) {
    		if(show) {
    			adBadge.setVisibility(View.VISIBLE);
    		} else {
    			adBadge.setVisibility(View.GONE);
    		}
    	}
    }
    
    public void refreshHeadText() {
    	// resetHeadView runs before the null check, so the old head is detached even when there is
    	// no presenter.
    	TextView head = resetHeadView();
    	if(readerManager == null 
    			|| pagePresenter == null) return;
    	
    	int mChapterId = pagePresenter.getChapterId();
    	if(this.readerManager.isSlideMode()) {
    		if(shouldShowHead()) {
	    		String title = readerManager.getChapterName(mChapterId);
	    		head.setTextColor(Color.rgb(107, 107, 106));
	    		// An empty chapter name falls back to a label such as 第3章 for chapter 3.
	    		head.setText(TextUtils.isEmpty(title) ? "第" + pagePresenter.getChapterId() + "章" : title);
	    		// bringToFront moves the head to the last child index, which is why resetHeadView
	    		// also removes it by reference instead of relying on index 1.
	    		head.bringToFront();
    		} else {
    			head.setText("");
    		}
    	} else {
    		// resetHeadView does not recreate the head outside slide mode, so this is the detached
    		// old head. The title goes to the reader page instead, or an empty string when the
    		// head is hidden.
    		if(head != null) {
    			removeView(head);
    		}
    		if(shouldShowHead()) {
    			this.readerManager.getReaderPage().updateHeadText(this.readerManager.getChapterName(mChapterId));
    		} else {
    			this.readerManager.getReaderPage().updateHeadText("");
    		}
    	}
    }
    
    private boolean shouldShowHead() {
    	//判断是否显示head view，影响head显示的有：ad、pay、head
    	if(this.readerManager == null || this.pagePresenter == null) {
    		return false;
    	}
    	// The head is hidden for a head page, for any ReaderPayView, and when the current text
    	// page carries a tail ad; a null text page or page ad counts as no tail ad.
    	boolean showHead = !pagePresenter.isHeadPage();
    	boolean showAd = !(this instanceof ReaderPayView);
    	QRTextPage curTextPage = pagePresenter.getTextPage();
    	boolean showTailAd = curTextPage == null || curTextPage.pageAd == null || !curTextPage.pageAd.isTailAd();
    	//如果有章末广告，则不应该显示章节标题
    	return showHead && showTailAd && showAd;
    }
    
    private TextView resetHeadView() {
    	if((this.headView != null)) {
			removeView(this.headView);
		} 
    	// A TextView still at index 1 is removed as well, even if it is not the current headView.
    	if((this.getChildCount() > 1)) {
    		View child = this.getChildAt(1);
    		if(child != null && child instanceof TextView)
    			this.removeView(child);
    	}
    	
    	// Only slide mode gets a new head; otherwise headView keeps pointing at the removed view.
    	if((this.readerManager != null && this.readerManager.isSlideMode()))
    	{
    		this.headView = new TextView(getContext());
    		addView(this.headView, 1, createHeadLayoutParams());
    	}
    	
    	return this.headView;
    }
}
