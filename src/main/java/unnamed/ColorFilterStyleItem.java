/*
 * Style-sheet item that applies a color filter in two steps: isSelectable readies the view, giving
 * one with no layer a software layer drawn with the sheet's layer paint. bindView then sets the
 * filter on a TextView's text paint, an ImageView's image and any background, and redraws.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.view.style.ViewStyleSheet;

public class ColorFilterStyleItem extends ViewStyleSheet.StyleItem<ColorFilter>
{
  final ViewStyleSheet sheet;

  public ColorFilterStyleItem(ViewStyleSheet sheet)
  {
    this.sheet = sheet;
  }

  @Override
  @TargetApi(11)
  public boolean isSelectable(View view, ColorFilter filter)
  {
    // Below API 11 views have no layer types, so the item reports itself not selectable.
    if (Build.VERSION.SDK_INT >= 11)
    {
      // 0 means no layer and 1 a software layer; a view that already has a layer keeps it.
      if (view.getLayerType() == 0) {
        try
        {
          view.setLayerType(1, ViewStyleSheet.getLayerPaint());
        }
        catch (NullPointerException e)
        {
          e.getMessage();
          return false;
        }
      }
      view.invalidate();
      return true;
    }
    return false;
  }

  @Override
  public void bindView(View view, ColorFilter filter)
  {
    Paint paint;
    if ((view instanceof TextView))
    {
      paint = ((TextView)view).getPaint();
      if (paint != null) {
        paint.setColorFilter(filter);
      }
    }
    if ((view instanceof ImageView)) {
      ((ImageView)view).setColorFilter(filter);
    }
    if (view.getBackground() != null) {
      view.getBackground().setColorFilter(filter);
    }
    view.invalidate();
  }
}
