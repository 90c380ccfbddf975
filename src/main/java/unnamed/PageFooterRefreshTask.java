/*
 * Updates the page footer's time and redraws it, then schedules the footer's time ticker one
 * refresh interval later. Once the footer is stopped, nothing is rescheduled and the cycle ends.
 */
package unnamed;

import android.os.SystemClock;

import com.veltadex.reader.view.PageFooter;

/**
 * 定时向handler post自身，刷新页脚
 */
public class PageFooterRefreshTask implements Runnable {

    final PageFooter footer;

    public PageFooterRefreshTask(PageFooter footer) {
        this.footer = footer;
    }

    public void run() {
        // 未停止时刷新时间
        if (!PageFooter.isStopped(footer)) {
            footer.updateTime();
            footer.invalidate();
            // 循环更新
            final long nextTime = SystemClock.uptimeMillis() + PageFooter.getRefreshInterval(footer);
            // postAtTime measures time on the uptimeMillis clock, which is why the next time is
            // built from SystemClock.uptimeMillis.
            PageFooter.getTickHandler(footer).postAtTime(PageFooter.getTimeTicker(footer), nextTime);
        }
    }
}
