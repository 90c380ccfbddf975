package com.veltadex.dtask;

import com.veltadex.config.ServerUrl;
import android.os.SystemClock;
import android.text.TextUtils;

import com.veltadex.config.Log;
import com.veltadex.utils.ReportUtils;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.transfile.HttpNetReq;
import com.tencent.mobileqq.transfile.INetEngine;
import com.tencent.mobileqq.transfile.NetReq;
import com.tencent.mobileqq.transfile.NetResp;

import unnamed.DecompressTask;

public abstract class AbsDTask implements INetEngine.IBreakDownFix, INetEngine.INetEngineListener {

  /**
   * STATUS_DONE has no initializer, so it is 0; the other statuses are numbered from 1.
   */
  /**
   * Receives a task's progress and result. The task calls onTaskProgress, onTaskSucceed and
   * onTaskFailed; by default they hand on to the names other listeners use (onProgress;
   * onTaskFinished, then onComplete; onFailed).
   */
  public interface IDTaskListener {
    default void onTaskProgress(AbsDTask task, int progress) {
      onProgress(task, progress);
    }

    default void onProgress(AbsDTask task, int progress) {
    }

    default void onTaskSucceed(AbsDTask task) {
      onTaskFinished(task);
    }

    default void onTaskFinished(AbsDTask task) {
      onComplete(task);
    }

    default void onComplete(AbsDTask task) {
    }

    default void onTaskFailed(AbsDTask task) {
      onFailed(task);
    }

    default void onFailed(AbsDTask task) {
    }
  }

  public static int STATUS_DONE;
  public static int STATUS_FAILED = 1;
  public static int STATUS_READY = 2;
  public static int STATUS_RUNNING = 3;
  public static int STATUS_CANCELED = 4;

  public String taskId;
  public String url;
  public String fileName;
  public boolean needsPostProcess;
  public boolean resumable;
  public String saveDir;
  public int progress;
  public int status = STATUS_READY;
  private HttpNetReq netReq;
  private IDTaskListener listener;
  private int resultCode;


  /**
   * Lets other classes store a result code before calling notifyResult; returns the value it
   * stored.
   */
  public static int setResultCode(AbsDTask task, int resultCode) {
    task.resultCode = resultCode;
    return resultCode;
  }

  public static void notifyResult(AbsDTask task) {
    task.dispatchResult();
  }

  /**
   * @param taskId           if empty, the url is used, or the save path when the url is empty too
   * @param url              the address to download from
   * @param saveDir          if empty, the download will not be started
   * @param fileName         if empty, the download will not be started
   * @param needsPostProcess whether the downloaded file is post-processed after a successful download
   * @param resumable        whether an interrupted download is resumed with a Range header
   * @param listener         receives progress and result callbacks
   */
  public void setup(String taskId, String url, String saveDir, String fileName, boolean needsPostProcess,
                    boolean resumable, IDTaskListener listener) {
    this.url = url;
    this.saveDir = saveDir;
    this.fileName = fileName;
    this.needsPostProcess = needsPostProcess;
    this.resumable = resumable;
    this.listener = listener;
    if (!TextUtils.isEmpty(taskId)) { // if taskId exists, use the given one
      this.taskId = taskId;
    } else {
      if (TextUtils.isEmpty(this.url)) { // use file save path as taskId if url is empty
        this.taskId = this.saveDir + "/" + this.fileName;
      } else { // use url as taskId if url is not empty
        this.taskId = this.url;
      }
    }
    status = STATUS_READY;
  }

  public void start() {
    // Without a save directory and file name nothing is queued, status stays as it was and netReq
    // is unchanged, which is null if the task never started.
    if(TextUtils.isEmpty(saveDir) || TextUtils.isEmpty(fileName)) return;
    status = STATUS_RUNNING;
    netReq = new HttpNetReq();
    netReq.a_4 = this;
    netReq.a_6 = ServerUrl.resolve(url);
    netReq.a = 0;
    netReq.c = saveDir + "/" + fileName;
    // The breakdown-fix callback is registered only for resumable tasks.
    if (resumable) {
      netReq.a_3 = this;
    }
    DTaskEngineManager.getInstance().getHttpEngine().a(netReq);
    Log.d("AbsDTask", "start taskId=" + taskId);
  }

