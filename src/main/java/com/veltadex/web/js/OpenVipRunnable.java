/*
 * Launches the host's VIP purchase screen by loading a host class through the activity's class
 * loader and invoking its static startOpenVeltaDexVip(Activity, Bundle, int) with account
 * credentials, request code 3 in the bundle and 10002 as the int argument. Any failure, from a
 * missing class to a failed cast, is caught and printed.
 */
package com.veltadex.web.js;

import android.app.Activity;
import android.os.Bundle;

import com.veltadex.AppConfig;
import com.veltadex.pluginterface.ReaderPluginBase;

import java.lang.reflect.Method;

final class OpenVipRunnable implements Runnable
{
	final JSPay	pay;

	OpenVipRunnable(JSPay pay)
	{
		this.pay = pay;
	}

	@Override
	public final void run()
	{
		ClassLoader cl = pay.getActivity().getClassLoader();
		try
		{
			Class<?> cPayBridgeActivity = cl.loadClass("com.tencent.mobileqq.activity.PayBridgeActivity");
			
			// 调用PayBridgeActivity.startOpenVeltaDexVip(Activity, Bundle, int);
    		Method kStartOpenVeltaDexVipMethod = cPayBridgeActivity.getDeclaredMethod("startOpenVeltaDexVip", new Class[]{Activity.class, Bundle.class, int.class});
    		Bundle bundle = new Bundle();

    		bundle.putInt("pay_requestcode",3);
            bundle.putString("uin", com.veltadex.common.AccountUtils.AccountUtil.getUin(pay.getActivity()));
            bundle.putString("sid", com.veltadex.common.AccountUtils.AccountUtil.getSid(pay.getActivity()));
            bundle.putString("vkey", com.veltadex.common.AccountUtils.AccountUtil.getVkey(pay.getActivity()));
           
			// appType 1001 gets its own offerid and pf, every other type the other pair; the
			// launching activity instead tests for 1000, so 1001 and any other type pass
			// getHostActivity.
			if(AppConfig.appType==1001){
				//应用宝
				bundle.putString("offerid","<VIP_OFFER_ID_APPM>");
				bundle.putString("pf","myapp_m_qq-1001-android-appm");

			}else{
				bundle.putString("offerid","<VIP_OFFER_ID>");
				bundle.putString("pf","openmobile_android-1000-android-android");
			}

        	Object[] objects = new Object[3];
        	if (AppConfig.appType == 1000) {
				objects[0] = ((ReaderPluginBase)pay.getActivity()).getPluginHostActivity();
        	}else{
				objects[0] = ((ReaderPluginBase)pay.getActivity()).getHostActivity();
        	}
        	objects[1] = bundle;
        	objects[2] = 10002;
    		kStartOpenVeltaDexVipMethod.invoke(null, objects);
		}
		catch (Exception e)
		{
			e.printStackTrace();//若调用失败
		}
	}
}
