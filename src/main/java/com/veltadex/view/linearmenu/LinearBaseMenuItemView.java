package com.veltadex.view.linearmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltadex.R;

/**
 * One row of a LinearBaseMenu: the item text with a red "new" mark beside it. Layout text_menu_item
 * is this view alone; init() adds the text and the mark once, after inflation.
 */
public class LinearBaseMenuItemView extends LinearLayout {

    private TextView textView;
    private ImageView newView;

    public LinearBaseMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.qr_list_main_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        newView = new ImageView(getContext());
        newView.setImageResource(R.drawable.qr_red_dot);
        newView.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        addView(newView, lp);
    }

    /**
     * The text sits centred in the row, so its background is the row's: the shape for its place in the list.
     */
    public void setTextBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setNewShow(boolean show) {
        newView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
