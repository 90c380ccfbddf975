/*
 * Downloads one batch of online book chapters on a background thread and hands the outcome to an
 * OnlineChapterListener. run builds account headers, picks a server host from IpListManager and
 * builds a URL that asks for either a chapter range or an explicit chapter list. It parses the
 * response with ReadOnline, moves the received files into the book's chapter paths and routes the
 * result code to the matching listener callback. Any exception is turned into an ExceptionInfo
 * report and an error Result. Call setListener, and setChapters if needed, before starting the
 * thread, because run reads them once at the start.
 */
package com.veltadex.online;

import android.content.Context;

import com.veltadex.AppConfig;
import com.veltadex.BookUtils;
import com.veltadex.FileUtils;
import com.veltadex.common.DebugLog;
import com.veltadex.common.Settings;
import com.veltadex.exception.ExceptionInfo;
import com.veltadex.exception.ExceptionReporter;
import com.veltadex.net.http.HttpErrorException;
import com.veltadex.net.http.HttpResponseException;
import com.veltadex.net.http.HttpUtils;
import com.veltadex.online.update.IpEntry;
import com.veltadex.online.update.IpListManager;
import com.veltadex.protocol.ReadOnline;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicHeader;

public final class ChapterDownloader2 extends Thread {

    /**
     * Supplies the Context that run needs and receives every outcome; without a listener, run
     * returns at once.
     */
    private OnlineChapterListener listener = null;

    private OnlineTag tag = null;

    private volatile boolean running = false;

    /**
     * An empty list makes run request a range counted from the tag's start chapter instead of
     * specific chapters.
     */
    private List chapters = new ArrayList();

    /**
     * paused and stopped are read only through isActive.
     */
    private boolean paused = false;

    private boolean stopped = false;

    /**
     * Host of the selected IP entry; the error branches reuse it to rebuild the base URL for their
     * reports.
     */
    private String sessionKey;

    String userId;

    public ChapterDownloader2(OnlineTag onlinetag) {
        tag = onlinetag;
    }

    private void notifyError(ReadOnline.Result a1) {
        if (listener != null) {
            listener.onError(tag, a1);
        }
    }

    // Moves each downloaded file to its temporary chapter path, converts it and removes the temporary file.
    private static synchronized boolean moveChapterFiles(ReadOnline.Result a1, OnlineTag onlinetag) throws IOException {
        // Files whose destination is null are skipped. The lock is on the class, so moves from all
        // downloader instances run one at a time. The method always returns true once the loop
        // ends.
        Iterator iterator = a1.getFiles().iterator();
        do {
            if (!iterator.hasNext())
                break;
            ReadOnline.ReadOnlineFile readonlinefile = (ReadOnline.ReadOnlineFile) iterator.next();
            int i = readonlinefile.getChapterId();
            readonlinefile.getChapterName();
            String s = onlinetag.getTempChapterPath(i);
            File file = new File(s);
            File file1 = readonlinefile.getDestFile();
            if (file1 != null) {
                // The rename result is not checked, so the conversion below reads whatever is at
                // the temporary path.
                file1.renameTo(file);
                int j = readonlinefile.getChapterId();
                readonlinefile.getChapterName();
                String s2 = onlinetag.getTempChapterPath(j);
                // Converts the temporary file into the final chapter file; the temporary copy is
                // then deleted if it still exists.
                BookUtils.convertChapterFile(s2, onlinetag.getChapterPath(j));
                File file2 = new File(s2);
                if (file2.exists())
                    file2.delete();
            }
        } while (true);
        return true;
    }

    private boolean isActive() {
        return !paused && !stopped;
    }

    public final void stop() {
        stopped = true;
    }

    public final void setListener(OnlineChapterListener onlinechapterlistener) {
        listener = onlinechapterlistener;
    }

    /**
     * Copies the entries into this downloader's own list, so later changes to the caller's list do
     * not reach run.
     */
    public final void setChapters(List list) {
        chapters.clear();
        chapters.addAll(list);
    }

    public final void setPaused(boolean flag) {
        paused = flag;
    }

