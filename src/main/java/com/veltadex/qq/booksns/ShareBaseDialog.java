/*
 * Builds a share sheet with two horizontally scrolling rows of share and page actions and shows it
 * in an ActionSheet created for the host activity. The constructor creates the sheet and records
 * once whether WX sharing is available. show inflates the content lazily through
 * createContentView, which asks buildMenuItems for the top and bottom item lists and sizes one
 * GridView per row from its item count. Callers set hiddenFlags, edit the name lists and set the
 * click listener before the content is built, because each build reads them once;
 * showOrRebuild(true) rebuilds to pick up later changes.
 */
package com.veltadex.qq.booksns;

import com.veltadex.R;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.biz.pubaccount.PublicAccountBrowser;
import com.tencent.biz.pubaccount.util.PublicAccountH5AbilityPlugin;
import com.tencent.biz.widgets.ElasticHorScrView;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.wxapi.WXShareHelper;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;

import cooperation.readinjoy.ReadInJoyHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareDialogDismissListener;
import unnamed.ShareMoveUpdater;

public class ShareBaseDialog
{
  private ActionSheet actionSheet;
  private Activity activity;
  private AppInterface appInterface;
  /**
   * Kept as a field rather than made per build, so a title set through setBookmarkTitle survives
   * every later buildMenuItems call.
   */
  private PublicAccountBrowser.ActionSheetItem bookmarkItem = new PublicAccountBrowser.ActionSheetItem();
  private ElasticHorScrView bottomScrollView;
  private float density;
  private View sheetContentView;
  private LinearLayout.LayoutParams contentLayoutParams;
  private AdapterView.OnItemClickListener itemClickListener;
  private PublicAccountBrowser.ActionSheetItemAdapter menuAdapter;
  private ElasticHorScrView topScrollView;
  /**
   * Reused across builds for the same reason as bookmarkItem, so setPrivateReadTitle's text is
   * kept.
   */
  private PublicAccountBrowser.ActionSheetItem privateReadItem = new PublicAccountBrowser.ActionSheetItem();
  /**
   * Bitmask read only by buildMenuItems: for most items a set bit hides that item, but bit
   * 134217728 works the other way and is needed to add the news item. The default 4 matches none
   * of the bits tested there, so it neither hides nor adds anything.
   */
  public int hiddenFlags = 4;
  /**
   * Menu keys such as "menuItem:copyUrl"; an entry matched by containsMenuItem hides that item
   * whether or not its flag bit is set.
   */
  private ArrayList<String> hiddenMenuItems = new ArrayList();
  /**
   * Opt-in keys checked with an exact contains, for the bookdetail, bookmark, privateRead and
   * shortcut items, which appear only when listed here.
   */
  private ArrayList<String> shownMenuItems = new ArrayList();
  private boolean wxShareEnabled;

  // Accessors used by the dialog's listener classes.
  public static ElasticHorScrView topScrollViewOf(ShareBaseDialog dialog) {
    return dialog.topScrollView;
  }

  public static ActionSheet actionSheetOf(ShareBaseDialog dialog) {
    return dialog.actionSheet;
  }

  public static ElasticHorScrView bottomScrollViewOf(ShareBaseDialog dialog) {
    return dialog.bottomScrollView;
  }

  protected ShareBaseDialog(Activity hostActivity, AppInterface app)
  {
    this.activity = hostActivity;
    this.appInterface = app;
    // Multiplies the dp sizes in createContentView to get pixel widths for the grids.
    this.density = this.activity.getResources().getDisplayMetrics().density;
    this.actionSheet = ((ActionSheet)ActionSheetHelper.createDialog(this.activity, null));
    // Checked once here, so WX becoming installed or supported after construction does not add the
    // two WX items to this dialog.
    this.wxShareEnabled = WXShareHelper.getInstance().isWXInstalled() && WXShareHelper.getInstance().isWXSupportApi();
  }

  /**
   * Returns the live list rather than a copy; edits take effect at the next createContentView.
   */
  ArrayList<String> getHiddenMenuItems() {
    return this.hiddenMenuItems;
  }

