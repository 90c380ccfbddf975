/*
 * Lets child drawables redraw and schedule through the MaterialProgressDrawable that owns them.
 * Each call ignores which drawable asked and acts on the owner instead, so ProgressRing can pass
 * null when it asks for a redraw.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.veltadex.qq.view.MaterialProgressDrawable;

public class DrawableCallbackAdapter
implements Drawable.Callback
{
    final MaterialProgressDrawable drawable;

    public DrawableCallbackAdapter(MaterialProgressDrawable paramMaterialProgressDrawable)
    {
        this.drawable = paramMaterialProgressDrawable;
    }

    public void invalidateDrawable(Drawable paramDrawable)
    {
        this.drawable.invalidateSelf();
    }

    public void scheduleDrawable(Drawable paramDrawable, Runnable paramRunnable, long paramLong)
    {
        this.drawable.scheduleSelf(paramRunnable, paramLong);
    }

    public void unscheduleDrawable(Drawable paramDrawable, Runnable paramRunnable)
    {
        this.drawable.unscheduleSelf(paramRunnable);
    }
}
