/*
 * Shows a top-anchored, full-screen dialog holding a grid of option items, each with an icon, a
 * name and an optional "new" marker, and reports the id of the item the user lifts their finger
 * on. Callers fill the grid through add, addAll or set, which resolve drawable resources and pass
 * them to the inner adapter. The adapter keeps each item's data in four parallel lists that share
 * one position index. Changes to items show only after invalidate, and reLayout can then put all
 * items in one row.
 */
package com.veltadex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.ReaderPluginManager;

import java.util.ArrayList;
import java.util.List;

public class ReaderMoreoptDialog extends BaseDialog {
	/**
	 * Callback for a released item; the dialog ignores the returned boolean.
	 */
	public interface OnMoreoptListener {
		public boolean onMoreoptItemSelected(int id);
	}

	private Context mContext;

	private OnMoreoptListener mMoreoptListener = null;

	private GridView mMoreoptGrid;

	private MenuAdapter mAdapter;

	/**
	 * Builds the dialog with cancel-on-touch-outside and full-screen features, then finds the grid
	 * inside mDialog. The adapter is created empty, and the window gravity is set to TOP so the
	 * panel sits at the top of the screen.
	 */
	public ReaderMoreoptDialog(Activity act, int numcol) {
		super(act, act, null, ReaderPluginManager.getInstance().getRuntime());
		mContext = act;
		LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.qr_moreopt, null);
		GridView gv = (GridView) layout.findViewById(R.id.gridview_moreopt);
		gv.setNumColumns(numcol);
		initDialog((byte) (FEATURE_CANCEL_ON_TOUCH_OUTSIDE | FEATURE_FULL_SCREEN), -1,
				R.layout.qr_moreopt);
		mMoreoptGrid = (GridView) mDialog.findViewById(R.id.gridview_moreopt);
		mMoreoptGrid.setNumColumns(numcol);
		mAdapter = new MenuAdapter(mContext);
		mMoreoptGrid.setAdapter(mAdapter);
		WindowManager.LayoutParams Moreoptparams = mDialog.getWindow().getAttributes();
		Moreoptparams.gravity = Gravity.TOP;
		mDialog.getWindow().setAttributes(Moreoptparams);
	}

	public ReaderDialog getDialog() {
		return mDialog;
	}

	public OnMoreoptListener getMenuListener() {
		return mMoreoptListener;
	}

	public void setMenuListener(OnMoreoptListener moreoptListener) {
		mMoreoptListener = moreoptListener;
	}

	/**
	 * Stores items as parallel lists, so every add and set must touch all four lists at the same
	 * index for positions to stay aligned.
	 */
	private class MenuAdapter extends BaseAdapter {
		Context mContext;

		List<String> mMenuNameList;

		List<Drawable> mMenuIconList;

		/**
		 * Caller-chosen item ids, which getItemId returns in place of the position.
		 */
		List<Integer> mItemId;

		List<Boolean> mNewShow;

		private class MoreoptView {
			private TextView mIcon;

			private TextView mName;

			private ImageView mNew;

			public MoreoptView(View view) {
				mIcon = (TextView) view.findViewById(R.id.opt_icon);
				mName = (TextView) view.findViewById(R.id.opt_name);
				mNew = (ImageView) view.findViewById(R.id.opt_new);
			}

			public void setIcon(Drawable icon) {
				mIcon.setBackgroundDrawable(icon);
			}

			public void setText(String text) {
				mName.setText(text);
			}

			public void setNewShow(boolean show) {
				mNew.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		}

		public MenuAdapter(Context context) {
			mContext = context;
			mMenuNameList = new ArrayList<String>();
			mMenuIconList = new ArrayList<Drawable>();
			mItemId = new ArrayList<Integer>();
			mNewShow = new ArrayList<Boolean>();
		}

		public boolean addItem(int itemid, String name, Drawable icon, boolean show) {
			// ArrayList.add always returns true, so the && chain appends to all four lists and
			// returns true.
			return mMenuNameList.add(name) && mMenuIconList.add(icon) && mItemId.add(new Integer(itemid)) && mNewShow.add(new Boolean(show));
		}

		/**
		 * Updates only the first position whose id matches; with no match nothing changes. The
		 * grid is not notified, so call invalidate afterwards.
		 */
		public void setItem(int itemid, String name, Drawable icon, boolean show) {
			for (int i = 0; i < mItemId.size(); i++) {
				if ((int) getItemId(i) == itemid) {
					mMenuNameList.set(i, name);
					mMenuIconList.set(i, icon);
					mNewShow.set(i, show);
					break;
				}
			}
		}

		public int getCount() {
			return mMenuNameList.size();
		}

		public String getItem(int position) {
			return mMenuNameList.get(position);
		}

		public long getItemId(int position) {
			return (long) mItemId.get(position).intValue();
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Reuses a recycled row view when the grid supplies one and inflates a new one
				// otherwise.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.qr_moreoptitem, null);
			}
			TextView mName = (TextView) convertView.findViewById(R.id.opt_name);
			TextView mIcon = (TextView) convertView.findViewById(R.id.opt_icon);

			final View tmpView = convertView;
			// Draws the pressed state by hand and consumes every touch event, because onTouch
			// returns true.
			tmpView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						mName.setPressed(true);
						mIcon.setPressed(true);
						break;
					// Clears the pressed state and reports this position's item id on release. The
					// code does not check whether the finger is still over the item.
					case MotionEvent.ACTION_UP:
						mName.setPressed(false);
						mIcon.setPressed(false);
						int itemid = (int)getItemId(position);
						if (mMoreoptListener != null) {
							mMoreoptListener.onMoreoptItemSelected(itemid);
						}
						break;
					case MotionEvent.ACTION_CANCEL:// 3
						mName.setPressed(false);
						mIcon.setPressed(false);
						break;
					}
					return true;
				}

			});

			// Refills the row from the lists at this position. This is needed because a recycled
			// view may still show another item's data.
			ReaderMoreoptDialog.MenuAdapter.MoreoptView mItem = new ReaderMoreoptDialog.MenuAdapter.MoreoptView(convertView);
			mItem.setText(mMenuNameList.get(position));
			mItem.setIcon(mMenuIconList.get(position));
			mItem.setNewShow(mNewShow.get(position).booleanValue());
			return convertView;
		}
	}

	/**
	 * Adds an item without the "new" marker; returns false only when the adapter is missing.
	 */
	public boolean add(int itemid, String name, int resid) {
		if (mAdapter != null) {
			return mAdapter.addItem(itemid, name, mContext.getResources().getDrawable(resid), false);
		}
		return false;
	}

	public boolean add(int itemid, String name, int resid, boolean show) {
		if (mAdapter != null) {
			return mAdapter.addItem(itemid, name, mContext.getResources().getDrawable(resid), show);
		}
		return false;
	}

	public void set(int itemid, String name, int resid, boolean show) {
		if (mAdapter != null) {
			mAdapter.setItem(itemid, name, mContext.getResources().getDrawable(resid), show);
		}
	}

	/**
	 * Checks only that names and resid have the same length. itemids and shows are read with the
	 * same counter, so each must be at least as long as names.
	 */
	public boolean addAll(int[] itemids, String[] names, int[] resid, boolean[] shows) {
		if (names.length != resid.length) {
			return false;
		}
		int i = 0;
		for (String n : names) {
			mAdapter.addItem(itemids[i], n, mContext.getResources().getDrawable(resid[i]), shows[i]);
			i++;
		}
		return true;
	}

	/**
	 * Sets the column count to the item count so that every item fits in one row; for example, 5
	 * items give 5 columns.
	 */
	public void reLayout() {
		mMoreoptGrid.setNumColumns(mAdapter.getCount());
	}

	/**
	 * Makes the grid rebuild its rows after add, addAll or set changes the lists.
	 */
	public void invalidate() {
		mAdapter.notifyDataSetChanged();
	}
}
