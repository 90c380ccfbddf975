/*
 * Wraps one inflated bottom-bar item, looking up its icon, label, dot and badge child views once
 * and then setting their image, text, selection, color and visibility; hiding the dot or badge
 * also drops the matching entry from the owning bar's maps.
 */
package com.veltadex.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ButtomBar$MenuView {

    public TextView badgeView;
    public ImageView dotView;
    final ButtomBar owner;
    private ImageView iconView;
    private TextView labelView;
    private int itemId;

    public static int readItemId(ButtomBar$MenuView menuview) {
        return menuview.itemId;
    }

    /**
     * Returns the value it stored.
     */
    public static int writeItemId(ButtomBar$MenuView menuview, int itemId) {
        menuview.itemId = itemId;
        return itemId;
    }

    public ButtomBar$MenuView(ButtomBar buttombar, View view) {
        owner = buttombar;
        iconView = (ImageView) view.findViewById(0x7d0700a1);
        labelView = (TextView) view.findViewById(0x7d0700a4);
        dotView = (ImageView) view.findViewById(0x7d070155);
        badgeView = (TextView) view.findViewById(0x7d070154);
    }

    public void setIcon(int i) {
        iconView.setBackgroundResource(i);
    }

    public void setLabel(String s) {
        labelView.setText(s);
    }

    public void setSelected(boolean b) {
        labelView.setSelected(b);
        iconView.setSelected(b);
    }

    public void setLabelColor(int i) {
        // i is a color resource id, resolved through the label view's context.
        labelView.setTextColor(labelView.getContext().getResources().getColor(i));
    }

    public void setDotVisible(boolean b) {
        // Only hiding touches visibilityMap, removing this item's itemId key; showing adds
        // nothing.
        if (!b && owner.visibilityMap.containsKey(itemId)) {
            owner.visibilityMap.remove(itemId);
        }
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden dot keeps its layout space.
        int j = b ? 0 : 4;
        dotView.setVisibility(j);
    }

    /**
     * i is the badgeCountMap key; a count j of zero or less hides the badge and drops that key,
     * while j = 3 shows "3".
     */
    public void setBadgeCount(int i, int j) {
        if (j <= 0) {
            if (owner.badgeCountMap.containsKey(i)) {
                owner.badgeCountMap.remove(i);
            }
            badgeView.setVisibility(4);
        } else {
            badgeView.setVisibility(0);
            String s = String.valueOf(j);
            badgeView.setText(s);
        }
    }

}
