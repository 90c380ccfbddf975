/*
 * Applies a zoom change to the reader: it reports setting change 102 to the data provider, zooms
 * the reader manager, then schedules a sync push of the reader config for the activity.
 */
package unnamed;

import com.veltadex.dtask.service.ReaderConfigServiceManager;
import com.veltadex.reader.controller.ReaderPageSettingHandle.ZoomListener;
import com.veltadex.reader.controller.ReaderSettingPresenter;

public class ZoomChangeListener implements ZoomListener {

    public ZoomChangeListener(ReaderSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onZoomChanged(float zoom) {
        // This is the same setting code 102 that the rotation item in BottomMenuListener reports.
        ReaderSettingPresenter.getDataProvider(this.presenter).notifySettingChanged(102);
        //字体缩放；
        ReaderSettingPresenter.getDataProvider(this.presenter).getReaderManager().zoomReader(zoom);
        ReaderConfigServiceManager.getInstance().scheduleSyncPush(ReaderSettingPresenter.getActivity(this.presenter));
    }

    final ReaderSettingPresenter presenter;
}
