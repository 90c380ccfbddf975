/*
 * Gives a view a half-transparent background with alpha 128: white for values -1, 3, 4 and 7,
 * black for every other value; it then invalidates and reports true.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleSheet;

public class ViewBackgroundAlphaStyle extends ViewStyleSheet.StyleItem<Integer> {
	final ViewStyleConfig config;
	
	public ViewBackgroundAlphaStyle(ViewStyleConfig config) {
		this.config = config;
	}

	@Override
	public boolean isSelectable(View view, Integer value) {
        // A null value throws when unboxed here.
        switch (value.intValue()) {
        case -1:
        case 3:
        case 4:
        case 7:
            view.setBackgroundColor(Color.argb(128, 255, 255, 255));
            break;
        default:
            view.setBackgroundColor(Color.argb(128, 0, 0, 0));
            break;
        }
        view.invalidate();
        return true;
	}

}
