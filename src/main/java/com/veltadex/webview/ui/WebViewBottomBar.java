/*
 * Keeps a bottom tab bar's tabs keyed by caller-chosen ids, along with each tab's badge. initItems
 * adds tabs to the XTabBarView and stores each one as a BottomItem under its id, with positions
 * counted on from addedTabs; selectTab maps an id back to its position. A badge is created on its
 * first update through setBadge and kept in badges. After that, an update changes it only if its
 * badgeCount is not lower than the stored one. Tab changes from the bar reach
 * WebViewBottomBarTabChangeListener, which uses the static accessors on selectedTab, tabChanged,
 * items and the listener.
 */
package com.veltadex.webview.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.veltadex.view.XTabBarView;
import com.tencent.mobileqq.redtouch.RedTouchUI;

import java.util.HashMap;

import unnamed.WebViewBottomBarTabChangeListener;
import unnamed.WebViewBottomBarRedDot;

@SuppressLint({"UseSparseArrays"})
public class WebViewBottomBar
{
  private Context context;
  private XTabBarView tabBar;
  private boolean itemsReady;
  private boolean tabChanged;
  private int tabCount;
  private HashMap<Integer, WebViewBottomBarRedDot> badges;
  private WebViewBottomBar.OnBottomBarItemListener listener;
  private SparseArray<WebViewBottomBar.BottomItem> items;
  // Holds a tab id, not a position; it is -1 until a tab is selected.
  private int selectedTab = -1;
  // Tabs added to the tab bar so far, across all initItems calls.
  private int addedTabs;

  // Static accessors used by the tab-change listener and the badge helper in the unnamed package.
  public static int accessSelectedTab(WebViewBottomBar bar)
  {
    return bar.selectedTab;
  }

  public static int accessSetSelectedTab(WebViewBottomBar bar, int tab)
  {
    bar.selectedTab = tab;
    return tab;
  }

  public static SparseArray accessItems(WebViewBottomBar bar)
  {
    return bar.items;
  }

  public static WebViewBottomBar.OnBottomBarItemListener accessListener(WebViewBottomBar bar)
  {
    return bar.listener;
  }

  public static HashMap accessBadges(WebViewBottomBar bar)
  {
    return bar.badges;
  }

  public static boolean accessTabChanged(WebViewBottomBar bar)
  {
    return bar.tabChanged;
  }

  public static boolean accessSetTabChanged(WebViewBottomBar bar, boolean changed)
  {
    bar.tabChanged = changed;
    return changed;
  }

  public static boolean accessItemsReady(WebViewBottomBar bar)
  {
    return bar.itemsReady;
  }

  @SuppressLint({"UseSparseArrays"})
  public WebViewBottomBar(Context ctx, XTabBarView tabBarView)
  {
    this.badges = new HashMap();
    this.context = ctx;
    this.tabBar = tabBarView;
    this.items = new SparseArray();
    this.tabBar.setOnTabChangeListener(new WebViewBottomBarTabChangeListener(this));
  }

  // Returns 0 for an id with no badge.
  public int getBadgeCount(int itemId)
  {
    WebViewBottomBarRedDot badge = this.badges.get(Integer.valueOf(itemId));
    return badge == null ? 0 : badge.badgeCount;
  }

  public int getCurrentTab()
  {
    return this.selectedTab;
  }

  public void selectTab(int itemId)
  {
    // Ignores the current id and ids that initItems never added; tabChanged is set before the bar
    // is told to move.
    if ((this.selectedTab != itemId) && (this.items.get(itemId) != null))
    {
      this.tabChanged = true;
      this.selectedTab = itemId;
      this.tabBar.setSelectedTab(this.items.get(itemId).tabIndex, false);
    }
  }

  public boolean initItems(int[] itemIds, String[] titles, int[] extras)
  {
    boolean initialized = true;
    int i = 0;
    // All three arrays must be non-null and non-empty, otherwise the method returns false and
    // changes nothing. The loop runs once per title and reads itemIds and extras at the same
    // index, so those arrays need at least as many entries as titles.
    if ((itemIds != null) && (itemIds.length != 0) && (titles != null) && (titles.length != 0) && (extras != null) && (extras.length != 0))
    {
      this.itemsReady = false;
      int length = titles.length;
      int j = 0;
      while (i < length)
      {
        String title = titles[i];
        WebViewBottomBar.BottomItem item = new WebViewBottomBar.BottomItem();
        // Positions continue across calls: three titles followed by two titles give positions 0,
        // 1, 2, then 3, 4. A repeated id replaces the earlier map entry, but its tab stays in the
        // bar.
        item.tabIndex = this.addedTabs++;
        item.tabId = itemIds[j];
        item.title = title;
        item.extra = extras[j];
        item.tabView = this.tabBar.addTab(title);
        this.items.put(item.tabId, item);
        j++;
        i++;
      }
      this.itemsReady = true;
    }
    else
    {
      initialized = false;
    }
    return initialized;
  }

  public void setBadge(int itemId, int redType, String content, int badgeCount, boolean visible)
  {
    WebViewBottomBar.BottomItem item = this.items.get(itemId);
    // Creates a badge only once per id; later calls are ignored while one exists, as they are for
    // unknown ids or items without a view.
    if ((item != null) && (item.tabView != null) && (!this.badges.containsKey(Integer.valueOf(itemId))))
    {
      RedTouchUI redTouchUi = (RedTouchUI)new RedTouchUI(this.context, item.tabView).setPosition(5).apply();
      redTouchUi.setRedpointImgResID(2097283609);
      redTouchUi.setTextOrNumImgRedID(2097283610);
      WebViewBottomBarRedDot badge = new WebViewBottomBarRedDot(this, redType, content, visible, badgeCount, redTouchUi);
      this.badges.put(Integer.valueOf(itemId), badge);
    }
  }

