/*
 * Builds and starts intents that send either a book recommendation or a local picture to the
 * forward screen listing recent conversations. Each method puts keyed extras on an Intent, turns
 * those extras into a structured message with StructMsgFactory, attaches its bytes, and starts the
 * screen for a result. The activity passed in must be a BasePluginActivity, because its outer
 * activity is the context used to resolve the target class.
 */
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

public class BookSnsComm
{
  /**
   * Does nothing when the tag JSON does not parse into an OnlineTag; otherwise shares the book's
   * title, cover, description and detail link.
   */
  public static void shareBook(Activity activity, String tagJson, String description)
  {
    OnlineTag tag = Utility.parseOnlineTag(tagJson);
    if (tag != null)
    {
      String title = tag.getBookName();
      // Names longer than 9 characters keep their first 8 plus an ellipsis, so a 12-character name
      // becomes 11 characters, while a 9-character name stays whole.
      if (title.length() > 9) {
        title = title.substring(0, 8) + "...";
      }
      Intent intent = new Intent();
      intent.setClass(((BasePluginActivity)activity).getOutActivity(), ForwardRecentActivity.class);
      intent.putExtra("key_flag_from_plugin", true);
      intent.putExtra("forward_type", 1001);
      intent.putExtra("req_type", 1);
      if (!TextUtils.isEmpty(tag.getCoverUrl())) {
        intent.putExtra("image_url_remote", tag.getCoverUrl());
      }
      intent.putExtra("title", title);
      // A null description falls back to the template with %@ replaced by the shortened title. A
      // non-null one over 18 characters keeps 17 plus an ellipsis, so 25 characters become 20, and
      // an empty string passes through unchanged.
      if (description == null) {
        intent.putExtra("desc", "我送了一本《%@》给你，快去看看吧。".replace("%@", title));
      } else {
        intent.putExtra("desc", description.length() > 18 ? description.substring(0, 17) + "..." : description);
      }
      intent.putExtra("pluginName", "web_share");
      intent.putExtra("detail_url", ReaderUrlHelper.buildUrl("veltadexBookOutDetail", "bid=" + tag.getBookId() + "&ChannelID=100045&_wv=1&_wwv=4"));
      intent.putExtra("req_share_id", 100492717L);
      intent.putExtra("struct_share_key_source_action", "plugin");
      intent.putExtra("struct_share_key_source_action_data", "mqqapi://readingcenter/open?src_type=internal&version=1&readtype=21&column=1");
      intent.putExtra("struct_share_key_source_icon", "http://dwz.cn/3UWeuX");
      intent.putExtra("app_name", "手Q阅读");
      intent.putExtra("brief_key", "[分享] 《" + title + "》");
      // The structured message is built only from extras already set, so any key it must carry has
      // to be put above this line; k_back, added later, is not part of it. A null result just
      // leaves the bytes out.
      AbsStructMsg structMsg = StructMsgFactory.createStructMsg(intent.getExtras());
      if (structMsg != null) {
        intent.putExtra("stuctmsg_bytes", structMsg.getBytes());
      }
      intent.putExtra("k_back", true);
      // Request code 1000 differs from the 1001 used by sharePicture, so the caller's result
      // callback can tell the two shares apart.
      activity.startActivityForResult(intent, 1000);
    }
  }
  
  /**
   * Shares a local image file. A null or empty path makes the call a no-op.
   */
  public static void sharePicture(Activity activity, String imagePath)
  {
    if (!TextUtils.isEmpty(imagePath))
    {
      Intent intent = new Intent();
      intent.setClass(((BasePluginActivity)activity).getOutActivity(), ForwardRecentActivity.class);
      intent.putExtra("key_flag_from_plugin", true);
      intent.putExtra("image_url", imagePath);
      intent.putExtra("forward_type", -3);
      intent.putExtra("pkg_name", "com.tencent.mobileqq");
      intent.putExtra("req_type", 5);
      intent.putExtra("k_back", false);
      intent.putExtra("brief_key", "[图片]");
      intent.putExtra("struct_share_key_source_action", "plugin");
      intent.putExtra("app_name", "手Q阅读");
      intent.putExtra("struct_share_key_source_icon", "http://dwz.cn/3UWeuX");
      intent.putExtra("struct_share_key_source_action_data", "mqqapi://readingcenter/open?src_type=internal&version=1&destinationPage=bookshelf");
      AbsStructMsg structMsg = StructMsgFactory.createStructMsg(intent.getExtras());
      if (structMsg != null) {
        intent.putExtra("stuctmsg_bytes", structMsg.getBytes());
      }
      activity.startActivityForResult(intent, 1001);
    }
  }
}
