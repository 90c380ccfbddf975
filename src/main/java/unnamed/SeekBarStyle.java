/*
 * Colors a SeekBar for a value: the progress track is filtered with a color derived from the
 * accent, and the thumb is swapped for the styled drawable for the view's id when one exists.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import com.veltadex.utils.QRUIUtil;
import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleSheet;

public class SeekBarStyle extends ViewStyleSheet.StyleItem<Integer> {
	final ViewStyleConfig config;
	
	public SeekBarStyle(ViewStyleConfig config) {
		this.config = config;
	}

	@Override
	public boolean isSelectable(View view, Integer value) {
		SeekBar seekbar = (SeekBar) view;
		
		// The accent is split into red, green and blue so QRUIUtil.toColor can recombine them with
		// 0x4F as its first argument.
		int temp = ViewStyleConfig.getAccentColor(value);
		int r = Color.red(temp);
		int g = Color.green(temp);
		int b = Color.blue(temp);
		int c = QRUIUtil.toColor(0x4F, r, g, b);
		seekbar.getProgressDrawable().setColorFilter(new LightingColorFilter(Color.rgb(0, 0, 0), c));
		
		// A null drawable keeps the current thumb.
		Drawable drawable = ViewStyleConfig.getStyledDrawable(config, view.getId(), value);
		if (drawable != null) {
			seekbar.setThumb(drawable);
		}
		
		seekbar.invalidate();
		return true;
	}

}
