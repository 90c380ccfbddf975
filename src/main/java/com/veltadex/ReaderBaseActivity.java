/*
 * Base activity for the reader's screens running inside a host app's process, tying each screen's
 * lifecycle to process-wide static state. onCreate stores screen metrics in AppConfig and, for the
 * first activity of the process only, applies the launch extras and sets up account-scoped tasks,
 * file paths and statistics; the static initialized flag makes later activities skip that block.
 * Receivers are paired by lifecycle: the follow receiver is registered in onResume and removed in
 * onPause, the red-point receiver lives from onCreate to onDestroy, and the exit receiver is
 * registered once on the application context. Global messages from the plug-in handler arrive in
 * handleMessage, and dialogs are built by subclasses through createDialog and shown by the
 * showDialog methods.
 */
package com.veltadex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;

import com.veltadex.common.AccountUtils;
import com.veltadex.common.AppInfo;
import com.veltadex.common.DebugLog;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.dialog.ProgressDialogMe;
import com.veltadex.net.NetManager;
import com.veltadex.net.NetRequest;
import com.veltadex.pluginterface.ReaderPluginQQ;
import com.veltadex.pluginterface.ReaderToast2;
import com.veltadex.qq.LoginServiceHelper;
import com.veltadex.qq.MsgType;
import com.veltadex.qq.QqBookIntents;
import com.veltadex.qq.TicketManager;
import com.veltadex.redtouch.ReaderRedTouchManager;
import com.veltadex.stat.StartupTask;
import com.veltadex.stat.StatLogger;
import com.veltadex.task.TaskModuleCenter;
import com.veltadex.view.ReaderToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.tencent.mobileqq.pluginsdk.PluginInterface;

import oicq.wlogin_sdk.tools.MD5;

public class ReaderBaseActivity extends ReaderPluginQQ {

	/**
	 * 注意：考虑插件使用场景，务必避免static变量引用到宿主的context，特别是甚于当前Activity的context.<br>
	 * 实在需要，请一定要用Application Context。
	 */
	protected static Map cache = new HashMap();
	/**
	 * Registered on the application context and held statically, so it outlives any single
	 * activity; the null check in onCreate keeps it from being registered twice.
	 */
	private static BroadcastReceiver logoutReceiver;
	/**
	 * Static, so the one-time setup in onCreate runs only for the first activity created in this
	 * process.
	 */
	private static boolean initialized = false;
	public boolean loading = false;
	private BroadcastReceiver updateReceiver;
	/**
	 * Set once onCreate has applied the launch extras; ISplashActivity reads it so the extras are
	 * not applied again.
	 */
	protected boolean extrasHandled = false;
	/**
	 * Registered in onResume and unregistered in onPause, so it receives only while this screen is
	 * in the foreground.
	 */
	private BroadcastReceiver followReceiver = new FollowAccountReceiver(this);
	Handler uiHandler;
	/**
	 * Starts as true and is cleared by startNetTask; while it is true, the update-failed and
	 * network-error messages show no toast.
	 */
	private boolean networkOk = true;

	/**
	 * Static: once exitApp sets it, every activity of this class that is created or resumed later
	 * finishes itself, and nothing in this class sets it back to false.
	 */
	protected static boolean exitRequested = false;

	private ReaderToast2 toast;

	/** 启动渠道, 取自启动intent的ChannelID */
	public static String mChannelId = "-1";
	/** 上报用的网络类型和屏幕分辨率 */
	public String mNetWorkTypeName = "";
	public String mResolution = "";
	public Context mContext;
	/** 宿主的命令通道 */
	public PluginInterface mInterface;
	public ReaderRedTouchManager mReaderRedTouchManager;
	private ProgressDialogMe buyProgressDialog;

