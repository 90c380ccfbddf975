package com.veltadex.webview.ui.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltadex.R;

import unnamed.SingleViewHolderClickListener;

/**
 * A chapter row of the buy dialog's chapter list: name, price and check box. A click on the row or
 * the box goes to the listener the adapter set last (select or deselect, by the row's state).
 */
public class BuyAllChapterSingleViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView priceView;
    private CheckBox checkBox;
    private View.OnClickListener clickListener;

    public BuyAllChapterSingleViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.tvChild_chaptername);
        this.priceView = (TextView) itemView.findViewById(R.id.tvChild_price);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.chbChild);
        View.OnClickListener listener = new SingleViewHolderClickListener(this);
        itemView.setOnClickListener(listener);
        this.checkBox.setOnClickListener(listener);
    }

    public static View.OnClickListener getClickListener(BuyAllChapterSingleViewHolder holder) {
        return holder.clickListener;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setPrice(String price) {
        this.priceView.setText(price);
    }

    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
    }
}
