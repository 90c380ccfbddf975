/*
 * Shows a popup option menu anchored to the top-right of the window, where each row has a label,
 * an optional icon and a small red badge. Callers build and update rows by integer id through this
 * dialog, which passes each change to an inner adapter that keeps the rows in an ArrayList of
 * Item. Tapping a row hands its id to the shared OnMoreoptListener and hides that row's badge.
 */
package com.veltadex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.ReaderPluginManager;
import com.veltadex.Utility;

import java.util.ArrayList;

public class VipReaderMoreOptDialog extends BaseDialog {
	private ReaderMoreoptDialog.OnMoreoptListener mMoreoptListener; //menu listener

	private Context mContext;
	private ListView mMoreoptList;  // menu list view
	private OptionListAdapter mAdapter;

	public VipReaderMoreOptDialog(Activity act) {
		super(act, act, null, ReaderPluginManager.getInstance().getRuntime());
		mContext = act;
		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initDialog(BaseDialog.FEATURE_CANCEL_ON_TOUCH_OUTSIDE, -1,
				R.layout.qr_moreopt2);
		// This lookup needs the layout that initDialog has just inflated into mDialog, so it must
		// come after that call.
		mMoreoptList = (ListView) mDialog.findViewById(R.id.listview_moreopt);
		mAdapter = new OptionListAdapter(mContext);
		mMoreoptList.setAdapter(mAdapter);
		WindowManager.LayoutParams Moreoptparams = mDialog.getWindow().getAttributes();
		// Top plus right gravity pins the popup to the top-right corner instead of the default
		// centre.
		Moreoptparams.gravity = Gravity.TOP | Gravity.RIGHT;
		mDialog.getWindow().setAttributes(Moreoptparams);		
	}

	/**
	 * 改变一些状态
	 * */
	public void changeRedTouchState(int itemId, boolean state){
		if(mAdapter != null){
			mAdapter.changeRedTouchState(itemId,state);
		}
	}
	
	public ReaderDialog getDialog() {
		return this.mDialog;
	}

	// get menu listener
	public ReaderMoreoptDialog.OnMoreoptListener getMenuListener() {
		return this.mMoreoptListener;
	}

	// set menu listener
	public void setMenuListener(ReaderMoreoptDialog.OnMoreoptListener moreoptListener) {
		this.mMoreoptListener = moreoptListener;
	}

	// add item menu
	public boolean add(int itemid, String name, int resid) {
		return add(itemid, name, resid, false);
	}

	// add item menu
	public boolean add(int itemid, String name, int resid, boolean show) {
		// A negative resid means no icon: add(5, "x", -1) stores a null drawable, and getView then
		// sets the icon view to GONE. The adapter does not refresh here, so rows added after the
		// list is shown appear only after invalidate.
		if (mAdapter != null)
			return mAdapter
					.addItem(itemid, name,
							resid < 0 ? null : mContext.getResources()
									.getDrawable(resid), show);
		return false;
	}

	/**
	 * This replaces the first row whose id matches with a fresh Item, so the row's enabled flag
	 * goes back to true. If no row has that id, nothing changes.
	 */
	public void set(int itemid, String name, int resid, boolean show) {
		if (mAdapter != null)
			mAdapter.setItem(itemid, name, resid < 0 ? null : mContext
					.getResources().getDrawable(resid), show);
	}
	
	public void setEnable(int itemid, boolean isEnable){
		if (mAdapter != null){
			mAdapter.setItemEnable(itemid, isEnable);
		}
	}

	public boolean addAll(int[] itemids, String[] names, int[] resid,
			boolean[] shows) {
		// Only names and resid are compared, yet itemids and shows are read at the same index. A
		// shorter itemids or shows array throws ArrayIndexOutOfBoundsException partway through,
		// after some rows are already added.
		if (names.length != resid.length)
			return false;
		int i = 0;
		for (String name : names) {
			mAdapter.addItem(itemids[i], name,
					resid[i] < 0 ? null : mContext.getResources().getDrawable(resid[i]), shows[i]);
			i++;
		}
		return true;
	}

	public void reLayout() {
	}

	public void adjustHeight() {
		Utility.adjustListViewHeight(mMoreoptList);
	}

	public void invalidate() {
		mAdapter.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView text;
		ImageView icon;
		ImageView redTouch;
	}

