/*
 * Exposes the reader window's size and calls showing, hiding or resetting bottom tips and pay-page
 * views.
 */
package com.veltadex.readerpage;

public interface IReaderUIWindow {
  public int getUIWidth();
  public int getUIHeight();

  public void showBottomTips();
  public void hideBottomTips();
  public void showPayPageProgressView(String info);
  public void hidePayPageProgressView();
  public void hidePayPageButton();
  public void showPayPageBtn();
  public void resetPayPageBtn();

}
