/*
 * Styles a Button for a value: its text paint is filtered to the primary color, and its
 * background, when present, to the button background color; it always reports true.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.widget.Button;

import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleSheet;

public class ButtonStyle extends ViewStyleSheet.StyleItem<Integer> {
	final ViewStyleConfig config;
	
	public ButtonStyle(ViewStyleConfig config) {
		this.config = config;
	}

	@Override
	public boolean isSelectable(View view, Integer value) {
		((Button) view).getPaint().setColorFilter(new LightingColorFilter(Color.rgb(0, 0, 0), ViewStyleConfig.getPrimaryColor(value)));
		if (view.getBackground() != null) {
			view.getBackground().setColorFilter(new LightingColorFilter(Color.rgb(0, 0, 0), ViewStyleConfig.getButtonBackgroundColor(value)));
		}
		view.invalidate();
		return true;
	}

}
