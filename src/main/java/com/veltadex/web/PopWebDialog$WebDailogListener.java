package com.veltadex.web;

/**
 * No-argument callback held by PopWebDialog.webDialogListener.
 */
public interface PopWebDialog$WebDailogListener {
    void onWebDialogEvent();
}
