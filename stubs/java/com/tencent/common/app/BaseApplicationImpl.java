package com.tencent.common.app;

import android.os.Bundle;

import com.tencent.qphone.base.util.BaseApplication;

/**
 * Stands in for the host app's Application. Like the host, it creates the plug-in's runtime for
 * the account the host passes in the launch extras ("account", or the value in "key_params_qq").
 */
public class BaseApplicationImpl extends BaseApplication {

    /** The plug-in runtime the host creates for the reader's process. */
    static final String READER_RUNTIME = "com.veltadex.ReaderRuntime";

    private static BaseApplicationImpl sApplication;

    private AppInterface runtime;

    public static BaseApplicationImpl getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    public AppInterface getRuntime() {
        return runtime;
    }

    /**
     * Creates the runtime for the account in the launch extras, once per account; without an
     * account it is the host's "0" (no one signed in).
     */
    public void startRuntime(Bundle launchExtras) {
        String account = launchExtras == null ? null : launchExtras.getString("account");
        String qqParams = launchExtras == null ? null : launchExtras.getString("key_params_qq");
        if (account == null && qqParams != null) {
            for (String param : qqParams.split("&")) {
                String[] pair = param.split("=");
                if (pair.length == 2) {
                    account = pair[1];
                }
            }
        }
        if (account == null || account.trim().length() == 0) {
            account = runtime != null ? runtime.getAccount() : "0";
        }
        if (runtime != null && account.equals(runtime.getAccount())) {
            return;
        }
        if (runtime != null) {
            runtime.onDestroy();
        }
        try {
            runtime = (AppInterface) Class.forName(READER_RUNTIME)
                    .getConstructor(BaseApplicationImpl.class, String.class)
                    .newInstance(this, getProcessName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the plug-in runtime", e);
        }
        runtime.setAccount(account);
        runtime.onCreate(null);
    }
}
