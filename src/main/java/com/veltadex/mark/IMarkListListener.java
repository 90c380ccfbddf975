package com.veltadex.mark;

import com.veltadex.download.DownloadBookTask;

/**
 * <p>书签列表监听器的抽象。抽象了监听器的方法允许被调用的接口。</p>
 *
 */
public interface IMarkListListener {
	/**
	 * <p>通知书签列表已有新任务添加。</p>
	 *
	 * @param newTask 新的任务。
	 *
	 * @return 返回true则表示操作成功。
	 */
	public boolean handleTaskAdded(DownloadBookTask newTask);

	/**
	 * <p>通知书签列表任务已删除。</p>
	 *
	 * @param removedTask 已删除的任务。
     *
	 * @return 返回true则表示操作成功。
	 */
	public boolean handleTaskRemoved(DownloadBookTask removedTask);
}
