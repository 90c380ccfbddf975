/*
 * Walks a view tree depth first and applies named style items from a style sheet. For each view, a
 * mapping decides whether to style it and whether to descend into its children. applyStyle
 * replaces both fields, calls prepare on the sheet, then starts the walk at depth 0. The private
 * walk relies on those fields having been set first.
 */
package com.veltadex.view.style;

import android.view.View;
import android.view.ViewGroup;

public class ViewStyleEngine
{
  private ViewStyleMapping mapping;
  private ViewStyleSheet styleSheet;
  
  public ViewStyleEngine()
  {
    this(null, null);
  }
  
  public ViewStyleEngine(ViewStyleMapping mapping, ViewStyleSheet styleSheet)
  {
    this.mapping = mapping;
    this.styleSheet = styleSheet;
  }
  
  // Applies the style to the view and, unless its action stops it, to its children.
  private void traverse(View view, int depth)
  {
    if (view == null) {
      return;
    }
    boolean visitChildren = true;
    // The codes match the tag names ViewStyleMapping parses: 1 normal, 2 jump, 4 jumpChild, 5
    // ignoreChild. Any other code styles nothing but still descends.
    switch (this.mapping.getAction(view))
    {
    case 1: 
      visitChildren = applyNormal(view);
      break;
    case 2: 
      visitChildren = applyJump(view);
      break;
    case 4: 
      visitChildren = applyJumpChild(view);
      break;
    case 5: 
      visitChildren = applyIgnoreChild(view);
      break;
    default: 
      break;
    }
    if ((depth != -1) && (visitChildren) && ((view instanceof ViewGroup)))
    {
      ViewGroup group = (ViewGroup)view;
      int childCount = group.getChildCount();
      // Children are walked in index order, each one level deeper.
      for (int index = 0; index < childCount; index++) {
        traverse(group.getChildAt(index), depth + 1);
      }
    }
  }
  
  private boolean applyNormal(View view)
  {
    // The style name comes from the mapping and is looked up in the sheet. A missing item or a
    // null value leaves the view untouched.
    ViewStyleSheet.StyleItem item = this.styleSheet.getStyleItem(this.mapping.getStyleName(view));
    if ((item != null) && (item.value != null)) {
      try
      {
        // isApplied is checked first so views already in the target state are not set again.
        if (!item.isApplied(view, item.value)) {
          item.apply(view, item.value);
        }
      }
      catch (Exception e)
      {
        // An exception from a single item is swallowed so one failing view does not stop the rest
        // of the walk.
        e.getMessage();
      }
    }
    return true;
  }
  
  /**
   * Skips styling this view but still lets its children be visited.
   */
  private boolean applyJump(View view)
  {
    return true;
  }
  
  /**
   * Leaves both this view and its whole subtree unstyled.
   */
  private boolean applyJumpChild(View view)
  {
    return false;
  }
  
  private boolean applyIgnoreChild(View view)
  {
    applyNormal(view);
    return false;
  }
  
  public void applyStyle(View view, ViewStyleMapping mapping, ViewStyleSheet styleSheet)
  {
    if ((view == null) || (mapping == null) || (styleSheet == null)) {
      return;
    }
    this.mapping = mapping;
    this.styleSheet = styleSheet;
    this.styleSheet.prepare();
    traverse(view, 0);
  }
}
