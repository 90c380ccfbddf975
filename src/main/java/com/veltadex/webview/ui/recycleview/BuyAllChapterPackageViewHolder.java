package com.veltadex.webview.ui.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltadex.R;

import unnamed.PackageViewHolderClickListener;

/**
 * A package row of the buy dialog's chapter list: the range title with the expand arrow and the
 * check box that selects every chapter of the package. A click on the row goes to the listener the
 * adapter set last (the expand listener).
 */
public class BuyAllChapterPackageViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private CheckBox checkBox;
    private View.OnClickListener clickListener;

    public BuyAllChapterPackageViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.tvGroup);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.chbGroup);
        itemView.setOnClickListener(new PackageViewHolderClickListener(this));
    }

    public static View.OnClickListener getClickListener(BuyAllChapterPackageViewHolder holder) {
        return holder.clickListener;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setCheckListener(View.OnClickListener listener) {
        this.checkBox.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
    }

    /**
     * The box's state after the user's tap (the box toggles itself before its listener runs).
     */
    public boolean isChecked() {
        return this.checkBox.isChecked();
    }

    public void expand() {
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qr_list_arrow_down, 0, 0, 0);
    }

    public void collapse() {
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qr_list_arrow_r, 0, 0, 0);
    }
}
