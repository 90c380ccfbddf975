/*
 * Single-method callback with no arguments or result, so listeners learn only that something
 * changed.
 */
package com.veltadex.view;

public interface LightDialog$NightModeListener {
    void onChanged();
}
