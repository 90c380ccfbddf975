package com.veltadex.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.R;

import java.util.ArrayList;
import java.util.List;

//PopupMenu适配器
public class PopupMenuAdapter extends BaseAdapter {
    /**
     * The four public lists run in parallel by position and must keep the same length.
     */
    protected Context context;
    //标题列表
    public List<String> titles;
    //标题ID列表
    public List<Integer> itemIds;
    //选中标记
    public List<Boolean> checkedStates;
    //附加参数列表，作为行视图的tag交给点击监听
    public List<Bundle> itemDatas;
    /**
     * Position of the selected row (PopupMenu.setSelected); it is marked like a checked one.
     */
    public int mSelectedIndex;

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }


    //初始化数据
    public PopupMenuAdapter(Context context) {
        this.context = context;
        this.titles = new ArrayList<String>();
        this.itemIds = new ArrayList<Integer>();
        this.checkedStates = new ArrayList<Boolean>();
        this.itemDatas = new ArrayList<Bundle>();
    }

    public boolean addItem(int itemId, String title, boolean checked,
                           Bundle itemData) {
        return titles.add(title) && itemIds.add(itemId) &&
                checkedStates.add(checked) && itemDatas.add(itemData);
    }

    public void clear() {
        // Replaces the lists rather than emptying them, so references taken earlier from the
        // public fields still hold the old items.
        titles = new ArrayList<String>();
        itemIds = new ArrayList<Integer>();
        checkedStates = new ArrayList<Boolean>();
        itemDatas = new ArrayList<Bundle>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    public String getTitle(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the itemId given to addItem, not the position.
        return itemIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so text, checkmark visibility, selection and the item's Bundle
        // (the row's tag) are all set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_menu_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.popup_menu_item_name);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.popup_menu_item_selected_image);
        textView.setText(titles.get(position));
        boolean checked = checkedStates.get(position) || position == mSelectedIndex;
        imageView.setVisibility(checked ? View.VISIBLE : View.GONE);
        textView.setSelected(checked);
        convertView.setTag(itemDatas.get(position));
        return convertView;
    }
}
