/*
 * Handles finger tap, move and release events at x, y coordinates.
 */
package com.veltadex.readerpage;

public interface ISelect {
  public boolean onFingerSingleTap(int x, int y);
  public boolean onFingerRelease(int x, int y);
  public boolean onFingerMove(int x, int y);
}