    @Override
    public final void run() {
        Context context = null;
        IpEntry ipentry = null;
        InputStream inputstream = null;
        if (listener != null)
            context = listener.getContext();
        // Without a Context, nothing is downloaded and no callback is made.
        if (context == null)
            return;
        String s1 = new StringBuilder(String.valueOf(Settings.AccountUtils.getSid(context))).toString();
        Object obj;
        // A session id of "0" is sent as an empty sid header.
        if (s1.equals("0"))
            obj = "";
        else
            obj = s1;
        userId = Settings.AccountUtils.getUsid(context);
        BasicHeader aheader[] = {
                new BasicHeader("text_type", "1"), new BasicHeader("sid", ((String) (obj))),
                new BasicHeader("usid", userId), new BasicHeader("nosid", "1"),
                new BasicHeader("channel", BookUtils.getChannel()), new BasicHeader("safekey", Settings.AccountUtils.getSafeKey(context)),
                new BasicHeader("c_platform", AppConfig.PLATFORM),
                new BasicHeader("identify", "skey"), new BasicHeader("c_version", Settings.VersionInfo.name),
                new BasicHeader("Referer", "http://books.example"),
                new BasicHeader("cookie", BookUtils.getCookie(context)), new BasicHeader("skey", Settings.AccountUtils.getSkey(context)),
                new BasicHeader("vkey", Settings.AccountUtils.getVkey(context)), new BasicHeader("ua", Settings.AccountUtils.getUserAgent())
        };
        String s2 = null;
        try {
            // The chosen host becomes the base of the request URL through tag.buildUrl.
            ipentry = IpListManager.getInstance().selectIpEntry(context);
            sessionKey = ipentry.getHost();
            s2 = tag.buildUrl(sessionKey);
            // Range example: with start chapter 7, a fast entry gives "7-12" and a slow entry
            // gives "7-10". A slow entry with start chapter 1 asks only for "1".
            if (chapters == null || chapters.size() == 0) {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append(tag.getStartChapter());
                if (ipentry.isFast()) {
                    stringbuffer.append("-");
                    stringbuffer.append(5 + tag.getStartChapter());
                } else if (tag.getStartChapter() > 1) {
                    stringbuffer.append("-");
                    stringbuffer.append(3 + tag.getStartChapter());
                }
                String s4 = stringbuffer.toString();
                s2 = (new StringBuilder(String.valueOf(s2))).append(s4).toString();
            } else {
                String s5 = BookUtils.buildChapterQuery(chapters);
                s2 = new StringBuilder(String.valueOf(s2)).append(s5).toString();
            }
            // Either auto-pay or auto-buy on the tag adds the autopay flag to the query.
            if (tag.isAutoPay() || tag.isAutoBuy())
                s2 = (new StringBuilder(String.valueOf(s2))).append("&autopay=1").toString();
            System.currentTimeMillis();
            HttpURLConnection httpurlconnection = HttpUtils.openConnection(s2, aheader, context);
            System.currentTimeMillis();
            isActive();
            inputstream = httpurlconnection.getInputStream();
            File file = new File(tag.getBookDir());
            FileUtils.ensureDirectory(file);
            // The count is taken before parsing because ReadOnline.parse receives the tag and may
            // raise its chapter count; the comparison below detects that.
            int i = tag.getChapterCount();
            ReadOnline.Result a1 = ReadOnline.parse(inputstream, tag);
            a1.setChapters(chapters);
            System.currentTimeMillis();
            String s6 = a1.getChapterInfo();
            int j = a1.getEndFlag();
            int k = a1.getCode();
            // Setting the stream to null stops the finally block from closing it a second time.
            inputstream.close();
            inputstream = null;
            boolean failed = false;
            // Code 0 with at least one file saves the chapter info, moves and converts the files,
            // and then notifies the listener. Code 0 with no files is reported as an error.
            if (k == 0) {
                List list = a1.getFiles();
                if (list != null && list.size() != 0) {
                    tag.setChapterInfo(s6);
                    moveChapterFiles(a1, tag);
                    if (listener != null)
                        listener.onChaptersSaved(tag);
                    try {
                        if (listener != null)
                            listener.onChaptersLoaded(list);
                    } catch (Error _ex) {
                    }
                } else {
                    notifyError(a1);
                }
                // An end flag of 1 tells the listener this batch reached the last chapter.
                if (j == 1)
                    listener.onLastChapter();
            } else {
                // Non-zero codes go to the pay callback first, then to the access-denied callback
                // for -11 or -3. Only the remaining codes count as a failure.
                if (a1.isPayRequired()) {
                    if (listener != null)
                        listener.onPayRequired(tag, a1);
                } else if (k == -11 || k == -3) {
                    if (listener != null)
                        listener.onAccessDenied(tag, a1);
                } else {
                    notifyError(a1);
                    failed = true;
                }
            }
            // The count-changed callback fires only when the chapter count grew and the result was
            // not a generic failure.
            if (!failed && i < tag.getChapterCount()) {
                try {
                    if (listener != null) {
                        listener.onChapterCountChanged(tag);
                    }
                } catch (Error _ex) {
                }
            }
            isActive();
        } catch (HttpResponseException httpresponseexception) {
            Map map = new HashMap();
            map.put("Exception", (new StringBuilder(String.valueOf(httpresponseexception.toString()))).append(" || ").append(httpresponseexception.getMessage()).toString());
            map.put("url", s2);
            isActive();
            new StringBuilder("HttpResponseException:").append(httpresponseexception.getStateCode());
            DebugLog.log();
            BookUtils.logException(httpresponseexception);
            ExceptionInfo exceptioninfo = new ExceptionInfo();
            exceptioninfo.setMessage(httpresponseexception.toString())
                    .setTime(System.currentTimeMillis())
                    .setCategory("online_read")
                    .setUserId(userId)
                    .setBaseUrl(tag.buildUrl(sessionKey))
                    .setUrl(s2);
            ExceptionReporter.getInstance(context).addException(exceptioninfo);
            // The error Result carries the requested chapters so the listener can tell which
            // chapters failed.
            ReadOnline.Result a2 = new ReadOnline.Result();
            a2.setChapters(chapters);
            a2.setMessage("\u7F51\u7EDC\u51FA\u95EE\u9898\u4E86\uff0C\u65E0\u6CD5\u9605\u8BFB\u7AE0\u8282");
            notifyError(a2);
            httpresponseexception.printStackTrace();
        } catch (Exception exception) {
            HashMap hashmap = new HashMap();
            hashmap.put("Exception", (new StringBuilder(String.valueOf(exception.toString()))).append(" || ").append(exception.getMessage()).toString());
            hashmap.put("url", s2);
            // Maps the exception to a failure code for reporting
            int l;
            try {
                // Example: a SocketTimeoutException gives fail code 1001; an exception of no
                // listed type gives 10000.
                if (exception instanceof SocketTimeoutException) {
                    l = 1001;
                } else if (exception instanceof HttpErrorException) {
                    l = ((HttpErrorException) exception).getStateCode();
                } else if (exception instanceof SocketException) {
                    // ConnectException is a subclass of SocketException, so it is tested inside
                    // this branch.
                    if (exception instanceof ConnectException) {
                        if (exception.getMessage() != null
                                && exception.getMessage().indexOf("failed to connect to /10.0.0.172") != -1
                                && exception.getMessage().indexOf("ECONNREFUSED") != -1) {
                            l = 1005;
                        } else {
                            l = 10000;
                        }
                    } else if (exception.getMessage() != null && exception.getMessage().indexOf("No route") != -1) {
                        l = 1006;
                    } else {
                        l = 10000;
                    }
                } else if (exception instanceof IOException) {
                    String message = exception.getMessage();
                    if (message != null) {
                        // A FileNotFoundException with a null message gets 10000, because the null
                        // check above comes first.
                        if (exception instanceof FileNotFoundException) {
                            l = 1010;
                        } else if (exception.getMessage().indexOf("No space left") != -1) {
                            l = 1002;
                        } else if (message.indexOf("onlineUnZip failed unknown format") != -1) {
                            l = 1008;
                        } else if (message.indexOf("onlineUnZip failed") != -1
                                && message.indexOf("No such file") != -1) {
                            l = 1009;
                        } else {
                            l = 10000;
                        }
                    } else {
                        l = 10000;
                    }
                } else if (exception instanceof IllegalArgumentException) {
                    l = 1007;
                } else {
                    l = 10000;
                }
            } catch (Throwable _ex) {
                l = 10000;
            }
            hashmap.put("param_FailCode", String.valueOf(l));
            isActive();
            new StringBuilder("Exception : ").append(exception.toString());
            DebugLog.log();
            BookUtils.logException(exception);
            ExceptionInfo exceptioninfo = new ExceptionInfo();
            exceptioninfo.setMessage(exception.toString())
                    .setTime(System.currentTimeMillis())
                    .setCategory("online_read")
                    .setUserId(userId)
                    .setBaseUrl(tag.buildUrl(sessionKey))
                    .setUrl(s2);
            ExceptionReporter.getInstance(context).addException(exceptioninfo);
            ReadOnline.Result a2 = new ReadOnline.Result();
            a2.setChapters(chapters);
            // If storage is unavailable, or the code is 1002 or 1010, the listener gets the second
            // message instead of the first.
            if (BookUtils.isStorageAvailable() && l != 1002 && l != 1010)
                a2.setMessage("\u7F51\u7EDC\u51FA\u95EE\u9898\u4E86\uff0C\u65E0\u6CD5\u9605\u8BFB\u7AE0\u8282");
            else
                a2.setMessage("\u5B58\u50A8\u5361\u4E0D\u53EF\u7528\uff0C\u65E0\u6CD5\u9605\u8BFB");
            notifyError(a2);
            // Marks the host used for this request as failed in IpListManager.
            IpListManager.getInstance().reportFailure(ipentry);
            exception.printStackTrace();
        } finally {
            // Closes the stream when an exception was thrown before the normal close; a failure to
            // close is ignored.
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException _ex) {
                }
            }
        }
    }
}
