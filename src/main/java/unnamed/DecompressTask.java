package unnamed;

import com.veltadex.dtask.AbsDTask;
import com.veltadex.utils.DecompressUtils;

public class DecompressTask implements Runnable {
    final AbsDTask task;
    final String zipPath;
    final String targetPath;

    public DecompressTask(AbsDTask task, String zipPath, String targetPath) {
        this.task = task;
        this.zipPath = zipPath;
        this.targetPath = targetPath;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!DecompressUtils.decompress(this.zipPath, this.targetPath, true)) {
            // The error code is set before notifyResult so the result carries the failure;
            // notifyResult runs either way.
            AbsDTask.setResultCode(this.task, -1006);
        }
        AbsDTask.notifyResult(this.task);
    }
}
