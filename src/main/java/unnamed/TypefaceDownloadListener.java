/*
 * Download-task listener that switches the manager to the first typeface in the owning task's list
 * once the task completes; failure and progress are ignored.
 */
package unnamed;

import com.veltadex.dtask.AbsDTask;
import com.veltadex.dtask.entity.TypefaceEntity;

class TypefaceDownloadListener implements AbsDTask.IDTaskListener {
  final TypefaceDownloadTask parent;
  
  TypefaceDownloadListener(TypefaceDownloadTask task) {
    parent = task;
  }
  
  @Override
  public void onComplete(AbsDTask task) {
    // Element 0 is the single requested typeface in TypefaceDownloadTask's one-item branch.
    parent.manager.switchTypeface(((TypefaceEntity)parent.typefaces.get(0)).typefaceId);
  }
  
  @Override
  public void onFailed(AbsDTask task) {}
  
  @Override
  public void onProgress(AbsDTask task, int progress) {}
}
