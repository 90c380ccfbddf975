/*
 * Builds home-screen shortcuts for one book or for the book city, either as legacy
 * install-shortcut intents or as pinned shortcuts through ShortcutManager. A ShortCutParam drives
 * the flow: postShortcutTask moves the work to a ThreadManager thread, createBookShortcut looks up
 * the book's Mark, and the param's type picks the branch. Type 1 resolves a cover file, then posts
 * ShortcutCreateTask at once or downloads the cover first; type 0 posts ShortcutNoIconTask. The
 * book and city variants share the same target-intent building and the same icon-resizing steps.
 */
package com.veltadex.utils;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.text.TextUtils;

import com.veltadex.ReaderApplication;
import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.common.readertask.ordinal.ReaderDownloadTask;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import android.support.annotation.NonNull;
import com.tencent.mobileqq.activity.JumpActivity;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.utils.DisplayUtils;
import com.tencent.mobileqq.utils.kapalaiadapter.KapalaiAdapterUtil;
import com.tencent.mobileqq.utils.kapalaiadapter.MobileIssueSettings;

import java.io.File;

import unnamed.ShortcutCreateTask;
import unnamed.ShortcutDownloadListener;
import unnamed.ShortcutNoIconTask;

public class ShortcutUtils {

    public static Intent getCityInstallIntent(ShortCutParam param) {
        return buildCityInstallIntent(param);
    }

    public static Intent getBookInstallIntent(ShortCutParam param, Bitmap iconBitmap, boolean hasOnlineTag) {
        return buildBookInstallIntent(param, iconBitmap, hasOnlineTag);
    }
    public static void addBookShortcut(Context context, Bitmap iconBitmap, String bookName, long bookId, boolean hasOnlineTag) {
        pinBookShortcut(context, iconBitmap, bookName, bookId, hasOnlineTag);
    }

    public static void addCityShortcut(Context context, ShortCutParam param) {
        pinCityShortcut(context, param);
    }

    /**
     * Skips the bookmark lookup and the cover check, and posts the create task with iconPath
     * exactly as given.
     */
    public static void scheduleBookShortcut(boolean hasOnlineTag, String iconPath, ShortCutParam param) {
        postBookShortcutTask(hasOnlineTag, iconPath, param);
    }

    /**
     * Runs on the calling thread; postShortcutTask is the entry that moves it off that thread.
     * getMarkByBookId may yield null when the book has no bookmark, and that null is carried
     * forward because later steps choose the cover source and the online tag by it.
     */
    public static void createBookShortcut(@NonNull ShortCutParam param) {
        BookmarkHandle bookmarkHandle = BookmarkHandle.getInstance();
        Mark mark = bookmarkHandle.getMarkByBookId(param.getBookId());
        createShortcutForMark(mark, param);
    }

    /**
     * Without a bookmark, the path is derived from the book name through Utility; with one, the
     * bookmark's stored cover path is used. The fx suffix is added to the end of the whole path,
     * after any extension, so covers/a.jpg becomes covers/a.jpgfx. The File is only constructed
     * here; whether it exists is checked by the caller.
     */
    private static File getShortcutIconFile(Mark mark, ShortCutParam param) {
        File iconFile;
        // 如果我们没有书签
        if (mark == null) {
            // 获取书名, 并由书名得到封面路径
            String bookName = param.getBookName();
            String coverPath = Utility.getCoverPath(Utility.getCoverKey(bookName), bookName);
            // 如果需要 fx 模式, 在后缀名后添加 fx
            if (param.isFx()) coverPath += "fx";
            // 创建文件
            iconFile = new File(coverPath);
        } else {
            // 获取封面地址
            String coverPath = mark.getBookCoverPath();
            // 如果需要 fx 模式, 在后缀名后添加 fx
            if (param.isFx()) coverPath += "fx";
            // 创建文件
            iconFile = new File(coverPath);
        }
        return iconFile;
    }

    private static void createShortcutForMark(Mark mark, ShortCutParam param) {
        // Any type other than 1 or 0 does nothing, and onResult is never called for it. The online
        // tag handed on is simply mark == null: a book with no bookmark gets true, and one with a
        // bookmark gets false.
        if (param.getType() == 1) {
            // 获取 Cover 文件
            File cover = getShortcutIconFile(mark,param);
            // 处理 Cover 文件
            handleCoverFile(cover.exists(), mark == null, param.getCoverUrl(), cover.getPath(), param);
        } else if (param.getType() == 0) {
            postCityShortcutTask(param);
        }
    }

    // 处理 Cover 文件
    private static void handleCoverFile(boolean fileExists, boolean hasOnlineTag, String coverUrl, String abPath, ShortCutParam param) {
        // If the file is missing and the url is empty, nothing is created and the result is
        // reported as failed.
        if (fileExists) {
            // 如果文件存在, 创建快捷方式
            postBookShortcutTask(hasOnlineTag, abPath, param);
        } else if (!TextUtils.isEmpty(coverUrl)) {
            // 如果文件不存在, 并且有 url, 创建一个下载任务下载文件
            ReaderDownloadTask task = new ReaderDownloadTask(ReaderApplication.getInstance(), abPath, coverUrl, new ShortcutDownloadListener(hasOnlineTag, abPath, param));
            // The download writes to the same path the existence check used, and the listener
            // receives the tag, path and param, which are the same values postBookShortcutTask
            // takes.
            ReaderTaskHandler.getInstance().addTask(task);
        } else {
            // This failure is reported right away on the calling thread, before any task is
            // posted.
            param.onResult(2);
        }
    }

