/*
 * Callback interface with one no-argument method, invoked for light bar changes.
 */
package com.veltadex.view;

public interface ReaderSettingDialog$LightBarListener {
    void onLightBarChanged();
}
