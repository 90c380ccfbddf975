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

/**
 * Share sheet with a row of share targets; the sheet is built lazily on first show() and reused
 * after that.
 */
public class QPhoneShare
  implements AdapterView.OnItemClickListener
{
  private Activity activity;
  private ActionSheet actionSheet;
  private AppInterface appInterface;
  private ElasticHorScrView bottomScroller;
  private Context context;
  private float density = 1.0F;
  // Bit flags of the items to leave out of the share sheet
  private int hiddenItemsMask = 4;
  public Share share;
  private ElasticHorScrView topScroller;
  
  public static ElasticHorScrView getTopScroller(QPhoneShare paramQPhoneShare)
  {
    return paramQPhoneShare.topScroller;
  }
  
  public static ActionSheet getActionSheet(QPhoneShare paramQPhoneShare)
  {
    return paramQPhoneShare.actionSheet;
  }
  
  public static ElasticHorScrView getBottomScroller(QPhoneShare paramQPhoneShare)
  {
    return paramQPhoneShare.bottomScroller;
  }
  
  public QPhoneShare(Context paramContext, Activity paramActivity, AppInterface paramAppInterface)
  {
    this.context = paramContext;
    this.activity = paramActivity;
    this.appInterface = paramAppInterface;
    this.density = this.context.getResources().getDisplayMetrics().density;
    if (this.share == null)
    {
      this.share = new Share(this.appInterface, this.activity);
      this.share.setActivity(this.activity);
    }
  }
  
  /**
   * Items appear in the order added. Only one row is returned; createContentView treats a missing
   * second row as empty.
   */
  protected List<PublicAccountBrowser.ActionSheetItem>[] buildActionSheetItems()
  {
    ArrayList<PublicAccountBrowser.ActionSheetItem> localArrayList = new ArrayList<PublicAccountBrowser.ActionSheetItem>();
    PublicAccountBrowser.ActionSheetItem localObject;
    if ((this.hiddenItemsMask & 0x8) == 0)
    {
      localObject = new PublicAccountBrowser.ActionSheetItem();
      localObject.title = this.context.getString(2131495361);
      localObject.iconRes = 2130838396;
      localObject.highlighted = true;
      localObject.action = 2;
      localObject.extraInfo = "";
      localArrayList.add(localObject);
    }
    if ((this.hiddenItemsMask & 0x10) == 0)
    {
      localObject = new PublicAccountBrowser.ActionSheetItem();
      localObject.title = this.context.getString(2131495367);
      localObject.iconRes = 2130838397;
      localObject.highlighted = true;
      localObject.action = 3;
      localObject.extraInfo = "";
      localArrayList.add(localObject);
    }
    if ((this.hiddenItemsMask & 0x4000) == 0)
    {
      localObject = new PublicAccountBrowser.ActionSheetItem();
      localObject.title = this.context.getString(2131495379);
      localObject.iconRes = 2130838400;
      localObject.action = 9;
      localObject.extraInfo = "";
      localArrayList.add(localObject);
    }
    if ((this.hiddenItemsMask & 0x8000) == 0)
    {
      localObject = new PublicAccountBrowser.ActionSheetItem();
      localObject.title = this.context.getString(2131495380);
      localObject.iconRes = 2130838394;
      localObject.action = 10;
      localObject.extraInfo = "";
      localArrayList.add(localObject);
    }
    if ((this.hiddenItemsMask & 0x1) == 0)
    {
      localObject = new PublicAccountBrowser.ActionSheetItem();
      localObject.title = this.context.getString(2131495363);
      localObject.iconRes = 2130838392;
      localObject.highlighted = true;
      localObject.action = 1;
      localObject.extraInfo = "";
      localArrayList.add(localObject);
    }
    // Generic array creation is not allowed, so a raw array is filled and cast.
    List[] localLists = new ArrayList[1];
    localLists[0] = localArrayList;
    return (List<PublicAccountBrowser.ActionSheetItem>[])localLists;
  }
  
  @TargetApi(9)
  @SuppressLint({"InflateParams"})
  protected View createContentView()
  {
    View localView = this.activity.getLayoutInflater().inflate(2130903519, null);
    this.topScroller = ((ElasticHorScrView)localView.findViewById(2131429583));
    this.bottomScroller = ((ElasticHorScrView)localView.findViewById(2131429585));
    GridView localGridView1 = (GridView)localView.findViewById(2131429584);
    GridView localGridView2 = (GridView)localView.findViewById(2131429586);
    TextView localTextView = (TextView)localView.findViewById(2131428420);
    localTextView.setText(2131498416);
    localTextView.setOnClickListener(new ShareDismissListener(this));
    // setOverScrollMode exists from API 9; mode 2 is OVER_SCROLL_NEVER.
    if (Build.VERSION.SDK_INT >= 9)
    {
      this.topScroller.setOverScrollMode(2);
      this.bottomScroller.setOverScrollMode(2);
    }
    localGridView2.setSmoothScrollbarEnabled(false);
    List<PublicAccountBrowser.ActionSheetItem>[] localLists = buildActionSheetItems();
    List<PublicAccountBrowser.ActionSheetItem> localList1;
    if (localLists.length > 0) {
      localList1 = localLists[0];
    } else {
      localList1 = new ArrayList<PublicAccountBrowser.ActionSheetItem>(0);
    }
    List<PublicAccountBrowser.ActionSheetItem> localList2;
    if (localLists.length > 1) {
      localList2 = localLists[1];
    } else {
      localList2 = new ArrayList<PublicAccountBrowser.ActionSheetItem>(0);
    }
    // Each column is 75dp wide with 10dp spacing between columns
    int i = localList1.size();
    localGridView1.setNumColumns(i);
    ViewGroup.LayoutParams localLayoutParams1 = localGridView1.getLayoutParams();
    // For 5 items at density 2: (4*10 + 5*75 + 3) * 2 = 836 px.
    localLayoutParams1.width = (int)(((i - 1) * 10 + i * 75 + 3) * this.density);
    localGridView1.setLayoutParams(localLayoutParams1);
    localGridView1.setAdapter(new PublicAccountBrowser.ActionSheetItemAdapter(this.context, 0, localList1));
    localGridView1.setSelector(new ColorDrawable(0));
    localGridView1.setOnItemClickListener(this);
    int k = localLayoutParams1.width;
    int j = localList2.size();
    ViewGroup.LayoutParams localLayoutParams2 = localGridView2.getLayoutParams();
    localLayoutParams2.width = (int)((j * 75 + (j - 1) * 10 + 3) * this.density);
    localGridView2.setLayoutParams(localLayoutParams2);
    localGridView2.setNumColumns(j);
    localGridView2.setAdapter(new PublicAccountBrowser.ActionSheetItemAdapter(this.context, 0, localList2));
    localGridView2.setSelector(new ColorDrawable(0));
    localGridView2.setOnItemClickListener(this);
    int m = localLayoutParams2.width;
    // Posted so the width update runs on the UI thread after this view has been handed to the
    // sheet.
    localView.post(new ShareWidthUpdateTask(this, k, m));
    return localView;
  }
  
  public Share getShare()
  {
    return this.share;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The tag is the item's view holder; clicks on views without one are ignored.
    Object localObject = paramView.getTag();
    if (QLog.isColorLevel()) {
      QLog.d("QPhoneShare", 2, "onItemClick, tag = " + (localObject != null));
    }
    if (localObject != null)
    {
      // Clicks only come from grids built in show(), after actionSheet was assigned; the sheet
      // closes before the action runs.
      if (this.actionSheet.isShowing()) {
        this.actionSheet.dismiss();
      }
      int i = ((PublicAccountBrowser.ActionSheetItemViewHolder)localObject).item.action;
      if (i == 2)
      {
        // Share actions do nothing until a share URL has been set on share.
        if (!TextUtils.isEmpty(this.share.shareUrl)) {
          this.share.doShare(null, 1, false);
        }
      }
      else if (i == 3)
      {
        if (!TextUtils.isEmpty(this.share.shareUrl)) {
          this.share.doShare(null, 2, false);
        }
      }
      else if ((i != 9) && (i != 10))
      {
        if (i == 1)
        {
          // Copies the formatted current page URL; the toast only shows when the clipboard service
          // was obtained.
          String str = ReaderUrlHelper.formatShareUrl(this.share.getCurrentUrl());
          ClipboardManager localClipboardManager = (ClipboardManager)this.context.getSystemService("clipboard");
          if (localClipboardManager != null)
          {
            localClipboardManager.setText(str);
            ReaderToastForQQ.makeText(this.context, "复制成功", 0, 2).show();
          }
        }
      }
      else
      {
        // WeChat sharing needs WeChat installed and a supported API version
        int j;
        if (!WXShareHelper.getInstance().isWXInstalled()) {
          j = 2131500697;
        } else if (!WXShareHelper.getInstance().isWXSupportApi()) {
          j = 2131500698;
        } else {
          j = -1;
        }
        // On a failed WeChat check only a toast is shown and no share is attempted.
        if (j != -1)
        {
          QRUtils.showToast(0, j);
        }
        else if (i == 9)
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
  
  public void show()
  {
    // Skipped while the activity is finishing, since a dialog cannot be shown for it.
    if (!this.activity.isFinishing())
    {
      // The sheet and its content view are created once; later calls reuse them, so changes to
      // hiddenItemsMask after the first show are not picked up.
      if (this.actionSheet == null)
      {
        this.actionSheet = ((ActionSheet)ActionSheetHelper.createDialog(this.activity, null));
        View localView = createContentView();
        this.actionSheet.setActionContentView(localView, null);
      }
      // Avoids calling show() on a sheet that is already visible.
      if (!this.actionSheet.isShowing()) {
        this.actionSheet.show();
      }
    }
  }
}
