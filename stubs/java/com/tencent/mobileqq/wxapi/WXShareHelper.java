package com.tencent.mobileqq.wxapi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.common.app.BaseApplicationImpl;

import java.io.File;

/**
 * Stands in for the host app's WeChat sharing: it works when WeChat is installed on the device,
 * and hands the picture to it.
 */
public class WXShareHelper {

    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static final WXShareHelper INSTANCE = new WXShareHelper();

    public static WXShareHelper getInstance() {
        return INSTANCE;
    }

    public boolean isWXInstalled() {
        try {
            BaseApplicationImpl.getApplication().getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether WeChat is installed. */
    public boolean a() {
        return isWXInstalled();
    }

    /** Whether the installed WeChat takes shares; any installed WeChat does here. */
    public boolean isWXSupportApi() {
        return isWXInstalled();
    }

    public boolean b() {
        return isWXSupportApi();
    }

    /** Shares the picture at path to WeChat: scene 0 a chat, 1 the moments timeline. */
    public void a(String path, Bitmap thumb, int scene) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WECHAT_PACKAGE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.putExtra("scene", scene);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplicationImpl.getApplication().startActivity(intent);
    }
}
