/*
 * Handles long-press menu choices in the bookmark tab view. Item 0 saves state and closes the
 * activity with the pressed position; item 1 deletes the pressed bookmark. For both items, the row
 * is the long-press position stored on the activity.
 */
package unnamed;

import android.os.Bundle;

import com.veltadex.config.Log;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.TabViewActivity;
import com.veltadex.mark.UserMark;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.linearmenu.LinearBaseMenu;

public class TabViewMenuListener implements LinearBaseMenu.OnLinearMenuListener
{
    final TabViewActivity activity;

    public TabViewMenuListener(TabViewActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public boolean onMenuItemSelected(int anInt, Bundle paramBundle) {
        boolean flag = true;
        // Only unknown item ids return false. Item 1 still returns true when the current tab id
        // isn't 2, even though nothing is deleted.
        switch (anInt) {
        default:
            flag = false;
            break;

        case 0:
            TabViewActivity.saveStateFor(activity);
            TabViewActivity.finishWithPosition(activity, TabViewActivity.getLongPressPos(activity));
            break;

        case 1:
            if (2 == TabViewActivity.getTabIdOf(activity)) {
                UserMark usermark = (UserMark) TabViewActivity.getBookmarkAdapter(activity).getItem(TabViewActivity.getLongPressPos(activity));
                if (usermark != null) {
                    // The adapter changes only after the handle confirms the deletion; the list is
                    // then redrawn, the deletion reported and the bookmark state refreshed. A
                    // failed delete leaves the list as it was and shows a toast with a fixed
                    // message.
                    if (BookmarkHandle.getInstance().delUserMark(usermark)) {
                        TabViewActivity.getBookmarkAdapter(activity).removeMark(usermark);
                        TabViewActivity.getBookmarkAdapter(activity).notifyDataSetChanged();
                        ReportUtils.reportPage52(activity.mNetWorkTypeName, activity.mResolution, "229", "" + usermark.getBookId(), "3", "");
                        TabViewActivity.refreshBookmarkStateFor(activity);
                    } else {
                        ReaderToastForQQ.makeText(TabViewActivity.getContextOf(activity), "\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u3002", 5000, 1).show();
                    }
                } else {
                    // A null item at the pressed position is logged together with that position,
                    // and the list is left unchanged.
                    Log.error("TabViewActivity", (new StringBuilder()).append("get null at ").append(TabViewActivity.getLongPressPos(activity)).toString());
                }
            }
            break;
        }
        return flag;
    }
}
