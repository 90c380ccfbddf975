package com.veltadex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.text.format.Time;

import java.util.ArrayList;

import oicq.wlogin_sdk.tools.MD5;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** The host's exit broadcast ends the plug-in's process only when its tag verifies. */
@RunWith(RobolectricTestRunner.class)
public class ProcessExitReceiverTest {
    @Rule
    public final Launch launch = new Launch();

    /** The host's tag: "com.tencent.process.exit", the device time down to the minute and the list, hashed twice. */
    private static String hostTag(ArrayList<String> processes) {
        Time now = new Time();
        now.setToNow();
        String text = "com.tencent.process.exit" + now.year + (now.month + 1) + now.monthDay + now.hour + now.minute
                + processes;
        return MD5.toMD5(MD5.toMD5(text) + text);
    }

    private static void hostExits(ArrayList<String> processes, String verify) {
        Intent exit = new Intent("com.tencent.process.exit");
        exit.putStringArrayListExtra("procNameList", processes);
        exit.putExtra("verify", verify);
        RuntimeEnvironment.getApplication().sendBroadcast(exit);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onlyAVerifiedExitTagKillsTheProcess() throws Exception {
        Robolectric.buildActivity(SplashActivity.class, Launch.intent("readtype=4;key_params_qq=uin=30001")).setup();
        ArrayList<String> processes = new ArrayList<>();
        processes.add(RuntimeEnvironment.getApplication().getPackageName());

        hostExits(processes, hostTag(processes).replace('0', '1') + "0");
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        hostExits(processes, hostTag(processes));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
