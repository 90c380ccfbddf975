package com.veltadex.view;

import android.content.Context;

import java.util.List;

/**
 * A CircledAdapter over a list of items, one page each. The pager goes round the circle itself, so
 * its page count is the real number of items, the number the page indicator shows.
 */
public abstract class CircledPagerAdapter extends CircledAdapter {
    protected final Context context;
    protected final List items;

    public CircledPagerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Call before handing the adapter to the pager: each page's view is kept once made, so going
     * round the circle shows the same views again.
     */
    public void setup() {
        setCacheEnable(true);
    }

    public int getRealCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
}
