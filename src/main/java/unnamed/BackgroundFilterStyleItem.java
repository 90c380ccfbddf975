/*
 * Style-sheet item for color filters: isSelectable sets the filter on the view's background
 * drawable, or returns false and changes nothing when the view has no background.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.view.View;

import com.veltadex.view.style.ViewStyleSheet;

public class BackgroundFilterStyleItem extends ViewStyleSheet.StyleItem<ColorFilter>
{
  final ViewStyleSheet sheet;

  public BackgroundFilterStyleItem(ViewStyleSheet sheet)
  {
    this.sheet = sheet;
  }

  @Override
  public boolean isSelectable(View view, ColorFilter filter)
  {
    if (view.getBackground() != null)
    {
      view.getBackground().setColorFilter(filter);
      return true;
    }
    return false;
  }
}
