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

/**
 * Keeps bottom tabs keyed by caller-given item id rather than by position. Each id has at most one
 * badge.
 */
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
  // -1 means no tab selected yet.
  private int selectedTab = -1;
  // Tabs added to the tab bar so far, across all initItems calls.
  private int addedTabs;

  public static int accessSelectedTab(WebViewBottomBar paramBar)
  {
    return paramBar.selectedTab;
  }

  public static int accessSetSelectedTab(WebViewBottomBar paramBar, int paramInt)
  {
    paramBar.selectedTab = paramInt;
    return paramInt;
  }

  public static SparseArray accessItems(WebViewBottomBar paramBar)
  {
    return paramBar.items;
  }

  public static WebViewBottomBar.OnBottomBarItemListener accessListener(WebViewBottomBar paramBar)
  {
    return paramBar.listener;
  }

  public static HashMap accessBadges(WebViewBottomBar paramBar)
  {
    return paramBar.badges;
  }

  public static boolean accessTabChanged(WebViewBottomBar paramBar)
  {
    return paramBar.tabChanged;
  }

  public static boolean accessSetTabChanged(WebViewBottomBar paramBar, boolean paramBoolean)
  {
    paramBar.tabChanged = paramBoolean;
    return paramBoolean;
  }

  public static boolean accessItemsReady(WebViewBottomBar paramBar)
  {
    return paramBar.itemsReady;
  }

  @SuppressLint({"UseSparseArrays"})
  public WebViewBottomBar(Context paramContext, XTabBarView paramXTabBarView)
  {
    this.badges = new HashMap();
    this.context = paramContext;
    this.tabBar = paramXTabBarView;
    this.items = new SparseArray();
    this.tabBar.setOnTabChangeListener(new WebViewBottomBarTabChangeListener(this));
  }

  public int getBadgeCount(int paramInt)
  {
    WebViewBottomBarRedDot localWebViewBottomBarRedDot = this.badges.get(Integer.valueOf(paramInt));
    // Ids with no badge report 0.
    return localWebViewBottomBarRedDot == null ? 0 : localWebViewBottomBarRedDot.badgeCount;
  }

  public int getCurrentTab()
  {
    return this.selectedTab;
  }

  public void selectTab(int paramInt)
  {
    // Unknown ids and re-selecting the current tab are ignored. The flag is set before the tab bar
    // is told to switch.
    if ((this.selectedTab != paramInt) && (this.items.get(paramInt) != null))
    {
      this.tabChanged = true;
      this.selectedTab = paramInt;
      // The tab bar addresses tabs by position, stored as index.
      this.tabBar.setSelectedTab(this.items.get(paramInt).tabIndex, false);
    }
  }

  public boolean initItems(int[] paramArrayOfInt1, String[] paramArrayOfString, int[] paramArrayOfInt2)
  {
    boolean bool = true;
    int i = 0;
    // All three arrays must be non-null and non-empty. Iteration follows titles, so ids and extras
    // must be at least as long as titles.
    if ((paramArrayOfInt1 != null) && (paramArrayOfInt1.length != 0) && (paramArrayOfString != null) && (paramArrayOfString.length != 0) && (paramArrayOfInt2 != null) && (paramArrayOfInt2.length != 0))
    {
      // itemsReady is false while tabs are being added.
      this.itemsReady = false;
      int length = paramArrayOfString.length;
      int j = 0;
      while (i < length)
      {
        String str = paramArrayOfString[i];
        WebViewBottomBar.BottomItem localBottomItem = new WebViewBottomBar.BottomItem();
        localBottomItem.tabIndex = this.addedTabs++;
        localBottomItem.tabId = paramArrayOfInt1[j];
        localBottomItem.title = str;
        localBottomItem.extra = paramArrayOfInt2[j];
        // Tabs are appended, not replaced, so a second call adds more tabs. A repeated id replaces
        // the earlier map entry, but its tab stays.
        localBottomItem.tabView = this.tabBar.addTab(str);
        this.items.put(localBottomItem.tabId, localBottomItem);
        j++;
        i++;
      }
      this.itemsReady = true;
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  public void setBadge(int paramInt1, int paramInt2, String paramString, int paramInt3, boolean paramBoolean)
  {
    WebViewBottomBar.BottomItem localBottomItem = this.items.get(paramInt1);
    // A badge is created once per id. Later calls for that id are ignored, and so are ids without
    // a tab view.
    if ((localBottomItem != null) && (localBottomItem.tabView != null) && (!this.badges.containsKey(Integer.valueOf(paramInt1))))
    {
      // Position 5 is passed to RedTouchUI as given.
      RedTouchUI localRedTouchUI = (RedTouchUI)new RedTouchUI(this.context, localBottomItem.tabView).setPosition(5).apply();
      localRedTouchUI.setRedpointImgResID(2097283609);
      localRedTouchUI.setTextOrNumImgRedID(2097283610);
      WebViewBottomBarRedDot localWebViewBottomBarRedDot = new WebViewBottomBarRedDot(this, paramInt2, paramString, paramBoolean, paramInt3, localRedTouchUI);
      this.badges.put(Integer.valueOf(paramInt1), localWebViewBottomBarRedDot);
    }
  }

  public void setNumberBadge(int paramInt1, int paramInt2)
  {
    updateNumberBadge(paramInt1, paramInt2, 0);
  }

  public void setRedDot(int paramInt, boolean paramBoolean)
  {
    updateBadgeCount(paramInt, 0, paramBoolean);
  }

  public void setTabTextColor(int paramInt)
  {
    // A colour state list of the plug-in's resources, given to every tab's title.
    ColorStateList localColorStateList = this.context.getResources().getColorStateList(paramInt);
    for (int i = 0; i < this.items.size(); i++)
      ((TextView)this.items.valueAt(i).tabView).setTextColor(localColorStateList);
  }

  public void setTabCount(int paramInt)
  {
    this.tabCount = paramInt;
  }

  public void setOnBottomBarItemListener(WebViewBottomBar.OnBottomBarItemListener paramOnBottomBarItemListener)
  {
    this.listener = paramOnBottomBarItemListener;
  }

  // Badge types used here: 1 red dot, 2 text, 3 number.
  public void showNumberBadge(int paramInt1, int paramInt2)
  {
    setBadge(paramInt1, 3, String.valueOf(paramInt2), 0, false);
  }

  public void showRedDot(int paramInt, boolean paramBoolean)
  {
    setBadge(paramInt, 1, "", 0, paramBoolean);
  }

  public void showTextBadge(int paramInt1, String paramString, int paramInt2)
  {
    setBadge(paramInt1, 2, paramString, paramInt2, true);
  }

  // Types 2 and 3 read a String from the first vararg. For type 3 it must parse as an int. Other
  // types are ignored.
  public void updateBadge(int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean, Object... paramArrayOfObject)
  {
    if (paramInt1 == 1)
      setRedDot(paramInt2, paramBoolean);
    else if (paramInt1 == 2)
      updateTextBadge(paramInt2, (String)paramArrayOfObject[0], paramInt3, paramBoolean);
    else if (paramInt1 == 3)
      setNumberBadge(paramInt2, Integer.parseInt((String)paramArrayOfObject[0]));
  }

  // With no badge for the id, one is created. Otherwise the update applies only if the new count
  // is not below the stored one: stored 5 ignores 3 but accepts 5.
  public void updateBadgeCount(int paramInt1, int paramInt2, boolean paramBoolean)
  {
    WebViewBottomBarRedDot localWebViewBottomBarRedDot = this.badges.get(Integer.valueOf(paramInt1));
    if (localWebViewBottomBarRedDot == null)
    {
      showRedDot(paramInt1, paramBoolean);
      localWebViewBottomBarRedDot = this.badges.get(Integer.valueOf(paramInt1));
    }
    else
    {
      if (paramInt2 < localWebViewBottomBarRedDot.badgeCount)
        return;
      localWebViewBottomBarRedDot.badgeCount = paramInt2;
      localWebViewBottomBarRedDot.redType = 1;
    }
    // Can still be null when setBadge declined because the id has no tab.
    if (localWebViewBottomBarRedDot != null)
      localWebViewBottomBarRedDot.updateRedDot(paramInt1, paramBoolean);
  }

  // paramInt2 is the number displayed; paramInt3 is the count that orders updates. A stale count
  // is dropped.
  public void updateNumberBadge(int paramInt1, int paramInt2, int paramInt3)
  {
    WebViewBottomBarRedDot localWebViewBottomBarRedDot = this.badges.get(Integer.valueOf(paramInt1));
    if (localWebViewBottomBarRedDot == null)
    {
      showNumberBadge(paramInt1, paramInt2);
      localWebViewBottomBarRedDot = this.badges.get(Integer.valueOf(paramInt1));
    }
    else
    {
      if (paramInt3 < localWebViewBottomBarRedDot.badgeCount)
        return;
      localWebViewBottomBarRedDot.badgeCount = paramInt3;
      localWebViewBottomBarRedDot.redType = 3;
      localWebViewBottomBarRedDot.redContent = String.valueOf(paramInt2);
    }
    if (localWebViewBottomBarRedDot != null)
      localWebViewBottomBarRedDot.updateRedDot(paramInt1, true);
  }

  public void updateTextBadge(int paramInt1, String paramString, int paramInt2, boolean paramBoolean)
  {
    WebViewBottomBarRedDot localWebViewBottomBarRedDot = this.badges.get(Integer.valueOf(paramInt1));
    if (localWebViewBottomBarRedDot == null)
    {
      // The creation path shows the badge regardless of the flag. The flag only reaches
      // updateRedDot below.
      showTextBadge(paramInt1, paramString, paramInt2);
      localWebViewBottomBarRedDot = this.badges.get(Integer.valueOf(paramInt1));
    }
    else
    {
      if (paramInt2 < localWebViewBottomBarRedDot.badgeCount)
        return;
      localWebViewBottomBarRedDot.badgeCount = paramInt2;
      localWebViewBottomBarRedDot.redType = 2;
      localWebViewBottomBarRedDot.redContent = paramString;
    }
    if (localWebViewBottomBarRedDot != null)
      localWebViewBottomBarRedDot.updateRedDot(paramInt1, paramBoolean);
  }

  public boolean isRedDotVisible(int paramInt)
  {
    // False when the id has no badge.
    return !this.badges.containsKey(Integer.valueOf(paramInt)) ? false : (this.badges.get(Integer.valueOf(paramInt))).visible;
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

    boolean onBarItemSelected(int tabId);

    /** The tab bar selected the tab of this id. */
    default void onTabSelected(int tabId)
    {
      onBarItemStartChange();
      onBarItemSelected(tabId);
    }

    default void onCurrentTabClick()
    {
    }
  }
}
