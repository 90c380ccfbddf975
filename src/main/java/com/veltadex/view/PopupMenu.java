/*
 * Builds a drop-down menu dialog from a layout that holds a ListView fed by a PopupMenuAdapter.
 * Callers add rows with an id, a title, an optional check flag and a Bundle, then call show. A tap
 * hands the row id and the tapped row's tag to the listener and then cancels the dialog. The
 * window is pinned to the top centre, pushed down by the title-bar height, wraps its content in
 * height and is 196 dp wide.
 */
package com.veltadex.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltadex.R;
import com.veltadex.BookUtils;

public class PopupMenu extends BaseDialog {
	/**
	 * PopupMenu 选项点击的监听事件，主要用于返回对应的参数。
	 * @see #onPopupMenuItemSelected(int, Bundle)
	 */
	public static interface PopupMenuListener {
		/**
		 * 该方法会在某一项被选中后由被点击的列表项来执行，之后菜单框会被取消。
		 * @param itemId 该项的ID号
		 * @param data 用户添加项时的参数
		 */
		boolean onPopupMenuItemSelected(int itemId, Bundle data);
	}
	private Context mContext;
	private ListView mListView;
	private PopupMenuAdapter mAdapter;
	/**
	 * May stay null; a tap then only cancels the menu.
	 */
	PopupMenuListener mMenuListener;

	public PopupMenu(Activity activity, int layoutResId,int id) {
		mContext = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(layoutResId, null);
		// id is the view id of the ListView inside the inflated layout, not a menu item id.
		mListView = (ListView) layout.findViewById(id);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mMenuListener != null) {
					// The id comes from the adapter for the tapped position and is narrowed from
					// long to int; the boolean the listener returns is ignored.
					mMenuListener.onPopupMenuItemSelected((int) id,
							(Bundle) view.getTag());
				}
				// Runs after every tap, whatever the listener returned, so the menu always closes
				// on selection.
				cancel();
			}
		});
		mAdapter = new PopupMenuAdapter(mContext);
		mListView.setAdapter(mAdapter);
		initDialog(activity, layout,layoutResId, true, false, false);
		//调整弹出框显示的位置及大小
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		params.gravity = Gravity.TOP| Gravity.CENTER_HORIZONTAL;
		//显示在标题栏下方
		int refHeight =(int)activity.getResources().getDimension(R.dimen.title_bar_height);
		// With TOP gravity, y is the offset from the top edge, so the menu opens just below a bar
		// of title_bar_height.
		params.y = refHeight;
		//包裹内容
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = BookUtils.dpToPx(getContext(), 196.0F);
		mDialog.getWindow().setAttributes(params);

	}

	/**
	 * 添加一项属性名字
	 * @param itemId 该项的ID号
	 * @param title 该项的文字显示
	 * @param extra 添加该项时携带的参数
	 */
	public void add(int itemId, String title, Bundle extra) {
		add(itemId, title, false, extra);
	}

	public void add(int itemId, String title, boolean check, Bundle extra) {
		mAdapter.addItem(itemId, title, check, extra);
	}

	public int getMenuCount() {
		return mAdapter.getCount();
	}

	public PopupMenuListener getMenuListener() {
		return mMenuListener;
	}

	/**
	 * 获取当前列表选择项的索引号
	 * @return int 目前所选择的索引号
	 */
	public int getSelectedIndex() {
		// mSelectedIndex lives in the adapter and is written only by setSelected here.
		return mAdapter != null ? mAdapter.mSelectedIndex : 0;
	}

	public Window getWindow() {
		return mDialog != null ? mDialog.getWindow() : null;
	}

	/**
	 * 移除所有添加的列表项
	 */
	public void removeAllItems() {
		mAdapter.clear();
	}

	public void setMenuListener(PopupMenuListener menuListener) {
		mMenuListener = menuListener;
	}

	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mDialog.setOnCancelListener(listener);
	}

	public void setSelected(int index) {
		// The index is stored without a range check; notifyDataSetChanged makes the list redraw
		// its rows with the new selection.
		mAdapter.mSelectedIndex = index;
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示列表
	 */
	@Override
	public void show( ) {
		mDialog.show();
	}
}
