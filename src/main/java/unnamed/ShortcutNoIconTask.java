/*
 * Adds a shortcut built only from the param, with no custom icon, using the same flow and result
 * codes as the icon task. It reports 1 if a shortcut with that name exists; otherwise it adds the
 * shortcut, waits 200 ms and reports 0 or 3, or 2 on any exception.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.veltadex.utils.ShortcutUtils;

public final class ShortcutNoIconTask implements Runnable {
    final ShortcutUtils.ShortCutParam shortcutParam;
    final Context context;

    public ShortcutNoIconTask(Context context, ShortcutUtils.ShortCutParam shortcutParam) {
        this.context = context;
        this.shortcutParam = shortcutParam;
    }

    @Override
    public void run() {
        //如果快捷方式已经添加，则不执行添加到桌面操作
        if (com.tencent.mobileqq.utils.ShortcutUtils.isShortcutInstalled(context, new String[]{shortcutParam.getShortcutName()})) {
            shortcutParam.onResult(1);
            return;
        }

        try {
            // API 26 and up go through the helper's city shortcut call, while lower levels send
            // the install broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                com.veltadex.utils.ShortcutUtils.addCityShortcut(context, shortcutParam);
            } else {
                context.sendBroadcast(com.veltadex.utils.ShortcutUtils.getCityInstallIntent(shortcutParam));
            }

            // 稍作延时后再检测快捷方式是否已添加
            Thread.sleep(200);

            if (com.tencent.mobileqq.utils.ShortcutUtils.isShortcutInstalled(context, new String[]{shortcutParam.getShortcutName()})) {
                shortcutParam.onResult(0);
            } else {
                shortcutParam.onResult(3);
            }
        } catch (Exception e) {
            shortcutParam.onResult(2);
        }
    }
}
