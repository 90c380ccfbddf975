/*
 * Handler that passes every message to the bottom menu's message handling. The no-argument
 * constructor binds it to the looper of the thread that creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.reader.view.menu.ReaderPageBottomMenu;

public class BottomMenuHandler extends Handler{
    ReaderPageBottomMenu menu;
    public BottomMenuHandler(ReaderPageBottomMenu menu){
        super();
        this.menu = menu;
    }
    @Override
    public void handleMessage(Message msg) {
        ReaderPageBottomMenu.callHandleMenuMessage(menu, msg);
    }
}
