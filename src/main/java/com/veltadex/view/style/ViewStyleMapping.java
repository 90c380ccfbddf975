/*
 * Decides, for each view, which numeric action the style engine takes and which style name it
 * looks up. Both are resolved in order: per-id tables, a text tag on the view, per-class tables,
 * and finally constructor defaults. Tags carry bracketed entries that parseTag extracts.
 */
package com.veltadex.view.style;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class ViewStyleMapping
{
  /**
   * Used when a view has no id, tag or class entry, and for null views.
   */
  private int defaultAction;
  private SparseIntArray idActions;
  private SparseArray<String> idStyles;
  /**
   * Keyed by the exact runtime class, so subclasses do not inherit an entry.
   */
  private Map<Class, Integer> classActions;
  private Map<Class, String> classStyles;
  private String groupStyle;
  private String viewStyle;
  
  public ViewStyleMapping()
  {
    // Defaults to action 1 with no group or view style names, so unmatched views get a null style
    // name.
    this(1, null, null);
  }
  
  public ViewStyleMapping(int defaultAction, String groupStyle, String viewStyle)
  {
    this.defaultAction = defaultAction;
    this.groupStyle = groupStyle;
    this.viewStyle = viewStyle;
    this.idActions = new SparseIntArray();
    this.idStyles = new SparseArray<>();
    this.classActions = new HashMap<>();
    this.classStyles = new HashMap<>();
  }
  
  // Resolved by view id, then by the view's tag, then by its class, else the default.
  public int getAction(View view)
  {
    int action;
    if (view == null)
    {
      action = this.defaultAction;
    }
    else
    {
      // SparseIntArray returns 0 for an absent id, so 0 means no entry and the next source is
      // tried.
      action = this.idActions.get(view.getId());
      if (action == 0)
      {
        action = getTagAction(view);
        if (action == 0)
        {
          if (this.classActions.containsKey(view.getClass())) {
            action = this.classActions.get(view.getClass()).intValue();
          } else {
            action = this.defaultAction;
          }
        }
      }
    }
    return action;
  }
  
  public String getStyleName(View view)
  {
    String style;
    if (view == null)
    {
      style = null;
    }
    else
    {
      style = this.idStyles.get(view.getId());
      if (style == null)
      {
        style = getTagStyle(view);
        if (style == null)
        {
          if (this.classStyles.containsKey(view.getClass())) {
            style = this.classStyles.get(view.getClass());
          } else if ((view instanceof ViewGroup)) {
            style = this.groupStyle;
          } else {
            style = this.viewStyle;
          }
        }
      }
    }
    return style;
  }
  
  private int getTagAction(View view)
  {
    int action = 0;
    if (view != null)
    {
      // Tag values other than the four names below leave 0, so resolution falls through to the
      // class table and then the default.
      String value = parseTag(view.getTag(), "[action:", "]");
      if (!TextUtils.isEmpty(value)) {
        if ("normal".equals(value)) {
          action = 1;
        } else if ("jump".equals(value)) {
          action = 2;
        } else if ("jumpChild".equals(value)) {
          action = 4;
        } else if ("ignoreChild".equals(value)) {
          action = 5;
        }
      }
    }
    return action;
  }
  
  private String getTagStyle(View view)
  {
    if (view == null) {
      return null;
    }
    return parseTag(view.getTag(), "[style:", "]");
  }
  
  // Returns the text between prefix and suffix in a String tag, or null.
  private String parseTag(Object tag, String prefix, String suffix)
  {
    String result = null;
    if (tag != null)
    {
      String text = null;
      try
      {
        // A non-String tag throws ClassCastException here. It is caught, leaving text null and the
        // result null.
        text = (String)tag;
      }
      catch (Exception e) {}
      if (!TextUtils.isEmpty(text))
      {
        int start = text.indexOf(prefix);
        if (start >= 0)
        {
          // The suffix is searched from the prefix start. Example: in tag
          // [action:jump][style:title], prefix [style: starts at 13 and the closing bracket is at
          // 25, so the value is the text from 20 to 25, title.
          int end = text.indexOf(suffix, start);
          if (end > start)
          {
            String value = text.substring(start + prefix.length(), end);
            // An empty value such as [style:] yields null, the same as no entry.
            if (!TextUtils.isEmpty(value)) {
              result = value;
            }
          }
        }
      }
    }
    return result;
  }
}
