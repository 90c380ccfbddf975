/*
 * Downloads chapters for one book tag on its own thread. run picks a host from the IP provider,
 * builds a GET URL for either the new or the old CGI, streams the response into ReadOnline.parse
 * and branches on the returned code. On success the parsed chapter files are renamed into the
 * tag's directory and the listener is told in order: result, tag, files, then a chapter count
 * change if the tag grew. Failures become a ReadOnlineResult with an error message, except that a
 * failure while using the new CGI reposts this same thread with the old CGI instead.
 */
package com.veltadex.online;

import com.veltadex.ReaderApplication;
import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Config;
import com.veltadex.config.Constant;
import com.veltadex.config.Log;
import com.veltadex.config.Version;
import com.veltadex.net.http.HttpErrorException;
import com.veltadex.net.http.HttpResponseException;
import com.veltadex.net.http.OkHttpHelper;
import com.veltadex.online.ipstrategy.OnlineTgwIp;
import com.veltadex.online.ipstrategy.OnlineTgwIpProvider;
import com.veltadex.pay.chapter.ChapterPayDBHandle;
import com.veltadex.reader.file.ReadOnline;
import com.veltadex.reader.file.ReadOnline.ReadOnlineResult;
import com.veltadex.reader.references.Closeables;
import com.veltadex.ReaderFileUtils;
import com.veltadex.utils.ReportUtils;
import com.veltadex.utils.Utility;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.qphone.base.util.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A retry reposts this same instance through ThreadManager, so fields set before the first run
 * carry over to the rerun.
 */
public class OnlineWorker extends Thread {
  /**
   * Placed unescaped into the stat_params JSON text; empty by default.
   */
  private String alg = "";
  private String itemId = "";
  /**
   * Weak so the worker does not keep the listener alive; each notify method reads it fresh and
   * does nothing when it is unset or cleared.
   */
  private WeakReference<OnlineListener> listenerRef;
  /**
   * An empty list makes buildCgiParams fall back to a chapter range starting at the tag's start
   * chapter.
   */
  private List<Integer> chapterIds = new ArrayList<>();
  private OnlineTag tag;
  /**
   * Selects the new or old CGI URL in run, and decides whether a failure is retried or delivered.
   */
  private boolean useNewCgi;

  public OnlineWorker(OnlineTag tag) {
    this.tag = tag;
  }

  public void setAlgAndItemId(String alg, String itemId) {
    this.alg = alg;
    this.itemId = itemId;
  }

  public void setChapterIds(List<Integer> requestIds) {
    // Clearing first makes repeated calls replace the ids rather than append; a null list would
    // make addAll throw.
    chapterIds.clear();
    chapterIds.addAll(requestIds);
  }

