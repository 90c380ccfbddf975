/*
 * Tints a view's background with the primary color for the value: a LightingColorFilter with a
 * black multiplier and that color as its added term makes the background's RGB that color.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.View;

import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleSheet;

public class BackgroundFilterStyle extends ViewStyleSheet.StyleItem<Integer> {
	final ViewStyleConfig config;
	
	public BackgroundFilterStyle(ViewStyleConfig config) {
		this.config = config;
	}

	@Override
	public boolean isSelectable(View view, Integer value) {
		//用LightingColorFilter给背景着色
		if (view.getBackground() != null) {
			view.getBackground().setColorFilter(new LightingColorFilter(Color.rgb(0, 0, 0), ViewStyleConfig.getPrimaryColor(value)));
		}
		
		// Runs, and true is returned, even when the view has no background.
		view.invalidate();
		return true;
	}

}
