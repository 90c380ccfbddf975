package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.view.CircledViewPager;

/**
 * Runs the pager's settle animation: each message moves the current page one more step toward the
 * next (10001) or the previous (10002) page.
 */
public class CircledViewPagerHandler extends Handler {
    final CircledViewPager pager;

    public CircledViewPagerHandler(CircledViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                CircledViewPager.continueSettleToNext(pager);
                break;
            case 10002:
                CircledViewPager.continueSettleToPrevious(pager);
                break;
        }
    }
}
