/*
 * Keeps a lazily created process-wide instance that stores the runtime passed to initApp. It also
 * offers a static one-shot step that reads a profile string from an activity's launch intent and
 * uses it to set ReaderDPC.isCloseHardAcc.
 */
package com.veltadex;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.veltadex.config.Log;
import com.tencent.mobileqq.app.DeviceProfileManager;

import java.util.Arrays;

public class ReaderPluginManager {
    private static final String TAG = "ReaderPluginManager";
    
    private static ReaderPluginManager mInstance;
    
    private ReaderRuntime mApp;
    
    private static boolean sInitFlag = false;
    
    public static ReaderPluginManager getInstance() {
        if (mInstance == null) {
            mInstance = new ReaderPluginManager();
        }
        return mInstance;
    }
    
    public void initApp(ReaderRuntime app) {
        mApp = app;
    }
    
    /**
     * All three getters return the same field, which is null until initApp runs.
     */
    public ReaderRuntime getRuntime() {
        return mApp;
    }

    public ReaderRuntime getReaderRuntime() {
        return mApp;
    }

    public ReaderRuntime getPluginContext() {
        return mApp;
    }
    
    public static void initReaderDPC(Activity activity) {
    	if (sInitFlag || activity == null) {
    		return;
    	}
    	Intent intent = activity.getIntent();
		if (intent == null) {
			return;
		}
		String dpc = intent.getStringExtra("readerDpcConfig");
		Log.i(TAG, "initReaderDPC dpc = " + dpc);
		// The flag is set only for a non-empty config, so an activity launched without it leaves
		// later calls free to retry.
		if (!TextUtils.isEmpty(dpc)) {
			Integer[] stdCfg = new Integer[6];
			Arrays.fill(stdCfg, 0);
			int standard = DeviceProfileManager.parseComplexParams(dpc, stdCfg,
					new DeviceProfileManager.StringToIntParser());
			// Slot 5 is read only when the parse count reaches 6, the array length; a value of 1
			// sets the switch, and anything else clears it.
			if (standard >= stdCfg.length) {
				ReaderDPC.isCloseHardAcc = (stdCfg[5] == 1) ? true : false;
			}
			sInitFlag = true;
		}
    }
    
    public static class ReaderDPC {
		public static boolean isCloseHardAcc = false;
	}

}
