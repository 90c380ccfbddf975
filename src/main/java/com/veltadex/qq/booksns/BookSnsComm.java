package com.veltadex.qq.booksns;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.veltadex.online.OnlineTag;
import com.veltadex.utils.Utility;
import com.veltadex.config.ReaderUrlHelper;
import com.tencent.mobileqq.activity.ForwardRecentActivity;
import com.tencent.mobileqq.pluginsdk.BasePluginActivity;
import com.tencent.mobileqq.structmsg.AbsStructMsg;
import com.tencent.mobileqq.structmsg.StructMsgFactory;

/**
 * Builds forward-to-chat intents for the host app from inside a plugin; the passed Activity must
 * be a BasePluginActivity or the casts throw ClassCastException.
 */
public class BookSnsComm
{
  public static void shareBook(Activity paramActivity, String paramString1, String paramString2)
  {
    // Nothing is shared when the tag cannot be parsed to an OnlineTag.
    OnlineTag localOnlineTag = Utility.parseOnlineTag(paramString1);
    if (localOnlineTag != null)
    {
      paramString1 = localOnlineTag.getBookName();
      // Names over 9 chars keep their first 8 plus "...", so a 10-char name becomes 11 chars; a
      // 9-char name is kept whole.
      if (paramString1.length() > 9) {
        paramString1 = paramString1.substring(0, 8) + "...";
      }
      Intent localIntent = new Intent();
      // The intent targets the host activity returned by getOutActivity, not the plugin activity
      // itself.
      localIntent.setClass(((BasePluginActivity)paramActivity).getOutActivity(), ForwardRecentActivity.class);
      localIntent.putExtra("key_flag_from_plugin", true);
      localIntent.putExtra("forward_type", 1001);
      localIntent.putExtra("req_type", 1);
      if (!TextUtils.isEmpty(localOnlineTag.getCoverUrl())) {
        localIntent.putExtra("image_url_remote", localOnlineTag.getCoverUrl());
      }
      localIntent.putExtra("title", paramString1);
      // A null description falls back to default text built from the truncated title; any other
      // one over 18 chars keeps 17 plus "...".
      if (paramString2 == null) {
        localIntent.putExtra("desc", "我送了一本《%@》给你，快去看看吧。".replace("%@", paramString1));
      } else {
        localIntent.putExtra("desc", paramString2.length() > 18 ? paramString2.substring(0, 17) + "..." : paramString2);
      }
      localIntent.putExtra("pluginName", "web_share");
      localIntent.putExtra("detail_url", ReaderUrlHelper.buildUrl("veltadexBookOutDetail", "bid=" + localOnlineTag.getBookId() + "&ChannelID=100045&_wv=1&_wwv=4"));
      localIntent.putExtra("req_share_id", 100492717L);
      localIntent.putExtra("struct_share_key_source_action", "plugin");
      localIntent.putExtra("struct_share_key_source_action_data", "mqqapi://readingcenter/open?src_type=internal&version=1&readtype=21&column=1");
      localIntent.putExtra("struct_share_key_source_icon", "http://dwz.cn/3UWeuX");
      localIntent.putExtra("app_name", "手Q阅读");
      localIntent.putExtra("brief_key", "[分享] 《" + paramString1 + "》");
      // The struct message is built from the extras set so far, so anything it must carry goes
      // above this line; k_back, added later, is not in it.
      AbsStructMsg localAbsStructMsg = StructMsgFactory.createStructMsg(localIntent.getExtras());
      // If no struct message is built, the intent is still sent, just without its bytes.
      if (localAbsStructMsg != null) {
        localIntent.putExtra("stuctmsg_bytes", localAbsStructMsg.getBytes());
      }
      localIntent.putExtra("k_back", true);
      // Request code 1000 tells book-share results apart from picture shares (1001).
      paramActivity.startActivityForResult(localIntent, 1000);
    }
  }
  
  public static void sharePicture(Activity paramActivity, String paramString)
  {
    // A null or empty image path shares nothing.
    if (!TextUtils.isEmpty(paramString))
    {
      Intent localIntent = new Intent();
      localIntent.setClass(((BasePluginActivity)paramActivity).getOutActivity(), ForwardRecentActivity.class);
      localIntent.putExtra("key_flag_from_plugin", true);
      localIntent.putExtra("image_url", paramString);
      localIntent.putExtra("forward_type", -3);
      localIntent.putExtra("pkg_name", "com.tencent.mobileqq");
      localIntent.putExtra("req_type", 5);
      localIntent.putExtra("k_back", false);
      localIntent.putExtra("brief_key", "[图片]");
      localIntent.putExtra("struct_share_key_source_action", "plugin");
      localIntent.putExtra("app_name", "手Q阅读");
      localIntent.putExtra("struct_share_key_source_icon", "http://dwz.cn/3UWeuX");
      localIntent.putExtra("struct_share_key_source_action_data", "mqqapi://readingcenter/open?src_type=internal&version=1&destinationPage=bookshelf");
      // Built from the extras above; keep new struct fields before this call.
      AbsStructMsg localAbsStructMsg = StructMsgFactory.createStructMsg(localIntent.getExtras());
      if (localAbsStructMsg != null) {
        localIntent.putExtra("stuctmsg_bytes", localAbsStructMsg.getBytes());
      }
      paramActivity.startActivityForResult(localIntent, 1001);
    }
  }
}
