/*
 * Holds the user's reader settings in one UserConfigEntity, built lazily from the first context
 * given, and writes them back after a delay. Each setter changes the entity and calls
 * scheduleSave, which sends one delayed message to ConfigWriteHandler. That handler can reach the
 * entity through the static loadConfig accessor. Lights are kept within 25..255 and text size
 * levels within 0..5 on both set and get. Line spacing comes from the size level and three
 * margins, each converted once with dip2px and cached.
 */
package com.veltadex.dtask.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltadex.dtask.entity.UserConfigEntity;
import com.veltadex.utils.Utility;

import unnamed.ConfigWriteHandler;

public class UserConfigServiceManager extends ServiceManager
{
  private static UserConfigServiceManager instance;
  /**
   * Defaults are copied from a fresh UserConfigEntity at construction and returned clamped by
   * getDefaultLightOfDay and getDefaultLightOfNight.
   */
  private int defaultLightOfNight;
  private int defaultLightOfDay;
  private UserConfigEntity config;
  private Handler saveHandler = new ConfigWriteHandler(this);
  /**
   * 0 marks a margin not yet computed. The first call converts it with that call's context, and
   * later calls reuse the cached value.
   */
  private int cachedTextMargin = 0;
  private int cachedTitleMargin = 0;
  private int cachedParagraphMargin = 0;
  /** Values the reader page holds for the moment; they are not stored in the config. */
  private boolean assistNightMode;
  private int assistLightOfDay;
  private int assistLightOfNight;

  // Accessor used by the save handler outside this package
  public static UserConfigEntity loadConfig(UserConfigServiceManager manager, Context context) {
    return manager.loadConfig(context);
  }

  private UserConfigServiceManager()
  {
    UserConfigEntity entity = new UserConfigEntity();
    this.defaultLightOfDay = entity.lightOfDay;
    this.defaultLightOfNight = entity.lightOfNight;
    // The in-memory assist lights start at the same defaults, and assistNightMode starts false.
    this.assistLightOfDay = entity.lightOfDay;
    this.assistLightOfNight = entity.lightOfNight;
  }

  public static UserConfigServiceManager getInstance() {
    if (instance == null)
      synchronized (UserConfigServiceManager.class) {
        if (instance == null)
          instance = new UserConfigServiceManager();
      }
    return instance;
  }

  private UserConfigEntity loadConfig(Context context)
  {
    // The entity is built once, so a context passed on any later call is not used for loading.
    if (this.config == null) {
      synchronized (UserConfigServiceManager.class) {
        if (this.config == null) {
          this.config = new UserConfigEntity(context);
        }
      }
    }
    return this.config;
  }

  private void scheduleSave(Context context) {
    // Dropping a pending save makes several setters within 1 s produce one message, which carries
    // the latest context.
    if (this.saveHandler.hasMessages(1000)) {
      this.saveHandler.removeMessages(1000);
    }
    Message msg = new Message();
    msg.what = 1000;
    msg.obj = context;
    this.saveHandler.sendMessageDelayed(msg, 1000L);
  }
  public void setUniqueId(Context context, String id) {
    loadConfig(context).uniqueId = id;
    scheduleSave(context);
  }

  public String getUniqueId(Context context) {
    return loadConfig(context).uniqueId;
  }

  public void setReaderStyle(Context context, int style) {
    loadConfig(context).readerStyle = style;
    scheduleSave(context);
  }

  public int getReaderStyle(Context context) {
    return loadConfig(context).readerStyle;
  }

  public void setLightOfDay(Context context, int light) {
    // For example, 10 is stored as 25 and 300 as 255.
    light = clampLight(light);
    loadConfig(context).lightOfDay = light;
    scheduleSave(context);
  }

  public void setLightOfNight(Context context, int light) {
    light = clampLight(light);
    loadConfig(context).lightOfNight = light;
    scheduleSave(context);
  }

