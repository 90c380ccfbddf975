/*
 * Reacts to the new-message broadcast once the page is ready to show. If the plugin interface is
 * present, the activity is stopped and a book is open, it forwards a type 6 command with the
 * book's short name and net id. Otherwise it marks the page as notified and passes the intent
 * extras to the page handler as message 6001.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.reader.model.IBook;

/**
 * 获取到有新消息时的广播接收器
 */
public class NewMessageReceiver extends BroadcastReceiver {
    final IReaderPage page;

    public NewMessageReceiver(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (page.isReady2Show && "com.tencent.msg.newmessage".equals(intent.getAction())) {
            IBook book = page.mReaderDataProvider.getBook();
            if (page.mInterface != null && page.mIsActivityStopped && book != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("CommondType", 6);
                bundle.putString("bookName", book.getBookShortName());
                bundle.putLong("bookId", book.getBookNetId());
                page.mInterface.transfer("veltadex_plugin_cmd", bundle);
            } else {
                // The notified flag is set only once, so the settings view is refreshed on the
                // first message only.
                if (!page.mReaderDataProvider.isNotified()) {
                    page.mReaderDataProvider.setNotified(true);
                    if (page.mSettingPresenter.isSettingsShowing()) {
                        page.mSettingPresenter.getSettingView().refresh();
                    }
                }
                // While settings are showing, nothing is posted; a second message that arrives
                // then has no effect at all.
                if (!page.mSettingPresenter.isSettingsShowing()) {
                    Bundle bundle = intent.getExtras();
                    Message message = Message.obtain();
                    message.what = 6001;
                    message.obj = bundle;
                    page.mHandler.sendMessage(message);
                }
            }
        }
    }
}
