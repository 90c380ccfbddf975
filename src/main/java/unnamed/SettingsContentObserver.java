/*
 * Observes a content URI and, when it changes, refreshes the bottom menu's indicator view, but
 * only while that menu exists and is showing.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.veltadex.reader.controller.ReaderSettingPresenter;

public class SettingsContentObserver extends ContentObserver {

    public SettingsContentObserver(ReaderSettingPresenter presenter, Handler handler) {
        // Callbacks are delivered on the given handler's thread.
        super(handler);
        this.presenter = presenter;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        if (ReaderSettingPresenter.getBottomMenu(this.presenter) != null && ReaderSettingPresenter.getBottomMenu(this.presenter).isShowing()) {
            ReaderSettingPresenter.getBottomMenu(this.presenter).getIndicatorView().refresh();
        }
    }

    final ReaderSettingPresenter presenter;
}
