/*
 * Turns a GridView into a one-row tab bar. An inner adapter keeps parallel lists of item ids,
 * optional labels and icon resources, and marks the cell whose item id equals curTab as selected.
 * A grid click on a different item updates curTab, redraws the cells and notifies the registered
 * OnBarItemListener. clickItem selects by item id from code, stores the choice through
 * Config.UserConfig and does not call the listener.
 */
package com.veltadex.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.config.Config;

import java.util.ArrayList;
import java.util.List;

public class ButtomBar {
	int curTab = 0;
	BarAdapter mAdapter;
	private Context mContext;
	private GridView mBarGrid;
	OnBarItemListener mBarListener;
	public ButtomBar(Context context, GridView barView){
		mContext = context;
		mBarGrid = barView;
		mAdapter = new BarAdapter(mContext);
		mBarGrid.setAdapter(mAdapter);
		mBarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// id comes from BarAdapter.getItemId, so it is the caller's item id, not the grid
				// position; clicking the current tab does nothing.
				if(curTab != id){
					curTab = (int)id;
					mAdapter.notifyDataSetChanged();
					if(mBarListener != null){
						mBarListener.onBarItemSelected((int)id);
					}
				}
			}
		});
	}
		
	/**
	 * itemId and resId are read at the same index, so itemId needs at least as many entries as
	 * resId. The column count equals the item total so all cells share one row, and the adapter's
	 * first item becomes selected.
	 */
	public boolean addItems(int[] itemId, int[] resId){
		for(int i = 0; i < resId.length; i++){
			mAdapter.addItem(itemId[i], resId[i]);
		}
		mBarGrid.setNumColumns(mAdapter.getCount());
		curTab = (int) mAdapter.getItemId(0);
		return true;
	}
	/**
	 * Iteration follows btnName, so itemId and resId must be at least as long as it.
	 */
	public boolean addItems(int[] itemId,String[] btnName, int[] resId){
		int i = 0;
		for(String  name : btnName){
			mAdapter.addItem(itemId[i], name, resId[i]);
			i++;
		}
		mBarGrid.setNumColumns(mAdapter.getCount());
		curTab = (int) mAdapter.getItemId(0);
		return true;
	}
	/**
	 * i is an item id; it is checked against the registered item ids and then stored in curTab.
	 * The bar listener is not called.
	 */
	public void clickItem(int i){
		// Ids that were never added, and the current tab, are ignored, so nothing is recorded or
		// redrawn for them.
		if(mAdapter.mItemId.contains(Integer.valueOf(i)) && curTab != i){
			Config.UserConfig.setTabUserRecord(mContext, i);
			curTab = i;
			mAdapter.notifyDataSetChanged();
		}
	}
	class BarAdapter extends BaseAdapter {
		Context mContext;
		List mBarNameList;
		List mBarResList;
		List mItemId;
		public BarAdapter(Context context){
			mContext = context;
			mBarNameList = new ArrayList();
			mBarResList = new ArrayList();
			mItemId = new ArrayList();
		}
		public boolean addItem(int itemId, int resId){
			// Icon-only entries add no label, so mBarNameList can be shorter than the other lists
			// and getView then skips the text.
			return mItemId.add(itemId) && mBarResList.add(resId);
		}
		public boolean addItem(int itemId, String name, int resId){
			return mBarNameList.add(name) && mItemId.add(itemId) && mBarResList.add(resId);
		}
		public int getCount() {
			// The count comes from the icon list, which both addItem variants extend.
			return mBarResList.size();
		}

		@Override
		public Object getItem(int i) {
			return mBarResList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return (Integer)mItemId.get(i);
		}
		private class MenuView {
			private ImageView mIcon;
			private TextView mName;
			
			public MenuView(View v) {
				mIcon = (ImageView) v.findViewById(R.id.menu_icon);
				mName = (TextView) v.findViewById(R.id.menu_name);
			}
			public void setIcon(int res) {
				mIcon.setBackgroundResource(res);
			}
			public void setText(String str) {
				mName.setText(str);
			}
			public void setSel(boolean b) {
				mName.setSelected(b);
				mIcon.setSelected(b);
			}
			public void setNameColor(int id) {
				Resources resources = mContext.getResources();
				mName.setTextColor(resources.getColor(id));
			}
		}
		
		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			MenuView viewholder;
			// A recycled cell view is reused, but a new MenuView lookup is made on every call.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.qr_webview_menuitem, viewgroup, false);
			}
			viewholder = new MenuView(view);
			viewholder.setIcon((Integer)mBarResList.get(i));
			if(mBarNameList.size() > i){
				viewholder.setText((String)mBarNameList.get(i));
			}			
			// Both icon and label get the selected flag, so selector drawables and colours can
			// show the current tab.
			viewholder.setSel(curTab == getItemId(i));
			return view;
		}
	}
	public int getCurTab() {
		return curTab;
	}
	public OnBarItemListener getMBarListener() {
		return mBarListener;
	}
	public interface OnBarItemListener {
		public boolean onBarItemSelected(int curTab);
	}
	public void setBarListener(OnBarItemListener mBarListener) {
		this.mBarListener = mBarListener;
	}
	
}
