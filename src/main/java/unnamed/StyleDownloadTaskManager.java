/*
 * Binds AbsDTaskManager to StyleDownloadTask without adding members or behavior.
 */
package unnamed;

import com.veltadex.dtask.AbsDTaskManager;

public class StyleDownloadTaskManager extends AbsDTaskManager<StyleDownloadTask> {
}
