package com.veltadex.qq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.veltadex.BookUtils;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.ReaderPage;
import com.veltadex.cloud.CloudTag;
import com.veltadex.cloud.CloudTagListDBHandle;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadHandle;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.mark.LocalMark;
import com.veltadex.mark.Mark;
import com.veltadex.model.BookGift;
import com.veltadex.model.IBook;
import com.veltadex.online.OnlineProvider;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.pluginterface.ReaderHostBridge;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.pluginterface.ReaderToast2;
import com.veltadex.qq.charge.BookCoinChargeActivity;
import com.veltadex.qq.publicaccount.FollowManager;
import com.veltadex.qq.share.ShareDialog;
import com.veltadex.qq.view.ToastDialog;
import com.veltadex.view.GiftDialog;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import cooperation.qqreader.QRBridgeUtil;

/**
 * Connects reader requests to QQ activities, ticket helpers and dialogs. It keeps gift and share
 * dialog state between calls.
 */
public class ReaderQQHost extends ReaderHostBridge {
	private boolean mIsContentGift;
	private String mGiftWish;
	private String mGiftFrom;
	private String mGiftTo;
	private String mSendBookNum;
	private long mGiftBookId;
	private ShareDialog mShareDialog;
	private GiftDialog mGiftDlg;
	private PluginInterface mInterface;
	/**
	 * Request code passed to startActivityForResult for the status edit screen.
	 */
	private static final int QQ_MORE_ACTION = 11;

	@Override
	public void openVip(Context mContext) {
	}

	@Override
	public void doClickForQQMoreState(ReaderPluginBase pluginBase, int type, Mark bookmark, OnlineTag tag) {
		// Type 0 takes the name and id from a LocalMark; if the bookmark is anything else, they
		// stay "" and 0. Other types read the online tag, which must then be non-null. Any
		// exception, including a non-numeric tag book id, is swallowed, so the click does nothing.
		try {
			String bookname = "";
			long bookID = 0;
			if (type == 0) {
				if (bookmark != null && bookmark instanceof LocalMark) {
					bookname = bookmark.getBookShortName();
					bookID = bookmark.getBookId();
				}
			} else {
				bookname = BookUtils.toShortName(tag.getName());
				bookID = Long.valueOf(tag.getBookId());
			}
			Intent intent = QqBookIntents.buildListActionIntent(bookID, bookname);
			intent.setClassName(pluginBase.getPluginHostActivity(), "com.tencent.mobileqq.richstatus.EditActivity");
			pluginBase.startActivityForResult(intent, QQ_MORE_ACTION);
		} catch (Exception e) {

		}
	}

	@Override
	public void shareBookText(ReaderPluginBase pluginInfo, String shareText, IBook book) {
		Intent intent = new Intent();
		intent.setClassName(pluginInfo.getPluginHostActivity(), "com.tencent.mobileqq.activity.ForwardRecentActivity");
		intent.putExtra("forward_type", -1);
		intent.putExtra("isFromShare", true);
		// Puts a fixed marker and the book's short name in front of the user's text.
		shareText = "#QQ\u9605\u8bfb\u4e2d\u5fc3\u5206\u4eab#\u300a" + book.getBookShortName() + "\u300b" + shareText;
		Bundle bd = new Bundle();
		bd.putString("forward_text", "" + shareText);
		intent.putExtras(bd);
		pluginInfo.startActivity(intent);
	}

	@Override
	public void charge(Context mContext) {
		if (null != mContext) {
			Intent intent = new Intent();
			intent.setClass(mContext, BookCoinChargeActivity.class);
			((ReaderBaseActivity) mContext).startActivityForResult(intent, 10001);
		}
	}

	@Override
	public void showPublicAccountFollowDialog(ReaderPluginBase pluginInfo) {
		FollowManager.getInstance().showFollowDialog(pluginInfo.getHostActivity(), new QqPluginFinisher(this, pluginInfo));
	}

	@Override
	public ReaderToast2 makeText(Context context, int resId, int duration) {
		return ToastDialog.makeText(context, resId, duration);
	}

	@Override
	public ReaderToast2 makeText(Context context, CharSequence text, int duration) {
		return ToastDialog.makeText(context, text, duration);
	}

	@Override
	public String getSid(String usr) {
		return QRBridgeUtil.getSid(usr);
	}

	@Override
	public String getVkey(String usr) {
		return QRBridgeUtil.getVkey(usr);
	}

	@Override
	public boolean recreateTicket(String usr, Handler.Callback callback) {
		return QRBridgeUtil.recreateTicket(usr, callback);
	}

	@Override
	public String getSKey(String usr) {
		return QRBridgeUtil.getSKey(usr);
	}

