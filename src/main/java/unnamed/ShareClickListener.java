/*
 * When the hosting activity is a reader page, reports the share tap and then opens the share
 * poster for the current selection; for any other activity the click does nothing.
 */
package unnamed;

import android.view.View;

import com.veltadex.IReaderPage;
import com.veltadex.config.Constant;
import com.veltadex.qq.booksns.shareposter.SharePosterManager;
import com.veltadex.utils.NetUtils;
import com.veltadex.utils.ReportUtils;

class ShareClickListener implements View.OnClickListener {
    final ShareMenuView menu;

    ShareClickListener(ShareMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if(menu.activity instanceof IReaderPage) {
            // 点击分享上报
            ReportUtils.reportPage52(NetUtils.getNetworkType(menu.context), Constant.REPORT_SOURCE, "516", "" + menu.getBookId(), "3", "");
            // createShareParam runs as an argument here, after the report, and it clears the
            // selection while building the poster data.
            SharePosterManager.getInstance()
                    .show((IReaderPage) menu.activity, menu.createShareParam());
        }
    }
}
