/*
 * Shows a dialog holding a grid of menu entries, each with a name, an icon and an optional "new"
 * badge, and reports taps to a listener by item id. Callers build the dialog with a column count,
 * fill it through add, addAll or set, then call invalidate so the grid rebinds. MenuAdapter keeps
 * four parallel lists indexed by grid position. A tap is recognised on finger release in each
 * cell's touch listener, which forwards the id to the OnMenuListener and then usually closes the
 * dialog.
 */
package com.veltadex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.R;

import java.util.ArrayList;
import java.util.List;

public class ReaderMenu extends BaseDialog {

    private Context mContext;
    private MenuAdapter mAdapter;
    private GridView mMenuGrid;
    OnMenuListener mMenuListener;

    /**
     * Holds entries as four lists that must stay the same length, where index i of each describes
     * the cell at grid position i; getItemId returns the caller's id, not the position.
     */
    class MenuAdapter extends BaseAdapter {
        List mMenuNameList;
        List mMenuIconList;

        List mNewShow;// 最新标志

        Context mContext;
        List mItemId;

        public MenuAdapter(Context context) {
            mContext = context;
            mMenuNameList = new ArrayList();
            mMenuIconList = new ArrayList();
            mItemId = new ArrayList();
            mNewShow = new ArrayList();
        }

        public boolean addItem(int itemId, String name, Drawable icon, boolean newShow) {

            // ArrayList.add returns true, so the chain appends to all four lists and returns true;
            // a false result would stop the later appends and break the equal-length rule.
            return mMenuNameList.add(name) && mMenuIconList.add(icon) && mItemId.add(new Integer(itemId)) && mNewShow.add(newShow);
        }

        @Override
        public int getCount() {

            return mMenuNameList.size();
        }

        @Override
        public String getItem(int position) {
            return (String) mMenuNameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (Integer) mItemId.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup group) {
            MenuView adapterView = null;
            View view = null;

            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.qr_menuitem, null);
            } else {
                view = convertView;
            }
            final TextView mName;
            final TextView mIcon;
            mName = (TextView) view.findViewById(R.id.menu_name);
            mIcon = (TextView) view.findViewById(R.id.menu_icon);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The listener consumes every event by returning true, so press state is set
                    // by hand on both TextViews and selection happens on ACTION_UP rather than
                    // through a click listener.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            mName.setPressed(true);
                            mIcon.setPressed(true);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            mName.setPressed(false);
                            mIcon.setPressed(false);
                            break;
                        case MotionEvent.ACTION_UP:
                            mName.setPressed(false);
                            mIcon.setPressed(false);
                            // The listener's boolean result is ignored; the id is read from the
                            // list here, not taken from the position.
                            int itemId = (int) getItemId(position);
                            if (mMenuListener != null)
                                mMenuListener.onMenuItemSelected(itemId);
                            // item 13 keeps the menu open after selection
                            if (itemId != 13) {
                                cancel();
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }

            });
            // A new MenuView is built on each bind to look up the three child views and fill them
            // from the lists at this position.
            adapterView = new MenuView(view);
            adapterView.setText((String) mMenuNameList.get(position));
            adapterView.setIcon((Drawable) mMenuIconList.get(position));
            adapterView.setNewShow((Boolean) mNewShow.get(position));
            return view;
        }

        private class MenuView {
            private TextView mName;
            private TextView mIcon;
            private ImageView mNew;

            public MenuView(View view) {
                mIcon = (TextView) view.findViewById(R.id.menu_icon);
                mName = (TextView) view.findViewById(R.id.menu_name);
                mNew = (ImageView) view.findViewById(R.id.menu_new);
            }

            public void setNewShow(boolean show) {
                mNew.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            public void setText(String text) {
                mName.setText(text);
            }

            public void setIcon(Drawable d) {
                mIcon.setBackgroundDrawable(d);
            }
        }

        /**
         * Finds the first entry whose id matches by linear scan and overwrites its name, icon and
         * badge; an unknown id changes nothing, and the grid only shows the change after
         * invalidate.
         */
        public void setItem(int itemId, String name, Drawable d, boolean newShow) {
            for (int i = 0; i < mItemId.size(); ++i) {
                int id = (int) getItemId(i);
                if (id == itemId) {
                    mMenuNameList.set(i, name);
                    mMenuIconList.set(i, d);
                    mNewShow.set(i, newShow);
                    break;
                }
            }
        }
    }

    /**
     * The column count is set on the inflated grid before initDialog receives the view; the grid
     * is then fetched again from mDialog so the adapter is attached to the instance the dialog
     * displays.
     */
    public ReaderMenu(Activity context, int numColumns) {
        mContext = context;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.qr_readermenu, null);
        GridView grid = (GridView) view.findViewById(R.id.gridview);
        grid.setNumColumns(numColumns);

        super.initDialog(context, view, R.layout.qr_readermenu, true, false, true);

        mMenuGrid = (GridView) mDialog.findViewById(R.id.gridview);
        mAdapter = new MenuAdapter(mContext);
        mMenuGrid.setAdapter(mAdapter);
    }

    /**
     * Adds an entry without the badge, resolving the icon resource to a Drawable now; returns
     * false only when there is no adapter.
     */
    public boolean add(int itemId, String name, int resId) {
        if (mAdapter != null)
            return mAdapter.addItem(itemId, name, mContext.getResources().getDrawable(resId), false);

        return false;

    }

    public boolean add(int itemId, String name, int resId, boolean newShow) {
        if (mAdapter != null)
            return mAdapter.addItem(itemId, name, mContext.getResources().getDrawable(resId), newShow);

        return false;

    }

    /**
     * Only names and resIds are compared; itemIds and newShows must hold at least names.length
     * entries or indexing throws. Equal lengths return true, also for empty arrays, while a
     * mismatch adds nothing and returns false.
     */
    public boolean addAll(int[] itemIds, String[] names, int[] resIds, boolean[] newShows) {
        boolean result = false;
        if (names.length == resIds.length) {
            int index = 0;
            int count = names.length;
            for (String name : names) {
                // Arguments are evaluated left to right, so index is advanced only after itemIds
                // and resIds have been read at the same value.
                mAdapter.addItem(itemIds[index], name, mContext.getResources().getDrawable(resIds[index]), newShows[index++]);
                if (index >= count)
                    break;
            }
            result = true;
        }
        return result;
    }

    public OnMenuListener getMenuListener() {
        return mMenuListener;
    }

    public void invalidate() {
        // Needed after add, addAll or set, which only change the adapter's lists.
        mAdapter.notifyDataSetChanged();
    }

    public void reLayout() {
        // Puts every entry in one row: with 5 items the grid gets 5 columns.
        mMenuGrid.setNumColumns(mAdapter.getCount());
    }

    public void set(int itemId, String name, int resId, boolean newShow) {
        if (mAdapter != null)
            mAdapter.setItem(itemId, name, mContext.getResources().getDrawable(resId), newShow);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        mMenuListener = menuListener;
    }

    public interface OnMenuListener {
        /**
         * 当菜单项被点击时回调该接口。
         *
         * @param itemId 菜单项Id。
         */
        public boolean onMenuItemSelected(int itemId);
    }

}
