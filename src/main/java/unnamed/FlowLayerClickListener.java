/*
 * Handles clicks from the reader's flow layer by message type. Type 1000 sends two reports and
 * opens the browser. Type 1001 places the page's flow layer view at the tapped point with a
 * pulsing fade, switches to full screen and records that the flow guide was shown. Only type 1000
 * returns true; every other type returns false.
 */
package unnamed;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.veltadex.IReaderPage;
import com.veltadex.config.Config;
import com.veltadex.readerpage.ReadPageFlowLayerOnClickListener;
import com.veltadex.utils.ReportUtils;

public class FlowLayerClickListener implements ReadPageFlowLayerOnClickListener {
    final IReaderPage page;

    public FlowLayerClickListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public boolean onFlowLayerClick(int msgtype, Bundle msgBundle) {
        boolean retVal = false;
        if(msgtype == 1000) {
            ReportUtils.report("0X80056C4", page.getBookId2());
            ReportUtils.reportWithCode52(page.reportSource, page.reportChannel, "186", (page.getBookId2() + ""), "3", "");
            IReaderPage.openBrowserFrom(page, 0, "chapterover", true);
            retVal = true;
        } else if(msgtype == 1001) {
            try {
                // On a pay divider the method returns before anything is shown.
                if(IReaderPage.isPayDivider(page)) {
                    return false;
                }

                float x = msgBundle.getFloat("x");
                float y = msgBundle.getFloat("y");
                // -2 is WRAP_CONTENT and gravity 51 is TOP|LEFT (48|3), so the margins put the
                // view's top-left corner at the tap point; for example, x=120.7 gives leftMargin
                // 120.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                params.gravity = 51;
                params.leftMargin = (int)x;
                params.topMargin = (int)y;
                page.addContentView(IReaderPage.getFlowLayer(page), params);
                // Fades from 0.1 to full opacity over 500 ms and back again, repeating without
                // end.
                AlphaAnimation alphaAnim = new AlphaAnimation(0.1F, 1.0F);
                alphaAnim.setDuration(500L);
                alphaAnim.setRepeatCount(AlphaAnimation.INFINITE);
                alphaAnim.setRepeatMode(AlphaAnimation.REVERSE);
                IReaderPage.getFlowLayer(page).setAnimation(alphaAnim);
                alphaAnim.start();
                IReaderPage.setFullScreen(page, true);
                Config.UserConfig.setFlowGuideShown(page.getReaderContext());
            } catch (Throwable e) {
                retVal = false;
            }
        }

        return retVal;
    }
}
