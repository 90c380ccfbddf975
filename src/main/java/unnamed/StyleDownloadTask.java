/*
 * A concrete AbsDTask subtype adding no members; all behavior is inherited.
 */
package unnamed;

import com.veltadex.dtask.AbsDTask;

public class StyleDownloadTask extends AbsDTask {
}
