/*
 * Recolors everything a view draws by putting it on a software layer whose paint carries a
 * LightingColorFilter; views tagged as having a select state take the accent color, others the
 * primary color.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.veltadex.R;
import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleSheet;

public class ViewLayerFilterStyle extends ViewStyleSheet.StyleItem<Integer> {
	final ViewStyleConfig config;
	
	public ViewLayerFilterStyle(ViewStyleConfig config) {
		this.config = config;
	}

	@Override
	public boolean isSelectable(View view, Integer value) {
		try{
			Paint bitmapPaint = new Paint(); 
			Boolean hasSelectState = (Boolean)view.getTag(R.id.has_select_state);
			if(hasSelectState != null && hasSelectState){
				// A value of -1 is looked up as 0 for the accent.
				bitmapPaint.setColorFilter(new LightingColorFilter(Color.rgb(0, 0, 0), ViewStyleConfig.getAccentColor(value == -1 ? 0 : value)));
			}else{
				bitmapPaint.setColorFilter(new LightingColorFilter(Color.rgb(0, 0, 0), ViewStyleConfig.getPrimaryColor(value)));
			}
			// 1 is View.LAYER_TYPE_SOFTWARE; the paint's filter applies when the layer is drawn.
			view.setLayerType(1, bitmapPaint);
		} catch (NullPointerException e) {
		    return false;
		}
		view.invalidate();
		return true;
	}

}