  @Override
  public void run() {
    BaseApplication context = ReaderPluginManager.getInstance().getRuntime().getApp();
    if (context == null)
      Log.error("OnlineWorker", "context null");
    else {
      // String concatenation yields text for any value, null included; only the exact text 0 is
      // turned into an empty sid.
      String sid = "" + Config.UserConfig.getSid(context);
      if (sid.equals("0"))
        sid = "";
      String stat_param_fmt = "{\"alg\":\"%s\",\"itemid\":\"%s\"}";
      String stat_param = String.format(stat_param_fmt, new Object[] { this.alg, this.itemId });
      HashMap<String, String> args = new HashMap<String, String>();
      args.put("text_type", "1");
      args.put("sid", sid);
      args.put("nosid", "1");
      args.put("channel", Utility.getChannel(context));
      args.put("safekey", Config.UserConfig.getSafeKey(context));
      args.put("stat_params", stat_param);
      args.put("c_platform", Constant.PLATFORM);
      args.put("c_version", Version.NAME);
      args.put("Referer", "http://books.example");
      args.put("cookie", Utility.getCookie(context));
      args.put("identify", "skey");
      args.put("skey", Config.UserConfig.getSkey(context));
      args.put("ua", Config.UserConfig.getUserAgent());
      InputStream stream = null;
      OnlineTgwIp tgwip = null;
      String url = null;
      try {
        // The picked IP is held outside this block so the generic failure path can report against
        // it.
        tgwip = OnlineTgwIpProvider.getInstance().pickIp(context);
        String host = tgwip.getIpAddress();
        url = "";
        if (this.useNewCgi) {
          url = this.tag.getNewCgiUrl(host, buildCgiParams(tgwip));
          Log.info("OnlineWorker", "use new dwn cgi" + url);
        } else {
          url = this.tag.getOldCgiUrl(host);
          // The old CGI takes the params appended straight to the base URL, plus autopay=1 when
          // the tag auto-pays or auto-buys.
          url = url + buildCgiParams(tgwip);
          if ((this.tag.isAutoPay()) || (this.tag.isAutoBuy()))
            url = url + "&autopay=1";
          Log.info("OnlineWorker", "use old dwn cgi:" + url);
        }
        stream = OkHttpHelper.getStream(url,
            OkHttpHelper.HttpMethodType.GET, args, null, null);
        // Checked only after the request is open; returning here leaves the stream for the finally
        // block to close.
        if (this.tag.getDirPath() == null) {
          Log.error("OnlineWorker", "tag dir null");
          return;
        }
        ReaderFileUtils.mkdirsIfNotExit(new File(this.tag.getDirPath()));
        // Captured before parsing because parse receives the tag; comparing the count afterwards
        // detects growth.
        int requestPoint = this.tag.getChapterCount();
        ReadOnlineResult result = ReadOnline.parse(stream, this.tag);
        result.setChapterIds(this.chapterIds);
        String name = result.getItemName(this.tag.getName());
        int retval = result.getRetCode();
        // Closed and nulled here so the quiet close in finally has nothing left to do.
        if (stream != null)
          stream.close();
        stream = null;
        // Only an unknown result code skips the chapter count update
        boolean success = true;
        switch (retval) {
          case 0:
            List<ReadOnline.ReadOnlineFile> readList = result.getFiles();
            // An empty list leaves success true, so a grown chapter count is still announced
            // below.
            if ((readList == null) || (readList.size() == 0)) {
              deliverResult(result);
              Log.error("OnlineWorker", "file list empty");
              break;
            }
            notifyResultReady(result);
            this.tag.setName(name);

            // A failed rename skips the tag and file notifications, though notifyResultReady has
            // already fired.
            if (!moveChapterFiles(result, this.tag)) {
              break;
            }
            notifyTagReady();
            notifyFilesReady(readList);
            // Only single-chapter downloads record their chapter id in the pay database.
            if (readList.size() == 1) {
              ChapterPayDBHandle.getInstance(ReaderApplication.getInstance()).saveChapterIds(
                  this.tag.getBookId(),
                  Collections.singletonList(Integer.valueOf(readList.get(0).getChapterId())));
            }
            break;
          case -3:
            notifyResultFailed(result);
            break;
          case -5:
          case -6:
          case -7:
          case -8:
          case -9:
            notifyResultCompleted(result);
            break;
          case -11:
            notifyResultFailed(result);
            break;
          default:
            deliverResult(result);
            Log.error("OnlineWorker", "error ret code" + result.getRetCode());
            success = false;
        }
        if ((success) && (requestPoint < this.tag.getChapterCount()))
          notifyChapterCountChanged();
      } catch (HttpResponseException hre) {
        // Parse errors and other non-HTTP failures take the generic catch below; both paths hand
        // off to the old CGI when the new one was in use.
        if(useNewCgi) {
          retryWithOldCgi(hre.toString());
        } else {
          ReportUtils.reportNetError(url, hre);
          Log.error("OnlineWorker", "HttpResponseException:"
              + hre.getStateCode());
          // Unlike the generic path, this one does not report the picked IP as failed to the
          // provider.
          ReadOnlineResult result = new ReadOnlineResult();
          result.setChapterIds(this.chapterIds);
          result.setErrMsg("网络出问题了，无法阅读章节");
          deliverResult(result);
        }
      } catch (Exception e) {
        if (this.useNewCgi) {
          retryWithOldCgi(e.toString());
        } else {
          ReportUtils.reportNetError(url, e);
          Log.error("OnlineWorker", "Exception:" + e.getMessage());
          deliverResult(buildErrorResult(e));
          OnlineTgwIpProvider.getInstance().reportFailure(tgwip);
        }
      } finally {
        Closeables.closeQuietly(stream);
      }
    }
  }

  // Either the explicit chapter ids, or a chapter range beginning at the tag's start chapter
  public String buildCgiParams(OnlineTgwIp tgw) {
    if ((this.chapterIds == null) || (this.chapterIds.size() == 0)) {
      StringBuffer buffer = new StringBuffer();
      buffer.append(this.tag.getStartChapter());
      // Example: start chapter 7 gives "7-12" on wifi, "7-10" otherwise. Start 1 without
      // wifi gives just "1".
      if (tgw.isWifi()) {
        buffer.append("-");
        buffer.append(this.tag.getStartChapter() + 5);
      } else if (this.tag.getStartChapter() > 1) {
        buffer.append("-");
        buffer.append(this.tag.getStartChapter() + 3);
      }
      return buffer.toString();
    }
    return Utility.join(this.chapterIds);
  }

  /**
   * The flag is cleared before reposting, so the rerun builds an old CGI URL and a second failure
   * is delivered rather than retried again.
   */
  private void retryWithOldCgi(String reason) {
    Log.error("OnlineWorker", "cgi failed" + reason + ",try again with old cgi");
    this.useNewCgi = false;
    ThreadManager.post(this, 5, null, true);
  }

  public void notifyTagReady() {
    OnlineListener listener = this.listenerRef == null ? null : this.listenerRef.get();
    if (listener != null)
      listener.onTagReady(this.tag);
  }

  private void notifyResultReady(ReadOnlineResult result) {
    OnlineListener listener = this.listenerRef == null ? null : this.listenerRef.get();
    if (listener != null)
      listener.onReadResult(result);
  }

