/*
 * Lists the services a hosting app supplies to the reader: toasts, ticket renewal, sharing,
 * charging and membership screens, gift dialogs, sending books, key lookups and the reader page
 * class. A concrete host subclasses it, and ReaderHostFactory picks the subclass by app type.
 */
package com.veltadex.pluginterface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.veltadex.mark.Mark;
import com.veltadex.model.IBook;
import com.veltadex.online.OnlineProvider;
import com.veltadex.online.OnlineTag;
import com.veltadex.view.GiftDialog;

public abstract class ReaderHostBridge {

	public abstract ReaderToast2 makeText(Context context, int resId, int duration);

	public abstract ReaderToast2 makeText(Context context, CharSequence text, int duration);
	
	public abstract boolean recreateTicket(String mKey, Handler.Callback callback);
	
	public abstract void shareBookText(ReaderPluginBase act, String share, IBook book);

	public abstract void charge(Context context);
	
	public abstract void openVip(Context context);
	
	public abstract void giftShowFromChat(ReaderPluginBase act, Intent i, boolean EnableDoubleClick, GiftDialog.GiftDlgInterface itf);

	public abstract void doSendBook(ReaderPluginBase pluginBase ,OnlineProvider oc, String sBkImg, long bkId);
	
	public abstract Class getReaderPageImplClass();
	
	public abstract void showPublicAccountFollowDialog(ReaderPluginBase act);
	
	public abstract String getSKey(String key);
	
	public abstract String getVkey(String key);
	
	public abstract String getSid(String key);
	
	public abstract void doClickForQQMoreState(ReaderPluginBase act ,int state ,Mark mark ,OnlineTag moreTag);

	/**
	 * Reads the account index stored under DEFAULT_ACC_INDEX in the private SETTING preferences
	 * (mode 0), returning "0" when the key is absent.
	 */
	public String getUin(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SETTING", 0);
    	String result = sp.getString("DEFAULT_ACC_INDEX", "0");
 		return result;
	}
	
}
