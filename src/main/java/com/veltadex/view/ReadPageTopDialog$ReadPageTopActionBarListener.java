/*
 * Callback contract that hands an integer and an Android View to onActionClick.
 */
package com.veltadex.view;

import android.view.View;

public abstract interface ReadPageTopDialog$ReadPageTopActionBarListener
{
  public abstract void onActionClick(int paramInt, View paramView);
}
