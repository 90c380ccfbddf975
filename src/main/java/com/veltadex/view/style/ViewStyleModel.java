/*
 * Holds one purchasable theme. Fields annotated for JsonORM map to JSON keys, while unannotated
 * weak references cache the drawables built for its images. Each image getter creates a
 * ViewStyleDrawable under the theme's directory with a fixed file name, starts its preload, and
 * reuses it while something else keeps it reachable. fromJson and toString convert to and from the
 * JSON text the manager stores on disk and receives from the server.
 */
package com.veltadex.view.style;

import android.text.TextUtils;

import com.veltadex.config.Log;
import com.tencent.biz.qqstory.utils.JsonORM;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewStyleModel
{
  @JsonORM.Column(key="themeId")
  public int themeId;
  @JsonORM.Column(key="themeImgAndroid")
  public String themeImg;
  /**
   * Carries no Column annotation, unlike the JSON fields. Being weak, the drawable can be
   * collected once no view holds it.
   */
  public WeakReference<ViewStyleDrawable> bgDrawableRef;
  @JsonORM.Column(key="themePrice")
  public int themePrice;
  @JsonORM.Column(key="panelSelectImgBought")
  public String panelSelectImgBought;
  public WeakReference<ViewStyleDrawable> iconDrawableRef;
  @JsonORM.Column(key="themePosition")
  public int themePosition;
  @JsonORM.Column(key="panelSelectImg")
  public String panelSelectImg;
  public WeakReference<ViewStyleDrawable> iconBoughtDrawableRef;
  /**
   * Set to 1 by ViewStyleManager.markBought.
   */
  @JsonORM.Column(key="hasBought")
  public int hasBought;
  @JsonORM.Column(key="themePreviewImg")
  public String themePreviewImg;
  public WeakReference<ViewStyleDrawable> previewDrawableRef;
  @JsonORM.Column(key="themeFontColor")
  public String themeFontColor;
  @JsonORM.Column(key="panelSelectFontColor")
  public String panelSelectFontColor;
  @JsonORM.Column(key="panelSelectBackgroundColor")
  public String panelSelectBackgroundColor;
  
  public static ViewStyleModel fromJson(String json)
  {
    // Returns null for null or empty text and for any parse failure, so callers need only a null
    // check.
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try
    {
      return (ViewStyleModel)JsonORM.parseFrom(new JSONObject(json), ViewStyleModel.class);
    }
    catch (JSONException e)
    {
      Log.info("ViewStyleModel", "readFromString failed ");
      return null;
    }
    catch (JsonORM.JsonParseException e)
    {
      Log.info("ViewStyleModel", "readFromString failed ");
      return null;
    }
  }
  
  public ViewStyleDrawable getBgDrawable()
  {
    // A cleared reference counts as missing, so a new drawable is built and preloaded.
    ViewStyleDrawable drawable = this.bgDrawableRef == null ? null : this.bgDrawableRef.get();
    if (drawable == null)
    {
      // Uses file name bg under the theme directory. The other getters use icon, icon_bought and
      // preview, so each image has its own cache file.
      drawable = new ViewStyleDrawable(this.themeImg, ViewStyleManager.getInstance().getThemeDir(this.themeId), "bg");
      drawable.preload();
      this.bgDrawableRef = new WeakReference<>(drawable);
    }
    return drawable;
  }
  
  public ViewStyleDrawable getIconDrawable()
  {
    ViewStyleDrawable drawable = this.iconDrawableRef == null ? null : this.iconDrawableRef.get();
    if (drawable == null)
    {
      drawable = new ViewStyleDrawable(this.panelSelectImg, ViewStyleManager.getInstance().getThemeDir(this.themeId), "icon");
      drawable.preload();
      this.iconDrawableRef = new WeakReference<>(drawable);
    }
    return drawable;
  }
  
  public ViewStyleDrawable getIconBoughtDrawable()
  {
    ViewStyleDrawable drawable = this.iconBoughtDrawableRef == null ? null : this.iconBoughtDrawableRef.get();
    if (drawable == null)
    {
      drawable = new ViewStyleDrawable(this.panelSelectImgBought, ViewStyleManager.getInstance().getThemeDir(this.themeId), "icon_bought");
      drawable.preload();
      this.iconBoughtDrawableRef = new WeakReference<>(drawable);
    }
    return drawable;
  }
  
  public ViewStyleDrawable getPreviewDrawable()
  {
    ViewStyleDrawable drawable = this.previewDrawableRef == null ? null : this.previewDrawableRef.get();
    if (drawable == null)
    {
      drawable = new ViewStyleDrawable(this.themePreviewImg, ViewStyleManager.getInstance().getThemeDir(this.themeId), "preview");
      drawable.preload();
      this.previewDrawableRef = new WeakReference<>(drawable);
    }
    return drawable;
  }
  
  public void preloadDrawables()
  {
    // Each getter already preloads a drawable it creates, and the extra call covers reused ones.
    // preload does nothing once the file exists or an image is loaded.
    getPreviewDrawable().preload();
    getIconDrawable().preload();
    getBgDrawable().preload();
    getIconBoughtDrawable().preload();
  }
  
  @Override
  public String toString()
  {
    // Stays empty on a serialization failure, and fromJson turns empty text into null when it is
    // read back.
    String json = "";
    try
    {
      json = JsonORM.toJson(this).toString();
    }
    catch (JsonORM.JsonParseException e) {}
    return json;
  }
}
