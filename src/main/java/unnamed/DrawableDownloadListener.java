/*
 * Completes a ViewStyleDrawable once its image download finishes: the saved file is decoded,
 * matched to the wrapper's drawing setup, and stored as its inner drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.veltadex.config.Log;
import com.veltadex.dtask.AbsDTask;
import com.veltadex.dtask.AbsDTask.IDTaskListener;
import com.veltadex.view.style.ViewStyleDrawable;

import java.lang.ref.WeakReference;

/**
 * 图片下载完成的监听
 */
public class DrawableDownloadListener implements AbsDTask.IDTaskListener {
	/**
	 * Weak, so a pending download does not keep the drawable alive; if it is collected first, the
	 * result is dropped.
	 */
	private WeakReference<ViewStyleDrawable> drawableRef;
	
	public DrawableDownloadListener(ViewStyleDrawable drawable) {
		drawableRef = new WeakReference<ViewStyleDrawable>(drawable);
	}

	@Override
	public void onTaskFinished(AbsDTask task) {
		// Directory and name are joined directly, so saveDir must end with a path separator.
		String path = task.saveDir + task.saveName;
		if (drawableRef != null) {
			ViewStyleDrawable drawable = drawableRef.get();
			if (drawable != null) {
				Drawable content = Drawable.createFromPath(path);
				if (content != null) {
					// Copying visibility, state, level and bounds makes the content draw like the
					// wrapper; the callback routes its invalidations through the wrapper.
					content.setVisible(drawable.isVisible(), true);
					content.setState(drawable.getState());
					content.setLevel(drawable.getLevel());
					content.setCallback(drawable);
					content.setBounds(drawable.getBounds());
				}
				//缓存内容至ViewStyleDrawable
				ViewStyleDrawable.setInnerDrawable(drawable, content);
				drawable.invalidateSelf();
			}
		}
	}

	@Override
	public void onTaskFailed(AbsDTask task) {
		Log.d("ViewStyleDrawable", task.url + " download failed");
	}

	@Override
	public void onTaskProgress(AbsDTask task, int total) {
		//do nothing
	}
}