  public int getLightOfDay(Context context) {
    // Clamped on read as well, so any out-of-range stored value comes back within 25..255.
    return clampLight(loadConfig(context).lightOfDay);
  }

  public int getLightOfNight(Context context) {
    return clampLight(loadConfig(context).lightOfNight);
  }

  public void setNightMode(Context context, boolean nightMode) {
    loadConfig(context).isNightMode = nightMode;
    scheduleSave(context);
  }

  public boolean getNightMode(Context context) {
    return loadConfig(context).isNightMode;
  }

  public void setFollowSys(Context context, boolean followSys) {
    loadConfig(context).isLightFollowSys = followSys;
    scheduleSave(context);
  }

  public boolean getFollowSys(Context context) {
    return loadConfig(context).isLightFollowSys;
  }

  public boolean assistIsNightMode() {
    return this.assistNightMode;
  }

  public boolean assistIsNightMode(boolean nightMode) {
    this.assistNightMode = nightMode;
    return nightMode;
  }

  public int assistLightOfDay() {
    return this.assistLightOfDay;
  }

  public int assistLightOfDay(int light) {
    this.assistLightOfDay = light;
    return light;
  }

  public int assistLightOfNight() {
    return this.assistLightOfNight;
  }

  public int assistLightOfNight(int light) {
    this.assistLightOfNight = light;
    return light;
  }

  public int getDefaultLightOfDay() {
    return clampLight(this.defaultLightOfDay);
  }

  public int getDefaultLightOfNight() {
    return clampLight(this.defaultLightOfNight);
  }

  private int clampLight(int light) {
    // Both ends are inclusive, so 25 and 255 pass through unchanged.
    if (light <= 25)
      light = 25;
    else if (light >= 255)
      light = 255;
    return light;
  }

  public void setTextSizeLevel(Context context, int textSizeLevel)
  {
    textSizeLevel = clampTextSizeLevel(textSizeLevel);
    loadConfig(context).textSizeLevel = textSizeLevel;
    scheduleSave(context);
  }

  public int getTextSizeLevel(Context context) {
    int level = loadConfig(context).textSizeLevel;
    return clampTextSizeLevel(level);
  }

  public float getTextLineSpacing(Context context) {
    int level = loadConfig(context).textSizeLevel;
    level = clampTextSizeLevel(level);
    // For example, level 3 gives dip2px(10) + 3 × dip2px(4). The level is clamped first, so a
    // stored 9 counts as 5.
    return getTextMargin(context) + level * getParagraphMargin(context);
  }

  public float getTitleLineSpacing(Context context) {
    int level = loadConfig(context).textSizeLevel;
    level = clampTextSizeLevel(level);
    // Works like the text spacing, but starts from the dip2px(20) title margin.
    return getTitleMargin(context) + level * getParagraphMargin(context);
  }

  private int clampTextSizeLevel(int level)
  {
    // Negative levels become 0, and levels above 5 become 5.
    if (level <= 0)
      level = 0;
    else if (level >= 5) {
      level = 5;
    }
    return level;
  }

  public int getTextMargin(Context context) {
    // If dip2px returns 0, the cache never fills and the value is recomputed on each call.
    if (this.cachedTextMargin == 0) {
      this.cachedTextMargin = Utility.dip2px(context, 10.0F);
    }
    return this.cachedTextMargin;
  }

  public int getTitleMargin(Context context) {
    if (this.cachedTitleMargin == 0) {
      this.cachedTitleMargin = Utility.dip2px(context, 20.0F);
    }
    return this.cachedTitleMargin;
  }

  public int getParagraphMargin(Context context) {
    if (this.cachedParagraphMargin == 0) {
      this.cachedParagraphMargin = Utility.dip2px(context, 4.0F);
    }
    return this.cachedParagraphMargin;
  }

  public void setFlipMode(Context context, int flipMode) {
    loadConfig(context).flipMode = flipMode;
    scheduleSave(context);
  }

  public int getFlipMode(Context context) {
    return loadConfig(context).flipMode;
  }
}
