/*
 * A pull-to-refresh header that shows one of three indicators: an arrow icon for the pull and
 * release tips, a spinning image while loading, and a frame animation for loading state or message
 * updates. Each start helper stops the other animated indicator first, so at most one of the
 * spinner and the frame animation shows at a time. initViews builds the view references and a
 * reusable endless rotation at construction. setPullType re-anchors the header inside its parent.
 */
package com.veltadex.qq.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.biz.ui.IPullRefreshHeader;
import com.tencent.mobileqq.widget.PullRefreshHeader;

public class ReaderPullRefreshHeader extends RelativeLayout implements IPullRefreshHeader {
   /**
    * 0 anchors the header for pulling down; any other value is treated as pulling up.
    */
   private int pullType = 0;
   private RelativeLayout headerLayout;
   private ImageView arrowView;
   private ImageView rotateView;
   private RotateAnimation rotateAnimation;
   private ImageView loadingView;
   /**
    * Holds the frame animation last started so stopLoadingAnimation can halt it; stays null until
    * the first startLoadingAnimation.
    */
   private AnimationDrawable frameAnimation;

   public ReaderPullRefreshHeader(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initViews();
   }

   public ReaderPullRefreshHeader(Context context) {
      super(context);
      this.initViews();
   }

   public void setPullType(int type) {
      // Skips the layout change when the type is unchanged.
      if(this.pullType != type) {
         this.pullType = type;
         this.updateLayoutGravity();
      }

   }

   public void showPullTip(long time) {
      // Clears both loading indicators, so returning to the pull tip after loading leaves only the
      // arrow visible.
      this.stopRotating();
      this.stopLoadingAnimation();
      this.arrowView.setVisibility(0);
      this.arrowView.setImageResource(2097283543);
   }

   public void showReleaseTip(long time) {
      // Swaps only the arrow image and leaves any running indicator as it is.
      this.arrowView.setVisibility(0);
      this.arrowView.setImageResource(2097283535);
   }

   public void showLoading(long time) {
      this.arrowView.setVisibility(8);
      this.startRotating();
   }

   public void showLoadingState(int state) {
      // The state argument is ignored; every state shows the same frame animation.
      this.startLoadingAnimation();
   }

   public void showLoadingMessage(int state, String message) {
      this.startLoadingAnimation();
   }

   public View getView() {
      return this;
   }

   public long getAnimDuration() {
      return 220L;
   }

   public void reset() {
   }

   private void initViews() {
      // Inflating with this as root attaches the layout's children here and returns the root, so
      // headerLayout is this view itself and the background and gravity setters act on the whole
      // header.
      this.headerLayout = (RelativeLayout)LayoutInflater.from(this.getContext()).inflate(2097348673, this);
      this.arrowView = (ImageView)this.headerLayout.findViewById(2097611059);
      this.rotateView = (ImageView)this.headerLayout.findViewById(2097611060);
      this.loadingView = (ImageView)this.headerLayout.findViewById(2097611061);
      // One full counter-clockwise turn around the view's own centre.
      this.rotateAnimation = new RotateAnimation(0.0F, -360.0F, 1, 0.5F, 1, 0.5F);
      this.rotateAnimation.setDuration(210L);
      // -1 repeats until clearAnimation is called; fillAfter keeps the last frame.
      this.rotateAnimation.setRepeatCount(-1);
      this.rotateAnimation.setFillAfter(true);
   }

   public void setTextColor(int color1, int color2, int color3, int color4, int color5) {
   }

   public void setHeaderBgRes(int resId) {
      if(this.headerLayout != null) {
         this.headerLayout.setBackgroundResource(resId);
      }

   }

   public void setHeaderBgColor(int color) {
      if(this.headerLayout != null) {
         this.headerLayout.setBackgroundColor(color);
      }

   }

   public void setHeaderBgDrawable(Drawable drawable) {
      if(this.headerLayout != null) {
         this.headerLayout.setBackground(drawable);
      }

   }

   private void startRotating() {
      this.stopLoadingAnimation();
      if(this.rotateView != null) {
         // Clearing first makes a repeated call restart the spin from zero.
         this.rotateView.clearAnimation();
         this.rotateView.setVisibility(0);
         this.rotateView.startAnimation(this.rotateAnimation);
      }

   }

   private void stopRotating() {
      if(this.rotateView != null) {
         this.rotateView.clearAnimation();
         this.rotateView.setVisibility(8);
      }

   }

   private void startLoadingAnimation() {
      this.stopRotating();
      if(this.loadingView != null) {
         this.loadingView.setImageResource(2097283544);
         // getDrawable returns the image set just above, which must be an AnimationDrawable or
         // this cast throws.
         this.frameAnimation = (AnimationDrawable)this.loadingView.getDrawable();
         this.loadingView.setVisibility(0);
         this.frameAnimation.start();
      }

   }

   private void stopLoadingAnimation() {
      if(this.loadingView != null) {
         if(this.frameAnimation != null) {
            this.frameAnimation.stop();
         }

         this.loadingView.setVisibility(8);
      }

   }

   // Pins the header to the bottom (pull down) or the top (pull up) of its parent.
   private void updateLayoutGravity() {
      if(this.headerLayout != null) {
         // Because headerLayout is this view, these are its params in the parent, which must be a
         // RelativeLayout for the cast.
         LayoutParams params = (LayoutParams)this.headerLayout.getLayoutParams();
         if(this.pullType == 0) {
            // Removing the opposite alignment first keeps top and bottom from both being set,
            // which would stretch the header across the parent.
            PullRefreshHeader.removeRule(params, 10);
            params.addRule(12);
         } else {
            PullRefreshHeader.removeRule(params, 12);
            params.addRule(10);
         }

         this.headerLayout.setLayoutParams(params);
      }

   }
}
