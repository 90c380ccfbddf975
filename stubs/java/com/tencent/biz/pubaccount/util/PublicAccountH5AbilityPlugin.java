package com.tencent.biz.pubaccount.util;

import java.util.ArrayList;

/**
 * Stands in for the host app's web page abilities of public accounts: the menu items a page
 * hides.
 */
public class PublicAccountH5AbilityPlugin {

    public static boolean containsMenuItem(ArrayList<String> menuItems, String item) {
        return menuItems != null && menuItems.contains(item);
    }
}
