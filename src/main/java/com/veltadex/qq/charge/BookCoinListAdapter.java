/*
 * Concrete adapter for the coin tier list that marks one selected row with a check icon and wires
 * each row's buy button. It reuses the base getView and adds its own layout, holder and selection
 * binding. Selection changes only through the static setSelectedIndex, which does not refresh the
 * list, so the caller must notify the adapter for the check mark to move.
 */
package com.veltadex.qq.charge;

import com.veltadex.R;
import android.content.Context;
import android.view.View;

import java.util.List;

import unnamed.BookCoinItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 书币充值界面中间的书币档位的适配器
 */
public class BookCoinListAdapter extends BookCoinBaseAdapter
{
	/**
	 * Defaults to 0, so the first tier counts as selected until changed.
	 */
	private int selectedIndex;

	/**
	 * Returns the stored index so a caller can use it inline.
	 */
	public static int setSelectedIndex(BookCoinListAdapter adapter, int selectedIndex) {
		adapter.selectedIndex = selectedIndex;
		return selectedIndex;
	}

    public BookCoinListAdapter(Context context, List<PayItem> list)
    {
        super(context, list);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.layout_book_store_item_gold_view;
    }
	
	@Override
    public BookCoinBaseAdapter.BookCoinBaseViewHolder createViewHolder(View convertView) {
        return new BookCoinListAdapter.BookCoinListViewHolder(this, convertView);
    }

    @Override
    public String formatBonusText(int bonus)
    {
        // A bonus of 50 yields 赠50书券.
        return "赠" + bonus + "书券";
    }

	/**
	 * selectedIndex must lie inside the current list, so this fails on an empty list.
	 */
	public int getSelectedCoins() {
        return this.payItems.get(this.selectedIndex).getCoins();
    }
	
	@Override
    public void bindViewHolder(BookCoinBaseAdapter.BookCoinBaseViewHolder baseHolder, int pos) {
		// Only list holders carry the check icon and buy button; any other holder keeps just the
		// base binding.
		if (baseHolder instanceof BookCoinListAdapter.BookCoinListViewHolder) {		
			BookCoinListAdapter.BookCoinListViewHolder holder = (BookCoinListAdapter.BookCoinListViewHolder)baseHolder;
			if (selectedIndex == pos) {
				holder.selectedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectedIcon.setVisibility(View.GONE);
			}
			// A fresh listener carrying this adapter and the row position is set on every bind,
			// because a recycled row may now show a different position.
			holder.buyButton.setOnClickListener(new BookCoinItemClickListener(this, pos));
        }
    }

	public static class BookCoinListViewHolder extends BookCoinBaseAdapter.BookCoinBaseViewHolder {
	    public ImageView selectedIcon;//选中时显示的“对号”图标
	    public RelativeLayout itemLayout;//每行的容器
	    public RelativeLayout buyButton;//购买按钮的容器

		final BookCoinListAdapter listAdapter;

		public BookCoinListViewHolder(BookCoinListAdapter bookcoinlistadapter, View view)
	    {
	        super(bookcoinlistadapter, view);
	        listAdapter = bookcoinlistadapter;
	        itemLayout = (RelativeLayout)view.findViewById(R.id.layout_book_store_gold_item);
	        selectedIcon = (ImageView)view.findViewById(R.id.layout_book_store_gold_selected_icon);
	        buyButton = (RelativeLayout)view.findViewById(R.id.charge_buy_button);
	    }
	}
}
