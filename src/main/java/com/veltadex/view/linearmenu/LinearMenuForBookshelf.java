/*
 * Shows a dimmed, full-screen bookshelf menu dialog. The dialog holds a cover image, a title, a
 * tips line, an optional detail button, a list of item labels and a cancel label, all filled from
 * one JSON object through setMenuData. Each tap first dismisses the dialog and then passes a
 * command string and a position to the registered ClickListener through doClick. The cover is read
 * from a local cache file named after the MD5 of the image URL, or downloaded in the background
 * when that file is missing. mCurrentImgPath holds the latest path, so a late download cannot
 * replace a newer cover.
 */
package com.veltadex.view.linearmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltadex.Constant;
import com.veltadex.QRUIUtil;
import com.veltadex.R;
import com.veltadex.ReaderPluginManager;
import com.veltadex.Utility;
import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.common.readertask.ordinal.ReaderDownloadTask;
import com.veltadex.common.readertask.ordinal.ReaderDownloadTaskListener;
import com.veltadex.view.BaseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinearMenuForBookshelf extends BaseDialog {
	public View mTopView;
	public ImageView mDetailImg;
	public TextView mTitleText;
	public TextView mAuthorText;
	public Button mDetailBtn;
	public ListView mListView;
	public TextView mCancelView;
	public MenuAdapter mAdapter;
	public ClickListener mClickListener;
	/**
	 * Cache path from the most recent setMenuData call. The download callback compares against it
	 * so that only the latest request's image is shown.
	 */
	private String mCurrentImgPath;

	public LinearMenuForBookshelf(Activity act) {
		super(act, act, null, ReaderPluginManager.getInstance().getRuntime());
		// initUI must run after initDialog because it looks views up in mDialog. initData must run
		// after initUI because it sets the adapter on mListView.
		initDialog((byte) (BaseDialog.FEATURE_CANCEL_ON_TOUCH_OUTSIDE
				| FEATURE_FULL_SCREEN), 1,
				R.layout.qr_linear_bookshelf_detail_menu);
		mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		initUI();
		initData();
	}

	public void initUI() {
		mTopView = mDialog.findViewById(R.id.menu_top);
		mDetailImg = (ImageView) mDialog.findViewById(R.id.menu_img);
		mTitleText = (TextView) mDialog.findViewById(R.id.menu_title);
		mAuthorText = (TextView) mDialog.findViewById(R.id.menu_author);
		mDetailBtn = (Button) mDialog.findViewById(R.id.menu_btn);
		mListView = (ListView) mDialog.findViewById(R.id.menu_list);
		mCancelView = (TextView) mDialog.findViewById(R.id.menu_cancel);
		// The header area and the detail button both send the rightButton command with position
		// -1, so the listener receives the same call for either one.
		mTopView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				doClick("rightButton", -1);
			}
		});
		mDetailBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				doClick("rightButton", -1);
			}
		});
		mCancelView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				doClick("cancel", -1);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position is the index into the list last passed to setMenuData.
				dismiss();
				doClick("item", position);
			}
		});
	}

	public void initData() {
		mAdapter = new MenuAdapter(mContext);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Null data does nothing. Every key is read before any view changes, so a missing key throws,
	 * is only printed, and leaves the views unchanged. A non-string itemList entry fails later,
	 * after the text and cover are already updated, and leaves the old list in place.
	 */
	public void setMenuData(JSONObject data) {
		if (data != null) {
			try {
				String imgUrl = data.getString("imageUrl");
				String title = data.getString("title");
				String tips = data.getString("tips");
				String rbtn = data.getString("rightButton");
				String cBtn = data.getString("cancel");
				JSONArray items = data.getJSONArray("itemList");
				mTitleText.setText(title);
				mAuthorText.setText(tips);
				mCancelView.setText(cBtn);
				// An empty rightButton only hides the button. Tapping the header still sends
				// rightButton.
				if (TextUtils.isEmpty(rbtn)) {
					mDetailBtn.setVisibility(View.GONE);
				} else {
					mDetailBtn.setVisibility(View.VISIBLE);
					mDetailBtn.setText(rbtn);
				}
				Drawable defaultDrawable = mContext.getResources()
						.getDrawable(R.drawable.qr_book_cover_default);
				// The default cover is set first so the previous book's image does not stay
				// visible while the new one loads.
				mDetailImg.setImageDrawable(defaultDrawable);
				// The same URL always hashes to the same file name, so a cover downloaded once is
				// found by file.exists() on later calls.
				final String filePath = Constant.OFFLINE_LOCAL_IMAGE_CACHE_PATH
						+ Utility.getMD5(imgUrl);
				mCurrentImgPath = filePath;
				File file = new File(filePath);
				if (file.exists()) {
					setDetailImg(filePath);
				} else {
					ReaderDownloadTask downloadTask = new ReaderDownloadTask(
							mContext, filePath, imgUrl);
					downloadTask
							.setListener(new ReaderDownloadTaskListener() {

								@Override
								public void onDone(boolean isSuccess) {
									if (isSuccess) {
										// Android views must be changed on the UI thread, so the
										// bitmap update is posted through mHandler instead of
										// being run inside the callback.
										mHandler.post(new Runnable() {

											@Override
											public void run() {
												// Example: the menu is filled for book A, then for
												// book B before A's download ends. mCurrentImgPath
												// now holds B's path, so A's completion is ignored.
												if (filePath.equals(mCurrentImgPath)) {
													setDetailImg(filePath);
												}
											}
										});
									}
								}
							});
					// On a failed download nothing is posted and the default cover stays.
					ReaderTaskHandler.getInstance().addTask(downloadTask);
				}
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < items.length(); i++) {
					String itemName = items.getString(i);
					list.add(itemName);
				}
				mAdapter.setData(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads the cached file using a target size of 52 by 75 dp, converted to pixels for the
	 * current screen.
	 */
	public void setDetailImg(String path){
		mDetailImg.setImageBitmap(Utility.getBitmapByPath(path,
				(int) QRUIUtil.dpToPx(mContext, 52),
				(int) QRUIUtil.dpToPx(mContext, 75)));
	}

	/**
	 * Does nothing when no listener is set. The position is -1 for rightButton and cancel, and the
	 * row index for item.
	 */
	public void doClick(String command, int position) {
		if (mClickListener != null) {
			mClickListener.onClick(command, position);
		}
	}

	public void setOnMenuItemClickListener(ClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	public static interface ClickListener {
		public void onClick(String command, int position);
	}

	public class MenuAdapter extends BaseAdapter {

		public Context mContext;
		public List<String> itemList = new ArrayList<String>();

		public MenuAdapter(Context context) {
			mContext = context;
		}
		
		/**
		 * A null list keeps the current items. Otherwise the items are replaced, not appended, and
		 * the list view is refreshed.
		 */
		public void setData(List<String> list) {
			if (list != null) {
				itemList.clear();
				for (int i = 0; i < list.size(); i++) {
					itemList.add(list.get(i));
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.qr_linear_bookshelf_menu_item, null);
				holder = new MenuHolder();
				convertView.setTag(holder);
			} else {
				holder = (MenuHolder) convertView.getTag();
			}
			// The text view is looked up again on every bind, so the holder always points into the
			// current convertView.
			holder.txt = (TextView) convertView
					.findViewById(R.id.linear_menu_name);
			holder.txt.setText(itemList.get(position));
			return convertView;
		}

		public class MenuHolder {
			TextView txt;
		}

	}
}