	/**
	 * The data attached to each item in the view.
	 * */
	private class Item {
		/**
		 * The id of the item
		 */
		int itemId;

		/**
		 * The text associated with the item
		 */
		String text;

		/**
		 * The icon associated with the item.
		 */
		Drawable icon;
		
		// whether this item is enable
		boolean isEnable = true;
		/**
		 * whether show  red touch 
		 * */ 
		boolean showRedTouch;
		
		/**
		 * This form leaves isEnable at its default of true.
		 */
		public Item(int itemId, String text, Drawable icon, boolean showRedTouch) {
			super();
			this.itemId = itemId;
			this.text = text;
			this.icon = icon;
			this.showRedTouch = showRedTouch;
		}

		public Item(int itemId, String text, Drawable icon, boolean showRedTouch, boolean isEnable) {
			super();
			this.itemId = itemId;
			this.text = text;
			this.icon = icon;
			this.showRedTouch = showRedTouch;
			this.isEnable = isEnable;
		}
	}

	private class OptionListAdapter extends BaseAdapter {
		Context context;

		ArrayList<Item> items = new ArrayList<Item>();

		public OptionListAdapter(Context context) {
			this.context = context;
		}

		public boolean addItem(int itemid, String name, Drawable icon,
				boolean show) {
			// Ids are not checked for duplicates. setItem and setItemEnable change only the first
			// matching row, while changeRedTouchState changes every matching row.
			boolean ret = items.add(new Item(itemid, name, icon, show));
			return ret;
		}

		public void setItem(int itemid, String name, Drawable icon, boolean show) {
			for (int j = 0; j < items.size(); j++) {
				// getItemId returns the id widened to long, so the comparison with the int id
				// still matches.
				if (getItemId(j) == itemid) {
					items.set(j, new Item(itemid, name, icon, show));
					notifyDataSetChanged();
					break;
				}
			}
		}
		
		public void setItemEnable(int itemid, boolean isEnable){
			for (int i = 0; i < items.size(); i++){
				Item item = items.get(i);
				if (item.itemId == itemid){
					item.isEnable = isEnable;
					notifyDataSetChanged();
					break;
				}
			}
		}
		/**
		 * 设置小红点的状态
		 * @param itemId
		 * @param state
		 */
		public void changeRedTouchState(int itemId,boolean state){
			for (Item item:items) {
				if(item.itemId == itemId){
					item.showRedTouch = state;
				}
			}
			// The refresh runs even when no row matched.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return items.get(position).itemId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses the ViewHolder stored in its tag, which avoids repeated
			// findViewById calls. Because rows are recycled, every field below is set again on
			// each bind.
			if (convertView == null) {
				LayoutInflater li = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = li.inflate(R.layout.qr_more_opt_list_item, parent,
						false);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.redTouch = (ImageView) convertView.findViewById(R.id.redtouch);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Item item = items.get(position);
			holder.text.setText(items.get(position).text);
			if(item.icon == null){
				holder.icon.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				// A disabled row with id 2 shows its own disabled drawable; other disabled rows
				// keep their normal icon.
				if (item.isEnable){
					holder.icon.setBackgroundDrawable(item.icon);
				} else {
					if (item.itemId == 2){ // 管理
						holder.icon.setBackgroundDrawable(convertView.getResources().getDrawable(R.drawable.manage_book_disable));
					} else {
						holder.icon.setBackgroundDrawable(item.icon);
					}
				}				
			}

			/*设置红点是否显示*/
			holder.redTouch.setVisibility(item.showRedTouch ? View.VISIBLE
					: View.GONE);
			// A disabled row still receives the click listener below, but the framework does not
			// perform clicks on a disabled view.
			convertView.setEnabled(item.isEnable);
			// A new listener is set on each bind, so a recycled row always refers to the Item now
			// at its position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mMoreoptListener != null){
						mMoreoptListener.onMoreoptItemSelected(item.itemId);						
						// Clearing the flag keeps the badge hidden on later binds, and hiding the
						// view gives immediate feedback without a full refresh. Both happen only
						// when a listener is set.
						item.showRedTouch = false;
						//红点消失
						v.findViewById(R.id.redtouch).setVisibility(View.GONE);
					}
				}
			});

			
			return convertView;
		}
	}

}
