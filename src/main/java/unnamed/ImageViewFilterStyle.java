/*
 * Tints an ImageView's image drawable with the foreground color for a value through a
 * black-multiplier LightingColorFilter; any other view type is left untouched but still reports
 * true.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleSheet;

public class ImageViewFilterStyle extends ViewStyleSheet.StyleItem<Integer> {
	final ViewStyleConfig config;
	
	public ImageViewFilterStyle(ViewStyleConfig config) {
		this.config = config;
	}

	@Override
	public boolean isSelectable(View view, Integer value) {
		if (view instanceof ImageView) {
			ImageView iv = (ImageView) view;
			Drawable drawable = iv.getDrawable();
			// An ImageView without a drawable is only invalidated.
			if (drawable != null) {
				drawable.setColorFilter(new LightingColorFilter(Color.rgb(0, 0, 0), ViewStyleConfig.getForegroundColor(value)));
			}
			
			view.invalidate();
		}
		
		return true;
	}

}
