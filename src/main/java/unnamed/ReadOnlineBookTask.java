/*
 * Refresh task run once ads are loaded; it reads the tag held by OnlineAdCheckCallback on that
 * callback's page.
 */
package unnamed;

/**
 * 广告刷新后重新读取在线图书任务
 */
class ReadOnlineBookTask implements Runnable {
    private final OnlineAdCheckCallback parent;
    ReadOnlineBookTask(OnlineAdCheckCallback parent) { this.parent = parent; }
    @Override
    public void run() { parent.page.readOnlineBook(parent.tag); }
}
