/*
 * Drives the tab indicator slide animation on the given looper using three message codes. Code 0
 * resets progress, then schedules a frame tick 16 ms later and an end message at start plus
 * duration. Code 1 sets progress to elapsed time over duration, capped at 1, and reschedules
 * itself while unfinished. Code 2 notifies the listener, recolors the tabs and makes the target
 * tab current.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.veltadex.view.XTabBarView;

public class TabIndicatorAnimHandler extends Handler {

    final XTabBarView tabBarView;

    public TabIndicatorAnimHandler(XTabBarView tabBarView, Looper looper) {
        super(looper);
        this.tabBarView = tabBarView;
    }

    @Override
    public void handleMessage(Message msg) {
        long timestamp;
        switch (msg.what) {
            case 0:
                // 启动动画
                XTabBarView.setAnimStartTime(tabBarView, SystemClock.uptimeMillis());
                XTabBarView.setDrawCount(tabBarView, 1);
                XTabBarView.setSlideProgress(tabBarView, 0);
                // 触发绘制新的一帧
                tabBarView.invalidate();
                // 发送绘制新的一帧的消息，稍后执行
                Message msgSlide = XTabBarView.getAnimHandler(tabBarView).obtainMessage(1);
                // 绘制每一帧的时刻
                XTabBarView.setAnimTimestamp(tabBarView, SystemClock.uptimeMillis());
                // These are absolute uptime values, so the first frame fires 16 ms after the
                // recorded timestamp, about 60 frames per second.
                sendMessageAtTime(msgSlide, XTabBarView.getAnimTimestamp(tabBarView) + 16L);
                // 发送动画结束的消息，稍后执行
                Message msgEnd = XTabBarView.getAnimHandler(tabBarView).obtainMessage(2);
                sendMessageAtTime(msgEnd, XTabBarView.getAnimTimestamp(tabBarView)
                        + XTabBarView.getAnimDuration(tabBarView));
                break;
            case 1:
                // 绘制新的一帧
                timestamp = SystemClock.uptimeMillis();
                long diff = timestamp - XTabBarView.getAnimTimestamp(tabBarView);
                // 更新滑动进度，最大值为1
                XTabBarView.setSlideProgress(tabBarView, (float)(diff * 1.0 / (XTabBarView.getAnimDuration(tabBarView) * 1.0)));
                XTabBarView.setSlideProgress(tabBarView, XTabBarView.getSlideProgress(tabBarView) > 1 ? 1 : XTabBarView.getSlideProgress(tabBarView));
                // Frames stop once progress reaches 1. The end message separately forces progress
                // to 1, even if the last frame fell short.
                if (diff <= XTabBarView.getAnimDuration(tabBarView) &&  XTabBarView.getSlideProgress(tabBarView) < 1) {
                    // 刷新界面
                    tabBarView.invalidate();
                    // 发送绘制新的一帧的消息，稍后执行
                    sendMessageAtTime(XTabBarView.getAnimHandler(tabBarView).obtainMessage(1),
                            timestamp + 16L);
                }
                break;
            case 2:
                // 动画结束
                if (tabBarView.tabChangeListener != null) {
                    // The listener receives the old and new tab before the current tab is updated,
                    // so getCurrentTab still returns the previous tab here.
                    tabBarView.tabChangeListener.onTabChange(XTabBarView.getCurrentTab(tabBarView), XTabBarView.getTargetTab(tabBarView));
                }
                XTabBarView.setSlideProgress(tabBarView, 1);
                XTabBarView.updateTabColors(tabBarView, XTabBarView.getCurrentTab(tabBarView), XTabBarView.getTargetTab(tabBarView)); //变色;
                XTabBarView.setCurrentTab(tabBarView, XTabBarView.getTargetTab(tabBarView));
                tabBarView.invalidate();
                break;
            default:
                break;
        }
    }
}