	/**
	 * Returns the versionName of the context's own package, or an empty string if the lookup
	 * throws for any reason.
	 */
	private static String getAppVersion(Context context) {
		String result = "";
		try {
			result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Builds a per-minute token from a fixed prefix, then the year, the 1-based month, the day,
	 * the hour and the minute appended without padding or separators (hour 9 and minute 5 add
	 * "95"), then the process list or the text null. The result is the MD5 of (MD5 of that text,
	 * followed by the text). With previousMinute set, the clock first moves back 60000 ms, and
	 * Time carries the change into the hour or day.
	 */
	private static String buildProcessTag(List processNames, boolean previousMinute) {
		Time time = new Time();
		time.setToNow();
		if (previousMinute) {
			time.set(time.toMillis(false) - 60000L);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("com.tencent.process.exit").append(time.year).append(1 + time.month).append(time.monthDay)
		.append(time.hour);
		sb.append(time.minute);
		if (processNames == null) {
			sb.append("null");
		} else {
			sb.append(processNames.toString());
		}
		String textHash = MD5.toMD5(sb.toString());
		return MD5.toMD5(textHash + sb.toString());
	}

	/**
	 * 当前进程名是否在列表中, 列表为空时返回true
	 */
	static boolean isCurrentProcessListed(ReaderBaseActivity activity, List list) {
		if (list != null && list.size() != 0) {
			// Finds this process's name by matching its pid in the running-process list, then
			// compares that name with each entry using equals.
			int myPid = android.os.Process.myPid();
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = ((ActivityManager) ((Context) activity)
					.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().iterator();
			String processName = null;
			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo info = iterator.next();
				if (info.pid == myPid) {
					processName = info.processName;
					break;
				}
			}
			for (int i = 0; i < list.size(); i++) {
				if (processName.equals(list.get(i))) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * 校验退出广播中的标记, 允许与当前或上一分钟生成的标记相符
	 */
	static boolean isExitTagValid(String tag, List list) {
		// Accepting the previous minute's token lets a broadcast built just before a minute
		// boundary still pass. For example, a token made at 10:59:58 and checked at 11:00:01
		// matches the previousMinute build.
		return tag != null && tag.length() != 0
				&& (tag.equals(buildProcessTag(list, false)) || tag.equals(buildProcessTag(list, true)));
	}

	/**
	 * 程序退出时结束当前页面
	 */
	protected void finishIfExiting() {
		if (exitRequested) {
			finish();
		}
	}

	public final void exitApp() {
		// The flag is set before finishing so that other activities of this class also finish,
		// through finishIfExiting, on their next onCreate or onResume.
		exitRequested = true;
		this.finish();
	}

	/**
	 * 创建dialog
	 */
	protected Dialog createDialog(int id, Bundle bundle) {
		// Returns null here, so the showDialog methods show nothing unless a subclass builds a
		// dialog for the id.
		return null;
	}

	/**
	 * Handle全局消息
	 * 
	 * @param msg
	 *            消息
	 */
	protected boolean handleMessage(Message msg) {
		// true means the message was consumed here; any id not listed returns false.
		boolean result = true;
		switch (msg.what) {
		// MSG_UPDATED and 10010 are consumed without any action.
		case MsgType.MSG_UPDATED: {
			break;
		}
		case MsgType.MSG_UPDATED_FAILED: {
			// The stored app info is refreshed on every failure, but the toast appears only after
			// startNetTask has cleared networkOk.
			AccountUtils.Update.updateAppInfo(getApplicationContext());
			if (!networkOk) {
				ReaderToast.makeText(ReaderBaseActivity.this, R.string.dialog_update_failed,
						1000).show();
			}
			break;
		}
		case MsgType.MSG_NET_ERROR: {
			if (!networkOk) {
				ReaderToast.makeText(ReaderBaseActivity.this, R.string.dialog_net_error,
						1000).show();
			}
			break;
		}
		case MsgType.MSG_CLOUD_DEL_ERROR: {
			final StringBuffer sb = new StringBuffer();
			sb.append((String) msg.obj);
			sb.append("，删除失败");
			// Reuses the single toast from getToast, so a new error replaces the previous text
			// instead of stacking another toast.
			getToast().setText(sb.toString());
			getToast().show();
			break;
		}
		case MsgType.MESSAGE_NOTIFY_DOWNLOAD_DONE: {
			ReaderToast.makeText(ReaderBaseActivity.this, "《" + msg.obj + "》下载完成", 1000).show();
			break;
		}
		case 10010: {
			break;
		}
		case Constant.MESSAGE_FOLLOW_PUBLIC_ACCOUNT: {
			// An arg1 of 1 means the follow succeeded. Whatever the outcome, the sticky broadcast
			// is then removed: sticky broadcasts are redelivered whenever a matching receiver
			// registers, and onResume registers followReceiver every time.
			if (msg.arg1 == 1) {
				ReaderToast.makeText(this, "已成功关注阅读公众号", 1000).show();
			} else {
				ReaderToast.makeText(this, "网络异常", 1000).show();
			}
			((Activity) this).removeStickyBroadcast(new Intent("com.veltadex.follow.publicaccount"));
			DebugLog.init();
			// 继续执行default, 返回false
		}
		default: {
			result = false;
			break;
		}
		}
		return result;
	}

	/**
	 * 显示对话框
	 * 
	 * @param id
	 *            对话框id
	 * @param bundle
	 *            对话框参数
	 */
	public final Dialog showDialogWithArgs(int id, Bundle bundle) {
		Dialog result = createDialog(id, bundle);
		if (result != null) {
			// The dialog is still created and returned while the activity is finishing; only
			// show() is skipped.
			result.setCanceledOnTouchOutside(false);
			if (!isFinishing()) {
				result.show();
			}
		}
		return result;
	}

	public final Dialog showDialogById(int id) {
		Dialog result = createDialog(id, null);
		if (result != null) {
			result.setCanceledOnTouchOutside(false);
			if (!isFinishing()) {
				result.show();
			}
		}
		return result;
	}

	protected void onSetupViews() {

	}

	/**
	 * 刷新红点; 阅读页(IReaderPage)与书城页(ReaderBrowserActivity)各自实现
	 */
	public void updateRedTouch() {
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 得到当前Application Context
	 */
	public Context getContext() {
		return getApplicationContext();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// finish() does not return early, so the rest of onCreate still runs after an exit
		// request.
		finishIfExiting();

		// 初始化屏幕尺寸
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// 屏幕宽和高
		AppConfig.screenWidth = metrics.widthPixels;
		AppConfig.screenHeight = metrics.heightPixels;
		// 当前密度为160的逻辑密度
		AppConfig.scaleFactor = metrics.density;
		// dip与像素转换
		AppConfig.densityDpi = (int) (160F * metrics.density);
		AppConfig.chapterFontSize = BookUtils.dpToPx(getApplicationContext(), 18.0F);

		// The longer side picks the default font size, so the choice does not depend on
		// orientation. Each branch sets 15, and below 800 the existing value is kept.
		int size = Math.max(AppConfig.screenWidth, AppConfig.screenHeight);

		// 字体默认15
		if (size >= 1180) {
			AppConfig.defaultFontSize = 15;
		} else if (size >= 960) {
			AppConfig.defaultFontSize = 15;
		} else if (size >= 800) {
			AppConfig.defaultFontSize = 15;
		}
		int displayWidth = metrics.widthPixels;
		// 设置Activity窗口背景
		getWindow().setBackgroundDrawable(null);
		LoginServiceHelper.getInstance().reset();
		// 初始化handler
		uiHandler = new ActivityHandler(this);

		loading = false;

		// onDestroy unregisters updateReceiver under the same appType check; the two conditions
		// must stay equal so each registration is undone exactly once.
		if (AppConfig.appType == 1000) {

			updateReceiver = new ActivityRefreshReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(AppConfig.redPointChangeAction);
			((Activity) this).registerReceiver(updateReceiver, filter);

		}

		mContext = this;
		// mChannelId is static, so it keeps the last non-null ChannelID seen by any activity;
		// intents without one leave it unchanged.
		String channel = getIntent().getStringExtra("ChannelID");
		if (channel != null) {
			mChannelId = channel;
		}
		// getResolution reads the AppConfig sizes set above, so it has to run after them.
		mNetWorkTypeName = getNetWorkTypeName();
		mResolution = getResolution();
		// The host's H5 address table and device profile come with the launch extras; each is
		// taken once per process.
		ReaderUrlHelper.init(this);
		ReaderPluginManager.initReaderDPC(this);

		// Kept in a static field and registered on the application context, so it is registered at
		// most once per process and survives this activity.
		if ((AppConfig.appType == 1000) && (logoutReceiver == null)) {

			logoutReceiver = new ProcessExitReceiver(this);
			IntentFilter exitFilter = new IntentFilter();
			exitFilter.addAction("mqq.intent.action.LOGOUT");
			exitFilter.addAction("mqq.intent.action.EXIT_com.tencent.mobileqq");
			exitFilter.addAction("mqq.intent.action.ACCOUNT_CHANGED");
			exitFilter.addAction("com.tencent.process.exit");
			getApplicationContext().registerReceiver(logoutReceiver, exitFilter);
		}

		TicketManager.getInstance();

		// handleLaunchParams runs before the account id is read for initPaths and switchScope, and
		// switchScope runs before the download module is started.
		if (!initialized) {
			final Bundle extras;

			extras = getIntent().getExtras();
			if (null != extras) {
				QqBookIntents.handleLaunchParams(this, extras);
				AppConfig.initPaths(AccountUtils.Login.getAccountId(this));
				extrasHandled = true;
			}

			// 初始化公共信息
			AppInfo.version = getAppVersion(getPluginHostActivity());

			// The task and download module works per account; 1001 is the download module.
			TaskModuleCenter.switchScope(AccountUtils.Login.getAccountId(this));

			TaskModuleCenter.getDelegate(1001).startService(getApplicationContext());

			if (BookUtils.isPad()) {
				AppConfig.padMode = true;
				AppConfig.padLayout = true;
			}

			// These paths all live under the app's internal files directory.
			// The offline store code reads each path under several names.
			AppConfig.tempZipPath = AppConfig.updateZipPath = this.getFilesDir().getAbsolutePath() + "/temp.zip";
			AppConfig.copyLockDir = AppConfig.installFlagPath = this.getFilesDir().getAbsolutePath() + "/copylock/";
			AppConfig.updateLockPath = this.getFilesDir().getAbsolutePath() + "/updatelock/";
			AppConfig.webContentDir = AppConfig.bookstoreDir = AppConfig.webRootPath = AppConfig.webResPath = this.getFilesDir().getAbsolutePath() + "/WebContent/";
			AppConfig.tmpDir = AppConfig.unzipDir = this.getFilesDir().getAbsolutePath() + "/_tmp/";
			AppConfig.deleteDir = AppConfig.backupDir = this.getFilesDir().getAbsolutePath() + "/_delete/";

			StatLogger.init(getApplicationContext());

			StartupTask task = new StartupTask(getApplicationContext());
			// run is called directly, so the task executes on this thread before onCreate returns.
			task.run();

			// The flag is set only at the end, so an exception earlier in the block leaves it
			// false and the block runs again in the next activity.
			initialized = true;

		}

	}

	@Override
	protected void onDestroy() {
		if (AppConfig.appType == 1000) {
			((Activity) this).unregisterReceiver(updateReceiver);
		}
		TicketManager.getInstance().clearCallback();
		TicketManager.getInstance();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Network work is paused here, and onResume registers this activity with NetManager again.
		NetManager.getInstance().pause();
		((Activity) this).unregisterReceiver(followReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		finishIfExiting();

		NetManager.getInstance().register(this);
		// Whenever AppConfig's loaded flag is set, every resumed activity of this class finishes.
		if (AppConfig.getLoadedFlag() == true) {
			finish();
		}
		((Activity) this).registerReceiver(followReceiver, new IntentFilter("com.veltadex.follow.publicaccount"));
	}

	/**
	 * super is not called, so not even the view state goes into the Bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存state
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	public final Handler getUiHandler() {
		return uiHandler;
	}

	/**
	 * Messages of the plug-in handler reach the subclasses first; what they pass on to super is
	 * handled as a global message here.
	 */
	@Override
	public boolean handleMessageImp(Message msg) {
		return handleMessage(msg);
	}

	@Override
	protected void onPluginInterfaceReady(PluginInterface pluginInterface) {
		super.onPluginInterfaceReady(pluginInterface);
		// The host's command channel stays null until the plug-in framework calls this method.
		mInterface = pluginInterface;
	}

	public final Dialog showAlertDialog(int id) {
		return showDialogById(id);
	}

	public final Dialog showAlertDialog(int id, Bundle bundle) {
		return showDialogWithArgs(id, bundle);
	}

	/**
	 * 购买中的进度框; 已在显示时不再新建
	 */
	public void showBuyProgress() {
		if (buyProgressDialog == null || !buyProgressDialog.isShowing()) {
			buyProgressDialog = ProgressDialogMe.showProgress(getInActivity(), "", "正在购买，请稍候...", true);
			buyProgressDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * @return 进度框正在显示并已关闭时为true
	 */
	public boolean cancelBuyProgress() {
		if (buyProgressDialog != null && buyProgressDialog.isShowing()) {
			buyProgressDialog.cancel();
			return true;
		}
		return false;
	}

	public ReaderRuntime getAppRuntime() {
		return ReaderPluginManager.getInstance().getRuntime();
	}

	/**
	 * 网络类型, 如 wifi, mobile; 无网络时为 none
	 */
	public String getNetWorkTypeName() {
		NetworkInfo info = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info == null ? "none" : info.getTypeName().toLowerCase();
	}

	/**
	 * 屏幕分辨率, 宽*高
	 */
	public String getResolution() {
		return AppConfig.screenWidth + "*" + AppConfig.screenHeight;
	}

	/**
	 * Lazily creates one toast for this activity; synchronized so that two callers cannot each
	 * create their own.
	 */
	private synchronized ReaderToast2 getToast() {
		if (toast == null) {
			toast = ReaderToast.makeText(this, "", 1000);
		}
		return toast;
	}

	public final void startNetTask() {
		// Cleared before the request starts so that failure messages arriving afterwards show
		// their toasts; nothing in this class sets it back to true.
		networkOk = false;
		NetRequest request = new NetRequest(1);
		request.setManager(NetManager.getInstance());
		request.start();
	}

}
