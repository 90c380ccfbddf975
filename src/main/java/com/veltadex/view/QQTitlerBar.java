/*
 * Wraps an inflated RelativeLayout title bar and exposes setters for its title text, its left and
 * right text buttons, a right image, a title image and a progress bar. The constructor first calls
 * the overridable initRootView to inflate the layout, then init looks up the child views by id. A
 * subclass swaps the layout by overriding initRootView, and its layout needs the same ids for
 * these views to be found.
 */
package com.veltadex.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.R;

public  class QQTitlerBar 
{
	protected RelativeLayout mCustomTitle;
	private TextView mRightTV;
	private TextView mLeftTV;
	private TextView mTitleTV;
	private ImageView mTitleImg;
	private ImageView mRightImg;
	private ProgressBar mProgress;
    /**
     * Set before initRootView runs, because overrides inflate through getOutActivity().
     */
    private Activity mOutActivity;

	public QQTitlerBar(Activity activity)
	{
        mOutActivity = activity;
        // Called from the constructor, so a subclass override runs before the subclass constructor
        // body and can use only what is set above.
        initRootView();
		init();
	}
	
	private void init()
	{
		mTitleTV = (TextView) mCustomTitle.findViewById(R.id.ivTitleName);
		// Long titles are cut at the end with an ellipsis, and setMaxEms(9) caps the width at
		// about nine ems.
		mTitleTV.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
	    mTitleTV.setMaxEms(9);

		mLeftTV = (TextView) mCustomTitle.findViewById(R.id.ivTitleBtnLeft);
		mRightTV = (TextView) mCustomTitle.findViewById(R.id.ivTitleBtnRightText);
		mProgress = (ProgressBar) mCustomTitle.findViewById(R.id.title_progress);
		mTitleImg = (ImageView) mCustomTitle.findViewById(R.id.ivTitleImg);
		mRightImg = (ImageView) mCustomTitle.findViewById(R.id.ivTitleBtnRightImage);
	}

	/*** 返回标题栏控件对象  */
	public RelativeLayout getCustomTitle() {return mCustomTitle;}
    /*** 返回用来产生此标题栏的Activity 对象 **/
    protected Activity getOutActivity() {return mOutActivity;}
	/**  返回标题栏右按钮的按钮对象 */
	public TextView getRightBtn() {return mRightTV;}
	public TextView getLeftBtn() {return mLeftTV;}
	public ImageView getRightImg() {return mRightImg;}
	/***  获取右按钮控件文字 */
	public CharSequence getRightText() {return mRightTV != null ? mRightTV.getText() : null;}
	/*** 获取标题文字 */
	public CharSequence getTitleText() {return mTitleTV != null ? mTitleTV.getText() : null;}

    /** 产生标题栏的根布局 */
    protected void initRootView()
    {
        mCustomTitle = (RelativeLayout) LayoutInflater.from(getOutActivity()).inflate(
                R.layout.qr_custom_commen_title, null);
    }


	/** 设置左按钮监听事件 */
	public void setLeftListener(View.OnClickListener listener)
	{
		mLeftTV.setOnClickListener(listener);
	}

	/**
	 * 设置标题栏左按钮的文字
	 */
	public void setLeftText(CharSequence text)
	{
		if (mLeftTV != null)
		{
			mLeftTV.setText(text);
			// Setting text also shows the button, so a caller never needs a separate visibility
			// call.
			mLeftTV.setVisibility(View.VISIBLE);
		}
	}

	/** 设置标题栏左按钮的可见性 */
	public void setLeftTvVisbility(boolean flag)
	{
		if (mLeftTV != null)
		{
			// The hidden left button is INVISIBLE and still takes its space, while the hidden
			// right button is GONE.
			mLeftTV.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/** 设置进度条是否显示
	 *
	 * @param isVisibility false不显示 true显示
	 */
	public void setProgressVisibility(boolean isVisibility)
	{
		if(isVisibility)
		{
			mProgress.setVisibility(View.VISIBLE);
		}
		else
		{
			// GONE frees the progress bar's space in the layout.
			mProgress.setVisibility(View.GONE);
		}
	}

	public void setRightImgListener(View.OnClickListener listener) {mRightImg.setOnClickListener(listener);}
	public void setRightImgRes(int res) {mRightImg.setImageResource(res);}
	public void setRightImgVisible(boolean flag) {mRightImg.setVisibility(flag ? View.VISIBLE : View.GONE);}
	/**设置右按钮的监听事件 */
	public void setRightListener(View.OnClickListener listener) {mRightTV.setOnClickListener(listener);}
	/**设置右按钮的文字 */
	public void setRightText(CharSequence text)
	{
		if (mRightTV != null)
		{
			mRightTV.setText(text);
			mRightTV.setVisibility(View.VISIBLE);
		}
	}
	/**设置右按钮是否可点击 */
	public void setRightTvEnable(boolean flag) {if (mRightTV != null) { mRightTV.setEnabled(flag); }}
	/**设置右按钮的可见性 */
	public void setRightTvVisbility(boolean flag)
	{
		if (mRightTV != null)
		{
			mRightTV.setVisibility(flag ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 设置标题的名字
	 */
	public void setTitle(CharSequence title) {mTitleTV.setText(title);}
	/**
	 * 设置标题上名字的点击事件
	 */
	public void setTitleClickListener(View.OnClickListener listener) {mTitleTV.setOnClickListener(listener);}
	public void setTitleImg(int img) {mTitleImg.setBackgroundResource(img);}
	public void setTitleImgClickListener(View.OnClickListener listener) {mTitleImg.setOnClickListener(listener);}
	public void setTitleImgVisible(boolean flag) {mTitleImg.setVisibility(flag ? View.VISIBLE: View.GONE);}
}
