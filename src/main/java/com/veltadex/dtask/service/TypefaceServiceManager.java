/*
 * Manages the reader's font list and the Typeface in use. loadTypeface reads the entities from
 * stored config and makes sure an entry with id "100000" exists; that entry has no file and maps
 * to Typeface.SANS_SERIF. loadTypeface, applyTypeface and switchTypeface fall back to that default
 * whenever a font file is missing or can't be read. applyTypeface then saves the choice and posts
 * message 1200 to the UI handler. Downloads go through TypefaceDTaskManager, and status is pushed
 * to a weakly held JSTypeface callback. init supplies the context that loading and saving need.
 */
package com.veltadex.dtask.service;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;

import com.veltadex.config.Log;
import com.veltadex.dtask.entity.TypefaceEntity;
import com.veltadex.dtask.entity.TypefaceEntityArray;
import com.veltadex.dtask.impl.TypefaceDTask;
import com.veltadex.dtask.impl.TypefaceDTaskManager;
import com.veltadex.utils.Utility;
import com.veltadex.web.js.JSTypeface;
import com.tencent.mobileqq.app.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.TypefaceDownloadTask;
import unnamed.TypefaceRefreshTask;

public class TypefaceServiceManager extends ServiceManager
{
  private static TypefaceServiceManager instance;
  /**
   * Starts as the system sans-serif, and getTypeface never returns null.
   */
  private Typeface typeface = Typeface.SANS_SERIF;
  private TypefaceDTaskManager taskManager = new TypefaceDTaskManager();
  private TypefaceEntityArray entities = new TypefaceEntityArray();
  private WeakReference<JSTypeface> jsCallbackRef;
  /**
   * The entity of the typeface in use. It stays null until something sets it, and
   * getCurrentTypefaceEntity fills it if it is still null.
   */
  private TypefaceEntity currentTypeface;

  public static TypefaceEntityArray getEntities(TypefaceServiceManager serviceManager)
  {
    return serviceManager.entities; }

  public static TypefaceDTaskManager getTaskManager(TypefaceServiceManager serviceManager) {
    return serviceManager.taskManager;
  }

  private TypefaceServiceManager() {
  }

  public static synchronized TypefaceServiceManager getInstance() {
    if (instance == null) {
      instance = new TypefaceServiceManager();
    }
    return instance;
  }

  public void init(Context context, Handler handler) {
    setContext(context);
    setHandler(handler);
    loadTypeface();
  }

  public void setJsTypeface(JSTypeface jsCallback) {
    // A null callback is ignored, so any earlier callback stays in place.
    if (jsCallback != null)
      this.jsCallbackRef = new WeakReference(jsCallback);
  }

  private JSTypeface getJsTypeface()
  {
    return this.jsCallbackRef == null ? null : this.jsCallbackRef.get();
  }

  public void loadTypeface()
  {
    Context context = getContext();
    if (context != null) {
      this.entities.loadFromConfig(context, TypefaceEntity.class);
      TypefaceEntity defaultEntity = this.entities.getByKey("100000");
      // The default entry is added when it is missing, so later lookups of "100000" in this class
      // find it.
      if (defaultEntity == null) {
        defaultEntity = new TypefaceEntity("100000", "默认字体");
        defaultEntity.path = null;
        defaultEntity.fileName = null;
        defaultEntity.zipName = null;
        this.entities.put(defaultEntity);
      }

      TypefaceEntity entity = this.entities.getUsedOrDefault();
      // The default id, a missing entity or a missing file all give sans-serif, with the default
      // entity marked as used. Only an existing non-default file is read.
      if ((entity == null) || ("100000".equals(entity.typefaceId)) || (!entity.checkFileExist()))
      {
        this.typeface = Typeface.SANS_SERIF;
        this.currentTypeface = this.entities.getByKey("100000");
        if (this.currentTypeface != null)
          this.currentTypeface.isUsed = true;
      }
      else {
        useTypefaceFile(entity);
      }

      // Saves even when nothing changed, so a newly added default entry is stored.
      this.entities.save(context);
    }
  }

  /**
   * Reads the entity's font file; a file that can't be read gives the default typeface and entity.
   * Returns whether the file was read.
   */
  private boolean useTypefaceFile(TypefaceEntity entity) {
    try {
      this.typeface = Typeface.createFromFile(entity.getTypefaceFilePath());
      this.currentTypeface = entity;
      return true;
    } catch (Exception e) {
      Log.error("TypefaceServiceManager", e.getMessage());
      this.typeface = Typeface.SANS_SERIF;
      this.currentTypeface = this.entities.getByKey("100000");
      return false;
    }
  }

