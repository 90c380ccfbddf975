/*
 * Runs on the menu's handler and refreshes the owning listener's menu for that listener's key.
 */
package unnamed;

class  DownloadFinishRunnable implements Runnable {

    final DownloadFinishListener parent;

    DownloadFinishRunnable(DownloadFinishListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.menu.refresh(parent.key);
    }
}