    private static void postBookShortcutTask(boolean hasOnlineTag, String abPath, ShortCutParam param) {
        // 封面文件已就绪, 创建快捷方式, 在线程池运行
        Application application = ReaderApplication.getInstance();
        ShortcutCreateTask task = new ShortcutCreateTask(application, param, abPath, hasOnlineTag);
        ThreadManager.post(task, 5, null, false);
    }

    // 创建无封面的任务
    private static void postCityShortcutTask(ShortCutParam param) {
        Application application = ReaderApplication.getInstance();
        // 放进线程池
        ShortcutNoIconTask task = new ShortcutNoIconTask(application, param);
        ThreadManager.post(task,5,  null, false);
    }

    @TargetApi(26)
    private static void pinBookShortcut(Context context, Bitmap iconBitmap, String bookName, long bookId, boolean hasOnlineTag) {
        // Returning normally means only that the pin request was handed to the system. A device
        // with no ShortcutManager or no pin support gets UnsupportedOperationException instead, so
        // callers have to catch it or check support first.
        ShortcutManager mgr = (ShortcutManager) context.getSystemService("shortcut");
        if (mgr != null && mgr.isRequestPinShortcutSupported()) {
            // 通过 requestPinShortcut() 方法来为当前应用创建快捷方式
            ShortcutInfo info = new ShortcutInfo.Builder(context, "VeltaDex" + bookName).setIcon(Icon.createWithBitmap(iconBitmap)).setShortLabel(bookName).setIntent(createBookTargetIntent(bookName, bookId, hasOnlineTag)).build();
            Intent broadcast = new Intent();
            // The callback is an empty broadcast intent with request code 0. It gives
            // requestPinShortcut an IntentSender but names no receiver.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, broadcast, 134217728);
            mgr.requestPinShortcut(info, pendingIntent.getIntentSender());
            return;
        }
        throw new UnsupportedOperationException("Cannot get shortcut manager service for book shortcut");
    }

