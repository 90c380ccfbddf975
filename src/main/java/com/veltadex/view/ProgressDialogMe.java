/*
 * Shows a dialog holding a progress bar and a message, built from an inflated layout in onCreate.
 * Until onCreate has found the bar and message view, each setter stores its value in a field
 * instead, and onCreate replays those fields onto the views. From then on setters and getters go
 * straight to the views. The static show overloads fill in defaults, configure a fresh dialog
 * through those same setters and display it.
 */
package com.veltadex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

public class ProgressDialogMe
  extends Dialog
{
  public static final int STYLE_HORIZONTAL = 1;
  public static final int STYLE_SPINNER = 0;
  private Drawable indeterminateDrawable;
  private boolean indeterminate;
  private CharSequence message;
  private TextView messageView;
  /**
   * Sum of all incrementProgressBy calls made before the bar exists, replayed in onCreate as one
   * increment.
   */
  private int pendingIncrement;
  private int pendingSecondaryIncrement;
  private int max;
  private TextView numberView;
  private NumberFormat progressPercentFormat;
  private String progressNumberText;
  private int progressStyle = STYLE_SPINNER;
  private int progress;
  private Drawable progressDrawable;
  private ProgressBar progressBar;
  private int secondaryProgress;
  private boolean started;
  private TextView percentView;
  private Handler viewUpdateHandler;
  
  public ProgressDialogMe(Context context) {
    this(context, 2097807373);
  }
  
  // The theme argument is ignored; the dialog always uses its own theme.
  public ProgressDialogMe(Context context, int themeResId) {
    super(context, 2097807373);
  }

  public static ProgressDialogMe show(Context context, CharSequence title, CharSequence messageText)
  {
    return show(context, title, messageText, false);
  }

  /**
   * Defaults to a dialog that cannot be cancelled and has no cancel listener.
   */
  public static ProgressDialogMe show(Context context, CharSequence title, CharSequence messageText, boolean showIndeterminate)
  {
    return show(context, title, messageText, showIndeterminate, false, null);
  }

  public static ProgressDialogMe show(Context context, CharSequence title, CharSequence messageText, boolean showIndeterminate, boolean cancelable)
  {
    return show(context, title, messageText, showIndeterminate, cancelable, null);
  }
  
  /**
   * The setters run before show, while the views do not exist yet, so they only fill the buffer
   * fields; show then triggers onCreate, which applies them.
   */
  public static ProgressDialogMe show(Context context, CharSequence title, CharSequence messageText, boolean showIndeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    ProgressDialogMe dialog = new ProgressDialogMe(context);
    dialog.setTitle(title);
    dialog.setMessage(messageText);
    dialog.setIndeterminate(showIndeterminate);
    dialog.setCancelable(cancelable);
    dialog.setOnCancelListener(cancelListener);
    dialog.show();
    return dialog;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View contentView = inflater.inflate(2097348662, null);
    
    // Once progressBar is assigned here, every progress setter writes to the bar instead of
    // buffering.
    this.progressBar = ((ProgressBar)contentView.findViewById(2097610980));
    this.messageView = ((TextView)contentView.findViewById(2097610772));
    setContentView(contentView);
    
    // Apply values that were set before the views existed
    if (this.max > STYLE_SPINNER)
      setMax(this.max);
    // Max is applied before progress because the bar clamps progress to its max. Only values above
    // zero are replayed, so a buffered 0 or negative value leaves the bar's default in place.
    if (this.progress > STYLE_SPINNER)
      this.progressBar.setProgress(this.progress);
    if (this.secondaryProgress > STYLE_SPINNER)
      setSecondaryProgress(this.secondaryProgress);
    // Increments are applied after the absolute value: setProgress(3) then incrementProgressBy(2)
    // before creation replays as 3 then plus 2, so the bar shows 5.
    if (this.pendingIncrement > STYLE_SPINNER)
      incrementProgressBy(this.pendingIncrement);
    if (this.pendingSecondaryIncrement > STYLE_SPINNER)
      incrementSecondaryProgressBy(this.pendingSecondaryIncrement);
    if (this.progressDrawable != null)
      setProgressDrawable(this.progressDrawable);
    if (this.indeterminateDrawable != null) {
      setIndeterminateDrawable(this.indeterminateDrawable);
    }
    if (this.message != null) {
      setMessage(this.message);
    }
    // Replayed without a check because false is a meaningful value, unlike the zero and null tests
    // above.
    setIndeterminate(this.indeterminate);
    postViewUpdate();
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public void onStart() {
    super.onStart();
    // True from onStart until onStop.
    this.started = true;
  }
  
  @Override
  protected void onStop() {
    super.onStop();
    this.started = false;
  }
  
  /**
   * Like the other setters, this writes to the bar once it exists, whether or not the dialog is
   * showing. Before that the value goes to the field that onCreate replays.
   */
  public void setProgress(int value) {
    if (this.progressBar != null) {
      this.progressBar.setProgress(value);
      postViewUpdate();
    } else {
      this.progress = value;
    }
  }
  
  public void setSecondaryProgress(int value) {
    if (this.progressBar != null) {
      this.progressBar.setSecondaryProgress(value);
      postViewUpdate();
    } else {
      this.secondaryProgress = value;
    }
  }
  
  /**
   * Before creation this returns only the stored value and ignores pending increments: after
   * setProgress(3) and incrementProgressBy(2) it returns 3, not 5.
   */
  public int getProgress() {
    if (this.progressBar != null) {
      return this.progressBar.getProgress();
    }
    return this.progress;
  }
  
  public int getSecondaryProgress() {
    if (this.progressBar != null) {
      return this.progressBar.getSecondaryProgress();
    }
    return this.secondaryProgress;
  }
  
  public int getMax() {
    if (this.progressBar != null) {
      return this.progressBar.getMax();
    }
    return this.max;
  }
  
  public void setMax(int value) {
    if (this.progressBar != null) {
      this.progressBar.setMax(value);
      postViewUpdate();
    } else {
      this.max = value;
    }
  }
  
  /**
   * Before creation, repeated calls add up in pendingIncrement rather than replacing each other,
   * unlike setProgress.
   */
  public void incrementProgressBy(int increment) {
    if (this.progressBar != null) {
      this.progressBar.incrementProgressBy(increment);
      postViewUpdate();
    } else {
      this.pendingIncrement += increment;
    }
  }
  
  public void incrementSecondaryProgressBy(int increment) {
    if (this.progressBar != null) {
      this.progressBar.incrementSecondaryProgressBy(increment);
      postViewUpdate();
    } else {
      this.pendingSecondaryIncrement += increment;
    }
  }
  
  public void setProgressDrawable(Drawable drawable) {
    if (this.progressBar != null)
      this.progressBar.setProgressDrawable(drawable);
    else
      this.progressDrawable = drawable;
  }
  
  public void setIndeterminateDrawable(Drawable drawable) {
    if (this.progressBar != null)
      this.progressBar.setIndeterminateDrawable(drawable);
    else
      this.indeterminateDrawable = drawable;
  }
  
  public void setIndeterminate(boolean value) {
    if (this.progressBar != null)
      this.progressBar.setIndeterminate(value);
    else
      this.indeterminate = value;
  }
  
  /**
   * Before creation this reports the stored flag, which defaults to false.
   */
  public boolean isIndeterminate() {
    if (this.progressBar != null) {
      return this.progressBar.isIndeterminate();
    }
    return this.indeterminate;
  }
  
  /**
   * If no message is ever set, the message view keeps whatever text the layout gives it.
   */
  public void setMessage(CharSequence text) {
    if (this.messageView != null)
      this.messageView.setText(text);
    else
      this.message = text;
  }
  
  /**
   * Only stores the style. It changes nothing on screen directly; postViewUpdate reads it to
   * decide whether to send an update.
   */
  public void setProgressStyle(int style) {
    this.progressStyle = style;
  }
  
  public void setProgressNumberText(String text) {
    this.progressNumberText = text;
  }
  
  /**
   * Sends message 0 only for the horizontal style and only when a handler is present; in every
   * other case it does nothing.
   */
  private void postViewUpdate() {
    if ((this.progressStyle == STYLE_HORIZONTAL) && (this.viewUpdateHandler != null))
      this.viewUpdateHandler.sendEmptyMessage(STYLE_SPINNER);
  }
}
