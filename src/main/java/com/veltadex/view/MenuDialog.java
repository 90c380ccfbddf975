/*
 * A bottom-anchored Android dialog that lists text menu items, built through the nested Builder
 * before it is shown. Builder creates one MenuDialog and sets its content view, feature bitmask,
 * items and listeners. onCreate then installs that content, binds the adapter to the list with id
 * menu_list and applies the features to the window. Tapping a row reports the item's id and extras
 * to the listener and cancels the dialog. ListenerAdapter forwards these callbacks to a
 * LinearBaseMenu.OnLinearMenuListener.
 */
package com.veltadex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.veltadex.view.linearmenu.LinearBaseMenu;

import java.util.ArrayList;

/**
 * @Description: pop up menu dialog
 */
public class MenuDialog extends Dialog {
    private ListView mListView;
    private MenuAdapter mAdapter = new MenuAdapter();
    /**
     * -1001 is a sentinel for no layout resource; onCreate treats any negative value as unset.
     */
    int mContentViewResId = -1001;
    View mContentView;
    private OnMenuItemClicked mListener;
    /**
     * Bitwise OR of the FEATURE_ flags, replaced by Builder.setFeature and read only when onCreate
     * runs.
     */
    int mFeatureMask = 0;

    public static final int FEATURE_FULLSCREEN = 1;
    public static final int FEATURE_CANCELABLE = 1 << 1;
    public static final int FEATURE_CANCEL_ON_TOUCH_OUTSIDE = 1 << 2;

    public MenuDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // nothing to show without a content view
        if (mContentViewResId < 0 && mContentView == null) {
            return;
        }
        // A View given through Builder.setView(View) takes precedence over a resource id when both
        // are set.
        if (mContentView == null) {
            setContentView(mContentViewResId);
        } else {
            setContentView(mContentView);
        }
        // The content layout must contain a ListView with id menu_list; otherwise findViewById
        // returns null and setAdapter throws a NullPointerException.
        mListView = (ListView) findViewById(R.id.menu_list);
        mListView.setAdapter(mAdapter);

        // Gravity is set on these attributes, the feature step runs, and then the attributes are
        // written back to the window.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        customDialogByFeature();
        this.getWindow().setAttributes(lp);
    }

    /**
     * Items are shown in the order they are added; returns this so calls can be chained.
     */
    public MenuDialog addItem(int id, String name, Object extras) {
        mAdapter.items.add(new MenuItem(id, name, extras));
        return this;
    }

    public void setOnMenuItemClickListener(OnMenuItemClicked l) {
        mListener = l;
    }

    /**
     * Only switches settings on; an absent flag leaves the Dialog default unchanged.
     */
    private void customDialogByFeature() {

        if (this.featureEnabled(FEATURE_CANCELABLE)) {
            this.setCancelable(true);
        }
        if (this.featureEnabled(FEATURE_FULLSCREEN)) {
            WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            // Widens the window to the display width in pixels; the height is left as it was.
            lp.width = wm.getDefaultDisplay().getWidth();
            this.getWindow().setAttributes(lp);
        }
        if (this.featureEnabled(FEATURE_CANCEL_ON_TOUCH_OUTSIDE)) {
            this.setCanceledOnTouchOutside(true);
        }
    }

    private boolean featureEnabled(int feature) {
        // Masks the flag out of mFeatureMask and compares it with the flag. For example, mask 5 &
        // 2 = 0 ≠ 2, so CANCELABLE is off, while 5 & 4 = 4, so touch-outside cancel is on. The
        // byte cast keeps the low 8 bits, which hold all three flags.
        return (byte) (0 | this.mFeatureMask & feature) == feature;
    }

    private class MenuAdapter extends BaseAdapter {
        public ArrayList<MenuItem> items = new ArrayList<MenuItem>();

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
            // A row's id is simply its position.
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, and the ViewHolder cached in the tag avoids repeated findViewById
            // calls.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.qr_linear_menuitem, parent, false);

                holder = new ViewHolder();
                holder.redTouch = (ImageView) convertView.findViewById(R.id.linear_menu_new);
                holder.text = (TextView) convertView.findViewById(R.id.linear_menu_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(items.get(pos).itemTxt);
            // The background depends on position: a lone item gets the cancel background, and
            // otherwise the first row gets top, the last gets bottom and the rest get middle. With
            // 3 items, positions 0, 1 and 2 get top, middle and bottom.
            if (getCount() == 1) {
                convertView.setBackgroundResource(R.drawable.qr_liner_menu_item_cancel);
            } else if(pos == 0){
                convertView.setBackgroundResource(R.drawable.qr_liner_menu_item_top);
            } else if(pos == getCount()-1){
                convertView.setBackgroundResource(R.drawable.qr_liner_menu_item_bottom);
            } else {
                convertView.setBackgroundResource(R.drawable.qr_liner_menu_item_middle);
            }
            // A new listener is attached on each bind and captures the current pos, so a recycled
            // row reports its current item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMenuItemClicked(items.get(pos).id, items.get(pos).extras);
                    }
                    // Every click cancels the dialog after notifying the listener, even when no
                    // listener is set; this also triggers any cancel listener.
                    cancel();
                }
            });
            return convertView;
        }
    }

    private class ViewHolder {
        ImageView redTouch;
        TextView text;
    }

    public static class MenuItem {
        int id;
        String itemTxt;
        Object extras;

        public MenuItem(int i, String text, Object obj) {
            this.id = i;
            this.itemTxt = text;
            this.extras = obj;
        }
    }

    public interface OnMenuItemClicked {
        void onMenuItemClicked(int id, Object extras);
    }

    public static class Builder {
        private Context mContext;
        private MenuDialog dialog;

        public Builder(Context context) {
            mContext = context;
            // The dialog is created here with the popBottomDialog style; each setter changes this
            // one instance, and get returns it.
            dialog = new MenuDialog(context, R.style.popBottomDialog);
        }

        public Builder setView(int resId) {
            dialog.mContentViewResId = resId;
            return this;
        }

        public Builder setView(View contentView) {
            dialog.mContentView = contentView;
            return this;
        }

        public Builder addItem(int id, String text, Object extras) {
            this.dialog.addItem(id, text, extras);
            return this;
        }

        /**
         * Replaces the whole mask, so combine flags with |. For example, FEATURE_CANCELABLE |
         * FEATURE_CANCEL_ON_TOUCH_OUTSIDE gives 6.
         */
        public Builder setFeature(int features) {
            this.dialog.mFeatureMask = features;
            return this;
        }

        public Builder setMenuItemClickListener(OnMenuItemClicked l) {
            this.dialog.setOnMenuItemClickListener(l);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener l) {
            this.dialog.setOnCancelListener(l);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener l) {
            this.dialog.setOnDismissListener(l);
            return this;
        }

        public Dialog get() {
            return dialog;
        }
    }

    public static class ListenerAdapter implements MenuDialog.OnMenuItemClicked {
        private LinearBaseMenu.OnLinearMenuListener mAdaptee;

        public ListenerAdapter(LinearBaseMenu.OnLinearMenuListener old) {
            mAdaptee = old;
        }

        @Override
        public void onMenuItemClicked(int id, Object extras) {
            // Extras that are not a Bundle, including null, are passed on as null.
            if (extras instanceof Bundle) {
                mAdaptee.onMenuItemSelected(id, (Bundle) extras);
            } else {
                mAdaptee.onMenuItemSelected(id, null);
            }
        }
    }
}
