/*
 * Shelf cell that shows a book cover and an overlay, with state, badge, mark, check and "new"
 * icons, a status label and a download progress bar. findViews must run after the layout is
 * inflated and before any setter, because every setter dereferences a field that only findViews
 * fills. Visibility uses the raw Android constants 0 (visible), 4 (invisible, keeps its space) and
 * 8 (gone, takes no space).
 */
package com.veltadex.mark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.task.state.TaskStateEnum;

public class BookStandAdapterItem
  extends RelativeLayout
{
  ImageView badgeIcon;
  ImageView checkIcon;
  ImageView coverImage;
  RelativeLayout container;
  ImageView itemView;
  ImageView markIcon;
  ImageView newIcon;
  ProgressBar progressBar;
  ImageView stateIcon;
  TextView statusText;
  TextView titleText;
  
  public BookStandAdapterItem(Context context)
  {
    super(context);
  }
  
  public BookStandAdapterItem(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  protected final View getItemView()
  {
    return this.itemView;
  }
  
  public final void setItemTag(int tag)
  {
    // Stores the tag as a boxed Integer on the overlay view, not on the cell itself.
    this.itemView.setTag(new Integer(tag));
  }
  
  public final void setStateDrawable(int state, Drawable drawable)
  {
    // States 0 and 1 both show the given drawable; any other value removes the icon with GONE.
    switch (state)
    {
    default: 
      this.stateIcon.setVisibility(8);
      return;
    case 0: 
      this.stateIcon.setVisibility(0);
      this.stateIcon.setBackgroundDrawable(drawable);
      return;
    case 1: 
      this.stateIcon.setVisibility(0);
      this.stateIcon.setBackgroundDrawable(drawable);
      return;
    }
  }
  
  public final void setCoverBitmap(Bitmap bitmap)
  {
    this.coverImage.setImageBitmap(bitmap);
  }
  
  public final void setCoverDrawable(Drawable drawable)
  {
    this.coverImage.setImageDrawable(drawable);
  }
  
  public final void setTaskState(TaskStateEnum state, boolean hidePaused)
  {
    // The paused check comes first. Paused with hidePaused true matches none of the later
    // branches, so the label is hidden; Failed shows "download failed", Started or DeactiveStarted
    // shows "downloading", and every other state hides the label.
    if ((state == TaskStateEnum.Paused) && (!hidePaused))
    {
      this.statusText.setVisibility(0);
      this.statusText.setText("已暂停");
      return;
    }
    if (state == TaskStateEnum.Failed)
    {
      this.statusText.setVisibility(0);
      this.statusText.setText("下载失败");
      return;
    }
    if ((state == TaskStateEnum.Started) || (state == TaskStateEnum.DeactiveStarted))
    {
      this.statusText.setVisibility(0);
      this.statusText.setText("下载中");
      return;
    }
    this.statusText.setVisibility(8);
  }
  
  public final void setTitle(String title)
  {
    this.titleText.setText(title);
  }
  
  public final void setBadgeVisible(boolean visible)
  {
    if (visible)
    {
      this.badgeIcon.setVisibility(0);
      return;
    }
    this.badgeIcon.setVisibility(8);
  }
  
  public final void setMarkVisible(boolean visible, int markType)
  {
    // Shown only when the flag is true and markType is nonzero. True with 0 hides it.
    if (visible)
    {
      this.markIcon.setVisibility(0);
      if (markType != 0)
      {
        // Every nonzero markType shows this same image.
        this.markIcon.setImageResource(2130837581);
        return;
      }
    }
    this.markIcon.setVisibility(8);
  }
  
  public final void setProgress(boolean visible, int progress, boolean hide)
  {
    // Shows the bar only for progress from 0 to 100 inclusive, with visible true and hide false.
    // For example, -1 or 101 hides it, using INVISIBLE so the layout keeps its space.
    if ((visible) && (progress >= 0) && (progress <= 100) && (!hide))
    {
      // Skips a redundant visibility change when the bar is already shown.
      if (this.progressBar.getVisibility() != 0) {
        this.progressBar.setVisibility(0);
      }
      this.progressBar.setProgress(progress);
      return;
    }
    this.progressBar.setVisibility(4);
  }
  
  public final void findViews()
  {
    // Each cast throws ClassCastException if the inflated layout has a different view type under
    // that id.
    this.container = ((RelativeLayout)findViewById(2131361798));
    this.coverImage = ((ImageView)findViewById(2131361799));
    this.itemView = ((ImageView)findViewById(2131361800));
    this.stateIcon = ((ImageView)findViewById(2131361808));
    this.badgeIcon = ((ImageView)findViewById(2131361805));
    this.markIcon = ((ImageView)findViewById(2131361804));
    this.statusText = ((TextView)findViewById(2131361803));
    this.titleText = ((TextView)findViewById(2131361801));
    this.checkIcon = ((ImageView)findViewById(2131361807));
    this.newIcon = ((ImageView)findViewById(2131361806));
    this.progressBar = ((ProgressBar)findViewById(2131361802));
  }
  
  public final void setPlaceholderDrawable(Drawable drawable)
  {
    this.coverImage.setImageDrawable(drawable);
  }
  
  /**
   * Cover and overlay always change visibility together.
   */
  public final void setCoverVisible(boolean visible)
  {
    if (visible)
    {
      this.coverImage.setVisibility(0);
      this.itemView.setVisibility(0);
      return;
    }
    this.coverImage.setVisibility(4);
    this.itemView.setVisibility(4);
  }
  
  public final ImageView getCoverImage()
  {
    return this.coverImage;
  }
  
  public final void setCheckVisible(boolean visible)
  {
    if (visible)
    {
      this.checkIcon.setVisibility(0);
      return;
    }
    this.checkIcon.setVisibility(4);
  }
  
  public final void showPlaceholder()
  {
    this.coverImage.setVisibility(0);
    this.itemView.setVisibility(0);
    // Unlike setPlaceholderDrawable, this uses a fixed resource and also forces both images
    // visible.
    this.coverImage.setImageResource(2130837504);
  }
  
  public final void setNewVisible(boolean visible)
  {
    // The new icon is suppressed while the check icon is visible. Calling setCheckVisible(true)
    // and then setNewVisible(true) leaves it hidden, while the reverse order leaves both icons
    // shown.
    if ((visible) && (this.checkIcon.getVisibility() != 0))
    {
      this.newIcon.setVisibility(0);
      return;
    }
    this.newIcon.setVisibility(4);
  }
}
