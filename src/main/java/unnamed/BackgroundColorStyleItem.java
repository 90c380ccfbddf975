/*
 * Style-sheet item for Integer colors: isSelectable sets the color as the view's background and
 * reports true; a null color throws on unboxing.
 */
package unnamed;

import android.view.View;

import com.veltadex.view.style.ViewStyleSheet;

public class BackgroundColorStyleItem extends ViewStyleSheet.StyleItem<Integer>
{
  final ViewStyleSheet sheet;

  public BackgroundColorStyleItem(ViewStyleSheet sheet)
  {
    this.sheet = sheet;
  }

  @Override
  public boolean isSelectable(View view, Integer color)
  {
    view.setBackgroundColor(color.intValue());
    return true;
  }
}
