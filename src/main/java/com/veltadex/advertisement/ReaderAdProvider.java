/*
 * Keeps two first-in-first-out queues of ReaderAdWrapper, a primary one filled toward three ads
 * and a secondary one toward two, and fetches more through GdtAdLoader with a request built from
 * the current account and the shared gdtCookie. loadAds sets requesting so only one fetch runs at
 * a time, and the flag stays set until setRequesting or reset clears it. The static methods give
 * other classes the queues, the requesting flag and onAdsFilled; the AdLoadListener built in the
 * constructor is handed this provider. The first fill after construction or reset cancels the
 * manager's refresh task.
 */
package com.veltadex.advertisement;

import android.content.Context;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.gdtad.aditem.GdtAdLoader;
import com.tencent.mobileqq.pb.MessageMicro;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tencent.gdt.qq_ad_get;

import unnamed.AdLoadListener;

public class ReaderAdProvider
{
  /**
   * Static, so one value is sent by every provider's requests until setGdtCookie replaces it.
   */
  private static String gdtCookie = "";
  private List<ReaderAdWrapper> primaryAds = new ArrayList();
  private List<ReaderAdWrapper> secondaryAds = new ArrayList();
  private boolean requesting;
  /**
   * True at start and after reset, so only the first fill after that cancels the refresh task.
   */
  private boolean pendingRefresh = true;
  /**
   * Kept as a field because the loader receives only a weak reference to it; without this strong
   * reference the listener could be collected during a request.
   */
  private GdtAdLoader.Listener adListener;

  public ReaderAdProvider()
  {
    this.adListener = new AdLoadListener(this);
  }

  public static String setGdtCookie(String cookie)
  {
    gdtCookie = cookie;
    return cookie;
  }

  public static List getPrimaryAds(ReaderAdProvider provider)
  {
    return provider.primaryAds;
  }

  public static void notifyAdsFilled(ReaderAdProvider provider)
  {
    provider.onAdsFilled();
  }

  public static boolean setRequesting(ReaderAdProvider provider, boolean requesting)
  {
    provider.requesting = requesting;
    return requesting;
  }

  public static List getSecondaryAds(ReaderAdProvider provider)
  {
    return provider.secondaryAds;
  }

  /**
   * Clearing requesting lets the next loadAds send even if an earlier request never cleared it;
   * queued ads are kept.
   */
  public void reset()
  {
    this.pendingRefresh = true;
    this.requesting = false;
  }

  private void onAdsFilled()
  {
    if (this.pendingRefresh)
    {
      this.pendingRefresh = false;
      ReaderAdManager.getInstance().cancelRefreshTask();
    }
  }

  /**
   * Takes the oldest ad and removes it; returns null rather than throwing when the queue is empty.
   */
  public ReaderAdWrapper pollPrimaryAd()
  {
    if (this.primaryAds.isEmpty())
      return null;
    ReaderAdWrapper adWrapper = this.primaryAds.get(0);
    this.primaryAds.remove(0);
    return adWrapper;
  }

  public ReaderAdWrapper pollSecondaryAd()
  {
    if (this.secondaryAds.isEmpty())
      return null;
    ReaderAdWrapper adWrapper = this.secondaryAds.get(0);
    this.secondaryAds.remove(0);
    return adWrapper;
  }

  public boolean hasPrimaryAds()
  {
    return !this.primaryAds.isEmpty();
  }

  public boolean hasSecondaryAds()
  {
    return !this.secondaryAds.isEmpty();
  }

  /**
   * With 3 primary and 1 secondary ads queued a request is sent, and buildAdRequest then asks only
   * for the secondary position.
   */
  public void loadAds(Context context)
  {
    // request only when not already loading and one of the queues is below its target size
    if ((!this.requesting) && ((this.primaryAds.size() < 3) || (this.secondaryAds.size() < 2)))
    {
      this.requesting = true;
      GdtAdLoader.Session session = new GdtAdLoader.Session();
      session.a = buildAdRequest();
      new GdtAdLoader(session, new WeakReference(this.adListener)).a(new WeakReference(context));
    }
  }

  /**
   * A position entry is added only for a queue under its target, and it always asks for the full
   * target count: a primary queue holding 2 still requests 3. Both entries share one extension
   * with deep_link_version 1.
   */
  private qq_ad_get.QQAdGet buildAdRequest()
  {
    qq_ad_get.QQAdGet adRequest = new qq_ad_get.QQAdGet();
    qq_ad_get.QQAdGet.UserInfo userInfo = new qq_ad_get.QQAdGet.UserInfo();
    userInfo.qq.set(BaseApplicationImpl.getApplication().getRuntime().getLongAccountUin());
    adRequest.user_info.set((MessageMicro)userInfo, true);
    qq_ad_get.QQAdGet.PositionInfo.PositionExt positionExt = new qq_ad_get.QQAdGet.PositionInfo.PositionExt();
    positionExt.deep_link_version.set(1, true);
    qq_ad_get.QQAdGet.PositionInfo primaryPosition = new qq_ad_get.QQAdGet.PositionInfo();
    if (this.primaryAds.size() < 3)
    {
      primaryPosition.ad_count.set(3, true);
      primaryPosition.pos_id.set("YOUR_PRIMARY_POS_ID", true);
      primaryPosition.pos_ext.set((MessageMicro)positionExt, true);
      adRequest.position_info.add((MessageMicro)primaryPosition);
    }
    if (this.secondaryAds.size() < 2)
    {
      qq_ad_get.QQAdGet.PositionInfo secondaryPosition = new qq_ad_get.QQAdGet.PositionInfo();
      secondaryPosition.ad_count.set(2, true);
      secondaryPosition.pos_id.set("YOUR_SECONDARY_POS_ID", true);
      secondaryPosition.pos_ext.set((MessageMicro)positionExt, true);
      adRequest.position_info.add((MessageMicro)secondaryPosition);
    }
    adRequest.gdt_cookie.set(gdtCookie, true);
    adRequest.support_https.set(true, true);
    return adRequest;
  }
}
