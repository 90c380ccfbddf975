/*
 * Adds a home-screen shortcut with a custom icon read from a file and reports the outcome through
 * the param's onResult. Result codes used here: 1 means already installed, 2 means an icon decode
 * failure or any exception, 0 means installed after the attempt, and 3 means still missing after
 * it. run() sleeps 200 ms, so it blocks the thread that executes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.veltadex.utils.ShortcutUtils;

public final class ShortcutCreateTask implements Runnable {

    final ShortcutUtils.ShortCutParam shortcutParam;
    final String iconPath;
    final boolean hasOnlineTag;
    final Context context;

    public ShortcutCreateTask(Context context, ShortcutUtils.ShortCutParam shortcutParam,
                              String iconPath, boolean hasOnlineTag) {
        this.context = context;
        this.shortcutParam = shortcutParam;
        this.iconPath = iconPath;
        this.hasOnlineTag = hasOnlineTag;
    }

    @Override
    public void run() {
        //如果快捷方式已经添加，则不执行添加到桌面操作
        if (com.tencent.mobileqq.utils.ShortcutUtils.isShortcutInstalled(context, new String[]{shortcutParam.getShortcutName()})) {
            shortcutParam.onResult(1);
            return;
        }

        try {
            Bitmap customIcon;
            try {
                // OutOfMemoryError is caught as well as exceptions, so an oversized icon yields
                // result 2 instead of an uncaught error.
                customIcon = BitmapFactory.decodeFile(iconPath);
            } catch (Exception | OutOfMemoryError ignored) {
                shortcutParam.onResult(2);
                return;
            }

            // 原来的快捷方式广播安装只适用于8以下版本。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                com.veltadex.utils.ShortcutUtils.addBookShortcut(context, customIcon,
                        shortcutParam.getShortcutLabel(), shortcutParam.getShortcutTarget(), hasOnlineTag);
            } else {
                context.sendBroadcast(ShortcutUtils.getBookInstallIntent(shortcutParam,
                        customIcon, hasOnlineTag));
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