  public void setNumberBadge(int itemId, int number)
  {
    // Passes a badgeCount of 0, so once a badge exists the update applies only if its stored count
    // is 0 or below; a stored count of 2 drops it.
    updateNumberBadge(itemId, number, 0);
  }

  public void setRedDot(int itemId, boolean visible)
  {
    updateBadgeCount(itemId, 0, visible);
  }

  public void setTabTextColor(int colorResId)
  {
    // A colour state list of the plug-in's resources, given to every tab's title.
    ColorStateList colors = this.context.getResources().getColorStateList(colorResId);
    // Each tab view must be a TextView, or this cast throws ClassCastException.
    for (int i = 0; i < this.items.size(); i++)
      ((TextView)this.items.valueAt(i).tabView).setTextColor(colors);
  }

  public void setTabCount(int count)
  {
    this.tabCount = count;
  }

  public void setOnBottomBarItemListener(WebViewBottomBar.OnBottomBarItemListener itemListener)
  {
    this.listener = itemListener;
  }

  public void showNumberBadge(int itemId, int number)
  {
    // Created hidden; updateNumberBadge shows it right away through updateRedDot.
    setBadge(itemId, 3, String.valueOf(number), 0, false);
  }

  public void showRedDot(int itemId, boolean visible)
  {
    setBadge(itemId, 1, "", 0, visible);
  }

  public void showTextBadge(int itemId, String text, int badgeCount)
  {
    setBadge(itemId, 2, text, badgeCount, true);
  }

  public void updateBadge(int redType, int itemId, int badgeCount, boolean visible, Object... args)
  {
    // Type 1 ignores badgeCount, type 2 takes the text from args[0], and type 3 parses args[0] as
    // an integer, which throws NumberFormatException on non-numeric text. Other types do nothing.
    if (redType == 1)
      setRedDot(itemId, visible);
    else if (redType == 2)
      updateTextBadge(itemId, (String)args[0], badgeCount, visible);
    else if (redType == 3)
      setNumberBadge(itemId, Integer.parseInt((String)args[0]));
  }

  public void updateBadgeCount(int itemId, int badgeCount, boolean visible)
  {
    WebViewBottomBarRedDot badge = this.badges.get(Integer.valueOf(itemId));
    if (badge == null)
    {
      showRedDot(itemId, visible);
      badge = this.badges.get(Integer.valueOf(itemId));
    }
    else
    {
      // A lower count is stale and dropped, while an equal count still applies. For example, with
      // 5 stored, a call with 3 returns here and a call with 5 updates the badge.
      if (badgeCount < badge.badgeCount)
        return;
      badge.badgeCount = badgeCount;
      badge.redType = 1;
    }
    // The badge is still null when setBadge created nothing for an unknown id.
    if (badge != null)
      badge.updateRedDot(itemId, visible);
  }

  // number is the number displayed; badgeCount is the count that orders updates. A stale count
  // is dropped.
  public void updateNumberBadge(int itemId, int number, int badgeCount)
  {
    WebViewBottomBarRedDot badge = this.badges.get(Integer.valueOf(itemId));
    if (badge == null)
    {
      showNumberBadge(itemId, number);
      badge = this.badges.get(Integer.valueOf(itemId));
    }
    else
    {
      if (badgeCount < badge.badgeCount)
        return;
      badge.badgeCount = badgeCount;
      badge.redType = 3;
      badge.redContent = String.valueOf(number);
    }
    if (badge != null)
      badge.updateRedDot(itemId, true);
  }

  public void updateTextBadge(int itemId, String text, int badgeCount, boolean visible)
  {
    // Unlike the dot and number paths, a new text badge keeps the given badgeCount, so later
    // updates are compared against it.
    WebViewBottomBarRedDot badge = this.badges.get(Integer.valueOf(itemId));
    if (badge == null)
    {
      showTextBadge(itemId, text, badgeCount);
      badge = this.badges.get(Integer.valueOf(itemId));
    }
    else
    {
      if (badgeCount < badge.badgeCount)
        return;
      badge.badgeCount = badgeCount;
      badge.redType = 2;
      badge.redContent = text;
    }
    if (badge != null)
      badge.updateRedDot(itemId, visible);
  }

  public boolean isRedDotVisible(int itemId)
  {
    // Reports the badge's visible field, and false for an id with no badge.
    return !this.badges.containsKey(Integer.valueOf(itemId)) ? false : this.badges.get(Integer.valueOf(itemId)).visible;
  }

  /**
   * One tab: its position in the tab bar, the caller's id, its title and extra, and the view a
   * badge is attached to.
   */
  public static class BottomItem
  {
    public int tabIndex;
    public int tabId;
    public String title;
    public int extra;
    public View tabView;
  }

  /**
   * Told when a tab is about to change and which tab is then selected; a tap on the tab already
   * selected changes nothing.
   */
  public interface OnBottomBarItemListener
  {
    void onBarItemStartChange();

    /**
     * The result is ignored by onTabSelected.
     */
    boolean onBarItemSelected(int tabId);

    /** The tab bar selected the tab of this id. */
    default void onTabSelected(int tabId)
    {
      // Always signals the start of a change before reporting the new id.
      onBarItemStartChange();
      onBarItemSelected(tabId);
    }

    default void onCurrentTabClick()
    {
    }
  }
}
