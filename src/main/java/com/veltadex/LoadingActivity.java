/*
 * Sets up a circular splash pager with five pages and a dot indicator. The page items are the
 * integers 0 to 4. The adapter must be set up before the indicator count is read from it and
 * before it is attached to the pager, and the indicator is refreshed only after its colours are
 * set.
 */
package com.veltadex;

import android.os.Bundle;

import com.veltadex.view.CircledPagerAdapter;
import com.veltadex.view.CircledViewPager;
import com.veltadex.view.FlowIndicator;

import java.util.ArrayList;

public class LoadingActivity extends ReaderBaseActivity {

    private CircledViewPager viewPager;
    private CircledPagerAdapter pagerAdapter;

    FlowIndicator indicator;

    ArrayList items;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        viewPager = (CircledViewPager)findViewById(R.id.viewpager);
        indicator = (FlowIndicator)findViewById(R.id.viewflowindic);

        viewPager.setPageListener(new SplashPageListener(this));

        // The list gets five entries, 0 to 4, one per splash page. The initial capacity of 10 only
        // reserves space.
        items = new ArrayList(10);
        for(int i=0; i<5; i++){
            items.add(i);
        }

        pagerAdapter = new SplashPagerAdapter(this, items, this);
        pagerAdapter.setup();
        // The dot count comes from the adapter's real count rather than the list size, and is read
        // only after setup() has run.
        indicator.setCount(pagerAdapter.getRealCount());

        viewPager.setCircledAdapter(pagerAdapter);
        indicator.setSelectedColor(getResources().getColor(R.color.indic_selected));
        indicator.setNormalColor(getResources().getColor(R.color.indic_default));

        indicator.refresh();
    }
}