  public ArrayList<String> getShownMenuItems() {
    return this.shownMenuItems;
  }

  /**
   * The listener is copied into both grids when the content is built, so setting it after the
   * first show has no effect until showOrRebuild(true) is called.
   */
  public void setItemClickListener(AdapterView.OnItemClickListener listener) {
    this.itemClickListener  = listener;
  }

  public void show() {
    // Builds only on the first call; later calls reuse the cached view, so menu changes made since
    // then are not shown.
    if (this.sheetContentView == null) {
      this.sheetContentView = createContentView();
    }
    this.actionSheet.setActionContentView(this.sheetContentView, this.contentLayoutParams);
    this.actionSheet.show();
  }

  public void showOrRebuild(boolean force)
  {
    // Passing true discards the cached view and rebuilds it, picking up current flags, lists and
    // item titles.
    if ((force) || (this.sheetContentView == null)) {
      this.sheetContentView = createContentView();
    }
    this.actionSheet.setActionContentView(this.sheetContentView, this.contentLayoutParams);
    this.actionSheet.show();
  }

  @TargetApi(9)
  protected View createContentView() {
    // Each call inflates a fresh view and replaces both scroll-view fields, so the static
    // accessors return the views of the latest build.
    View contentView = this.activity.getLayoutInflater().inflate(R.layout.share_dialog, null);
    this.topScrollView = ((ElasticHorScrView)contentView.findViewById(R.id.top_menu_holder));
    this.bottomScrollView = ((ElasticHorScrView)contentView.findViewById(R.id.bottom_menu_holder));
    GridView topGrid = (GridView)contentView.findViewById(R.id.top_menu);
    GridView bottomGrid = (GridView)contentView.findViewById(R.id.bottom_menu);
    TextView cancelButton = (TextView)contentView.findViewById(R.id.dismiss_btn);
    cancelButton.setText(R.string.cancel);
    cancelButton.setOnClickListener(new ShareDialogDismissListener(this));

    if (Build.VERSION.SDK_INT >= 9)
    {
      // 2 is View.OVER_SCROLL_NEVER, turning off the platform overscroll glow on both rows;
      // setOverScrollMode is API 9, which is why it is guarded.
      this.topScrollView.setOverScrollMode(2);
      this.bottomScrollView.setOverScrollMode(2);
    }

    bottomGrid.setSmoothScrollbarEnabled(false);
    // Index 0 is the top row and index 1 the bottom row; the length checks fall back to empty
    // lists if either is missing.
    List[] menuRows = buildMenuItems();
    List topMenuItems = menuRows.length > 0 ? menuRows[0] : new ArrayList(0);
    // XOR with true is plain negation: a row is shown only when it has at least one item.
    boolean topMenuVisible = topMenuItems.isEmpty() ^ true;
    List bottomMenuItems = menuRows.length > 1 ? menuRows[1] : new ArrayList(0);
    boolean bottomMenuVisible = bottomMenuItems.isEmpty() ^ true;
    int topCount = topMenuItems.size();
    // One column per item keeps every item in a single row, which then scrolls sideways inside its
    // ElasticHorScrView.
    topGrid.setNumColumns(topCount);
    ViewGroup.LayoutParams topParams = topGrid.getLayoutParams();
    // Width is 75 dp per item plus 10 dp between items plus 3 dp. With 3 items at density 2: 75*3
    // + 2*10 + 3 = 248 dp, so 496 px.
    topParams.width = ((int)(density * (75 * topCount + (topCount - 1) * 10 + 3)));
    topGrid.setLayoutParams(topParams);
    topGrid.setAdapter(new PublicAccountBrowser.ActionSheetItemAdapter(this.activity, 0, topMenuItems));
    // Color 0 is fully transparent, so tapping an item draws no selector highlight.
    topGrid.setSelector(new ColorDrawable(0));
    topGrid.setOnItemClickListener(itemClickListener);
    int topWidth = topParams.width;
    int bottomCount = bottomMenuItems.size();
    ViewGroup.LayoutParams bottomParams = bottomGrid.getLayoutParams();
    bottomParams.width = ((int)(density * (75 * bottomCount + (bottomCount - 1) * 10 + 3)));
    bottomGrid.setLayoutParams(bottomParams);
    bottomGrid.setNumColumns(bottomCount);
    // The bottom adapter is also kept in a field; the top one is not.
    menuAdapter = new PublicAccountBrowser.ActionSheetItemAdapter(this.activity, 0, bottomMenuItems);
    bottomGrid.setAdapter(menuAdapter);
    bottomGrid.setSelector(new ColorDrawable(0));
    bottomGrid.setOnItemClickListener(itemClickListener);
    int bottomWidth = bottomParams.width;

    // 8 is View.GONE, so an empty row takes no space instead of leaving a blank strip.
    if (!topMenuVisible) {
      this.topScrollView.setVisibility(8);
    }
    if (!bottomMenuVisible)
      this.bottomScrollView.setVisibility(8);
    // post queues the updater on the UI thread to run after this method returns, passing the two
    // pixel widths worked out above.
    contentView.post(new ShareMoveUpdater(this, topWidth, bottomWidth));
    contentView.setBackgroundColor(Color.parseColor("#EAEAEA"));
    cancelButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
    return contentView;
  }

