/*
 * Wraps one ad entry of a fetch response, copying its image, video, title, first button text and
 * report URLs into fields when built and recording the load time. The action label and the
 * installed check are computed anew on each call, so the label follows installs and removals.
 * shownAt stays -1 until setShownAt stores a display time.
 */
package com.veltadex.advertisement;

import android.text.TextUtils;

import com.veltadex.utils.Utility;

import java.util.Date;

import tencent.gdt.qq_ad_get;

public class ReaderAdWrapper
{
  private qq_ad_get.QQAdGetRsp.AdInfo adInfo;
  private String imageUrl;
  private String videoUrl;
  private boolean videoAvailable;
  private String title;
  private String buttonText;
  private String negativeFeedbackUrl;
  private String exposureUrl;
  private long loadTime;
  private long shownAt = -1L;

  public ReaderAdWrapper(qq_ad_get.QQAdGetRsp.AdInfo adInfo)
  {
    this.adInfo = adInfo;
    qq_ad_get.QQAdGetRsp.AdInfo.DisplayInfo displayInfo = this.adInfo.display_info;
    this.imageUrl = displayInfo.basic_info.img.get();
    this.videoUrl = displayInfo.video_info.video_url.get();
    // True only for a non-null, non-empty video URL.
    this.videoAvailable = !TextUtils.isEmpty(this.videoUrl);
    this.title = displayInfo.basic_info.txt.get();
    // With no button entries buttonText stays null, and getActionLabel then uses its fixed
    // fallback label.
    if (!displayInfo.button_info.get().isEmpty())
      this.buttonText = displayInfo.button_info.get(0).txt.get();
    this.loadTime = new Date().getTime();
    this.negativeFeedbackUrl = this.adInfo.report_info.negative_feedback_url.get();
    // Every occurrence of the __ACT_TYPE__ placeholder becomes 2001; a URL without it is kept as
    // is.
    if ((this.negativeFeedbackUrl != null) && (this.negativeFeedbackUrl.contains("__ACT_TYPE__")))
      this.negativeFeedbackUrl = this.negativeFeedbackUrl.replace("__ACT_TYPE__", "2001");
    this.exposureUrl = this.adInfo.report_info.exposure_url.get();
  }

  public qq_ad_get.QQAdGetRsp.AdInfo getAdInfo()
  {
    return this.adInfo;
  }

  /**
   * App ads, those with product_type 12, get one of two fixed labels depending on whether the
   * package is installed; other ads show their button text, or a fixed label when it is null or
   * empty.
   */
  public String getActionLabel()
  {
    if (isAppAd())
    {
      if (isAppInstalled())
        return "立即打开";
      return "立即下载";
    }
    if (TextUtils.isEmpty(this.buttonText))
      return "查看详情";
    return this.buttonText;
  }

  public String getImageUrl()
  {
    return this.imageUrl;
  }

  public String getVideoUrl()
  {
    return this.videoUrl;
  }

  public boolean hasVideo()
  {
    return this.videoAvailable;
  }

  public String getTitle()
  {
    return this.title;
  }

  public String getNegativeFeedbackUrl()
  {
    return this.negativeFeedbackUrl;
  }

  public boolean isAppAd()
  {
    return this.adInfo.product_type.get() == 12;
  }

  /**
   * Looks up the app_info package name through Utility.isPackageInstalled on every call.
   */
  public boolean isAppInstalled()
  {
    return Utility.isPackageInstalled(this.adInfo.app_info.app_package_name.get());
  }

  public String getExposureUrl()
  {
    return this.exposureUrl;
  }

  public long getShownAt()
  {
    return this.shownAt;
  }

  public void setShownAt(long shownAt)
  {
    this.shownAt = shownAt;
  }
}
