/*
 * Runs the long-press step in the background: every 50 ms while the previous button is pressed it
 * steps progress back, and when the loop ends it queues the same handler messages as a single tap.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.reader.view.menu.ReaderPageBottomMenu;

class LongClickRepeatThread extends Thread {
    final BottomMenuLongClickListener owner;

    LongClickRepeatThread(BottomMenuLongClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        while (ReaderPageBottomMenu.getPrevButton(owner.menu).isPressed()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Log.d("longClick Left Exception", e.toString());
                break;
            }
            // A false result stops the loop early and posts message 2 without waiting for the
            // button release.
            if (!ReaderPageBottomMenu.callDecreaseProgress(owner.menu, owner.activity)) {
                ReaderPageBottomMenu.getHandler(owner.menu).sendEmptyMessage(2);
                break;
            }
        }

        if (!ReaderPageBottomMenu.getHandler(owner.menu).hasMessages(4)) {
            ReaderPageBottomMenu.getHandler(owner.menu).sendEmptyMessage(4);
        }
        ReaderPageBottomMenu.getHandler(owner.menu).removeMessages(0);
        ReaderPageBottomMenu.getHandler(owner.menu).sendEmptyMessageDelayed(0, 1000);
    }
}