  /**
   * Only 1 selects the "set" text; any other value selects "unset". A later buildMenuItems keeps
   * this title because the title is only filled in when null.
   */
  void setPrivateReadTitle(int isPrivate) {
    privateReadItem.title = activity.getString(isPrivate == 1 ? R.string.private_read_set : R.string.private_read_unset);
  }

  /**
   * Checks candidate items in a fixed order, and that order is the on-screen order within each
   * row. Items with menuKey set and action -1000 are the opt-in ones from shownMenuItems; the rest
   * have an empty menuKey.
   */
  private List<PublicAccountBrowser.ActionSheetItem>[] buildMenuItems() {
    ArrayList topMenuItems = new ArrayList();
    // The QQ item is dropped if its key is in hiddenMenuItems or flag bit 8 is set; later items
    // follow the same pattern with their own key and bit.
    if ((!PublicAccountH5AbilityPlugin.containsMenuItem(hiddenMenuItems, "menuItem:share:qq")) && ((hiddenFlags & 8L) == 0L)) {
      PublicAccountBrowser.ActionSheetItem qqItem = new PublicAccountBrowser.ActionSheetItem();
      qqItem.title = activity.getString(R.string.qqshare_sdk_qq);
      qqItem.iconId = 2130838396;
      qqItem.iconNeedBg = true;
      qqItem.action = 2;
      qqItem.menuKey = "";
      topMenuItems.add(qqItem);
    }
    if ((!PublicAccountH5AbilityPlugin.containsMenuItem(hiddenMenuItems, "menuItem:share:QZone")) && ((hiddenFlags & 0x10L) == 0L)) {
      PublicAccountBrowser.ActionSheetItem qzoneItem = new PublicAccountBrowser.ActionSheetItem();
      qzoneItem.title = activity.getString(R.string.qqshare_sdk_qzone);
      qzoneItem.iconId = 2130838397;
      qzoneItem.iconNeedBg = true;
      qzoneItem.action = 3;
      qzoneItem.menuKey = "";
      topMenuItems.add(qzoneItem);
    }
    // Unlike the other flags, this bit must be set for the item to appear, and ReadInJoy must be
    // enabled and appInterface present.
    if (((hiddenFlags & 134217728L) != 0L) && (ReadInJoyHelper.isReadInJoyEnabled()) &&
      (this.appInterface != null))
    {
      // The preferences file is per account: an account "12345" gives "readinjoy_12345_1". The
      // news item is added only if "share_to_news" is true there; a missing key counts as false.
      String prefsName = "readinjoy_" + this.appInterface.getAccount() + "_1";
      SharedPreferences sharedPreferences = this.activity.getSharedPreferences(prefsName, 4);
      if (sharedPreferences != null) {
        boolean isShareNews = sharedPreferences.getBoolean("share_to_news", false);
        if (isShareNews) {
          PublicAccountBrowser.ActionSheetItem shareNewsItem = new PublicAccountBrowser.ActionSheetItem();
          shareNewsItem.title = this.activity.getString(R.string.share_menu_publish_news);
          shareNewsItem.iconId = 2130838395;
          shareNewsItem.iconNeedBg = true;
          shareNewsItem.action = 13;
          shareNewsItem.menuKey = "";
          topMenuItems.add(shareNewsItem);
        }
      }
    }
    // Both WX items also need wxShareEnabled, the value fixed at construction.
    if ((wxShareEnabled) && (!PublicAccountH5AbilityPlugin.containsMenuItem(hiddenMenuItems, "menuItem:share:appMessage")) && ((hiddenFlags & 0x4000L) == 0L)) {
      PublicAccountBrowser.ActionSheetItem wxShareItem = new PublicAccountBrowser.ActionSheetItem();
      wxShareItem.title = activity.getString(R.string.sharemenu_wx_friend);
      wxShareItem.iconId = 2130838400;
      wxShareItem.action = 9;
      wxShareItem.menuKey = "";
      topMenuItems.add(wxShareItem);
    }
    if ((this.wxShareEnabled) && (!PublicAccountH5AbilityPlugin.containsMenuItem(hiddenMenuItems, "menuItem:share:timeline")) && ((hiddenFlags & 0x8000L) == 0L)) {
      PublicAccountBrowser.ActionSheetItem wxTimelineItem = new PublicAccountBrowser.ActionSheetItem();
      wxTimelineItem.title = activity.getString(R.string.sharemenu_wx_timeline);
      wxTimelineItem.iconId = 2130838394;
      wxTimelineItem.action = 10;
      wxTimelineItem.menuKey = "";
      topMenuItems.add(wxTimelineItem);
    }
    if ((!PublicAccountH5AbilityPlugin.containsMenuItem(hiddenMenuItems, "menuItem:openWithQQBrowser")) && ((hiddenFlags & 0x200L) == 0L)) {
      PublicAccountBrowser.ActionSheetItem qqBrowserOpenItem = new PublicAccountBrowser.ActionSheetItem();
      qqBrowserOpenItem.title = activity.getString(R.string.share_menu_open_in_qqbrowser);
      qqBrowserOpenItem.iconId = 2130841207;
      qqBrowserOpenItem.action = 5;
      qqBrowserOpenItem.menuKey = "";
      topMenuItems.add(qqBrowserOpenItem);
    }
    if ((!PublicAccountH5AbilityPlugin.containsMenuItem(hiddenMenuItems, "menuItem:openWithSafari")) && ((hiddenFlags & 0x100L) == 0L)) {
      PublicAccountBrowser.ActionSheetItem safariOpenItem = new PublicAccountBrowser.ActionSheetItem();
      safariOpenItem.title = activity.getString(R.string.share_menu_open_in_safari);
      safariOpenItem.iconNeedBg = true;
      safariOpenItem.iconId = 2130841203;
      safariOpenItem.action = 4;
      safariOpenItem.menuKey = "";
      topMenuItems.add(safariOpenItem);
    }

    ArrayList bottomMenuItems = new ArrayList();
    if ((!PublicAccountH5AbilityPlugin.containsMenuItem(hiddenMenuItems, "menuItem:favorite")) && ((hiddenFlags & 0x2000L) == 0L)) {
      PublicAccountBrowser.ActionSheetItem favoriteItem = new PublicAccountBrowser.ActionSheetItem();
      favoriteItem.title = activity.getString(R.string.share_menu_collect);
      favoriteItem.iconNeedBg = true;
      favoriteItem.iconId = 2130842398;
      favoriteItem.action = 6;
      favoriteItem.menuKey = "";
      bottomMenuItems.add(favoriteItem);
    }
    if (shownMenuItems.contains("menuItem:bookdetail")) {
      PublicAccountBrowser.ActionSheetItem bookDetailItem = new PublicAccountBrowser.ActionSheetItem();
      bookDetailItem.title = activity.getString(R.string.book_detail_title);
      bookDetailItem.iconId = R.drawable.webstore_delete_flag;
      bookDetailItem.iconNeedBg = true;
      bookDetailItem.action = -1000;
      bookDetailItem.menuKey = "menuItem:bookdetail";
      bottomMenuItems.add(bookDetailItem);
    }
    if ((!PublicAccountH5AbilityPlugin.containsMenuItem(hiddenMenuItems, "menuItem:copyUrl")) && ((hiddenFlags & 0x20L) == 0L)) {
      PublicAccountBrowser.ActionSheetItem copyUrlItem = new PublicAccountBrowser.ActionSheetItem();
      copyUrlItem.title = activity.getString(R.string.share_menu_copy);
      copyUrlItem.iconId = 2130838392;
      copyUrlItem.iconNeedBg = true;
      copyUrlItem.action = 1;
      copyUrlItem.menuKey = "";
      bottomMenuItems.add(copyUrlItem);
    }
    // Has no flag bit, so only a "menuItem:exposeArticle" entry in hiddenMenuItems removes this
    // item.
    if (!PublicAccountH5AbilityPlugin.containsMenuItem(hiddenMenuItems, "menuItem:exposeArticle")) {
      PublicAccountBrowser.ActionSheetItem exposeArticleItem = new PublicAccountBrowser.ActionSheetItem();
      exposeArticleItem.title = activity.getString(R.string.share_menu_expose);
      exposeArticleItem.iconId = 2130841193;
      exposeArticleItem.iconNeedBg = true;
      exposeArticleItem.action = 11;
      exposeArticleItem.menuKey = "";
      bottomMenuItems.add(exposeArticleItem);
    }
    if (shownMenuItems.contains("menuItem:bookmark")) {
      // Fills in the default only once, so a title already set by setBookmarkTitle is not
      // overwritten.
      if (bookmarkItem.title == null) {
        bookmarkItem.title = activity.getString(R.string.book_mark_title);
      }
      bookmarkItem.iconId = 2097283122;
      bookmarkItem.iconNeedBg = true;
      bookmarkItem.action = -1000;
      bookmarkItem.menuKey = "menuItem:bookmark";
      bottomMenuItems.add(bookmarkItem);
    }
    if (shownMenuItems.contains("menuItem:privateRead")) {
      if (privateReadItem.title == null) {
        privateReadItem.title = activity.getString(R.string.private_read_set);
      }
      privateReadItem.iconId = 2097283124;
      privateReadItem.iconNeedBg = true;
      privateReadItem.action = -1000;
      privateReadItem.menuKey = "menuItem:privateRead";
      bottomMenuItems.add(privateReadItem);
    }
    if (shownMenuItems.contains("menuItem:shortcut")) {
      PublicAccountBrowser.ActionSheetItem shortcutItem = new PublicAccountBrowser.ActionSheetItem();
      shortcutItem.title = activity.getString(R.string.shortcut_title);
      shortcutItem.iconId = 2097283123;
      shortcutItem.iconNeedBg = true;
      shortcutItem.action = -1000;
      shortcutItem.menuKey = "menuItem:shortcut";
      bottomMenuItems.add(shortcutItem);
    }
    // Always returns two lists, top first, so the length fallbacks in createContentView are not
    // reached from this method.
    return new ArrayList[] { topMenuItems, bottomMenuItems };
  }

  public ActionSheet getActionSheet() {
    return this.actionSheet;
  }

  /**
   * true switches to the "un" title text and false restores the default. Because bookmarkItem is
   * kept across builds, the next build shows the new title.
   */
  public void setBookmarkTitle(boolean added) {
    if (added) {
      this.bookmarkItem.title = this.activity.getString(R.string.book_mark_title_un);
    }
    else
      this.bookmarkItem.title = this.activity.getString(R.string.book_mark_title);
  }
}
