/*
 * Keeps reader settings in step with a server copy. scheduleSyncPull and scheduleSyncPush post
 * delayed messages to ReaderConfigHandler, and pullConfig starts a pull task with
 * ConfigResponseCallback as its listener. applyConfigJson writes a pulled config into the local
 * settings through UC and TypefaceServiceManager. pushConfig snapshots the local settings with
 * buildConfigEntity and uploads them as JSON. While configChanged is set no push is scheduled;
 * finishRefresh clears the flag and schedules a push.
 */
package com.veltadex.dtask.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.veltadex.config.Log;
import com.veltadex.dtask.entity.ReaderConfigEntity;
import com.veltadex.dtask.entity.TypefaceEntity;
import com.veltadex.net.ReaderCgiListener;
import com.veltadex.net.ReaderConfigSynPullTask;
import com.veltadex.net.ReaderConfigSynPushTask;
import com.veltadex.view.utils.ViewStyleConfig;

import org.json.JSONObject;

import unnamed.ConfigResponseCallback;
import unnamed.ReaderConfigHandler;

public class ReaderConfigServiceManager extends ServiceManager {
	private static ReaderConfigServiceManager instance;

	private ReaderConfigEntity config;
	/**
	 * Set by applyConfigJson when a pulled config differs from the local one, and cleared by
	 * finishRefresh. While it is set, scheduleSyncPush does nothing.
	 */
	private boolean configChanged;

	private ReaderCgiListener pullListener = new ConfigResponseCallback(this);
	/**
	 * The first pullConfig clears this and nothing in this class sets it again, so
	 * scheduleSyncPull has effect only until a pull has started.
	 */
	private boolean pullAllowed = true;

	private boolean textSizeChanged;
	private boolean typefaceMissing;

	/**
	 * A timer handler for the delayed sync messages, separate from the UI handler that getHandler
	 * returns.
	 */
	private Handler handler = new ReaderConfigHandler(this);

	private ReaderConfigServiceManager() {}

	public synchronized static ReaderConfigServiceManager getInstance() {
		if (instance == null) instance = new ReaderConfigServiceManager();
		return instance;
	}

	public ReaderConfigEntity getConfig() {
		return this.config;
	}

	public void scheduleSyncPush(Context context) {
		if ((context == null) || (this.configChanged)) {
			return;
		}
		setContext(context);

        // Removing the pending message first makes each call restart the 10 s wait, so a burst of
        // calls leaves one push message.
        if (handler.hasMessages(10001)) {
            handler.removeMessages(10001);
        }

        handler.sendEmptyMessageDelayed(10001, 10000L);
	}

	public void pushConfig() {
		Context context = getContext();
		if (context != null) {
			ReaderConfigEntity config = buildConfigEntity(context);
            if (config != null) {
            	this.config = config;
            	JSONObject json = config.toJson();
            	if (json != null) {
            		ReaderConfigSynPushTask pushTask = new ReaderConfigSynPushTask(context, json.toString());
            		pushTask.execute();
            	}
            }
		}
	}

	public void scheduleSyncPull(Context context) {

		if ((context == null) || (!this.pullAllowed)) {
			return;
		}
		setContext(context);

		if (handler.hasMessages(10002)) {
			handler.removeMessages(10002);
		}

        // Uses a 3 s delay and restarts on a repeated call in the same way as the push.
        handler.sendEmptyMessageDelayed(10002, 3000L);
	}

	public void pullConfig() {
		if (getContext() != null) {
			this.pullAllowed = false;

			ReaderConfigSynPullTask pullTask = new ReaderConfigSynPullTask();
			pullTask.setListener(this.pullListener, false);
			pullTask.execute();
		}
	}

