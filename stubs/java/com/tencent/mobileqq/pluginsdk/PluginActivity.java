package com.tencent.mobileqq.pluginsdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;

import com.tencent.common.app.BaseApplicationImpl;

import java.net.URL;

/**
 * Stands in for the host app's plug-in activity. It is an ordinary Activity here: it adds the
 * host's resource APK to its AssetManager, makes sure the host runtime exists for the account in
 * the launch extras, and hands the plug-in the host's PluginInterface once it is created.
 */
public class PluginActivity extends BasePluginActivity {

    /** The host's command channel; one per process (application), like the host's. */
    private static PluginInterface sPluginInterface;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The host's own resources (package 0x7f) sit beside the plug-in's in one AssetManager,
        // so the literal host ids and host names the plug-in uses resolve.
        URL hostRes = PluginActivity.class.getResource("/host-res.apk");
        if (hostRes != null) {
            try {
                AssetManager assets = getAssets();
                AssetManager.class.getMethod("addAssetPath", String.class)
                        .invoke(assets, hostRes.getPath());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot add the host resources", e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseApplicationImpl.getApplication().startRuntime(getIntent().getExtras());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (sPluginInterface == null || sPluginInterface.context != getApplicationContext()) {
            sPluginInterface = new PluginInterface(getApplicationContext(), getIntent().getExtras());
        }
        onPluginInterfaceReady(sPluginInterface);
    }

    @Override
    protected void onStop() {
        super.onStop();
        IOnStop();
    }

    /** Called by the host with its command channel once the activity is created. */
    protected void onPluginInterfaceReady(PluginInterface pluginInterface) {
    }

    public boolean handleMessageImp(Message msg) {
        return false;
    }

    /** Called by the host when the activity stops. */
    public void IOnStop() {
    }

    /** Called by the host to save the activity's state. */
    public void IOnSaveInstanceState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    public boolean onCreateReaderOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onPrepareReaderOptionsMenu(Menu menu) {
        return true;
    }
}
