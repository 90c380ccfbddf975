package unnamed;

import android.view.View;
import android.widget.TextView;

import com.veltadex.view.style.ViewStyleSheet;

/**
 * Style-sheet item for Integer text colors: isSelectable sets the color on TextView instances,
 * leaves other views unchanged, and reports true for every view.
 */
public class TextColorStyleItem extends ViewStyleSheet.StyleItem<Integer>
{
  final ViewStyleSheet sheet;

  public TextColorStyleItem(ViewStyleSheet sheet)
  {
    this.sheet = sheet;
  }

  @Override
  public boolean isSelectable(View view, Integer color)
  {
    if ((view instanceof TextView)) {
      ((TextView)view).setTextColor(color.intValue());
    }
    return true;
  }
}
