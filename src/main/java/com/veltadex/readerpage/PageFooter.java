/*
 * Footer under a reader page that shows the clock, chapter label, reading percent and page label
 * through a BatterView child. init must run after inflation, since it finds the BatterView by id
 * and creates the calendar and time format that refresh and most other methods use. Most callbacks
 * update cached fields and call refresh, which pushes every string to the BatterView. timerStart
 * repeats that once per timeUnit on a Handler until timerStop is called.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veltadex.Constant;
import com.veltadex.R;
import com.veltadex.Utility;
import com.veltadex.kernel.QBookCore;
import com.veltadex.readtime.ReadTimeReportManager;
import com.veltadex.view.BatterView;

import java.util.Calendar;

public class PageFooter extends RelativeLayout implements PageChangeListener {

    public static final int PAGE_FOOTER_ONLY_PERCENT = 1;
    public static final int PAGE_FOOTER_ALL = 2;
    /**
     * Time patterns, chosen once in setFormat from the system 12/24-hour setting.
     */
    private static final String m12 = "h:mm aa";
    private static final String m24 = "k:mm";

    BatterView mBatterView;
    Context mContext;
    private Calendar mCalendar;
    private String mFormat;
    private Handler mHandler;
    private Runnable mTicker;
    private boolean mTickerStopped = false;
    /**
     * Period of the clock refresh loop.
     */
    private int timeUnit = 60000; // ms (60000 - 1 min)
    private Double mPercent = 0.0;
    private String mPageIndex = "";
    private String mFootInfo = "";

    public PageFooter(Context context) {
        super(context);

        mContext = context;
    }

    public PageFooter(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    public void setFootInfo(int info) {
        mFootInfo = "第" + info + "章";
        refresh();
    }

    /**
     * Stores the percent without refreshing; it shows on the next refresh.
     */
    public void setPercent(Double per) {
        mPercent = per;
    }

    public void init(Context context, int width, int height, QBookCore book) {

        mBatterView = (BatterView) findViewById(R.id.batter_view);
        mBatterView.init(book);
        setAllColor(0xFF000000);//设置所有颜色
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        // The format is picked only here, so a later change of the system setting shows only after
        // init runs again.
        setFormat();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void timerStart() {
        // Handler binds to the calling thread's Looper, so timerStart must be called on a thread
        // that has one.
        mHandler = new Handler();
        mTickerStopped = false;
        // Refreshes the footer once per timeUnit until stopped
        mTicker = new Runnable() {
            public void run() {
                // Checked on each run so the loop ends even if a run was already posted when
                // timerStop set the flag.
                if (mTickerStopped)
                    return;

                formatShowText();
                invalidate();
                long now = SystemClock.uptimeMillis();
                long next = now + timeUnit;
                // Schedules the next run timeUnit ms after now on the uptime clock, which does not
                // advance during deep sleep.
                mHandler.postAtTime(mTicker, next);
            }
        };
        // First run happens immediately, so the clock is correct before the first minute passes.
        mTicker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void timerStop() {
        mTickerStopped = true;

        // Removes any pending run; the handler and runnable exist only after timerStart.
        if (mHandler != null && mTicker != null) {
            mHandler.removeCallbacks(mTicker);
        }
    }

    private boolean get24HourMode() {
        return DateFormat.is24HourFormat(getContext());
    }

    private void setFormat() {
        if (get24HourMode()) {
            mFormat = m24;
        } else {
            mFormat = m12;
        }
    }

    protected void formatShowText() {

        // The calendar is updated only here, so refresh calls between ticks show the last tick's
        // time.
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        refresh();

    }

    public void PageChange(double percent) {
        mPercent = percent;
        ReadTimeReportManager.get().onPageChanged();
        refresh();
    }

    public void PageChangeByPage(String pagedetail) {
        mPageIndex = pagedetail;
        refresh();
    }

    //设置电池形状
    public void setType(int type) {
        mBatterView.setType(type);

    }

    public void PageFooterVisible(boolean visible) {
        mBatterView.setShow(visible);
    }

    public void batterChanged(int level, int maxLevel) {
        // Example: level 45 of maxLevel 50 gives 90; integer division truncates, and maxLevel must
        // be non-zero or it throws.
        mBatterView.setValue(level * 100 / maxLevel);
    }

    //刷新当前显示信息
    protected void refresh() {
        mBatterView.setTime(DateFormat.format(mFormat, mCalendar));
        // Both the percent and the page label are prefixed with the chapter label.
        mBatterView.setPercent(mFootInfo + " " + Utility.getPercentStr(mPercent));
        mBatterView.setRealPage(mFootInfo + " " + mPageIndex);
        if (Constant.ANDROID4) {
            mBatterView.postInvalidate();
        }
    }

    public void PageColorChange(int newcolor) {
        setAllColor(newcolor);
    }

    private void setAllColor(int color) {
        mBatterView.setColor(color);
        mBatterView.invalidate();
    }

    /**
     * Updates the chapter label without refreshing; it shows on the next refresh.
     */
    public void PageChangeChapter(int chapterId) {
        mFootInfo = "第" + chapterId + "章";
    }


}
