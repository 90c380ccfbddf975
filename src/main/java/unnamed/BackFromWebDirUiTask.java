/*
 * UI-thread half of BackFromWebDirTask that passes the parent's returned intent to the page's
 * backFromWebDirActivity.
 */
package unnamed;

/**
 * 从Web目录返回UI线程任务
 */
class BackFromWebDirUiTask implements Runnable {
    private final BackFromWebDirTask parent;
    BackFromWebDirUiTask(BackFromWebDirTask parent) { this.parent = parent; }
    @Override
    public void run() {
        parent.page.backFromWebDirActivity(parent.data);
    }
}
