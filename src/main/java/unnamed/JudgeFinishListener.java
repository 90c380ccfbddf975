/*
 * Leaves the decision to the page: every click calls judgeShouldFinish instead of finishing the
 * page directly.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * 判断是否结束的对话框回调
 */
public class JudgeFinishListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;
    public JudgeFinishListener(IReaderPage page) { this.page = page; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.judgeShouldFinish();
    }
}
