/*
 * Builds an AlertDialog for a numeric dialog id, each with the same alert icon and an id-specific
 * title, plus a message for some ids. A new dialog is created on every call from the context kept
 * since construction, so two calls with the same id give two separate dialogs. Ids with no case
 * fall to default and yield null.
 */
package com.veltadex;

import android.app.Dialog;
import android.content.Context;

import com.veltadex.view.AlertDialog;

/**
 * 创建对话框的工厂方法
 */
public final class DialogFactory {
    /**
     * DialogFactory的Context
     */
    private Context context = null;

    /**
     * 构造函数
     * 
     * @param context
     *            DialogFactory的Context
     */
    public DialogFactory(Context context) {
        this.context = context;
    }

    /**
     * 创建对话框
     * 
     * @param id
     *            对话框id
     * @return 对话框，id未知时为null
     */
    public final Dialog createDialog(int id) {
        // Stays null unless a case below replaces it, which is how an id with no case, such as 303
        // or 401, ends up returning null.
        AlertDialog dialog = null;
        final int dialogId = id;
        // The switch matches exact values only; there is no range handling, so 599 or 607 also
        // fall to default.
        switch (dialogId) {
        // 300 has a title only, while 301 adds a login message under the same title.
        case 300:
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.dialog_vip).create();
            break;
        case 301:
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.dialog_vip).setMessage(
                    R.string.dialog_online_need_login_vip).create();
            break;
        case 302:
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.dialog_drm).create();
            break;
        case 304:
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.history_dialog_tip).setMessage(
                    R.string.history_to_shelf).create();
            break;
        // 305 builds exactly the same dialog as 604, with the same title and message resources.
        case 305: {
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.dialog_identify_no_login_title).setMessage(
                    R.string.dialog_identify_no_login_msg).create();
        }
            break;
        // 400 uses a title and message pair that no other case shares.
        case 400: {
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.dialog_change_title)
                    .setMessage(R.string.dialog_change_str).create();
        }
            break;
        // 500 and 501 are identical title-only dialogs; 600 reuses their title but adds a message.
        case 500: {
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.dialog_readfailed_title).create();
        }
            break;
        case 501: {
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.dialog_readfailed_title).create();
        }
            break;
        case 600: {
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.dialog_readfailed_title).setMessage(
                    R.string.dialog_identify_common_error).create();
        }
            break;
        case 601: {
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.dialog_identify_net_error_title).setMessage(
                    R.string.dialog_identify_net_error_msg).create();
        }
            break;
        case 602: {
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.dialog_identify_imei_full_title).setMessage(
                    R.string.dialog_identify_imei_full_msg).create();
        }
            break;
        case 603: {
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.dialog_identify_imei_uin_no_buy_title).setMessage(
                    R.string.dialog_identify_imei_uin_no_buy_msg).create();
        }
            break;
        case 604: {
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.dialog_identify_no_login_title).setMessage(
                    R.string.dialog_identify_no_login_msg).create();
        }
            break;
        // 605 is the only case whose title is a literal string rather than a string resource.
        case 605:
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle("同步").create();
            break;
        // 606 shares the title of 304 but has no message.
        case 606:
            dialog = new AlertDialog.Builder(context).setIcon(
                    R.drawable.qr_alert_dialog_icon).setTitle(
                    R.string.history_dialog_tip).create();
            break;
        default:
            break;
        }
        // The dialog is returned unshown; showing and dismissing it is left to the caller.
        return dialog;
    }
}
