/*
 * Acts as a single shared manager that collects any poster data that is missing and then opens
 * SharePosterDialog. show() stores the param and a weak page reference. If the param is already
 * complete the dialog opens at once, otherwise a progress dialog appears and a chain of steps
 * starts at FETCH_QR_CODE. runStep dispatches each step, and the callbacks in package unnamed move
 * the chain along through setFetchStep. FETCH_COMPLETE checks completeness again and then posts
 * the display to the UI handler. Every show call overwrites viewParam, pageRef and progressDialog,
 * so overlapping calls share one set of state.
 */
package com.veltadex.qq.booksns.shareposter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.veltadex.IReaderPage;
import com.veltadex.dialog.ProgressDialogMe;
import com.veltadex.net.GetCurWeekReadTimeTask;
import com.veltadex.net.SummaryShareTask;
import com.veltadex.utils.QrCodeUtil;
import com.veltadex.utils.ReaderUserAvatarLoader;
import com.tencent.mobileqq.app.ThreadManager;

import java.lang.ref.WeakReference;

import unnamed.AvatarLoadListener;
import unnamed.PosterCancelListener;
import unnamed.PosterFailureToast;
import unnamed.PosterShowRunnable;
import unnamed.ReadTimesCallback;
import unnamed.SharePosterFetchCallback;

public class SharePosterManager {

  private static String TAG = "SharePosterManager";

  /**
   * 对话框
   */
  private ProgressDialogMe progressDialog;

  /**
   * 页面引用
   */
  private WeakReference<IReaderPage> pageRef;

  private SharePosterView.SharePosterViewParam viewParam;


  /**
   * Built once per instance and reused by every avatar request.
   */
  private ReaderUserAvatarLoader.GetUserAvatarListener avatarListener = new AvatarLoadListener(
      this);

  private static SharePosterManager instance;

  /**
   * Static accessors for the fetch callbacks and runnables this manager creates (package
   * unnamed). setFetchStep runs the given step.
   */
  public static String getTag() {
    return TAG;
  }

  /**
   * Runs the step right away on the calling thread, even though the name reads like a setter.
   */
  public static void setFetchStep(SharePosterManager manager, SharePosterManager.FetchStep step) {
    manager.runStep(step);
  }

  public static SharePosterView.SharePosterViewParam getPosterInfo(SharePosterManager manager) {
    return manager.viewParam;
  }

  public static ProgressDialogMe getLoadingDialog(SharePosterManager manager) {
    return manager.progressDialog;
  }

  public static WeakReference<IReaderPage> getPageRef(SharePosterManager manager) {
    return manager.pageRef;
  }

  /**
   * Builds a QR bitmap from the short URL and stores it in viewParam. It returns false, leaving
   * viewParam unchanged, when that fails.
   */
  public static boolean setShortUrl(SharePosterManager manager, String shortUrl) {
    return manager.drawQrCode(shortUrl);
  }

  private SharePosterManager() {

  }

  public static SharePosterManager getInstance() {
    if (instance == null) {
      synchronized (SharePosterManager.class) {
        if (instance == null) {
          instance = new SharePosterManager();
        }
      }
    }
    return instance;
  }

  /**
   * Replaces the state left by any earlier call, including its progress dialog reference.
   */
  public void show(final IReaderPage page, SharePosterView.SharePosterViewParam viewParam) {

    this.viewParam = viewParam;
    this.pageRef = new WeakReference<>(page);
    if (!this.viewParam.isComplete()) {
      progressDialog = ProgressDialogMe
          .showProgressWithListener(page, "", "海报生成中...", true, true, new PosterCancelListener(this));
      progressDialog.setCanceledOnTouchOutside(false);
      runStep(SharePosterManager.FetchStep.FETCH_QR_CODE);
    } else {
      // show() has to come before setParam, because the dialog creates its poster view in
      // onCreate.
      SharePosterDialog posterDialog = new SharePosterDialog(page);
      posterDialog.show();
      posterDialog.setParam(viewParam);
    }
  }

  private void runStep(SharePosterManager.FetchStep step) {
    switch (step) {
      // The first step is carried out by the summary fetch for the book id. Later steps are
      // started by that fetch's callback.
      case FETCH_QR_CODE:
        fetchSummary(viewParam.getBookId());
        break;
      case FETCH_READ_TIME:
        fetchReadTime();
        break;
      case FETCH_AVATAR:
        loadAvatar();
        break;
      case FETCH_COMPLETE:
        showPoster();
        break;
      case FETCH_FAILED:
        showFailure();
        break;
    }
  }

  private void showPoster() {
    // Checks again at the end, so a poster with any empty field turns into the failure path
    // instead of being shown.
    if (!viewParam.isComplete()) {
      runStep(SharePosterManager.FetchStep.FETCH_FAILED);
    } else {
      // Posted to the UI handler so that showing the dialog happens on the UI thread, whichever
      // thread finished the last step.
      ThreadManager.getUIHandler().post(new PosterShowRunnable(this));
    }
  }

  private void showFailure() {
    ThreadManager.getUIHandler().post(new PosterFailureToast(this));
  }

  private void loadAvatar() {
    IReaderPage page = pageRef.get();
    if (page == null) {
      runStep(SharePosterManager.FetchStep.FETCH_FAILED);
    } else {
      page.getUserAvatarFactory().getUserAvatar(viewParam.getUserId(), avatarListener);
    }
  }

  private void fetchReadTime() {
    GetCurWeekReadTimeTask task = new GetCurWeekReadTimeTask();
    task.setListener(new ReadTimesCallback(this), true);
    task.start();
  }

  private void fetchSummary(long bookId) {
    SummaryShareTask shareTask = new SummaryShareTask(bookId, 0, "", "");
    shareTask.setListener(new SharePosterFetchCallback(this, bookId), true);
    shareTask.start();
  }

  private boolean drawQrCode(String qr) {
    boolean success = false;
    // A null or empty string returns false without drawing anything.
    if (!TextUtils.isEmpty(qr)) {
      // The QR code is rendered as a 220 by 220 pixel ARGB_8888 bitmap.
      int size = 220;
      Bitmap bitmap = QrCodeUtil.createQrCode(qr, size, 0x99000000, 0,
          Bitmap.Config.ARGB_8888);
      // A null or recycled bitmap counts as failure, so viewParam keeps its previous QR bitmap.
      if (bitmap != null && !bitmap.isRecycled()) {
        viewParam.setQrBitmap(bitmap);
        success = true;
      }
    }
    return success;
  }

  /**
   * The order in which the constants are declared does not set the fetch order. That comes from
   * the callbacks passed to setFetchStep.
   */
  public enum FetchStep {
    FETCH_QR_CODE, FETCH_AVATAR, FETCH_READ_TIME, FETCH_COMPLETE, FETCH_FAILED
  }
}
