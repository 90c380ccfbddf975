/*
 * Lets a ViewStyleDrawable be duplicated: newDrawable builds a fresh ViewStyleDrawable from the
 * source's url, directory path and file name, and getChangingConfigurations reports no
 * configuration changes.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.veltadex.view.style.ViewStyleDrawable;

public class ViewStyleDrawableState extends Drawable.ConstantState {
	final ViewStyleDrawable drawable;
	
	public ViewStyleDrawableState(ViewStyleDrawable drawable) {
		this.drawable = drawable;
	}
	
	@Override
	@NonNull
	public Drawable newDrawable() {
		return new ViewStyleDrawable(ViewStyleDrawable.getUrl(drawable), ViewStyleDrawable.getDirPath(drawable), ViewStyleDrawable.getFileName(drawable));
	}

	@Override
	public int getChangingConfigurations() {
		return 0;
	}

}
