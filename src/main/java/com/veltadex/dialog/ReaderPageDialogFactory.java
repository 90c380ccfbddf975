/*
 * Builds reader-page alert dialogs by numeric type. Every listed type except 700 and 701 uses the
 * same icon, plus a title and an optional message from resource ids. Types 700 and 701 get a bare
 * dialog, and any other type returns null. Dialogs are created but not shown, so the caller must
 * show them.
 */
package com.veltadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class ReaderPageDialogFactory {
	private Context context;

	public ReaderPageDialogFactory(Context context) {
		this.context = context;
	}

	/**
	 * 创建对话框
	 * @param dialogType
	 * @param args 保留参数，一般使用null
	 * @return Dialog对象
	 */
	public Dialog createDialog(int dialogType, Bundle args) {
		// Stays null for types the switch does not list, for example 303 or 502, and that null is
		// returned.
		AlertDialog dialog = null;
		switch (dialogType) {
		case 300:
			dialog = new AlertDialog.Builder(context)
					.setIcon(2097283232)
					.setTitle(2097741898)
					.create();
			break;
			
		case 301:
			dialog = new AlertDialog.Builder(context)
					.setIcon(2097283232)
					.setTitle(2097741898)
					.setMessage(2097741902)
					.create();
			break;
			
		case 302:
			dialog = new AlertDialog.Builder(context)
				.setIcon(2097283232)
				.setTitle(2097741900)
				.create();
			break;
			
		case 304:
			dialog = new AlertDialog.Builder(context)
				.setIcon(2097283232)
				.setTitle(2097742010)
				.setMessage(2097742009)
				.create();
			break;
			
		// Built exactly like type 604.
		case 305:
			dialog = new AlertDialog.Builder(context)
				.setIcon(2097283232)
				.setTitle(2097741991)
				.setMessage(2097741992)
				.create();
			break;
			
		// Shares its title with type 304 but uses a different message.
		case 306:
			dialog = new AlertDialog.Builder(context)
				.setIcon(2097283232)
				.setTitle(2097742010)
				.setMessage(2097742097)
				.create();
			break;
		case 400:
			dialog = new AlertDialog.Builder(context)
				.setIcon(2097283232)
				.setTitle(2097741915)
				.setMessage(2097741914)
				.create();
			break;
		case 500:
			dialog = new AlertDialog.Builder(context)
			.setIcon(2097283232)
			.setTitle(2097741911)
			.create();
			break;
		// Identical to type 500.
		case 501:
			dialog = new AlertDialog.Builder(context)
			.setIcon(2097283232)
			.setTitle(2097741911)
			.create();
			break;
		case 600:
			dialog = new AlertDialog.Builder(context)
			.setIcon(2097283232)
			.setTitle(2097741911)
			.setMessage(2097741986)
			.create();
			break;
		case 601:
			dialog = new AlertDialog.Builder(context)
			.setIcon(2097283232)
			.setTitle(2097741984)
			.setMessage(2097741985)
			.create();
			break;
		case 602:
			dialog = new AlertDialog.Builder(context)
			.setIcon(2097283232)
			.setTitle(2097741987)
			.setMessage(2097741988)
			.create();
			break;
		case 603:
			dialog = new AlertDialog.Builder(context)
			.setIcon(2097283232)
			.setTitle(2097741989)
			.setMessage(2097741990)
			.create();
			break;
		// Identical to type 305.
		case 604:
			dialog = new AlertDialog.Builder(context)
			.setIcon(2097283232)
			.setTitle(2097741991)
			.setMessage(2097741992)
			.create();
			break;
		// The only type whose title is a literal string rather than a resource id.
		case 605:
			dialog = new AlertDialog.Builder(context)
			.setIcon(2097283232)
			.setTitle("同步")
			.create();
			break;
		case 606:
			dialog = new AlertDialog.Builder(context)
			.setIcon(2097283232)
			.setTitle(2097742010)
			.create();
			break;
		// Falls through to 701. Both return a dialog with no icon, title or message.
		case 700:
		case 701:
			dialog = new AlertDialog.Builder(context)
				.create();
				break;
		default:			
			break;
			
		}
		return dialog;
	}
}
