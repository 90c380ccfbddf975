package com.veltadex;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltadex.view.CircledPagerAdapter;

import java.util.List;

/**
 * The guide pages of LoadingActivity: one page an item, showing the item; a tap on the last page
 * closes the guide.
 */
public class SplashPagerAdapter extends CircledPagerAdapter {
    private final LoadingActivity activity;

    public SplashPagerAdapter(Context context, List items, LoadingActivity activity) {
        super(context, items);
        this.activity = activity;
    }

    @Override
    public View instantiateItem(int position, View preView, View cached) {
        if (cached != null) {
            return cached;
        }
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setTextSize(48);
        page.setText(String.valueOf(getItem(position)));
        if (position == getRealCount() - 1) {
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        return page;
    }

    @Override
    public void destoryItem(int position, View view) {
    }
}
