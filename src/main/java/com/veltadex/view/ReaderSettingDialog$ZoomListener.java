/*
 * Zoom callbacks: reset, change carrying the new font size, and end.
 */
package com.veltadex.view;

/**
 * 大小监听器
 */
public interface ReaderSettingDialog$ZoomListener {
    void onZoomReset();
    void onZoomChanged(float fontSize);
    void onZoomEnd();
}
