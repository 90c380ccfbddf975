/*
 * Shows a bottom action sheet of share targets for the current page and carries out the one the
 * user picks. show() creates the sheet once. createContentView() inflates the layout and fills two
 * horizontal grids from buildActionSheetItems(). onItemClick() maps each item's action code to a
 * Share call, a clipboard copy or an error toast. A bit mask decides which items exist, the action
 * codes link building to dispatch, and the screen density turns dp column sizes into pixels.
 */
package com.veltadex.qq.booksns;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.config.ReaderUrlHelper;
import com.tencent.biz.pubaccount.PublicAccountBrowser;
import com.tencent.biz.qrcode.util.QRUtils;
import com.tencent.biz.webviewplugin.Share;
import com.tencent.biz.widgets.ElasticHorScrView;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.wxapi.WXShareHelper;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareDismissListener;
import unnamed.ShareWidthUpdateTask;

public class QPhoneShare
  implements AdapterView.OnItemClickListener
{
  private Activity activity;
  private ActionSheet actionSheet;
  private AppInterface appInterface;
  private ElasticHorScrView bottomScroller;
  private Context context;
  /**
   * Pixels per dp, read once in the constructor from the display metrics.
   */
  private float density = 1.0F;
  // Bit flags of the items to leave out of the share sheet
  private int hiddenItemsMask = 4;
  /**
   * Created in the constructor and used by the four share actions, each of which runs only when
   * its shareUrl is non-empty.
   */
  public Share share;
  private ElasticHorScrView topScroller;
  
  /**
   * These static accessors return private views of the given instance. The scrollers stay null
   * until createContentView runs, and the sheet stays null until show runs.
   */
  public static ElasticHorScrView getTopScroller(QPhoneShare phoneShare)
  {
    return phoneShare.topScroller;
  }
  
  public static ActionSheet getActionSheet(QPhoneShare phoneShare)
  {
    return phoneShare.actionSheet;
  }
  
  public static ElasticHorScrView getBottomScroller(QPhoneShare phoneShare)
  {
    return phoneShare.bottomScroller;
  }
  
  public QPhoneShare(Context ctx, Activity hostActivity, AppInterface app)
  {
    this.context = ctx;
    this.activity = hostActivity;
    this.appInterface = app;
    this.density = this.context.getResources().getDisplayMetrics().density;
    if (this.share == null)
    {
      this.share = new Share(this.appInterface, this.activity);
      this.share.setActivity(this.activity);
    }
  }
  
  /**
   * Builds one row in a fixed order, and each set bit in hiddenItemsMask drops one item: 0x8 drops
   * action 2, 0x10 action 3, 0x4000 action 9, 0x8000 action 10 and 0x1 action 1. With the default
   * mask of 4 none of these bits is set, so all five items appear; a mask of 0x9 would leave
   * three.
   */
  protected List<PublicAccountBrowser.ActionSheetItem>[] buildActionSheetItems()
  {
    ArrayList<PublicAccountBrowser.ActionSheetItem> items = new ArrayList<PublicAccountBrowser.ActionSheetItem>();
    PublicAccountBrowser.ActionSheetItem item;
    if ((this.hiddenItemsMask & 0x8) == 0)
    {
      item = new PublicAccountBrowser.ActionSheetItem();
      item.title = this.context.getString(2131495361);
      item.iconRes = 2130838396;
      item.highlighted = true;
      item.action = 2;
      item.extraInfo = "";
      items.add(item);
    }
    if ((this.hiddenItemsMask & 0x10) == 0)
    {
      item = new PublicAccountBrowser.ActionSheetItem();
      item.title = this.context.getString(2131495367);
      item.iconRes = 2130838397;
      item.highlighted = true;
      item.action = 3;
      item.extraInfo = "";
      items.add(item);
    }
    if ((this.hiddenItemsMask & 0x4000) == 0)
    {
      item = new PublicAccountBrowser.ActionSheetItem();
      item.title = this.context.getString(2131495379);
      item.iconRes = 2130838400;
      item.action = 9;
      item.extraInfo = "";
      items.add(item);
    }
    if ((this.hiddenItemsMask & 0x8000) == 0)
    {
      item = new PublicAccountBrowser.ActionSheetItem();
      item.title = this.context.getString(2131495380);
      item.iconRes = 2130838394;
      item.action = 10;
      item.extraInfo = "";
      items.add(item);
    }
    if ((this.hiddenItemsMask & 0x1) == 0)
    {
      item = new PublicAccountBrowser.ActionSheetItem();
      item.title = this.context.getString(2131495363);
      item.iconRes = 2130838392;
      item.highlighted = true;
      item.action = 1;
      item.extraInfo = "";
      items.add(item);
    }
    // The array holds a single row, so createContentView gives its bottom grid an empty list.
    List[] rows = new ArrayList[1];
    rows[0] = items;
    return (List<PublicAccountBrowser.ActionSheetItem>[])rows;
  }
  
  @TargetApi(9)
  @SuppressLint({"InflateParams"})
  protected View createContentView()
  {
    View contentView = this.activity.getLayoutInflater().inflate(2130903519, null);
    this.topScroller = ((ElasticHorScrView)contentView.findViewById(2131429583));
    this.bottomScroller = ((ElasticHorScrView)contentView.findViewById(2131429585));
    GridView topGrid = (GridView)contentView.findViewById(2131429584);
    GridView bottomGrid = (GridView)contentView.findViewById(2131429586);
    TextView cancelButton = (TextView)contentView.findViewById(2131428420);
    cancelButton.setText(2131498416);
    cancelButton.setOnClickListener(new ShareDismissListener(this));
    // setOverScrollMode exists only from API level 9, which is why the version check is needed.
    if (Build.VERSION.SDK_INT >= 9)
    {
      this.topScroller.setOverScrollMode(2);
      this.bottomScroller.setOverScrollMode(2);
    }
    bottomGrid.setSmoothScrollbarEnabled(false);
    // Missing rows become empty lists, so both grids always receive an adapter.
    List<PublicAccountBrowser.ActionSheetItem>[] rows = buildActionSheetItems();
    List<PublicAccountBrowser.ActionSheetItem> topItems;
    if (rows.length > 0) {
      topItems = rows[0];
    } else {
      topItems = new ArrayList<PublicAccountBrowser.ActionSheetItem>(0);
    }
    List<PublicAccountBrowser.ActionSheetItem> bottomItems;
    if (rows.length > 1) {
      bottomItems = rows[1];
    } else {
      bottomItems = new ArrayList<PublicAccountBrowser.ActionSheetItem>(0);
    }
    // Each column is 75dp wide with 10dp spacing between columns
    int topCount = topItems.size();
    topGrid.setNumColumns(topCount);
    ViewGroup.LayoutParams topParams = topGrid.getLayoutParams();
    // Five items at density 2 give (40 + 375 + 3) * 2 = 836 pixels.
    topParams.width = (int)(((topCount - 1) * 10 + topCount * 75 + 3) * this.density);
    topGrid.setLayoutParams(topParams);
    topGrid.setAdapter(new PublicAccountBrowser.ActionSheetItemAdapter(this.context, 0, topItems));
    // ColorDrawable(0) is fully transparent, so pressing an item shows no selector highlight.
    topGrid.setSelector(new ColorDrawable(0));
    // Both grids report clicks to this object, so onItemClick handles them the same way.
    topGrid.setOnItemClickListener(this);
    int topWidth = topParams.width;
    int bottomCount = bottomItems.size();
    ViewGroup.LayoutParams bottomParams = bottomGrid.getLayoutParams();
    bottomParams.width = (int)((bottomCount * 75 + (bottomCount - 1) * 10 + 3) * this.density);
    bottomGrid.setLayoutParams(bottomParams);
    bottomGrid.setNumColumns(bottomCount);
    bottomGrid.setAdapter(new PublicAccountBrowser.ActionSheetItemAdapter(this.context, 0, bottomItems));
    bottomGrid.setSelector(new ColorDrawable(0));
    bottomGrid.setOnItemClickListener(this);
    int bottomWidth = bottomParams.width;
    // Posting runs the width task later on the UI thread, once this view is attached, and hands it
    // both computed widths.
    contentView.post(new ShareWidthUpdateTask(this, topWidth, bottomWidth));
    return contentView;
  }
  
  public Share getShare()
  {
    return this.share;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The adapter's view holder is stored in the view tag, and a click on a view without one is
    // ignored.
    Object tag = view.getTag();
    if (QLog.isColorLevel()) {
      QLog.d("QPhoneShare", 2, "onItemClick, tag = " + (tag != null));
    }
    if (tag != null)
    {
      // The sheet is dismissed before any action runs. actionSheet is set by show, which is the
      // path that attaches this listener.
      if (this.actionSheet.isShowing()) {
        this.actionSheet.dismiss();
      }
      int action = ((PublicAccountBrowser.ActionSheetItemViewHolder)tag).item.action;
      // Actions 2 and 3 share with types 1 and 2 without the final flag, while actions 9 and 10
      // use types 3 and 4 with it. Each share is skipped silently when shareUrl is empty.
      if (action == 2)
      {
        if (!TextUtils.isEmpty(this.share.shareUrl)) {
          this.share.doShare(null, 1, false);
        }
      }
      else if (action == 3)
      {
        if (!TextUtils.isEmpty(this.share.shareUrl)) {
          this.share.doShare(null, 2, false);
        }
      }
      else if ((action != 9) && (action != 10))
      {
        if (action == 1)
        {
          // The copy action uses the current page URL formatted by ReaderUrlHelper and does not
          // depend on shareUrl. Nothing is copied or toasted when the clipboard service is
          // unavailable.
          String url = ReaderUrlHelper.formatShareUrl(this.share.getCurrentUrl());
          ClipboardManager clipboard = (ClipboardManager)this.context.getSystemService("clipboard");
          if (clipboard != null)
          {
            clipboard.setText(url);
            ReaderToastForQQ.makeText(this.context, "复制成功", 0, 2).show();
          }
        }
      }
      else
      {
        // WeChat sharing needs WeChat installed and a supported API version
        int errorTextId;
        // The install check runs first, so a missing app shows its own message even when the API
        // check would also fail. A value of -1 means both checks passed.
        if (!WXShareHelper.getInstance().isWXInstalled()) {
          errorTextId = 2131500697;
        } else if (!WXShareHelper.getInstance().isWXSupportApi()) {
          errorTextId = 2131500698;
        } else {
          errorTextId = -1;
        }
        if (errorTextId != -1)
        {
          QRUtils.showToast(0, errorTextId);
        }
        else if (action == 9)
        {
          if (!TextUtils.isEmpty(this.share.shareUrl)) {
            this.share.doShare(null, 3, true);
          }
        }
        else if (!TextUtils.isEmpty(this.share.shareUrl))
        {
          this.share.doShare(null, 4, true);
        }
      }
    }
  }
  
  /**
   * Does nothing once the activity is finishing. The sheet and its content are built only on the
   * first call, so later calls reuse the items chosen then, and a sheet that is already showing is
   * left as it is.
   */
  public void show()
  {
    if (!this.activity.isFinishing())
    {
      if (this.actionSheet == null)
      {
        this.actionSheet = ((ActionSheet)ActionSheetHelper.createDialog(this.activity, null));
        View contentView = createContentView();
        this.actionSheet.setActionContentView(contentView, null);
      }
      if (!this.actionSheet.isShowing()) {
        this.actionSheet.show();
      }
    }
  }
}
