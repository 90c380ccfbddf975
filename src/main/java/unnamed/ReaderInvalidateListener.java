/*
 * Redraws the reader view whenever a read-tail update arrives, ignoring the state it reports.
 */
package unnamed;

import com.veltadex.reader.view.IReadTailListener;
import com.veltadex.reader.view.ReaderView;

public class ReaderInvalidateListener implements IReadTailListener {

    final ReaderView view;

    public ReaderInvalidateListener(ReaderView view) {
        this.view = view;
    }

    //当获取到到章节尾的更新消息的时候,需要异步来将显示内容更新.
    @Override
    public void onReadTail(int state) {
        // postInvalidate may be called from a non-UI thread; the redraw happens on a later pass of
        // the event loop.
        view.postInvalidate();
    }
}
