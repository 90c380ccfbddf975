/*
 * RecyclerView holder that keeps the settings handle alongside an item view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.veltadex.reader.controller.ReaderPageSettingHandle;
import android.support.v7.widget.RecyclerView;

public class PageSettingViewHolder extends RecyclerView.ViewHolder {
    final ReaderPageSettingHandle pageSettingHandle;
    /**
     * Not set by the constructor; stays null until assigned by a caller.
     */
    public ImageView icon;
    public PageSettingViewHolder(ReaderPageSettingHandle pageSettingHandle, View view) {
        super(view);
        this.pageSettingHandle = pageSettingHandle;
    }
}
