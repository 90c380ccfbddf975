package com.veltadex.qq.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the four views every charge row shows. One is built per inflated row and kept in that
 * row's tag.
 */
public class BookCoinBaseAdapter$BookCoinBaseViewHolder {
    public TextView amountView;//书币数量
    public TextView priceView;//人民币价格
    public TextView bonusView;//赠送书券
    public ImageView iconView;//每行左侧角标，根据类型不同图标不同
	
	final BookCoinBaseAdapter adapter;
	
	/**
	 * The row layout must provide all four ids, because getView uses each of these views on every
	 * bind.
	 */
	public BookCoinBaseAdapter$BookCoinBaseViewHolder(BookCoinBaseAdapter bookcoinbaseadapter, View view)
    {
        adapter = bookcoinbaseadapter;
        amountView = (TextView)view.findViewById(R.id.charge_amount);
        priceView = (TextView)view.findViewById(R.id.charge_price);
        bonusView = (TextView)view.findViewById(R.id.charge_bonus);
        iconView = (ImageView)view.findViewById(R.id.charge_icon);
    }
}
