package com.veltadex.webview.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.QRUIUtil;

/**
 * The title bar of a web screen whose builder lays out a root of its own (a RelativeLayout): the
 * host's title bar (a left and a right text button around the title) at the top of that root, with
 * an image button at the right and a slot for a view of the builder's own in the centre. Its
 * background can be faded (alpha 0-255) for pages drawn under it.
 */
public class WebViewTitleBar
{
  /** The host's title bar layout and its views. */
  private static final int HOST_TITLE_BAR_LAYOUT = 0x7f0301e0;
  private static final int HOST_TITLE_LEFT = 0x7f0b0639;
  private static final int HOST_TITLE_CENTER = 0x7f0b06b9;
  private static final int HOST_TITLE_RIGHT = 0x7f0b06e8;

  private final View titleView;
  private final TextView leftButton;
  private final TextView rightButton;
  private final TextView centerTitle;
  private final ImageView imageButton;
  private int alpha = 255;
  private ValueAnimator alphaAnimator;

  public WebViewTitleBar(Activity activity, RelativeLayout root)
  {
    titleView = LayoutInflater.from(activity).inflate(HOST_TITLE_BAR_LAYOUT, root, false);
    leftButton = (TextView) titleView.findViewById(HOST_TITLE_LEFT);
    rightButton = (TextView) titleView.findViewById(HOST_TITLE_RIGHT);
    centerTitle = (TextView) titleView.findViewById(HOST_TITLE_CENTER);
    // The image button sits in a frame of its own at the right, so buttons can be added beside it.
    FrameLayout imageFrame = new FrameLayout(activity);
    imageButton = new ImageView(activity);
    imageButton.setScaleType(ImageView.ScaleType.CENTER);
    imageButton.setVisibility(View.GONE);
    imageFrame.addView(imageButton, new FrameLayout.LayoutParams((int) QRUIUtil.dp2px(activity, 40.0F), ViewGroup.LayoutParams.MATCH_PARENT));
    RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    ((ViewGroup) titleView).addView(imageFrame, frameParams);
    RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
    titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    root.addView(titleView, titleParams);
  }

  /** The bar itself (a child of the builder's root). */
  public View getTitleView()
  {
    return titleView;
  }

  public TextView getLeftButton()
  {
    return leftButton;
  }

  public TextView getRightButton()
  {
    return rightButton;
  }

  public ImageView getImageButton()
  {
    return imageButton;
  }

  public void setLeftText(CharSequence text)
  {
    leftButton.setText(text);
  }

  public void setLeftClickListener(View.OnClickListener listener)
  {
    leftButton.setOnClickListener(listener);
  }

  public void setRightText(CharSequence text)
  {
    rightButton.setText(text);
  }

  public void setRightClickListener(View.OnClickListener listener)
  {
    rightButton.setOnClickListener(listener);
  }

  public void setRightButtonVisible(boolean visible)
  {
    rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setImageButtonResource(int resId)
  {
    imageButton.setImageResource(resId);
  }

  public void setImageButtonClickListener(View.OnClickListener listener)
  {
    imageButton.setOnClickListener(listener);
  }

  public void setImageButtonVisible(boolean visible)
  {
    imageButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /** Puts the view in the centre of the bar, in place of the title text. */
  public void setCenterView(View view)
  {
    centerTitle.setVisibility(View.GONE);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    ((ViewGroup) titleView).addView(view, params);
  }

  /** The background's alpha, 0 (clear) to 255. */
  public int getAlpha()
  {
    return alpha;
  }

  public void setBackgroundAlpha(int alpha)
  {
    if (alphaAnimator != null) {
      alphaAnimator.cancel();
      alphaAnimator = null;
    }
    applyBackgroundAlpha(alpha);
  }

  /** Fades the background to alpha over duration ms (at once for 0). */
  public void setAlpha(int alpha, int duration)
  {
    if (duration <= 0) {
      setBackgroundAlpha(alpha);
      return;
    }
    if (alphaAnimator != null) {
      alphaAnimator.cancel();
    }
    alphaAnimator = ValueAnimator.ofInt(this.alpha, alpha);
    alphaAnimator.setDuration(duration);
    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        applyBackgroundAlpha((Integer) animation.getAnimatedValue());
      }
    });
    alphaAnimator.start();
  }

  private void applyBackgroundAlpha(int alpha)
  {
    this.alpha = alpha;
    Drawable background = titleView.getBackground();
    if (background != null) {
      background.mutate().setAlpha(alpha);
    }
  }
}
