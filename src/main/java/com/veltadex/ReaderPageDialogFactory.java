/*
 * Maps a numeric dialog id to a prebuilt dialog. createDialog switches on the id and builds the
 * matching dialog through the view package's AlertDialog builder, using the context given at
 * construction. It hands the dialog back unshown, so displaying it is left to the caller. Most
 * cases set the same icon plus a title, and some also set a message; ids with no case yield null.
 */
package com.veltadex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.veltadex.view.AlertDialog;

public class ReaderPageDialogFactory {
	/**
	 * Context used by every builder; set once by the constructor and never replaced afterwards.
	 */
	private Context mContext = null;

	public ReaderPageDialogFactory(Context c) {
		mContext = c;
	}

	/**
	 * Returns null for any id without a case, so callers must check before showing. Several ids
	 * give the same result: 500 and 501 build identical title-only dialogs, and 305 and 604 share
	 * both title and message.
	 */
	public Dialog createDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case 300:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.dialog_vip).create();
			break;
		case 301:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.dialog_vip).setMessage(R.string.dialog_online_need_login_vip).create();
			break;
		case 302:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.dialog_drm).create();
			break;
		case 304:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.history_dialog_tip).setMessage(R.string.history_to_shelf).create();
			break;
		case 305:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.dialog_identify_no_login_title).setMessage(R.string.dialog_identify_no_login_msg).create();
			break;
		case 400:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.dialog_change_title).setMessage(R.string.dialog_change_str)
					.create();
			break;
		case 500:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.dialog_readfailed_title).create();
			break;
		case 501:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.dialog_readfailed_title).create();
			break;
		case 600:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.dialog_readfailed_title).setMessage(R.string.dialog_identify_common_error).create();
			break;
		case 601:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.dialog_identify_net_error_title).setMessage(R.string.dialog_identify_net_error_msg)
					.create();
			break;
		case 602:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.dialog_identify_imei_full_title).setMessage(R.string.dialog_identify_imei_full_msg)
					.create();
			break;
		case 603:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.dialog_identify_imei_uin_no_buy_title).setMessage(R.string.dialog_identify_imei_uin_no_buy_msg)
					.create();
			break;
		case 604:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.dialog_identify_no_login_title).setMessage(R.string.dialog_identify_no_login_msg)
					.create();
			break;
		case 605:
			// The title here is a literal string rather than a string resource, so it does not go
			// through resource lookup like the other cases.
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle("同步").create();
			break;
		// Uses the same title as 304 but without its message.
		case 606:
			dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.qr_alert_dialog_icon)
					.setTitle(R.string.history_dialog_tip).create();
			break;
		// Both ids fall through to one bare dialog with no icon, title or message, so any content
		// must be added by the caller.
		case 700:
		case 701:
			dialog = new AlertDialog.Builder(mContext).create();
			break;
		default:
			break;
		}
		// Still null when the switch reached default.
		return dialog;
	}
}
