/*
 * Payment bridge methods that take JSON strings: they toggle the static auto-pay switch, update a
 * stored OnlineTag after a purchase, and open the host's gold-charge and VIP screens. Those
 * launches load a host class by name and reflectively call its static methods with a Bundle of
 * account credentials and a request code; charge and openVip run them on the UI thread through
 * ChargeRunnable and OpenVipRunnable. Cancellation reaches the plugin through payCancel, and
 * onChargeResult maps a result code to a toast.
 */
package com.veltadex.web.js;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.veltadex.AppConfig;
import com.veltadex.IReaderPage;
import com.veltadex.common.AccountUtils;
import com.veltadex.common.DebugLog;
import com.veltadex.offline.OfflineBaseActivity;
import com.veltadex.online.OnlineSwitches;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.view.ReaderToast;
import com.tencent.mobileqq.pluginsdk.PluginActivity;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 *
 */
public class JSPay extends JsRoot {
	private ProgressDialogMe progressDialog;
	private WebView mWebview;

	/** On the host's web engine, where the activity comes from the plug-in's runtime. */
	public JSPay() {
		super(null);
	}

	public JSPay(ReaderPluginBase plugin) {
		super(plugin);
		
	}

	public JSPay(ReaderPluginBase plugin, WebView webview) {
		super(plugin);
		mWebview = webview;
		
	}

	
	/**
	 * Does nothing when the plugin is null or not an IReaderPage.
	 */
	public void payCancel(){
		if(this.getPlugin() instanceof IReaderPage){
			((IReaderPage)this.getPlugin()).onPayCancel();
		}
		
	}
	
	
	/**
	 * jsonData is ignored; the call only logs and cancels.
	 */
	public void chargeGold(String jsonData) {
		DebugLog.log();
		payCancel();
	}
	
	
	public void payDone(String jsonData) {
		try {
			JSONObject json=new JSONObject(jsonData);
			int type=json.getInt("type");
			switch (type) {
				case 1:
					json.getString("downloadurl");
				break;
			
				case 2:
				break;

				default:
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * autopay 1 turns the static OnlineSwitches.enabled on; any other number, a missing key or bad
	 * JSON turns it off, e.g. {"autopay":2} gives false.
	 */
	public void setPayOption(String payOption){
		JSONObject json;
		try {
			json = new JSONObject(payOption);
			int autopay=json.getInt("autopay");
			if(autopay==1){
				OnlineSwitches.enabled=true;
			}else{
				OnlineSwitches.enabled=false;
			}
		} catch (JSONException e) {
			OnlineSwitches.enabled=false;
			e.printStackTrace();
		}catch (Exception e) {
			OnlineSwitches.enabled=false;
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The plugin must be an OfflineBaseActivity: another type throws ClassCastException and a null
	 * plugin NullPointerException.
	 */
	public void buybook(String jsonData) {
		((OfflineBaseActivity)getPlugin()).sendJsonMessage(jsonData);
		
	}
	
	public void beforepay(String jsonData){
		// Only checks the page's order (id, origin): this program keeps no record of it before
		// the payment.
		try {
			new JSONObject(jsonData);
		} catch (JSONException e) {
			DebugLog.log();
			showBuyFailedMessage();
		}
	}
	
	private void showBuyFailedMessage() {
		showMessage(getActivity(), "\u56fe\u4e66\u8d2d\u4e70\u5931\u8d25");
	}
	
	/**
	 * With code 0, id, downloadurl, fileformat and drm are copied into the saved OnlineTag for id
	 * when one exists; a missing key, message included, throws JSONException and shows the
	 * buy-failed toast, while a non-zero code ends quietly.
	 */
	public void afterpay(String jsonData){
		try {
			JSONObject json=new JSONObject(jsonData);
			int code=json.getInt("code");
			json.getString("message");
			
			if(code==0){
				String bid=json.getString("id");
				String downloadurl=json.getString("downloadurl");
				String fileformat=json.getString("fileformat");
				int drm=json.getInt("drm");
				OnlineTag onlinetTag=OnlineTagHandle.getInstance().getTag(bid);
				if(onlinetTag!=null){
					onlinetTag.setDownloadUrl(downloadurl);
					onlinetTag.setDrm(drm);
					onlinetTag.setFileFormat(fileformat);
					OnlineTagHandle.getInstance().saveTag(onlinetTag);
				}
				
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}else{
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		} catch (JSONException e) {
			DebugLog.log();
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			showBuyFailedMessage();
		}
	}
	
	
	/**
	 * Returns false only for a null activity; parse and reflection errors are caught and still
	 * lead to true.
	 */
	public boolean startCharge(Activity activity,String jsonData) {
		boolean startChargeSuc = false;
		if (activity != null) {
			ClassLoader cl = activity.getClassLoader();
			String saveValue = "";
			try {
				boolean isCanChange;
				// Missing keys or bad JSON leave saveValue empty and isCanChange true.
				try {
					JSONObject json = new JSONObject(jsonData);
					saveValue = json.optString("saveValue", "");
					isCanChange = json.optBoolean("isCanChange", true);
				} catch (Exception e) {
					e.printStackTrace();
					isCanChange = true;
				}
				// invoke with a null receiver needs startGoldCharge to be static, taking
				// (Activity, Bundle, int).
				Class<?> cPayBridgeActivity = cl.loadClass("com.tencent.mobileqq.activity.PayBridgeActivity");
				Method kStartGoldChargeMethod = cPayBridgeActivity.getDeclaredMethod("startGoldCharge", new Class[] {Activity.class, Bundle.class, int.class});
				Bundle bundle = new Bundle();
				bundle.putInt("pay_requestcode", 2);

				bundle.putString("uin", AccountUtils.AccountUtil.getUin(getActivity()));
				bundle.putString("sid", AccountUtils.AccountUtil.getSid(getActivity()));
				bundle.putString("vkey", AccountUtils.AccountUtil.getVkey(getActivity()));
				bundle.putString("offerid","<GOLD_OFFER_ID>");
				// pf tests appType 1001 but the launching activity tests 1000: 1001 gives the
				// first pf with getHostActivity, 1000 the second pf with getPluginHostActivity,
				// any other type the second pf with getHostActivity.
				if (AppConfig.appType == 1001) {
					bundle.putString("pf","myapp_m_qq-1001-android-appm");
				} else {
					bundle.putString("pf","openmobile_android-1000-android-android");
				}

				bundle.putString("saveValue", saveValue);
				bundle.putBoolean("isCanChange", isCanChange);

				Object[] objects = new Object[3];
				if (AppConfig.appType == 1000) {
					objects[0] = ((ReaderPluginBase) activity).getPluginHostActivity();
				} else {
					objects[0] = ((ReaderPluginBase) activity).getHostActivity();
				}
				objects[1] = bundle;
				objects[2] = 10001;

				kStartGoldChargeMethod.invoke(null, objects);
			} catch (Exception e) {
				e.printStackTrace();
			}
			startChargeSuc = true;
		}
		return startChargeSuc;
	}
	
	/**
	 * Static variant: credentials come from the application context, pf and isCanChange false are
	 * fixed, and curSaveValue is passed as given. The activity must be a PluginActivity, whose
	 * getOutActivity launches the screen; a failed cast is caught like any other error.
	 */
	public static boolean startChargeNew(Activity activity,String curSaveValue){

		boolean startChargeSuc = false;
		if (activity != null) {
			ClassLoader cl = activity.getClassLoader();
			try {
				Class<?> cPayBridgeActivity = cl.loadClass("com.tencent.mobileqq.activity.PayBridgeActivity");
				Method kStartGoldChargeMethod = cPayBridgeActivity.getDeclaredMethod("startGoldCharge", new Class[] {Activity.class, Bundle.class, int.class});
				Bundle bundle = new Bundle();
				bundle.putInt("pay_requestcode", 2);

				bundle.putString("uin", AccountUtils.AccountUtil.getUin(activity.getApplicationContext()));
				bundle.putString("sid", AccountUtils.AccountUtil.getSid(activity.getApplicationContext()));
				bundle.putString("vkey", AccountUtils.AccountUtil.getVkey(activity.getApplicationContext()));
				bundle.putString("offerid","<GOLD_OFFER_ID>");
				bundle.putString("pf","openmobile_android-1000-android-android");

				bundle.putString("saveValue", curSaveValue);
				bundle.putBoolean("isCanChange", false);

				PluginActivity pluginActivity = (PluginActivity) activity;

				kStartGoldChargeMethod.invoke(null, new Object[]{pluginActivity.getOutActivity(), bundle, 10001});
			} catch (Exception e) {
				e.printStackTrace();//若调用失败
			}
			startChargeSuc = true;
		}
		return startChargeSuc;
	
	}
	
	/**
	 * Bundle.getInt gives 0 for a missing key, so a bundle without result shows nothing, like
	 * success; 2 and each other value show a toast.
	 */
	public void onChargeResult(Bundle inputData) {
		int result = inputData.getInt("result");
		switch(result) {
		case 0://充值成功
			break;
		case 2:
			ReaderToast.makeText(getActivity(),"\u8ba2\u5355\u5df2\u53d6\u6d88\uff0c\u672a\u5b8c\u6210\u5145\u503c",Toast.LENGTH_SHORT).show();
			break;
		default:
			//充值失败
			ReaderToast.makeText(getActivity(),"\u5145\u503c\u5931\u8d25",Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/** 显示信息 */
	static public void showMessage(Context context, String msg) {
		ReaderToast.makeText(context, msg, Toast.LENGTH_SHORT).show();		
	}
	
	/**
	 * Skips silently without an activity; the launch itself runs later in OpenVipRunnable.
	 */
	public void openVip() {
		DebugLog.trace();
		if(getActivity()!=null){
			getActivity().runOnUiThread(new OpenVipRunnable(this));
		}
	}
	
	/**
	 * No null check here, unlike openVip: a null activity throws; jsonData is unused.
	 */
	public void charge(String jsonData){
		getActivity().runOnUiThread(new ChargeRunnable(this));
	}
	
}