	public void applyConfigJson(String json) {
		Context context = getContext();
		if (context != null) {
			ReaderConfigEntity newConfig = new ReaderConfigEntity();
			// A parse failure is only logged, and the local settings are left untouched.
			if (!newConfig.fromJson(json)) {
				Log.colorInfo("ReaderConfigServiceManager", "refreshReaderConfig json error");
			} else {
				ReaderConfigEntity oldConfig = buildConfigEntity(context);
				// The current local snapshot is stored even when nothing else changes. If the
				// snapshot equals the pulled settings, the method ends here.
				this.config = oldConfig;
				if (oldConfig == null) return;
				if (oldConfig.equals(newConfig)) return;
				this.configChanged = true;

				UC.setFlipMode(context, newConfig.flipMode);

				// ViewStyleConfig checks the style before it is stored, and the checked value
				// replaces the one in newConfig.
				newConfig.readerStyle = ViewStyleConfig.checkStyleValue(newConfig.readerStyle);
                UC.setReaderStyle(newConfig.readerStyle);
				UC.setLightOfNight(context, newConfig.lightOfNight);
                UC.setLightOfDay(context, newConfig.lightOfDay);

                // Reset first so the flag reports only this refresh.
                this.textSizeChanged = false;
				if (oldConfig.textSizeLevel != newConfig.textSizeLevel) {
					this.textSizeChanged = true;
                    UC.setTextSizeLevel(context, newConfig.textSizeLevel);
				}

				// The default id is applied without a file check. Any other typeface is saved and
				// applied only when its file exists; otherwise typefaceMissing is set and the
				// current typeface stays.
				if ("100000".equals(newConfig.typefaceId)) {
					TypefaceServiceManager.getInstance().applyTypeface(newConfig.typefaceId);
					this.typefaceMissing = false;
				} else {
					TypefaceEntity entity = new TypefaceEntity(newConfig.typefaceId, newConfig.typefaceName);
					if (entity.checkFileExist()) {
						TypefaceServiceManager.getInstance().setContext(context);
						TypefaceServiceManager.getInstance().saveTypeface(newConfig.typefaceId, newConfig.typefaceName);
						TypefaceServiceManager.getInstance().applyTypeface(entity.typefaceId);
						this.typefaceMissing = false;
					} else {
						this.typefaceMissing = true;
					}
				}

				this.config = newConfig;
				// This is the UI handler given through setHandler, and the local variable hides
				// the timer field. With no UI handler set, finishRefresh runs at once, which
				// clears configChanged and schedules a push.
				Handler handler = getHandler();
				if (handler != null) {
					handler.sendEmptyMessage(9004);
				} else {
					finishRefresh();
				}
			}
		}
	}

	public void finishRefresh() {
		this.configChanged = false;
		scheduleSyncPush(getContext());
	}

	public boolean isTextSizeChanged() {
		return this.textSizeChanged;
	}

	public void setTextSizeChanged(boolean newStatus) {
		this.textSizeChanged = newStatus;
	}

	public boolean isTypefaceMissing() {
		return this.typefaceMissing;
	}

	public ReaderConfigEntity buildConfigEntity(Context context) {
		ReaderConfigEntity result = null;

		if (context != null) {
			result = new ReaderConfigEntity();

			result.readerStyle = UC.getReaderStyle(context);
			// The snapshot always marks light as following the system. It takes the lights from
			// UC's getters without a context, which return the clamped defaults rather than the
			// stored values.
			result.isLightFollowSys = true;
			result.lightOfDay = UC.getLightOfDay();
			result.lightOfNight = UC.getLightOfNight();
			// The title level is copied from the text size level.
			result.titleSizeLevel = UC.getTextSizeLevel(context);
			result.textSizeLevel = UC.getTextSizeLevel(context);

			TypefaceEntity typefaceEntity = TypefaceServiceManager.getInstance().getCurrentTypefaceEntity();
			result.typefaceId = typefaceEntity.typefaceId;
			result.typefaceName = typefaceEntity.typefaceName;
			result.flipMode = UC.getFlipMode(context);

			String uniqueId = UC.getUniqueId(context);
			// The id is created once and stored, so later snapshots reuse it.
			if  (TextUtils.isEmpty(uniqueId)) {
				uniqueId = result.createReaderId();
			    UC.setUniqueId(context, uniqueId);
			}

			result.curReaderId = uniqueId;
		}
		return result;
	}
}
