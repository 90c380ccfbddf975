/*
 * Runnable that validates the used typeface, resolves the used or default entry, and then calls
 * notifyTypefaceStatus on the manager.
 */
package unnamed;

import com.veltadex.dtask.service.TypefaceServiceManager;

public class TypefaceRefreshTask implements Runnable {
  final TypefaceServiceManager manager;
  
  public TypefaceRefreshTask(TypefaceServiceManager manager) {
    this.manager = manager;
  }
  
  public void run() {
    TypefaceServiceManager.getEntities(manager).validateUsed();
    TypefaceServiceManager.getEntities(manager).getUsedOrDefault();
    manager.notifyTypefaceStatus();
  }
}
