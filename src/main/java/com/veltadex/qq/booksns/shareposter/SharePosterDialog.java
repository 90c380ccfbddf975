/*
 * Shows the finished poster in a dialog and writes and shares it on request. After setContentView,
 * onCreate wires the cancel button, save button and style group to listener objects from package
 * unnamed, which reach back in through the static accessors. Saving shows a progress dialog and
 * posts a PosterGenerateTask to the file thread. getPosterPath hands out a fresh PNG path, and
 * sharePoster hands that path to ReaderShare. Because posterView exists only after onCreate, the
 * dialog must be shown before setParam is called.
 */
package com.veltadex.qq.booksns.shareposter;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltadex.IReaderPage;
import com.veltadex.R;
import com.veltadex.config.Constant;
import com.veltadex.dialog.ProgressDialogMe;
import com.veltadex.qq.booksns.ReaderShare;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import java.io.File;
import java.util.UUID;

import unnamed.PosterDismissListener;
import unnamed.PosterGenerateTask;
import unnamed.PosterSaveClickListener;
import unnamed.PosterStyleChangeListener;

public class SharePosterDialog extends Dialog {

  private static String TAG = "SharePosterDialog";

  /**
   * 对话框
   */
  private ProgressDialogMe progressDialog;

  /**
   * The page is both the dialog's context and the source of the plugin interface that shareImage
   * needs.
   */
  private IReaderPage page;

  private TextView cancelButton;
  private TextView saveButton;
  private SharePosterView posterView;
  private RadioGroup styleGroup;

  /**
   * Static accessors for the listeners and the poster task this dialog creates (package
   * unnamed). savePoster starts sharing; sharePoster shares the written file.
   */
  public static String getLogTag() {
    return TAG;
  }

  public static SharePosterView getPosterView(SharePosterDialog dialog) {
    return dialog.posterView;
  }

  /**
   * Each call builds a new random path, so a caller must keep the value it gets. Two calls name
   * two different files.
   */
  public static String getPosterPath(SharePosterDialog dialog) {
    return dialog.buildSavePath();
  }

  /**
   * Stays null until startShare has run.
   */
  public static ProgressDialogMe getLoadingDialog(SharePosterDialog dialog) {
    return dialog.progressDialog;
  }

  public static void savePoster(SharePosterDialog dialog) {
    dialog.startShare();
  }

  public static void sharePoster(SharePosterDialog dialog, String path) {
    dialog.shareImage(path);
  }

  /**
   * The page is passed to Dialog as its context, so IReaderPage has to be a Context.
   */
  public SharePosterDialog(@NonNull IReaderPage context) {
    super(context, R.style.share_poster);
    page = context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_share_book_dialog);
    setCanceledOnTouchOutside(true);
    Window window = getWindow();
    if (window != null) {
      WindowManager.LayoutParams params = window.getAttributes();
      params.gravity = Gravity.FILL;
    }
    // Must follow setContentView, because the findViewById calls in initViews search the layout
    // set there.
    initViews();
  }


  private void initViews() {
    cancelButton = (TextView) findViewById(R.id.share_poster_cancel_view);
    saveButton = (TextView) findViewById(R.id.share_poster_save_view);
    posterView = (SharePosterView) findViewById(R.id.share_poster_card_content);
    styleGroup = (RadioGroup) findViewById(R.id.poster_style_group);

    cancelButton.setOnClickListener(new PosterDismissListener(this));

    saveButton.setOnClickListener(new PosterSaveClickListener(this));

    styleGroup.setOnCheckedChangeListener(new PosterStyleChangeListener(this));
  }

  /**
   * posterView is assigned in initViews, so calling this before the dialog has been shown would
   * dereference null.
   */
  public void setParam(SharePosterView.SharePosterViewParam viewParam) {
    posterView.bindParam(viewParam);
  }

  private void startShare() {
    progressDialog = ProgressDialogMe.showProgressWithListener(getContext(), "", "分享中...", true,
        true, null);
    // The dialog is built cancelable, but outside taps are turned off so a stray touch cannot hide
    // the progress while the file is being written.
    progressDialog.setCanceledOnTouchOutside(false);

    // Generation runs on the file thread's handler rather than the UI thread, and this method
    // returns at once.
    ThreadManager.getFileThreadHandler().post(new PosterGenerateTask(this));
  }


  private void shareImage(String savePath) {
    PluginInterface mInterface = page.mInterface;
    // Without a plugin interface there is nothing to share through, so the user only sees a
    // failure toast.
    if (mInterface == null) {
      ReaderToastForQQ.makeText(getContext(), "分享失败", 1000).show();
    } else {
      new ReaderShare(page, savePath, mInterface).showShareDialog();
    }
  }

  @NonNull
  private String buildSavePath() {
    // A random UUID name means each save writes a new PNG under the image cache directory and
    // never overwrites an earlier one.
    String fileName = UUID.randomUUID().toString() + ".png";
    String path = Constant.imageCachePath + File.separator + fileName;
    return path;
  }

}