	@Override
	public void giftShowFromChat(ReaderPluginBase pluginInfo, Intent intent, boolean bookExist, GiftDialog.GiftDlgInterface giftInterface) {
		Bundle bd = intent.getExtras();
		// Without extras there is no content gift. The other gift fields are read only for a
		// content gift; otherwise they keep their earlier values and go unused.
		mIsContentGift = bd != null && bd.getBoolean("content_gift");
		if (mIsContentGift) {
			mGiftWish = bd.getString("msg");
			mGiftFrom = bd.getString("sname");
			mGiftTo = bd.getString("rname");
			mSendBookNum = bd.getString("snum");
			mGiftBookId = bd.getLong("fileonlineid");
		}
		if (mIsContentGift) {
			long bookmarkPosition = 0;
			if (!bookExist) { // 书籍还未下载，而且bookmarkId尚不存在，则添加入书架
				// No shelf entry means no bookmark exists yet. Adding one at position 0 puts the
				// book on the shelf before the dialog opens.
				if (BookmarkManager.getInstance().getMark(mGiftBookId) == null) {
					// A card from the chat brings its book only in the launch intent; addToShelf
					// builds the shelf entry from the saved tag.
					OnlineTag tag = bd.getParcelable("com.qq.reader.OnlineTag");
					if (tag != null) {
						OnlineTagHandle.getInstance().saveTag(tag);
					}
					BookmarkManager.getInstance().addToShelf(mGiftBookId, bookmarkPosition);
				}
			}
			BookGift gift = new BookGift(mGiftBookId, mGiftFrom, mGiftTo, mGiftWish, 0, 0);
			mGiftDlg = new GiftDialog(pluginInfo, giftInterface);
			// Showing a dialog on a finishing activity can fail, so it is only built in that case.
			if (!pluginInfo.isFinishing()) {
				mGiftDlg.show(gift, mGiftBookId);
			}
		}
	}

	@Override
	public void doSendBook(ReaderPluginBase pluginInfo, OnlineProvider cpi, String filePath, long bookId) {
		String json = null;
		String remark = null;
		// With no online tag, the details come from the cloud record and the download task for
		// filePath. If either is missing, json stays null and nothing is shown.
		if (cpi == null || cpi.getCurTag() == null) {
			DownloadHandle dlManager = new DownloadHandle();
			DownloadBookTask task = dlManager.getTaskByPath(filePath);
			CloudTag info = null;
			info = CloudTagListDBHandle.getInstance(pluginInfo.getApplicationContext()).getCloudTagByID(bookId);
			if (info != null && task != null) {
				remark = String.valueOf(info.getBookId());
				// For example, book id 42 gives remark "42" and a body starting
				// {"id":"42","title":"... . chapterid is always -1, and type, drm and is_real_url
				// are always "0".
				json = "{\"id\":\"" + info.getBookId() + "\",\"title\":\"" + info.getName() + "\",\"author\":\"" + info.getAuthor() + "\",\"downloadurl\":\""
						+ task.getObjectURI() + "\",\"coverurl\":\"" + info.getIconURI() + "\",\"contenturl\":\"" + "" + "\",\"is_real_url\":\""
						+ "0" + "\",\"type\":\"" + "0" + "\",\"version\":\"" + task.getVersion() + "\",\"chapterid\":\"-1"
						+ "\",\"chaptertitle\":\"\",\"drm\":\"" + "0" + "\",\"finished\":\"" + info.getFinished() + "\",\"fileformat\":\"qrt\",\"sourceurl\":\"\"};";
			}
		} else {
			OnlineTag tag = cpi.getCurTag();
			if (tag != null) {
				// The share sheet finds the book by its id among the stored tags (QqShare), and a
				// book read for the first time is stored only when the reader pauses.
				OnlineTagHandle.getInstance().saveTag(tag);
				remark = String.valueOf(tag.getBookId());
				json = "{\"id\":\"" + tag.getBookId() + "\",\"title\":\"" + tag.getName() + "\",\"author\":\"" + tag.getAuthor() + "\",\"downloadurl\":\""
						+ tag.getDownloadUrl() + "\",\"coverurl\":\"" + tag.getCoverUrl() + "\",\"contenturl\":\"" + "" + "\",\"is_real_url\":\""
						+ "0" + "\",\"type\":\"" + "0" + "\",\"version\":\"" + tag.getVersion() + "\",\"chapterid\":\"-1"
						+ "\",\"chaptertitle\":\"\",\"drm\":\"" + "0" + "\",\"finished\":\"" + tag.getFinished() + "\",\"fileformat\":\"qrt\",\"sourceurl\":\"\"};";
			}
		}
		if (json != null) {
			mInterface = ((ReaderPage) pluginInfo).mInterface;
			mShareDialog = new ShareDialog(pluginInfo.getHostActivity(), json, remark, mInterface);
			mShareDialog.show();
		}
	}

	@Override
	public Class getReaderPageImplClass() {
		return ReaderPage.class;
	}
}
