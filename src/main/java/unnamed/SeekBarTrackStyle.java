/*
 * Works like SeekBarStyle except the progress drawable is filtered with the accent color
 * unchanged; the thumb is replaced by the styled drawable for the view's id if one is found.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleSheet;

public class SeekBarTrackStyle extends ViewStyleSheet.StyleItem<Integer> {
	final ViewStyleConfig config;
	
	public SeekBarTrackStyle(ViewStyleConfig config) {
		this.config = config;
	}

	@Override
	public boolean isSelectable(View view, Integer value) {
		// Any view that is not a SeekBar throws here.
		SeekBar seekbar = (SeekBar) view;
		
		seekbar.getProgressDrawable().setColorFilter(new LightingColorFilter(Color.rgb(0, 0, 0), ViewStyleConfig.getAccentColor(value)));

		Drawable drawable = ViewStyleConfig.getStyledDrawable(config, view.getId(), value);
		if (drawable != null) {
			seekbar.setThumb(drawable);
		}
		
		seekbar.invalidate();
		
		return true;
	}

}
