/*
 * Decides whether a position in a book should show or hold an ad, and hands out ads from a
 * ReaderAdProvider whose queues it tops up after each take. A single process-wide instance reads
 * its on/off flag, book id list and both intervals from Config.UserConfig once, in the
 * constructor; the static accessors let other classes read and change those fields. attachActivity
 * must run before preloadAds, the take methods or getActivityRef, since they dereference
 * activityRef, and it restarts the exposure count and provider state. release undoes the receiver
 * registration and drops the refresh task that cancelRefreshTask would remove from the UI handler.
 */
package com.veltadex.advertisement;

import android.app.Activity;
import android.content.Context;

import com.veltadex.IReaderPage;
import com.veltadex.config.Config;
import com.veltadex.net.QueryUserAdTask;
import com.tencent.gdtad.aditem.GdtAppReceiver;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.gdtad.statistics.GdtImpressionPolicy;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.CheckAdBookCgiCallback;

public class ReaderAdManager
{
  /**
   * Created lazily by the synchronized getInstance, so every caller shares one manager and one
   * provider.
   */
  private static ReaderAdManager sInstance = null;
  private WeakReference<Activity> activityRef;
  private List<String> adBookIds;
  private boolean adEnabled;
  private boolean adRequesting;
  private GdtAppReceiver appReceiver;
  private ReaderAdProvider adProvider = new ReaderAdProvider();
  /**
   * The defaults of 3 here and below are overwritten by the constructor's config values.
   */
  private int showInterval = 3;
  private int frequencyInterval = 3;
  /**
   * Counts exposures through incrementExposure and is set back to 0 on attach; shouldHoldAd can
   * lower it, even below zero.
   */
  private int exposureCounter = 0;
  private Runnable refreshRunnable;

  private ReaderAdManager()
  {
    this.adEnabled = Config.UserConfig.getAdEnabled();
    this.adBookIds = Config.UserConfig.getAdBookIds();
    this.showInterval = Config.UserConfig.getAdShowInterval();
    this.frequencyInterval = Config.UserConfig.getAdFrequencyInterval();
  }

  public static int getShowInterval(ReaderAdManager manager)
  {
    return manager.showInterval;
  }

  public static int setShowInterval(ReaderAdManager manager, int showInterval)
  {
    manager.showInterval = showInterval;
    return showInterval;
  }

  public static List getAdBookIds(ReaderAdManager manager)
  {
    return manager.adBookIds;
  }

  public static boolean isAdEnabled(ReaderAdManager manager)
  {
    return manager.adEnabled;
  }

  public static boolean setAdEnabled(ReaderAdManager manager, boolean adEnabled)
  {
    manager.adEnabled = adEnabled;
    return adEnabled;
  }

  public static int getFrequencyInterval(ReaderAdManager manager)
  {
    return manager.frequencyInterval;
  }

  public static int setFrequencyInterval(ReaderAdManager manager, int frequencyInterval)
  {
    manager.frequencyInterval = frequencyInterval;
    return frequencyInterval;
  }

  public static synchronized ReaderAdManager getInstance()
  {
    if (sInstance == null)
      sInstance = new ReaderAdManager();
    return sInstance;
  }

  /**
   * The activity is held weakly. The receiver is registered on attach when none is held. The exposure
   * count and provider state restart on every attach.
   */
  public void attachActivity(Activity activity)
  {
    this.activityRef = new WeakReference<>(activity);
    if (this.appReceiver == null)
    {
      this.appReceiver = new GdtAppReceiver();
      this.appReceiver.register(activity);
    }
    this.exposureCounter = 0;
    this.adProvider.reset();
  }