  public Typeface getTypeface() {
    if (this.typeface == null) {
      this.typeface = Typeface.SANS_SERIF;
    }
    return this.typeface;
  }

  public TypefaceEntity getCurrentTypefaceEntity() {
    if (this.currentTypeface == null) {
      // Builds a fresh default entity that is not added to entities, so callers get a non-null
      // value even before loadTypeface has run.
      this.currentTypeface = new TypefaceEntity("100000", "默认字体");
    }
    return this.currentTypeface;
  }

  public void saveTypeface(String typefaceId, String typefaceName)
  {
    if ((TextUtils.isEmpty(typefaceId)) || (getContext() == null)) {
      return;
    }
    if (this.entities.containsKey(typefaceId)) {
      TypefaceEntity entity = this.entities.getByKey(typefaceId);
      // An existing entry is rewritten only for a new, non-empty, different name; otherwise
      // nothing is saved.
      if ((entity != null) && (!TextUtils.isEmpty(typefaceName)) && (!typefaceName.equals(entity.typefaceName))) {
        entity.typefaceName = typefaceName;
        this.entities.save(getContext());
      }
    } else {
      this.entities.addAndSave(new TypefaceEntity(typefaceId, typefaceName), getContext());
    }
  }

  public void syncTypefaces() {
    ThreadManager.post(new TypefaceRefreshTask(this), 5, null, true);
  }

  public void notifyTypefaceStatus() {
    JSTypeface jsCallback = getJsTypeface();
    if (jsCallback != null)
      jsCallback.typefaceStatusCallBack(this.entities.getAll());
  }

  public List<TypefaceDTask> getTasks() {
    return this.taskManager.getAllTasks();
  }

  public void startDownload(String typefaceId) {
    // An unknown id is ignored. A known one is added to the task manager and started by its id.
    TypefaceEntity entity = this.entities.getByKey(typefaceId);
    if (entity != null) {
      this.taskManager.addTypefaceTask(entity);
      this.taskManager.startTaskById(entity.typefaceId);
    }
  }

  public void cancelDownload(String typefaceId) {
    this.taskManager.cancelTaskById(typefaceId);
  }

  public void applyTypeface(String typefaceId)
  {
    // An unknown id changes nothing and posts no message.
    TypefaceEntity entity = this.entities.getByKey(typefaceId);
    if (entity != null) {
      // The default id and a missing file both fall back to the default. A file that exists but
      // fails to load also falls back, through useTypefaceFile. In each of these cases "100000" is
      // the id that gets selected.
      if (("100000".equals(entity.typefaceId)) || (!entity.checkFileExist())) {
        this.typeface = Typeface.SANS_SERIF;
        this.currentTypeface = this.entities.getByKey("100000");
        typefaceId = "100000";
      } else if (!useTypefaceFile(entity)) {
        typefaceId = "100000";
      }
      Context context = getContext();
      if (context != null) {
        // The selection is saved only when a context is held, but message 1200 is sent whenever a
        // UI handler is set.
        this.entities.select(typefaceId, context);
      }
      Handler handler = getHandler();
      if (handler != null)
        handler.sendEmptyMessage(1200);
    }
  }

  public void addTypeface(String typefaceId, String typefaceName)
  {
    if ((!TextUtils.isEmpty(typefaceId)) && (!TextUtils.isEmpty(typefaceName))) {
      // Wrapping the single entry in a list reuses saveTypefaces, which also posts a
      // TypefaceDownloadTask for it.
      List list = new ArrayList();
      list.add(new TypefaceEntity(typefaceId, typefaceName));
      saveTypefaces(list);
    }
  }

  public void saveTypefaces(List<TypefaceEntity> entities) {
    if (entities != null) {
      for (TypefaceEntity entity : entities) {
        // Each entry is saved before the download task is posted with the same list.
        saveTypeface(entity.typefaceId, entity.typefaceName);
      }
      ThreadManager.post(new TypefaceDownloadTask(this, entities), 5, null, true);
    }
  }

  public void switchTypeface(String typefaceId)
  {
    Context context = getContext();
    boolean showNightShadow = context != null ? Utility.isNightShadowShown(context) : false;
    Handler handler = getHandler();
    // With the night shadow showing and a UI handler set, only message 9006 is posted and the
    // typeface does not change. Without a handler, the switch goes ahead.
    if ((showNightShadow) && (handler != null)) {
      handler.sendEmptyMessage(9006);
      return;
    }
    applyTypeface(typefaceId);
    // Clears ReaderConfigServiceManager's changed flag and schedules a push of the new setting,
    // provided that manager holds a context.
    ReaderConfigServiceManager.getInstance().finishRefresh();
  }
}
