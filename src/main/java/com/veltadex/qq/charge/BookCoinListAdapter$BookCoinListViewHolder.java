package com.veltadex.qq.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Adds the check mark, row container and buy button to the shared views. The base constructor
 * fills the shared views first.
 */
public class BookCoinListAdapter$BookCoinListViewHolder extends BookCoinBaseAdapter$BookCoinBaseViewHolder {
    public ImageView selectedIcon;//选中时显示的“对号”图标
    public RelativeLayout itemLayout;//每行的容器
    public RelativeLayout buyButton;//购买按钮的容器
	
	final BookCoinListAdapter listAdapter;
	
	public BookCoinListAdapter$BookCoinListViewHolder(BookCoinListAdapter bookcoinlistadapter, View view)
    {
        super(bookcoinlistadapter, view);
        listAdapter = bookcoinlistadapter;
        itemLayout = (RelativeLayout)view.findViewById(R.id.layout_book_store_gold_item);
        selectedIcon = (ImageView)view.findViewById(R.id.layout_book_store_gold_selected_icon);
        // The buy button is a RelativeLayout container, and the click listener is set on it.
        buyButton = (RelativeLayout)view.findViewById(R.id.charge_buy_button);
    }
}
