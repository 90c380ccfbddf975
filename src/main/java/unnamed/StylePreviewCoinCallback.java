package unnamed;

import com.veltadex.pay.chapter.ChapterPayPresenter;
import com.veltadex.view.style.ViewStylePreviewDialog;

/**
 * Coin-balance callback for the style preview dialog: on success it shows the balance in the title
 * and picks the buy button text by comparing the balance with the style's price; on failure it
 * sets only the title.
 */
public class StylePreviewCoinCallback implements ChapterPayPresenter.IGetUserCoin
{
  final ViewStylePreviewDialog dialog;

  public StylePreviewCoinCallback(ViewStylePreviewDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onGetCoinSuccess(int coin, int extra)
  {
    ViewStylePreviewDialog.setPendingStyleId(dialog, coin);
    ViewStylePreviewDialog.getTitleView(dialog).setText(dialog.getHostContext().getString(2097742077, new Object[] { Integer.valueOf(coin) }));
    // An equal balance counts as enough: coin 50 with price 50 shows the price text, while coin 49
    // shows the other text.
    if (coin >= ViewStylePreviewDialog.getPrice(dialog))
    {
      ViewStylePreviewDialog.getBuyButton(dialog).setText(dialog.getHostContext().getString(2097742078, new Object[] { Integer.valueOf(ViewStylePreviewDialog.getPrice(dialog)) }));
      return;
    }
    ViewStylePreviewDialog.getBuyButton(dialog).setText(dialog.getHostContext().getString(2097742079));
  }

  @Override
  public void onGetCoinFailed(int code, String message)
  {
    ViewStylePreviewDialog.getTitleView(dialog).setText(dialog.getHostContext().getString(2097742082));
  }
}
