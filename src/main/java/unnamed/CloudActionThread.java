/*
 * Worker thread that drains a CloudActionManager's action queue while holding the manager's shared
 * lock. It waits on that lock while the queue is empty. When the head action is in state 0, it
 * holds the batch back for up to 5000 ms in total. It then copies and clears the queue and hands
 * the copy to processActions, repeating until the manager stops running.
 */
package unnamed;

import com.veltadex.cloud.CloudActionManager;
import com.veltadex.config.Log;

import java.util.ArrayList;
import java.util.List;

public class CloudActionThread extends Thread {

    final CloudActionManager manager;

    public CloudActionThread(CloudActionManager manager){
        this.manager=manager;
    }

    /**
     * Remaining part of the 5000 ms hold on a waiting head action; it carries over between loop
     * passes and is reset to 5000 once the head is no longer held.
     */
    volatile long waitTimeout = 5000;

    @Override
    public void run() {
        try {
            synchronized (CloudActionManager.getLock()) {
                while (CloudActionManager.isRunning(manager)) {
                    if (manager.actionQueue == null || manager.actionQueue.size() == 0) {
                        //没有任务执行，wait
                        CloudActionManager.getLock().wait();
                    }
                    // Checked again because wait() can return with the queue still empty, for
                    // example on a notify that added no action.
                    if (manager.actionQueue == null || manager.actionQueue.size() <= 0) {
                        continue;
                    }
                    //队首操作处于等待状态时，先等待剩余的超时时间
                    if (manager.actionQueue.get(0).getState() == 0) {
                        if (waitTimeout > 0) {
                            long beginTime = System.currentTimeMillis();
                            //只等5秒
                            CloudActionManager.getLock().wait(waitTimeout);
                            long endTime = System.currentTimeMillis();
                            // Example: a notify after 3000 ms leaves 2000 ms; the next pass waits
                            // at most that and drops to 0, and the pass after that resets to 5000
                            // and drains the queue.
                            waitTimeout = waitTimeout - (endTime - beginTime);
                            waitTimeout = waitTimeout < 0 ? 0 : waitTimeout;
                            continue;
                        } else {
                            waitTimeout = 5000;
                        }
                    } else {
                        waitTimeout = 5000;
                    }
                    //已停止运行则退出
                    if (!CloudActionManager.isRunning(manager)) {
                        return;
                    }

                    // Copying and clearing first means processActions works on a fixed batch,
                    // while the live queue starts empty again.
                    List workList=new ArrayList<>(manager.actionQueue.size());
                    workList.addAll(manager.actionQueue);
                    manager.actionQueue.clear();
                    CloudActionManager.processActions(manager, workList);
                }
                return;
            }

        } catch (Exception e) {
            // Any exception, including an interrupt during wait(), is logged and ends the thread.
            Log.error(CloudActionManager.getTag(manager), "cloud action run " + e.toString());
        }
    }
}