  /**
   * Answers true at once only when ads are enabled, the book is listed and adRequesting is already
   * true; otherwise it sets adRequesting and sends a QueryUserAdTask whose CheckAdBookCgiCallback
   * gets this manager, the book id and the caller's callback. As adRequesting starts false, the
   * first call always sends a query.
   */
  public void checkAdBook(String bookId, ReaderAdManager.CheckAdBookCallback callback)
  {
    if ((this.adEnabled) && (this.adBookIds.contains(bookId)) && (this.adRequesting))
    {
      callback.onCheckResult(bookId, true);
    }
    else
    {
      this.adRequesting = true;
      QueryUserAdTask queryTask = new QueryUserAdTask(bookId);
      queryTask.request(new CheckAdBookCgiCallback(this, bookId, callback), true);
      queryTask.send();
    }
  }

  public GdtAppReceiver getAppReceiver()
  {
    return this.appReceiver;
  }

  /**
   * When the held activity implements IReaderPage, a fresh weak reference to its getOutActivity()
   * is returned; a cleared reference yields null, fails instanceof and returns the stored
   * reference.
   */
  public WeakReference<Activity> getActivityRef()
  {
    Activity activity = this.activityRef.get();
    if ((activity instanceof IReaderPage))
      return new WeakReference<>(((IReaderPage)activity).getOutActivity());
    return this.activityRef;
  }

  public boolean hasReadyAds()
  {
    return (this.adProvider.hasPrimaryAds()) && (this.adProvider.hasSecondaryAds());
  }

  public void preloadAds()
  {
    this.adProvider.loadAds(this.activityRef.get());
  }

  /**
   * pollPrimaryAd returns null on an empty queue; the following loadAds only sends a request when
   * none is running and a queue is under its target.
   */
  public ReaderAdWrapper takePrimaryAd()
  {
    ReaderAdWrapper adWrapper = this.adProvider.pollPrimaryAd();
    this.adProvider.loadAds(this.activityRef.get());
    return adWrapper;
  }

  public ReaderAdWrapper takeSecondaryAd()
  {
    ReaderAdWrapper adWrapper = this.adProvider.pollSecondaryAd();
    this.adProvider.loadAds(this.activityRef.get());
    return adWrapper;
  }

  /**
   * appReceiver is dereferenced, so this needs an attachActivity since the last release.
   */
  public void release(Context context)
  {
    this.appReceiver.unregister(context);
    this.appReceiver = null;
    GdtImpressionPolicy.a().a();
    this.refreshRunnable = null;
  }

  public boolean shouldShowAd(String bookId, int position)
  {
    // The position must be a multiple of showInterval + 1: with showInterval 3, positions 0, 4 and
    // 8 qualify.
    return (this.adEnabled) && (this.adBookIds.contains(bookId)) && (this.adProvider.hasPrimaryAds()) && (position % (this.showInterval + 1) == 0);
  }

  /**
   * Changes state on each call at a slot just after a primary ad. With showInterval 3, positions
   * 1, 5 and 9 decrement the counter and return false; elsewhere, with frequencyInterval 3,
   * counters 0, 4 and 8 return true. Java's remainder keeps the sign, so a counter of -4 also
   * returns true while -1 does not.
   */
  public boolean shouldHoldAd(String bookId, int position)
  {
    boolean result = false;
    if ((this.adEnabled) && (this.adBookIds.contains(bookId)) && (this.adProvider.hasSecondaryAds()))
    {
      // the slot right after a primary ad does not count towards the frequency
      if (position % (this.showInterval + 1) == 1)
        this.exposureCounter -= 1;
      else
        result = this.exposureCounter % (this.frequencyInterval + 1) == 0;
    }
    return result;
  }

  public void incrementExposure()
  {
    this.exposureCounter += 1;
  }

  public void setRefreshTask(Runnable refreshRunnable)
  {
    this.refreshRunnable = refreshRunnable;
  }

  /**
   * Does nothing when no task was set; ReaderAdProvider calls this on its first fill after a
   * reset.
   */
  public void cancelRefreshTask()
  {
    if (this.refreshRunnable != null)
      ThreadManager.getUIHandler().removeCallbacks(this.refreshRunnable);
  }

  public interface CheckAdBookCallback
  {
    void onCheckResult(String bookId, boolean isAdBook);
  }
}
