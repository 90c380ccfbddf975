/*
 * Shows the gifts given on a book in a full-screen dialog, either as the book's whole merged gift
 * history or as one single gift with read and add-to-shelf buttons. The list overload of show
 * starts from gift messages stored in BookmarkManager and, when they may be out of date, queues a
 * GiftRequestKey with GiftManager. The request calls back error or getDone, which post to mHandler
 * so the list, loading and error views are switched on the handler's thread. mGiftGroup is shared
 * by the handler, both show overloads and GiftAdapter, which renders the first group as a header
 * row and the rest as body rows. Cancel or dismiss detaches the dialog from any pending request.
 */
package com.veltadex.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.veltadex.R;
import com.veltadex.ReaderPluginManager;
import com.veltadex.common.AccountUtils;
import com.veltadex.common.BookRouter;
import com.veltadex.gift.GiftGroup;
import com.veltadex.gift.GiftListener;
import com.veltadex.gift.GiftManager;
import com.veltadex.gift.GiftMerger;
import com.veltadex.gift.GiftRequestKey;
import com.veltadex.report.ReportHelper;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.model.BookGift;
import com.tencent.mobileqq.pluginsdk.PluginActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GiftDialog extends BaseDialog implements GiftListener,
		DialogTouchListener {

	public static final int GIFT_DIALOG_FROM_AIO = 10000;

	public static final int GIFT_DIALOG_FROM_READPAGE_MENU = 10001;

	ProgressBar mTitleProcess;

	/**
	 * Codes posted to mHandler: the two net codes come from the request callbacks, the local code
	 * from show after cached gifts are merged, and the special code from the single-gift show.
	 */
	private static final int MESSAGE_NET_ERROR = 100000;
	private static final int MESSAGE_NET_SUCCESS = 100001;
	private static final int MESSAGE_LOCAL_SUCCESS = 100002;

	private static final int MESSAGE_SHOW_SPECIAL = 100003;
	private Button mReadBtn;
	private Button mRankBtn;
	private Button mAddShelfBtn;
	private ImageButton mBackBtn;
	private View mBottomView;
	private View mEmptyView;
	private View mErrorView;
	private View mLoadingView;
	private View mGiftView;
	private ListView mListView;
	// 是否展示单个礼物
	private boolean mShowSingle = false;

	private long mBookId = 0;
	private Animation readbtnAnimation;

	private int mWidth;

	/**
	 * Merged GiftGroup entries backing GiftAdapter; the handler and show replace it wholesale, so
	 * the adapter has to be notified after each swap.
	 */
	List mGiftGroup = new ArrayList();

	GiftAdapter mGiftAdapter;

	Activity mActivity;

	GiftDlgInterface mListener;

	/**
	 * Request in flight, or null once a callback has fired; kept so clearTasks can detach this
	 * dialog from it.
	 */
	private GiftRequestKey mGiftTask = null;

	public GiftDialog(Activity mActivity, GiftDlgInterface listener) {
		super(mActivity, mActivity, null, ReaderPluginManager.getInstance().getRuntime());
		initDialog((byte) (FEATURE_CANCEL_ON_TOUCH_OUTSIDE | FEATURE_FULL_SCREEN), TYPE_CENTER, R.layout.qr_gift_dialog);

		RelativeLayout contentView = (RelativeLayout) mDialog
				.findViewById(R.id.git_root_layout);

		// The background is looked up by name in the host's outer resources, which requires the
		// activity to be a PluginActivity; the cast throws otherwise.
		int bgResId = ((PluginActivity) mActivity).getOutResources()
				.getIdentifier("reading_gift_bg_part", "drawable",
						"com.tencent.mobileqq");

		Bitmap normalBitmap = BitmapFactory.decodeResource(
				((PluginActivity) mActivity).getOutResources(), bgResId);
		BitmapDrawable normalDrawable = new BitmapDrawable(
				((PluginActivity) mActivity).getOutResources(), normalBitmap);

		// Repeat tiling lets a small texture fill the whole root layout at any screen size.
		normalDrawable.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);

		normalDrawable.setDither(true);

		contentView.setBackgroundDrawable(normalDrawable);

		if (AccountUtils.Config.isFullScreen(mActivity.getApplicationContext()))
			mDialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		mDialog.setTouchListener(this);
		// The menu key is consumed here; every other key returns false and is handled as usual.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_MENU;
			}
		});

		this.mActivity = mActivity;

		mListener = listener;

		// 初始化UI
		mGiftView = mDialog.findViewById(R.id.giftlistcontent);
		mListView = (ListView) mGiftView.findViewById(R.id.giftlist);
		mLoadingView = mDialog.findViewById(R.id.gift_loading);
		mErrorView = mDialog.findViewById(R.id.gift_error);
		mEmptyView = mDialog.findViewById(R.id.gift_empty);
		mBottomView = mDialog.findViewById(R.id.giftbottom);
		mBackBtn = (ImageButton) mDialog.findViewById(R.id.giftback);
		mReadBtn = (Button) mDialog.findViewById(R.id.giftstart);
		mRankBtn = (Button) mDialog.findViewById(R.id.giftrank);
		mAddShelfBtn = (Button) mDialog.findViewById(R.id.giftaddshelf);
		mAddShelfBtn.setVisibility(View.GONE);

		mTitleProcess = (ProgressBar) mDialog.findViewById(R.id.title_progress);
		mTitleProcess.setVisibility(View.GONE);

		readbtnAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.qr_push_left_in);
		readbtnAnimation.setDuration(600);

		mGiftAdapter = new GiftAdapter();
		mListView.setAdapter(mGiftAdapter);

		WindowManager windowManager = (WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE);
		// Display width is handed to each GiftListItem to wrap its text, and the window height is
		// forced to the full display height.
		mWidth = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();

		params.height = height;

		mDialog.getWindow().setAttributes(params);

		// Cancel and dismiss both unhook the pending request so it no longer holds this dialog as
		// its listener.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				clearTasks();

			}
		});

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				clearTasks();

			}
		});

		mBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				backToSuper();
			}
		});
		mReadBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mDialog.cancel();
				ReportHelper.getInstance();
				ReportHelper.report(1);
			}
		});
		mAddShelfBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 加入书架
				if (mListener != null) {
					// 执行添加到书架操作
					int result = mListener.addToShelf();
					// addToShelf result: 0 means added, negative means failure, positive means the
					// book was already on the shelf.
					if (result == 0) {
						ReaderToast.makeText(mActivity, "已添加到书架",
								0).show();
					} else if (result < 0) {
						ReaderToast.makeText(mActivity, "添加到书架错误",
								0).show();
					} else {
						ReaderToast.makeText(mActivity, "书架上面已经有这本书",
								0).show();
					}
				}
				ReportHelper.getInstance();
				ReportHelper.report(2);
			}
		});
		mRankBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				BookFriendsRankDialog dlg = new BookFriendsRankDialog(
						mActivity, BookRouter.getRankParams(mActivity));
				dlg.show();
			}
		});
	}
	
	

	/**
	 * In single-gift mode closing also finishes the hosting activity; in list mode only the dialog
	 * is cancelled.
	 */
	final void backToSuper() {
		mDialog.cancel();
		if (mShowSingle) {
			mActivity.finish();
		}
	}

	/**
	 * Only unhooks the listener; mGiftTask itself stays set until a callback clears it.
	 */
	final void clearTasks() {
		if (mGiftTask != null)
			mGiftTask.setListener(null);
	}

	/**
	 * The request carries the book id, the account and the latest stored gift time; the dialog
	 * registers as listener before queuing so no callback arrives before it is attached.
	 */
	private void getGifts(long time) {
		mGiftTask = new GiftRequestKey(mBookId,
				AccountUtils.AccountUtil.getAccount(mActivity
						.getApplicationContext()), time);
		mGiftTask.setListener(this);
		GiftManager.getInstance(mActivity.getApplicationContext()).addRequest(
				mGiftTask);

	}

	// 判断是否需要显示加入书架
	private boolean isNeedShowAddShelf() {
		// True when no bookmark exists for the book, which is what makes the add-to-shelf button
		// appear.
		return BookmarkManager.getInstance().getMark(mBookId) == null;
	}

	final void showError() {
		mLoadingView.setVisibility(View.GONE);
		mGiftView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
	}

	final void showListview() {
		mLoadingView.setVisibility(View.GONE);
		mGiftView.setVisibility(View.VISIBLE);
		mErrorView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
	}

	private void showLoading() {
		mLoadingView.setVisibility(View.VISIBLE);
		mGiftView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Request callback; it posts to mHandler instead of touching views, because the handler runs
	 * on the thread that created the dialog.
	 */
	public void error() {
		mGiftTask = null;
		mHandler.sendEmptyMessage(MESSAGE_NET_ERROR);
	}

	/**
	 * Reads the freshly stored messages rather than a result from the request, merges them, and
	 * posts null when there are none so the handler clears the list.
	 */
	public void getDone() {
		mGiftTask = null;

		// 将获取到的新的数据显示出来
		List msgList = BookmarkManager.getInstance().getGiftMessages(mBookId,
				mActivity.getApplicationContext());
		List giftGroup = null;
		if (msgList.size() > 0) {
			giftGroup = GiftMerger.mergeGifts(msgList);
		}

		// 回到主线程
		mHandler.obtainMessage(MESSAGE_NET_SUCCESS, giftGroup).sendToTarget();

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_NET_ERROR:
				mTitleProcess.setVisibility(View.GONE);
				// A failed refresh keeps any cached list on screen; the error view appears only
				// when the adapter is empty.
				if (mGiftAdapter.getCount() == 0) {
					showError();
				}
				break;
			case MESSAGE_NET_SUCCESS:
				mTitleProcess.setVisibility(View.GONE);
				if (msg.obj == null) {
					mGiftGroup.clear();
				} else {
					mGiftGroup = (List) msg.obj;
				}

				// No break follows, so a network result falls through to the local case and both
				// end with the same choice: the list when groups exist, the error view otherwise.
				mGiftAdapter.notifyDataSetChanged();

			case MESSAGE_LOCAL_SUCCESS:
				if (mGiftGroup.size() > 0) {
					showListview();
				} else {
					showError();
				}
				break;
			case MESSAGE_SHOW_SPECIAL: {
				List giftList = (List) msg.obj;
				// An empty single-gift list leaves the error view and skips the merge.
				if (giftList == null || giftList.size() == 0) {
					showError();

					return;
				}
				mGiftGroup = GiftMerger.mergeGifts(giftList);

				mGiftAdapter.notifyDataSetChanged();
				showListview();
				break;
			}
			}
		}
	};

	/**
	 * Back closes through backToSuper and reports the key handled; other keys return false.
	 */
	public boolean keyHandle(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			flag = false;
			return flag;
		}
		backToSuper();
		return flag;
	}

	public void setBookid(long bookid) {
		mBookId = bookid;
	}

	/**
	 * gid is compared with the latest stored gift time: when stored data is older (time 300, gid
	 * 500) or gid is 0, a fetch starts, showing cached groups with the title spinner if any exist
	 * or the loading view if not; when stored data is current (time 300, gid 200) only the cache
	 * is shown, or the error view if it is empty.
	 */
	public void show(long gid, long id) {
		this.mBookId = id;
		this.mShowSingle = false;
		mGiftGroup.clear();
		List msg = BookmarkManager.getInstance().getGiftMessages(mBookId,
				mActivity.getApplicationContext());
		long time = BookmarkManager.getInstance().getLatestGiftTime(mBookId);
		if (time < gid || gid == 0) {
			if (msg.size() == 0) {
				showLoading();
			} else {
				mTitleProcess.setVisibility(View.VISIBLE);
				showListview();
				// Views switch before the list is filled; the queued MESSAGE_LOCAL_SUCCESS
				// rechecks the size once the handler runs.
				mGiftGroup = GiftMerger.mergeGifts(msg);

				mHandler.sendEmptyMessage(MESSAGE_LOCAL_SUCCESS);
			}

			this.getGifts(time);
		} else if (msg.size() == 0) {
			showError();
		} else {
			showListview();
			mGiftGroup = GiftMerger.mergeGifts(msg);

			mHandler.sendEmptyMessage(MESSAGE_LOCAL_SUCCESS);
		}
		mGiftAdapter.notifyDataSetChanged();
		// The bottom buttons belong to single-gift mode only.
		mBottomView.setVisibility(View.GONE);
		super.show();

	}

	/**
	 * The single gift is wrapped in a one-element list and merged by the handler, so the list
	 * appears only after this call returns and the message is processed.
	 */
	public void show(BookGift gift, long bookId) {
		mBookId = bookId;
		mShowSingle = true;
		List giftList = new LinkedList<BookGift>();
		giftList.add(gift);
		this.mHandler.obtainMessage(MESSAGE_SHOW_SPECIAL, giftList)
				.sendToTarget();

		if (isNeedShowAddShelf()) {
			mAddShelfBtn.setVisibility(View.VISIBLE);
		} else {
			mAddShelfBtn.setVisibility(View.GONE);
		}
		mReadBtn.setVisibility(View.VISIBLE);
		mBottomView.setVisibility(View.VISIBLE);
		super.show();
	}

	public void touchHandle(MotionEvent event) {
	}

	/**
	 * Position 0 is drawn as a header row with the recipient line, every other position as a body
	 * row; recycled views are cast back, so every row must be a GiftListItem.
	 */
	class GiftAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mGiftGroup != null ? mGiftGroup.size() : 0;
		}

		@Override
		public GiftGroup getItem(int position) {
			return (GiftGroup) mGiftGroup.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GiftListItem view = null;
			if (convertView == null) {
				view = new GiftListItem(mActivity, mWidth);
			} else {
				view = (GiftListItem) convertView;
			}
			GiftGroup group = (GiftGroup) mGiftGroup.get(position);
			if (position != 0) {
				view.setGiftGroup(group);
			} else {
				view.setGiftHeader(group);
			}

			return view;
		}

	}

	/**
	 * Implemented by the caller to put the current book on the shelf; its return value picks which
	 * toast the add-to-shelf button shows.
	 */
	public static interface GiftDlgInterface {

		// 添加到你的书架
		// 返回0表示成功
		public int addToShelf();
	}

}
