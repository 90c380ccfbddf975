/*
 * Runnable that validates the manager's typeface entities, then either switches to one requested
 * typeface or starts downloads for several. For a one-item list it switches at once if the file
 * exists; otherwise it queues a download whose listener switches when the download completes. For
 * any other list size, each known typeface that has no file is downloaded, and none is switched
 * to.
 */
package unnamed;

import com.veltadex.dtask.entity.TypefaceEntity;
import com.veltadex.dtask.service.TypefaceServiceManager;

import java.util.List;

public class TypefaceDownloadTask implements Runnable {
  final TypefaceServiceManager manager;
  final List typefaces;
  
  public TypefaceDownloadTask(TypefaceServiceManager manager, List typefaceList) {
    this.manager = manager;
    typefaces = typefaceList;
  }
  
  public void run() {
    TypefaceServiceManager.getEntities(manager).validateUsed();
    // An empty list falls through to the loop branch and does nothing.
    if (typefaces.size() == 1) {
      TypefaceEntity targetTypeface = (TypefaceEntity) typefaces.get(0);
      if (TypefaceServiceManager.getEntities(manager).containsKey(targetTypeface.typefaceId)) {
        TypefaceEntity foundTypeface = TypefaceServiceManager.getEntities(manager).getByKey(targetTypeface.typefaceId);
        if (foundTypeface != null) {
          if (foundTypeface.isFileExist) {
            manager.switchTypeface(foundTypeface.typefaceId);
          } else {
            // The listener is attached before the task starts, so the switch cannot miss the
            // completion.
            TypefaceServiceManager.getTaskManager(manager).addTypefaceTaskWithListener(foundTypeface, new TypefaceDownloadListener(this));
            TypefaceServiceManager.getTaskManager(manager).startTaskById(foundTypeface.typefaceId);
          }
        }
      }
    } else {
    
      for (TypefaceEntity typeface : (List<TypefaceEntity>) typefaces) {
        TypefaceEntity foundTypeface = TypefaceServiceManager.getEntities(manager).getByKey(typeface.typefaceId);
        // Ids the manager does not know are skipped, as are typefaces whose file already exists.
        if (foundTypeface != null && !foundTypeface.isFileExist) {
          manager.startDownload(typeface.typefaceId);
        }
      }
    }
  }
}