    @TargetApi(26)
    private static void pinCityShortcut(Context context, ShortCutParam param) {
        ShortcutManager mgr = (ShortcutManager) context.getSystemService("shortcut");
        if (mgr != null && mgr.isRequestPinShortcutSupported()) {
            // 获得原始图标 Bitmap
            Bitmap cityBitmap = BitmapFactory.decodeResource(param.getContext().getResources(), 2097283517);
            // 获得适合的大小
            int dimension = DisplayUtils.getShortcutIconSize(ReaderApplication.getInstance());
            // Only the width is compared, and the result is always square. A 96-pixel icon with a
            // target size of 144 becomes 144 by 144, and a non-square source ends up stretched.
            // MobileIssueSettings.useSystemScaling picks between the adapter's resize and an
            // unfiltered createScaledBitmap.
            if (dimension != cityBitmap.getWidth())
                // 适配屏幕密度变化
                if (!MobileIssueSettings.useSystemScaling) {
                    cityBitmap = KapalaiAdapterUtil.getInstance().resizeBitmap(cityBitmap, dimension);
                } else {
                    cityBitmap = Bitmap.createScaledBitmap(cityBitmap, dimension, dimension, false);
                }
            // The city shortcut uses one fixed id, so every repeated pin request refers to the
            // same shortcut.
            ShortcutInfo cityInfo = new ShortcutInfo.Builder(context, "VeltaDex_BookCity").setIcon(Icon.createWithBitmap(cityBitmap)).setShortLabel(param.getLabel()).setIntent(createCityTargetIntent()).build();
            Intent broadcast = new Intent();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, broadcast, 134217728);
            mgr.requestPinShortcut(cityInfo, pendingIntent.getIntentSender());
            return;
        }
        throw new UnsupportedOperationException("Cannot get shortcut manager service for book city shortcut");
    }

    private static Intent buildBookInstallIntent(ShortCutParam param, Bitmap iconBitmap, boolean hasOnlineTag) {
        // 创建 Intent 发送给 Launcher
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Setting duplicate to false asks the launcher not to add a second copy when the shortcut
        // already exists.
        shortcut.putExtra("duplicate", false);
        // 设置快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, param.getLabel());
        // 设置快捷方式图标
        int shortcutSize = DisplayUtils.getShortcutIconSize(ReaderApplication.getInstance());
        // This uses the same width check and square resize as pinCityShortcut, so a non-square
        // cover is stretched to shortcutSize on both sides.
        if (shortcutSize != iconBitmap.getWidth())
            if (!MobileIssueSettings.useSystemScaling) {
                // 适配屏幕密度变化
                iconBitmap = KapalaiAdapterUtil.getInstance().resizeBitmap(iconBitmap, shortcutSize);
            } else {
                iconBitmap = Bitmap.createScaledBitmap(iconBitmap, shortcutSize, shortcutSize, false);
            }
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);
        // 设置快捷方式 Intent
        Intent intent = createBookTargetIntent(param.getBookName(), param.getBookId(), hasOnlineTag);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        return shortcut;
    }

    private static Intent buildCityInstallIntent(ShortCutParam param) {
        // 创建 Intent 发送给 Launcher
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("duplicate", false);
        // 设置快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, param.getLabel());
        // 设置快捷方式图标
        try {
            Bitmap cityBitmap = BitmapFactory.decodeResource(param.getContext().getResources(), 2097283517);
            // 适配屏幕密度变化
            int shortcutSize = DisplayUtils.getShortcutIconSize(ReaderApplication.getInstance());
            if (shortcutSize != cityBitmap.getWidth())
                if (!MobileIssueSettings.useSystemScaling) {
                    cityBitmap = KapalaiAdapterUtil.getInstance().resizeBitmap(cityBitmap, shortcutSize);
                } else {
                    cityBitmap = Bitmap.createScaledBitmap(cityBitmap, shortcutSize, shortcutSize, false);
                }
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, cityBitmap);
        } catch (OutOfMemoryError cityError) {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(param.getContext(), 2097283517));
        }
        // 设置快捷方式 Intent
        Intent intent = createCityTargetIntent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        return shortcut;
    }

    private static Intent createBookTargetIntent(String bookName, long bookId, boolean hasOnlineTag) {
        // The intent carries both the action and an explicit JumpActivity class. The book_name,
        // book_id and has_onling_tag extras are the only book details it carries, and ChannelID is
        // the same fixed value used for the city.
        Intent intent = new Intent("com.tencent.qreader.SHORT_CUT");
        // Only the book target gets the launcher category; createCityTargetIntent adds none.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 添加 extra 以示为阅读器快捷方式
        intent.putExtra("is_from_qreader_shortcut", true);
        intent.putExtra("book_name", bookName);
        intent.putExtra("book_id", bookId);
        intent.putExtra("ChannelID", "100029");
        intent.setClass(ReaderApplication.getInstance(), JumpActivity.class);
        intent.putExtra("has_onling_tag", hasOnlineTag);
        return intent;
    }

    private static Intent createCityTargetIntent() {
        // This differs from the book target by carrying cityshortcut=true instead of book extras.
        Intent intent = new Intent("com.tencent.qreader.SHORT_CUT");
        // 添加 extra 以示为阅读器快捷方式
        intent.putExtra("is_from_qreader_shortcut", true);
        intent.putExtra("cityshortcut", true);
        intent.putExtra("ChannelID", "100029");
        intent.setClass(ReaderApplication.getInstance(), JumpActivity.class);
        return intent;
    }
    /**
     * Creates the shortcut the param describes off the calling thread; a book shortcut (type 1)
     * needs the cover first, a book-city shortcut (type 0) the app icon. The outcome goes to
     * param.onResult: 0 added, 1 already there, 2 failed, 3 asked for but not seen yet.
     */
    public static void postShortcutTask(final ShortCutParam param) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                // createBookShortcut handles both types, so this one entry serves book and city
                // shortcuts. From this pooled thread, the create step is either posted again or
                // handed to a download task.
                createBookShortcut(param);
            }
        }, 5, null, false);
    }

    /**
     * What a shortcut is made of and who hears how it went.
     */
    public interface ShortCutParam {

        /**
         * Used to load the city icon resource and as the fallback icon source.
         */
        Context getContext();

        /** 0 the book city, 1 a book. */
        int getType();

        long getBookId();

        String getBookName();

        String getCoverUrl();

        /** Whether the cover is the derived (fx) file rather than a bookmark's own. */
        boolean isFx();

        String getLabel();

        /** The name an installed shortcut is found by. */
        String getShortcutName();

        String getShortcutLabel();

        /** The book the shortcut opens. */
        long getShortcutTarget();

        /**
         * This class itself only ever passes 2, from handleCoverFile, when the cover file is
         * missing and the url is empty.
         */
        void onResult(int result);
    }

    /**
     * The book-city shortcut: the app icon, named like the app; it opens the store.
     */
    public static abstract class BookCityShortcutParam implements ShortCutParam {

        /**
         * One constant serves as book name, label, shortcut name and shortcut label alike.
         */
        private static final String NAME = "\u624bQ\u9605\u8bfb";

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public long getBookId() {
            return 0;
        }

        @Override
        public String getBookName() {
            return NAME;
        }

        @Override
        public String getCoverUrl() {
            return null;
        }

        @Override
        public boolean isFx() {
            return false;
        }

        @Override
        public String getLabel() {
            return NAME;
        }

        @Override
        public String getShortcutName() {
            return NAME;
        }

        @Override
        public String getShortcutLabel() {
            return NAME;
        }

        @Override
        public long getShortcutTarget() {
            return 0;
        }
    }
}
