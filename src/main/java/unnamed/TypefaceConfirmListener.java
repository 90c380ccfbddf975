package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;
import com.veltadex.dtask.entity.ReaderConfigEntity;
import com.veltadex.dtask.service.ReaderConfigServiceManager;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.utils.ReportUtils;

/**
 * Alert-dialog click handler.
 *
 * <p>Observable behavior:
 * <ul>
 *   <li>On dialog confirm, reads the current
 *       {@code ReaderConfigEntity} and registers
 *       its typeface ({@code typefaceId} +
 *       {@code typefaceName}) with the
 *       {@code TypefaceServiceManager}.</li>
 *   <li>Always reports the event {@code "737"}
 *       with sub-id {@code "3"}.</li>
 * </ul>
 */
public class TypefaceConfirmListener
        implements DialogInterface.OnClickListener {

    /**
     * The page is held only to read its reporting fields when the dialog is confirmed.
     */
    final IReaderPage page;

    public TypefaceConfirmListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button triggers this, because which is never checked.
        ReaderConfigEntity entity = ReaderConfigServiceManager.getInstance().getConfig();
        // With no config nothing is registered, but the event 737 is still reported below.
        if (entity != null) {
            TypefaceServiceManager.getInstance()
                    .addTypeface(entity.typefaceId, entity.typefaceName);
        }
        ReportUtils.reportPage52(
                page.mNetWorkTypeName, page.mResolution,
                "737", String.valueOf(page.getBookNetID()), "3", "");
    }
}
