/*
 * Callback contract through which an implementer receives one integer value via uploadRate.
 */
package com.veltadex.view;

public abstract interface RateDialog$RateListener
{
  public abstract void uploadRate(int paramInt);
}
