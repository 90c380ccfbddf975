/*
 * Supplies ShortcutUtils with the book's title, name, id, context and support flag, and turns the
 * result code it returns into a toast.
 */
package unnamed;

import android.content.Context;

import com.veltadex.IReaderPage;
import com.veltadex.online.OnlineTag;
import com.veltadex.utils.ShortcutUtils;

/**
 * 快捷方式参数提供器
 */
public class ShortcutParamProvider implements ShortcutUtils.ShortCutParam {
    private final IReaderPage page;

    public ShortcutParamProvider(IReaderPage page) {
        this.page = page;
    }

    @Override
    public String getShortcutTitle() {
        // The title comes from the OnlineTag in the launch intent. The data provider receives
        // whatever getParcelableExtra returns, including null when the extra is absent.
        OnlineTag tag = page.getIntent().getParcelableExtra("com.qq.reader.OnlineTag");
        return page.mReaderDataProvider.getBookTitle(tag);
    }

    @Override
    public Context getShortcutContext() {
        return page;
    }

    @Override
    public long getBookId() {
        return page.getBookNetID();
    }

    @Override
    public String getShortcutName() {
        return page.mReaderDataProvider.getBookName();
    }

    @Override
    public String getShortcutLabel() {
        return getShortcutName();
    }

    @Override
    public int getShortcutType() {
        // Every shortcut built through this provider has the fixed type 1.
        return 1;
    }

    @Override
    public boolean isShortcutSupported() {
        return page.mReaderDataProvider.canCreateShortcut();
    }

    @Override
    public void onShortcutResult(int result) {
        // Result codes 0 to 3 each show their own toast; any other code shows nothing.
        switch (result) {
            case 0:
                page.showToast("成功添加到桌面");
                break;
            case 1:
                page.showToast("快捷方式已经存在");
                break;
            case 2:
                page.showToast("创建快捷方式失败");
                break;
            case 3:
                page.showToast("已尝试添加，请在系统设置中检查是否已开启权限");
                break;
        }
    }
}