  public void cancel() {
    // Cancel puts the task back to READY rather than CANCELED, so start can run it again.
    status = STATUS_READY;
    DTaskEngineManager.getInstance().getHttpEngine().b(netReq);
    Log.d("AbsDTask", "cancel taskId=" + taskId + " status="+status);
  }


  private void postCallback(String saveDir, String fileName) {
    ThreadManager.post(new DecompressTask(this, saveDir, fileName),
        5,
        null,
        true);
  }

  public void a(NetResp resp) {
    resultCode = resp.a;
    Log.d("AbsDTask", "onResp taskId=" + taskId + " ResultCode=" + resultCode + " ErrorCode"
        + resp.b + " HttpCode=" + resp.c);
    // A successful result that needs post-processing is handed to DecompressTask on another thread
    // instead of being dispatched here.
    if (resultCode == 0 && needsPostProcess) {
      postCallback(saveDir, fileName);
    } else {
      dispatchResult();
    }
  }

  private void dispatchResult() {
    // Codes not listed leave status as it was, for example RUNNING, so the listener then receives
    // onTaskFailed.
    switch (resultCode) {
      case 0:
        status = STATUS_DONE;
        break;
      case 1:
      case 2:
      case 3:
      case -1006:
        status = STATUS_FAILED;
        break;
      default:
        break;
    }
    // Only success, -1006, or a failure with a netReq.a_5 value is reported; any other case sends
    // no report.
    if (status == STATUS_DONE) {
      ReportUtils.reportCommand(url, SystemClock.elapsedRealtime(), 0, "");
    } else if (resultCode == -1006) {
      ReportUtils.reportCommand(url, SystemClock.elapsedRealtime(), -1006, "");
    } else if (netReq != null && netReq.a_5 != null) {
      ReportUtils.reportCommand(url, SystemClock.elapsedRealtime(), netReq.a_5.c, "");
    }
    if (listener != null) {
      if (status == STATUS_DONE) {
        listener.onTaskSucceed(this);
      }
      else {
        listener.onTaskFailed(this);
      }
    }
  }




  @Override
  public void a(NetReq netReq, long current, long total) {
    // Inconsistent values keep the previous progress, which is still passed to the listener. The
    // percentage is computed in double and truncated: 512 of 2048 gives 25.
    if (current >= 0 && total > 0 && current <= total) {
      progress = (int) (current * 100.0 / total);
    }
    if(listener != null){
      listener.onTaskProgress(this, progress);
    }
  }

  // Breakdown fix: add the bytes already downloaded and request the rest with a Range header
  @Override
  public void a(NetReq netReq, NetResp netResp) {
    if (resumable && netReq != null && netResp != null && netReq instanceof HttpNetReq) {
      HttpNetReq httpNetReq = (HttpNetReq) netReq;
      // netResp.c_2 is added to a_2 and zeroed only when a Range header is set, so it is not added
      // twice.
      httpNetReq.a_2 += netResp.c_2;
      if (0 == httpNetReq.b) { // no end offset, request an open-ended range
        netResp.c_2 = 0;
        // With a_2 at 1000 this sends "bytes=1000-".
        String header = "bytes=" + (httpNetReq.a_2) + "-";
        httpNetReq.a_7.put("Range", header);
      } else if (httpNetReq.a_2 > 0 && httpNetReq.b > 0 && httpNetReq.a_2 < httpNetReq.b) {
        netResp.c_2 = 0;
        // With a_2 at 1000 and b at 5000 this sends "bytes=1000-5000".
        String header = "bytes=" + httpNetReq.a_2 + "-" + httpNetReq.b;
        httpNetReq.a_7.put("Range", header);
      }
    }
  }



}
