/*
 * Offers a reader a prompt to follow an author's public account inside the host plugin, and
 * reports clicks on that prompt. queryPublicAccount starts a network query for an account number
 * whose string is not yet cached, and putPublicAccountName fills publicAccountNames.
 * getFollowStatus and requestFollow send the cached string to the host through PluginInterface.
 * followPublicAccountWithTip shows the dialog only when the per-account tip flag is set and the
 * host says the account is not followed, and it clears the flag. The singleton uses the context of
 * its latest getInstance caller, and setReportInfo picks the code row that reportClick uses.
 */
package com.veltadex.dtask.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.dialog.CommonDialog;
import com.veltadex.net.QueryPublicAccountTask;
import com.veltadex.net.ReaderCgiListener;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.utils.ReportUtils;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.PublicAccountCancelListener;
import unnamed.PublicAccountConfirmListener;
import unnamed.PublicAccountQueryCallback;
import com.tencent.mobileqq.pluginsdk.ipc.RemoteResultCallback;

public class PublicAccountServiceManager extends ServiceManager {
	private static PublicAccountServiceManager instance;

	private ReaderCgiListener cgiListener;
	private WeakReference<PluginInterface> pluginRef;
	/**
	 * Maps an account number to the string the host receives as publicaccount_uin. An entry equal
	 * to QueryPublicAccountTask.INVALID_PUIN makes getFollowStatus and requestFollow do nothing
	 * for that account.
	 */
	private Map<Long, String> publicAccountNames = new HashMap();

	/**
	 * These are the results of getFollowStatus. The value -1 is also the account number that
	 * queryPublicAccount and followPublicAccountWithTip reject.
	 */
	public static int							STATUS_UNKNOWN = -1;
	public static int							STATUS_NOT_FOLLOWED = 1;
	public static int 						STATUS_FOLLOWED = 0;

	// Accessors used by the listener classes outside this package
	public static Map getPublicAccountNames(PublicAccountServiceManager manager) {
		return manager.publicAccountNames;
	}

	public static void reportClick(PublicAccountServiceManager manager, int type) {
		manager.reportClick(type);
	}

	private PublicAccountServiceManager() {}

	public static PublicAccountServiceManager getInstance(Context context) {
	    if (instance == null) {
	        synchronized (PublicAccountServiceManager.class){
	            if (instance == null) {
	                instance = new PublicAccountServiceManager();
	            }
	        }
	    }

	    // Each call replaces the shared context with the caller's, so the most recent caller's
	    // context is the one all later work uses. It is held weakly and can become null.
	    instance.setContext(context);
	    return instance;
	}

	public void setPluginInterface(PluginInterface plugin) {
		this.pluginRef = new WeakReference(plugin);
	}

	private PluginInterface getPluginInterface() {
		return this.pluginRef == null ? null : pluginRef.get();
	}

	private boolean isFollowPrompted(long puin) {
		Context context = getContext();
		// A missing context counts as not prompted, which blocks both the query and the dialog.
		return context == null ? false : Config.UserConfig.getFollowTipFlag(context, puin);
	}

	private void setFollowPrompted(long puin) {
		Context context = getContext();
		if (context != null) {
			// Clears the per-account flag that isFollowPrompted reads. followPublicAccountWithTip
			// calls this before showing the dialog, so the flag is cleared whichever button is
			// pressed.
			Config.UserConfig.clearFollowTipFlag(context, puin);
		}
	}

	public void putPublicAccountName(long puin, String name) {
		// Empty names and the string "0" are ignored. A repeated account number replaces its
		// earlier entry.
		if (!TextUtils.isEmpty(name) && !"0".equals(name)) {
			this.publicAccountNames.put(Long.valueOf(puin), name);
		}
	}

	public void queryPublicAccount(long puin) {
		// An account already in publicAccountNames is not queried again, and a cleared tip flag
		// also stops the query.
		if ((puin != STATUS_UNKNOWN) && (getContext() != null) && !this.publicAccountNames.containsKey(Long.valueOf(puin)) && isFollowPrompted(puin)) {
			this.cgiListener = new PublicAccountQueryCallback(this, puin);

			QueryPublicAccountTask task = new QueryPublicAccountTask(puin);
			task.setListener(this.cgiListener, false);
			task.execute();
		}
	}

	public boolean followPublicAccount(Activity activity, long puin, String name) {
		return followPublicAccountWithTip(activity, false, puin, name);
	}

