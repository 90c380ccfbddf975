package com.tencent.mobileqq.pluginsdk.ipc;

import android.os.Bundle;

/**
 * Stands in for the host app's callback of an asynchronous plug-in command
 * (PluginInterface.transferAsync): the host calls onCallback with its answer.
 */
public abstract class RemoteResultCallback {

    public abstract void onCallback(Bundle result);
}
