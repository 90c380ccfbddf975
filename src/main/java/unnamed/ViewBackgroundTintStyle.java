/*
 * Sets a view's background by value: opaque black for -1, faint white for 3, 4 and 7, faint black
 * for anything else; always reports true.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleSheet;

public class ViewBackgroundTintStyle extends ViewStyleSheet.StyleItem<Integer> {
	final ViewStyleConfig config;
	
	public ViewBackgroundTintStyle(ViewStyleConfig config) {
		this.config = config;
	}

	@Override
	public boolean isSelectable(View view, Integer value) {
        switch (value.intValue()) {
        case -1:
            view.setBackgroundColor(Color.rgb(0, 0, 0));
            break;
        case 3:
        case 4:
        case 7:
            // (int)(0.2 * 255) gives 51, about 20% opacity; the default branch uses the same alpha
            // over black.
            view.setBackgroundColor(Color.argb((int)(0.2 * 255), 255, 255, 255));
            break;
        default:
            view.setBackgroundColor(Color.argb((int)(0.2 * 255), 0, 0, 0));
            break;
        }
        
        view.invalidate();
        return true;
	}

}