	public boolean followPublicAccountWithTip(Activity activity, boolean isAutoFollow, long puin, String puinName) {
		boolean result = false;

		// All five conditions must hold. getFollowStatus needs both the plugin and a cached
		// string, so an account not yet cached gives STATUS_UNKNOWN and no dialog.
		if ((activity != null && puin != STATUS_UNKNOWN) && (puinName != null) && (isFollowPrompted(puin)) && (getFollowStatus(puin) == STATUS_NOT_FOLLOWED)) {
			String msg = String.format("\u672c\u4e66\u4f5c\u8005\u5df2\u5f00\u901a\u5927\u795e\u516c\u4f17\u53f7\uff0c\u5173\u6ce8%s\u516c\u4f17\u53f7\uff0c\u79bb\u4f5c\u8005\u66f4\u8fd1\u4e00\u6b65\uff01", new Object[]{puinName});
			setFollowPrompted(puin);

			// The title depends on isAutoFollow: a fixed title when it is false, or the account
			// name followed by fixed text when it is true.
			String tip  = !isAutoFollow ? "\u6dfb\u52a0\u6210\u529f" :  puinName + "\u6709\u8bdd\u8bf4";
			CommonDialog dlg = new CommonDialog(activity, tip, msg);
			dlg.setPositiveButton("\u5173\u6ce8\u5927\u795e", new PublicAccountConfirmListener(this, puin, activity, isAutoFollow));
			dlg.setNegativeButton("\u6682\u4e0d\u5173\u6ce8", new PublicAccountCancelListener(this, isAutoFollow, activity));
			dlg.show();

			// Type 0 takes the first column of the selected reportCodes row; for example, it
			// reports 834 when reportIndex is 1.
			reportClick(0);
			result = true;
		}
		return result;
	}

	public int getFollowStatus(long puin) {
		int result = STATUS_UNKNOWN;
		PluginInterface plugin = getPluginInterface();

		// Command 9 is a synchronous request to the host. A reply without publicaccount_is_follow
		// leaves the result as STATUS_UNKNOWN.
		if ((plugin != null) && this.publicAccountNames.containsKey(Long.valueOf(puin)) && !QueryPublicAccountTask.INVALID_PUIN.equals(this.publicAccountNames.get(Long.valueOf(puin)))) {
			Bundle reqBundle = new Bundle();
			reqBundle.putInt("CommondType", 9);
			reqBundle.putString("publicaccount_uin", this.publicAccountNames.get(Long.valueOf(puin)));

			Bundle retBundle = plugin.transfer("veltadex_plugin_cmd", reqBundle);
			if ((retBundle != null) && (retBundle.containsKey("publicaccount_is_follow"))) {
				result = retBundle.getBoolean("publicaccount_is_follow", false) ? STATUS_FOLLOWED : STATUS_NOT_FOLLOWED;
			}
		}

		return result;
	}

	public void requestFollow(long puin, Activity activity, boolean finishActivity) {
		PluginInterface plugin = getPluginInterface();
		if ((plugin != null) && (this.publicAccountNames.containsKey(Long.valueOf(puin))) && !QueryPublicAccountTask.INVALID_PUIN.equals(this.publicAccountNames.get(Long.valueOf(puin)))) {
			Bundle reqBundle = new Bundle();
			reqBundle.putInt("CommondType", 10001);
			reqBundle.putString("publicaccount_uin", this.publicAccountNames.get(Long.valueOf(puin)));
			// Command 10001 is sent asynchronously, and its result goes to FollowPuinCallBack.
			plugin.transferAsync("veltadex_plugin_asyn_cmd", reqBundle, new PublicAccountServiceManager.FollowPuinCallBack(this, activity, finishActivity));
			// The activity is finished, or the success toast is shown, right after sending, before
			// the host's result arrives.
			if ((finishActivity) && (activity != null)) {
				activity.finish();
			} else if (getContext() != null) {
				Context context = getContext();
				ReaderToastForQQ.makeText(context, "\u5173\u6ce8\u6210\u529f",0).show();
			}
		}
	}

	public String reportSource;
	public String reportPosition;
	public String reportExtra;
	public int reportIndex;
	/**
	 * reportIndex picks the row and the click type passed to reportClick picks the column.
	 */
	public int[][] reportCodes = { { 828, 829, 830 }, { 834, 836, 835 },
			{ 831, 833, 832 }
	};

	public void setReportInfo(int index, String source, String position,
			String extra) {
		this.reportIndex = index;
		this.reportSource = source;
		this.reportPosition = position;
		this.reportExtra = extra;
	}

	private void reportClick(int type) {
		try {
			// An index outside the 3×3 table throws ArrayIndexOutOfBoundsException, a subclass of
			// the caught type, so a bad index or type is only logged.
			int code = this.reportCodes[this.reportIndex][type];
			ReportUtils.reportPage52(this.reportSource, this.reportPosition, ""
					+ code, this.reportExtra, "3", "");
		} catch (IndexOutOfBoundsException e) {
			Log.error("PublicAccountServiceManager", e.getMessage());
		}
	}

	/**
	 * Receives the result of requestFollow's asynchronous command. The activity is held only
	 * weakly, so a pending callback does not keep it alive.
	 */
	public static class FollowPuinCallBack extends RemoteResultCallback {
		final PublicAccountServiceManager owner;
		private WeakReference<Activity> activityRef;
		private boolean finishOnSuccess;

	    public FollowPuinCallBack(PublicAccountServiceManager manager, Activity activity, boolean finish) {
	        super();
	        owner = manager;
	        this.activityRef = new WeakReference(activity);
	        this.finishOnSuccess = finish;
	    }

	    public void onCallback(Bundle callBackBundle) {
	        boolean isSuccess = callBackBundle.getBoolean("isSuccess", false);
	    }
	}
}
