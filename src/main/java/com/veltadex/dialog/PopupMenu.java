/*
 * Drop-down popup menu built on BaseDialog. The constructor inflates the given layout, finds the
 * list by the given id, and attaches a PopupMenuAdapter plus a PopupMenuItemClickListener that
 * holds the menu itself. It then positions the window. addItem and clearItems go through the
 * adapter, while show and setOnCancelListener forward to the wrapped dialog.
 */
package com.veltadex.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.veltadex.ReaderPluginManager;
import com.veltadex.utils.Utility;
import com.veltadex.view.PopupMenuAdapter;

import unnamed.PopupMenuItemClickListener;

public class PopupMenu extends BaseDialog {
	private Context context;
	private ListView listView;
	private PopupMenuAdapter adapter;
	private PopupMenu.PopupMenuListener listener;

	/** 供条目点击处理类读取事件监听 */
	public static PopupMenu.PopupMenuListener getListener(PopupMenu menu) {
		return menu.listener;
	}

	/**
	 * Passes the activity as both context arguments to BaseDialog, together with the plugin
	 * runtime. The layout must contain a ListView with listViewId, or setting its click listener
	 * throws.
	 */
	public PopupMenu(Activity context, int layoutId, int listViewId) {
		super(context, context, null, ReaderPluginManager.getInstance().getRuntime());

		this.context = context;
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View contentView = inflater.inflate(layoutId, null);

		listView = (ListView) contentView.findViewById(listViewId);
		listView.setOnItemClickListener(new PopupMenuItemClickListener(this));

		adapter = new PopupMenuAdapter(this.context);
		listView.setAdapter(adapter);

		initWithView(FLAG_OUTSIDE_CANCELABLE,
				WindowManager.LayoutParams.MATCH_PARENT, contentView);

		final WindowManager.LayoutParams wlp = dialog.getWindow()
				.getAttributes();
		// These attributes are written after initWithView, so they are the final ones. The window
		// is top-centred and pushed down by a dimension resource. Its height wraps the content,
		// and its width is 196 dp converted to pixels for the host context.
		wlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		wlp.y = (int) (this.context.getResources().getDimension(
				2097545290));
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.width = Utility.dip2px(getHostContext(), 196.0F);
		dialog.getWindow().setAttributes(wlp);
	}

	/** 设置事件监听 */
	public void setListener(PopupMenu.PopupMenuListener listener) {
		// Can be set or replaced at any time, since the click handler holds the menu and reads the
		// listener through getListener.
		this.listener = listener;
	}

	/** 添加一个项目 */
	public void addItem(int itemID, String itemName, boolean isSelected,
			Bundle args) {
		adapter.addItem(itemID, itemName, isSelected, args);
	}

	/** 清空所有项目 */
	public void clearItems() {
		adapter.clear();
	}

	@Override
	public void show() {
		dialog.show();
	}

	@Override
	public void setOnCancelListener(final DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
	}

	public interface PopupMenuListener {
		boolean onItemSelected(int itemId, Bundle args);
	}
}
