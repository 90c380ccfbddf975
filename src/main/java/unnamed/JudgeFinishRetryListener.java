/*
 * Like JudgeFinishListener, hands every click to the page's judgeShouldFinish rather than deciding
 * here whether to finish.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * 判断是否结束的重试回调
 */
public class JudgeFinishRetryListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;
    public JudgeFinishRetryListener(IReaderPage page) { this.page = page; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.judgeShouldFinish();
    }
}
