/*
 * Opens a payment page chosen by the user's VIP type when the VIP entry on the chapter pay screen
 * is tapped; it does nothing while payment is disabled.
 */
package unnamed;

import android.view.View;

import com.veltadex.config.Constant;
import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.pay.vip.RechargeVipJumpHelper;
import com.veltadex.utils.NetUtils;
import com.veltadex.utils.ReportUtils;

public class ChapterPayVipClickListener implements View.OnClickListener {
    final ChapterPayActivity activity;

    public ChapterPayVipClickListener(ChapterPayActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (ChapterPayActivity.isPaymentDisabled(this.activity)) {
            return;
        }
        // When there is no VIP info, the type falls back to 0.
        int type = 0;
        if (ChapterPayActivity.getVipInfo(this.activity) != null) {
            type = ChapterPayActivity.getVipInfo(this.activity).getType();
        }
        switch (type) {
            // Types -1, 3 and 4 open the reading pay page and send no report.
            case -1:
                case 3:
                case 4:
                    RechargeVipJumpHelper.openReadingPayPage(this.activity.getOutActivity(), "downloadfuceng");
                    break;
                // Types 0, 1, 2 and 6 open the no-VIP recharge page with the same source tag and a
                // last argument of 1, 3, 3 and 12. They then send report 1342 with sub-codes 3, 2,
                // 1 and 1 in that order.
                case 0:
                    RechargeVipJumpHelper.openRechargePageNoVip(this.activity.getOutActivity(), "mvip.gn.android.yd_plgm", 1);
                    ReportUtils.reportPage52(NetUtils.getNetworkType(this.activity.context), Constant.blankText, "1342", "3", "3", "");
                    break;
                case 1:
                    RechargeVipJumpHelper.openRechargePageNoVip(this.activity.getOutActivity(), "mvip.gn.android.yd_plgm", 3);
                    ReportUtils.reportPage52(NetUtils.getNetworkType(this.activity.context), Constant.blankText, "1342", "2", "3", "");
                    break;
                case 2:
                    RechargeVipJumpHelper.openRechargePageNoVip(this.activity.getOutActivity(), "mvip.gn.android.yd_plgm", 3);
                    ReportUtils.reportPage52(NetUtils.getNetworkType(this.activity.context), Constant.blankText, "1342", "1", "3", "");
                    break;
                case 6:
                    RechargeVipJumpHelper.openRechargePageNoVip(this.activity.getOutActivity(), "mvip.gn.android.yd_plgm", 12);
                    ReportUtils.reportPage52(NetUtils.getNetworkType(this.activity.context), Constant.blankText, "1342", "1", "3", "");
                    break;
                // Type 5 and any other value not listed do nothing.
                default:
                    break;
        }
    }
}
