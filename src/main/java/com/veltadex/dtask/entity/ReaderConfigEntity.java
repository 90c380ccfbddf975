/*
 * Holds reader display settings (style, brightness, text and title size, typeface, flip mode) as
 * JSON-convertible fields. It can also produce a fresh reader id and compare two configurations.
 */
package com.veltadex.dtask.entity;

import android.text.TextUtils;

import com.veltadex.crypto.MD5Coding;
import com.tencent.open.business.base.MobileInfoUtil;

import java.util.Random;

/**
 * 阅读配置实体类
 */
public class ReaderConfigEntity extends JsonEntity {
    public static final int MAX_RANDOM_NUM = 1000000000;

    public String curReaderId;

    public int readerStyle = 0;
    public boolean isLightFollowSys;
    public int lightOfDay = 100;
    public int lightOfNight = 30;
    public int textSizeLevel = 3;
    public int titleSizeLevel = 3;
    public String typefaceId = "100000";
    public String typefaceName = "默认字体";
    public int flipMode = 0;

    public String createReaderId() {
        // Joins the current time in milliseconds, MobileInfoUtil.c() and a random number from 0 to
        // 999999999 into one string and passes its bytes to MD5Coding.encode2HexStr. The result is
        // returned but not stored in curReaderId.
        return MD5Coding.encode2HexStr((System.currentTimeMillis() + MobileInfoUtil.c() + new Random().nextInt(MAX_RANDOM_NUM)).getBytes());
    }

    public boolean equals(ReaderConfigEntity obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null)
            return false;

        // A non-empty curReaderId equal to the other's counts as equal without comparing settings.
        // Otherwise the settings are compared field by field and curReaderId is ignored.
        if (!TextUtils.isEmpty(curReaderId) && curReaderId.equals(obj.curReaderId)) {
            return true;
        }

        if (readerStyle != obj.readerStyle)
            return false;
        if (isLightFollowSys != obj.isLightFollowSys)
            return false;
        if (lightOfDay != obj.lightOfDay)
            return false;
        if (lightOfNight != obj.lightOfNight)
            return false;
        if (textSizeLevel != obj.textSizeLevel)
            return false;
        if (titleSizeLevel != obj.titleSizeLevel)
            return false;
        // An empty or null typeface id or name on this side makes the result false, even if the
        // other side is also empty.
        if (TextUtils.isEmpty(typefaceId) || !typefaceId.equals(obj.typefaceId))
            return false;
        if (TextUtils.isEmpty(typefaceName) || !typefaceName.equals(obj.typefaceName))
            return false;
        if (flipMode != obj.flipMode)
            return false;
        return true;
    }
}