  /**
   * Announces the count change through the listener's onTagFailed callback; an Error thrown by the
   * listener is logged rather than propagated.
   */
  public void notifyChapterCountChanged() {
    try {
      OnlineListener listener = this.listenerRef == null ? null : this.listenerRef.get();
      if (listener != null)
        listener.onTagFailed(this.tag);
    } catch (Error error) {
      Log.errorWithThrowable("OnlineWorker", "update chapter count", error);
    }
  }

  public void notifyFilesReady(List<ReadOnline.ReadOnlineFile> files)
  {
    // Errors thrown by the listener are swallowed without logging.
    try {
      OnlineListener listener = this.listenerRef == null ? null : this.listenerRef.get();
      if (listener != null)
        listener.onFilesReady(files);
    }
    catch (Error ignored)
    {
    }
  }

  /**
   * Used for result codes -5 through -9, passing tag and result to onTagCached.
   */
  public void notifyResultCompleted(ReadOnlineResult readResult)
  {
    OnlineListener listener = this.listenerRef == null ? null : this.listenerRef.get();
    if (listener != null)
      listener.onTagCached(this.tag, readResult);
  }

  /**
   * Used for result codes -3 and -11, forwarding to onTagSaved.
   */
  public void notifyResultFailed(ReadOnlineResult readResult)
  {
    OnlineListener listener = this.listenerRef == null ? null : this.listenerRef.get();
    if (listener != null)
      listener.onTagSaved(this.tag, readResult);
  }

  /**
   * Reached through deliverResult, which run uses for empty file lists, unknown codes and
   * exception results.
   */
  public void notifyResultSucceeded(ReadOnlineResult readResult) {
    OnlineListener listener = this.listenerRef == null ? null : this.listenerRef.get();
    if (listener != null)
      listener.onTagReadResult(this.tag, readResult);
  }

  /**
   * Static synchronized, so renames from all workers are serialized on the class. Each file that
   * has a temporary destination file is renamed to the name the tag derives from its chapter id
   * and name; files without one are skipped. The first failed rename returns false and leaves
   * earlier renames in place.
   */
  private static synchronized boolean moveChapterFiles(ReadOnlineResult result,
      OnlineTag tag)
      throws IOException {
    for (ReadOnline.ReadOnlineFile file : result.getFiles()) {
      String fileName = tag.getReadFileName(file.getChapterId(), file.getChapterName());
      File dest = new File(fileName);
      File source = file.getDestFile();
      if (source != null) {
        if (!source.renameTo(dest)) {
          return false;
        }
      }
    }
    return true;
  }

  private void deliverResult(ReadOnlineResult result) {
    notifyResultSucceeded(result);
  }

  public void setListener(OnlineListener listener)
  {
    this.listenerRef = new WeakReference<OnlineListener>(listener);
  }

  /**
   * The fail code only reaches the log; the returned result carries the chapter ids and one of two
   * messages. For example a SocketTimeoutException gives 1001, and an unmatched exception keeps
   * 10000.
   */
  private ReadOnlineResult buildErrorResult(Exception e)
  {
    int failCode = 10000;
    // Any Throwable raised while inspecting the exception keeps whatever code was set so far.
    try
    {
      if ((e instanceof SocketTimeoutException))
        failCode = 1001;
      else if ((e instanceof HttpErrorException))
        failCode = ((HttpErrorException)e).getStateCode();
      else if ((e instanceof SocketException)) {
        // ConnectException is a SocketException, so it is tested inside this branch; it maps to
        // 1005 only when both message fragments match, while other socket errors map to 1006 only
        // on a No route message.
        if ((e instanceof ConnectException)) {
          if ((e.getMessage() != null) && (e.getMessage().indexOf("failed to connect to /10.0.0.172") != -1) && (e.getMessage().indexOf("ECONNREFUSED") != -1))
            failCode = 1005;
        }
        else if ((e.getMessage() != null) && (e.getMessage().indexOf("No route") != -1))
          failCode = 1006;
      }
      else if ((e instanceof IOException)) {
        String exMsg = e.getMessage();
        if (exMsg != null) {
          // FileNotFoundException maps to 1010 only when its message is non-null, since this
          // branch is skipped otherwise.
          if ((e instanceof FileNotFoundException))
            failCode = 1010;
          else if (e.getMessage().indexOf("No space left") != -1)
            failCode = 1002;
          else if (exMsg.indexOf("onlineUnZip failed unknown format") != -1)
            failCode = 1008;
          else if ((exMsg.indexOf("onlineUnZip failed") != -1) && (exMsg.indexOf("No such file") != -1))
            failCode = 1009;
        }
      }
      else if ((e instanceof IllegalArgumentException))
        failCode = 1007;
    }
    catch (Throwable t)
    {
    }
    Log.error("OnlineWorker", "Exception : " + e.toString() + " fail code " + failCode);

    ReadOnlineResult result = new ReadOnlineResult();
    result.setChapterIds(this.chapterIds);
    // The first message is chosen when storage is unavailable or the code is 1002 or 1010; every
    // other case gets the second message.
    if ((!Utility.isStorageAvailable()) || (failCode == 1002) || (failCode == 1010))
      result.setErrMsg("存储卡不可用，无法阅读");
    else
      result.setErrMsg("网络出问题了，无法阅读章节");
    return result;
  }
}
