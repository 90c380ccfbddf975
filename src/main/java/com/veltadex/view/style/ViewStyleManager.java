/*
 * A singleton that holds the current style and applies it to view trees through ViewStyleEngine.
 * It also loads and buys extra styles with network tasks, whose results arrive in onSuccess or
 * onFailure. Loaded style lists and buy results are posted to the UI handler as StyleApplyTask and
 * StyleBuyNotifyTask, each built with this manager. Styles are cached on disk encrypted, one
 * folder per theme and one file per user, and the cache is reported before every server pull. A
 * colour filter per style is built once and kept for reuse.
 */
package com.veltadex.view.style;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.veltadex.ReaderApplication;
import com.veltadex.config.Config;
import com.veltadex.config.Constant;
import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ExtendStyleBuyTask;
import com.veltadex.net.ExtendStylePullTask;
import com.veltadex.net.ReaderCgiListener;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.utils.ReaderFileUtils;
import com.tencent.mobileqq.app.ThreadManagerV2;
import com.tencent.util.ThreeDes;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StyleApplyTask;
import unnamed.StyleBuyNotifyTask;

public class ViewStyleManager
  implements ReaderCgiListener
{
  private static ViewStyleManager instance;
  /**
   * -1 means the default style, as isDefaultStyle and getColorFilter treat it.
   */
  private int currentStyle = -1;
  /**
   * Cache of lighting filters keyed by style id, filled by getColorFilter.
   */
  private SparseArray<ColorFilter> colorFilters = new SparseArray<>();
  private ViewStyleDelegate delegate;
  private ViewStyleEngine engine = new ViewStyleEngine();
  private ViewStyleMapping mapping;
  private ViewStyleConfig config = new ViewStyleConfig();
  /**
   * Listeners are held weakly, so registering one does not keep it alive.
   */
  private List<WeakReference<OnLoadStyleListener>> loadListeners = new ArrayList<>();
  private List<WeakReference<OnBuyStyleListener>> buyListeners = new ArrayList<>();
  
  private ViewStyleManager()
  {
    initMapping();
  }
  
  /**
   * Static accessors expose private fields to code outside the class. setDelegate below both
   * stores and returns the delegate.
   */
  public static ViewStyleDelegate getDelegate(ViewStyleManager manager)
  {
    return manager.delegate;
  }
  
  public static List getLoadListeners(ViewStyleManager manager)
  {
    return manager.loadListeners;
  }
  
  public static List getBuyListeners(ViewStyleManager manager)
  {
    return manager.buyListeners;
  }
  
  private void addBuyListener(OnBuyStyleListener listener)
  {
    // A listener equal to one that is still reachable is not added again. Cleared references never
    // match.
    for (WeakReference<OnBuyStyleListener> reference : this.buyListeners)
    {
      OnBuyStyleListener registered = reference.get();
      if ((registered != null) && (registered.equals(listener))) {
        return;
      }
    }
    this.buyListeners.add(new WeakReference(listener));
  }
  
  private void addLoadListener(OnLoadStyleListener listener)
  {
    for (WeakReference<OnLoadStyleListener> reference : this.loadListeners)
    {
      OnLoadStyleListener registered = reference.get();
      if ((registered != null) && (registered.equals(listener))) {
        return;
      }
    }
    this.loadListeners.add(new WeakReference(listener));
  }
  
  private void initMapping()
  {
    // Default action 1 styles every view and descends. ViewGroups with no id, tag or class entry
    // use the style named backgroundColor, and other views use softwareLayerTypePaint.
    this.mapping = new ViewStyleMapping(1, "backgroundColor", "softwareLayerTypePaint");
  }
  
  public int getStyleMode(int style)
  {
    // Uses the delegate held by ViewStyleConfig, not this manager's field. Returns 2 when there is
    // no delegate or it lacks the style.
    ViewStyleDelegate styleDelegate = ViewStyleConfig.getDelegate();
    return (styleDelegate != null) && (styleDelegate.hasStyle(style)) ? styleDelegate.getMode(style) : 2;
  }
  
  public int getStyleColor(int style)
  {
    // Returns 0 when no delegate is set or it does not know the style.
    return (this.delegate != null) && (this.delegate.hasStyle(style)) ? this.delegate.getColor(style) : 0;
  }
  
  /**
   * Synchronized so concurrent first calls create a single instance.
   */
  public static synchronized ViewStyleManager getInstance()
  {
    if (instance == null) {
      instance = new ViewStyleManager();
    }
    return instance;
  }
  
  private void notifyLoaded(List<ViewStyleModel> styles)
  {
    // Posted to the UI handler rather than run on the calling thread. A failed pull posts a null
    // list.
    ThreadManagerV2.getUIHandlerV2().post(new StyleApplyTask(this, styles));
  }
  
  private void notifyBuyResult(int retCode, String retMsg)
  {
    ThreadManagerV2.getUIHandlerV2().post(new StyleBuyNotifyTask(this, retCode, retMsg));
  }
  
  public static ViewStyleDelegate setDelegate(ViewStyleManager manager, ViewStyleDelegate delegate)
  {
    manager.delegate = delegate;
    return delegate;
  }
  
  @Override
  public void onPreSuccess(ReaderCgiResponse response) {}
  
  @Override
  public void onSuccess(ReaderCgiResponse response)
  {
    // A pull response is parsed, written to disk, then posted. A null JSON yields a null list,
    // which saveStyles ignores.
    if ((response.getTask() instanceof ExtendStylePullTask))
    {
      List<ViewStyleModel> styles = parseStyles(response.getJson());
      saveStyles(styles);
      notifyLoaded(styles);
    }
    else if ((response.getTask() instanceof ExtendStyleBuyTask))
    {
      JSONObject json = response.getJson();
      if (json == null)
      {
        Log.error("ViewStyleManager", "parseJson: null json str");
        notifyBuyResult(-1, "\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef");
        return;
      }
      try
      {
        // Reads data.key0.retCode and data.key0.retMsg. A missing key throws JSONException and is
        // reported as -1 with the fixed message.
        notifyBuyResult(json.getJSONObject("data").getJSONObject("key0").getInt("retCode"),
            json.getJSONObject("data").getJSONObject("key0").getString("retMsg"));
      }
      catch (JSONException e)
      {
        Log.errorWithThrowable("ViewStyleManager", "parseJson:" + json, e);
        notifyBuyResult(-1, "\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef");
      }
    }
  }
  
  @Override
  public void onFailure(BaseCgiTask task, String message)
  {
    Log.error("ViewStyleManager", "cgi task failed : " + message);
    // Failures are reported per task type as a null list or -1, the same values the success path
    // uses for bad responses.
    if ((task instanceof ExtendStylePullTask)) {
      notifyLoaded((List)null);
    } else if ((task instanceof ExtendStyleBuyTask)) {
      notifyBuyResult(-1, "\u7f51\u7edc\u9519\u8bef");
    }
  }
  
  public void buyStyle(int themeId, int price, OnBuyStyleListener listener)
  {
    // The listener is registered before the request starts, so it is already in the list when the
    // result is posted.
    addBuyListener(listener);
    ExtendStyleBuyTask task = new ExtendStyleBuyTask(themeId, price);
    task.setListener(this, true);
    task.execute();
  }
  
  public void loadStyles(OnLoadStyleListener listener)
  {
    addLoadListener(listener);
    // Cached styles are reported first, then refreshed from the server.
    notifyLoaded(readLocalStyles());
    ExtendStylePullTask task = new ExtendStylePullTask();
    task.setListener(this, true);
    task.execute();
  }
  
  // Stores each style encrypted in its theme folder, one file per user.
  private void saveStyles(List<ViewStyleModel> styles)
  {
    if ((styles == null) || (styles.size() == 0)) {
      return;
    }
    for (ViewStyleModel model : styles)
    {
      String themeDir = getThemeDir(model.themeId);
      File dir = new File(themeDir);
      if (!dir.exists()) {
        // mkdir creates only the last directory level, so the style directory itself must already
        // exist for the write to succeed.
        dir.mkdir();
      }
      // Naming the file after the user id keeps each user's copy separate inside a shared theme
      // folder.
      String infoName = Config.UserConfig.getUserId(ReaderApplication.getInstance()) + ".info";
      // Each model is stored as its JSON text, encrypted with ThreeDes under the same fixed key
      // that readLocalStyles decrypts with.
      String encrypted = ThreeDes.encrypt(model.toString(), "d41d8cd98f00b204e9800998ecf8427e");
      try
      {
        ReaderFileUtils.writeString(new File(themeDir + File.separator + infoName), encrypted);
      }
      catch (IOException e)
      {
        // A failed write is only logged, and the remaining models are still saved.
        Log.warn("ViewStyleManager", "write to file", e);
      }
    }
  }
  
  private List<ViewStyleModel> readLocalStyles()
  {
    List<ViewStyleModel> styles = null;
    // Returns null when the style directory is absent. Otherwise it returns a list, which is empty
    // if no entry holds a readable file for this user.
    File styleDir = new File(Constant.styleDirPath);
    if ((styleDir.exists()) && (styleDir.isDirectory()))
    {
      File[] themeDirs = styleDir.listFiles();
      styles = new ArrayList<>();
      for (File themeDir : themeDirs)
      {
        String infoName = Config.UserConfig.getUserId(ReaderApplication.getInstance()) + ".info";
        File infoFile = new File(themeDir.getAbsolutePath() + File.separator + infoName);
        ViewStyleModel model = null;
        try
        {
          // A missing or unreadable file leaves model null and the entry is skipped. Empty content
          // is never decrypted.
          String content = ReaderFileUtils.readString(infoFile);
          if (!TextUtils.isEmpty(content)) {
            model = ViewStyleModel.fromJson(ThreeDes.decrypt(content, "d41d8cd98f00b204e9800998ecf8427e"));
          } else {
            model = null;
          }
        }
        catch (IOException e) {}
        if (model != null) {
          styles.add(model);
        }
      }
    }
    return styles;
  }
  
  private List<ViewStyleModel> parseStyles(JSONObject json)
  {
    if (json == null) {
      return null;
    }
    List<ViewStyleModel> styles = new ArrayList<>();
    try
    {
      // The theme list sits at data.key0.retBody.data.vecTheme.data. Any missing level lands in
      // the catch, and themes already parsed before the failure are kept.
      JSONArray themes = json.getJSONObject("data").getJSONObject("key0").getJSONObject("retBody").getJSONObject("data").getJSONObject("vecTheme").getJSONArray("data");
      if (themes != null)
      {
        int length = themes.length();
        for (int index = 0; index < length; index++)
        {
          // Each entry is serialized again and parsed by ViewStyleModel.fromJson. Entries it
          // rejects are dropped, and accepted ones start downloading their images.
          ViewStyleModel model = ViewStyleModel.fromJson(themes.getJSONObject(index).toString());
          if (model != null)
          {
            model.preloadDrawables();
            styles.add(model);
          }
        }
      }
    }
    catch (JSONException e)
    {
      Log.errorWithThrowable("ViewStyleManager", "parseJson:" + json.toString(), e);
    }
    return styles;
  }
  
  String getThemeDir(int themeId)
  {
    // For example, theme 7 maps to the style directory, a separator, then 7.
    return Constant.styleDirPath + File.separator + themeId;
  }
  
  public void markBought(int style)
  {
    if ((this.delegate != null) && (this.delegate.hasStyle(style))) {
      // Changes only the in-memory model; refresh writes it to disk.
      this.delegate.getStyle(style).hasBought = 1;
    }
  }
  
  public Drawable getStyleDrawable(int style)
  {
    return this.delegate == null ? null : this.delegate.getDrawable(style);
  }
  
  public void updateScale(float scale)
  {
    this.config.setScale(scale);
  }
  
  public int getCurrentStyle()
  {
    return this.currentStyle;
  }
  
  public void setCurrentStyle(int currentStyle)
  {
    this.currentStyle = currentStyle;
  }
  
  public boolean isDefaultStyle()
  {
    return this.currentStyle == -1;
  }
  
  public ColorFilter getColorFilter()
  {
    // Example: currentStyle -1 has no cached filter at first, so the colour of ViewStyleConfig
    // style -2 is used and the filter is stored under key -1.
    ColorFilter filter = this.colorFilters.get(this.currentStyle);
    if (filter == null)
    {
      int color = this.currentStyle == -1 ? ViewStyleConfig.getColor(-2) : ViewStyleConfig.getColor(this.currentStyle);
      // A black multiply zeroes every source colour channel, so each drawn pixel takes the added
      // colour while keeping its alpha.
      LightingColorFilter lightingFilter = new LightingColorFilter(Color.rgb(0, 0, 0), color);
      this.colorFilters.put(this.currentStyle, lightingFilter);
      filter = lightingFilter;
    }
    return filter;
  }
  
  public void applyCurrentStyle(View view)
  {
    applyStyle(view, this.currentStyle);
  }
  
  public void applyStyle(View view, int style)
  {
    // The normalized style becomes the current style even on old API levels where the default
    // sheet is applied.
    int normalizedStyle = this.currentStyle = ViewStyleConfig.normalizeStyle(style);
    // API 10 and below always get the default style sheet.
    if (Build.VERSION.SDK_INT > 10) {
      this.engine.applyStyle(view, this.mapping, this.config.getStyleSheet(normalizedStyle));
    } else {
      this.engine.applyStyle(view, this.mapping, this.config.getStyleSheet(-1));
    }
  }
  
  public void refresh()
  {
    if (this.delegate != null) {
      // Writes the delegate's current models, including hasBought changes from markBought, back to
      // the per-user files.
      saveStyles(this.delegate.getStyles());
    }
  }
}
