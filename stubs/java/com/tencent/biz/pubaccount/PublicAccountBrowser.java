package com.tencent.biz.pubaccount;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stands in for the host app's public account browser; the plug-in uses its share sheet items.
 */
public class PublicAccountBrowser extends Activity {

    /** One item of a share sheet. */
    public static class ActionSheetItem {

        public String title;
        /** The icon: iconRes, or iconId when iconRes is not set. */
        public int iconRes;
        public int iconId;
        public boolean iconNeedBg;
        public boolean highlighted;
        public int action;
        public String menuKey;
        public String extraInfo;
    }

    /** The view of an item, kept as the item view's tag. */
    public static class ActionSheetItemViewHolder {

        public ActionSheetItem item;
    }

    /** Shows share sheet items as an icon above a title. */
    public static class ActionSheetItemAdapter extends BaseAdapter {

        private final Context context;
        private final List<ActionSheetItem> items;

        public ActionSheetItemAdapter(Context context, int type, List<ActionSheetItem> items) {
            this.context = context;
            this.items = items;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActionSheetItem item = items.get(position);
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(context);
            icon.setImageResource(item.iconRes != 0 ? item.iconRes : item.iconId);
            TextView title = new TextView(context);
            title.setText(item.title);
            title.setGravity(Gravity.CENTER);
            view.addView(icon);
            view.addView(title);
            ActionSheetItemViewHolder holder = new ActionSheetItemViewHolder();
            holder.item = item;
            view.setTag(holder);
            return view;
        }
    }
}
