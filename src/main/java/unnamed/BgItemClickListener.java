/*
 * Handles a tap on one background-style cell: it stores the tapped item's style id as the
 * adapter's selection and applies that style through the adapter's setting handle.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.controller.ReaderPageSettingHandle;

class BgItemClickListener implements View.OnClickListener {

    BgItemClickListener(BgSettingAdapter adapter, PageSettingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int idx = this.holder.a_3();
        this.adapter.selectedStyle = this.adapter.bgItems.get(idx).styleId;
        // Type 0 goes through the handle's own style changer and leaves the list as is; other
        // types use the static accessor and then rebind every cell.
        if (this.adapter.bgItems.get(idx).styleType == 0) {
            this.adapter.settingHandle.getStyleChanger().changeStyle(this.adapter.selectedStyle);
        } else {
            ReaderPageSettingHandle.getStyleChangerOf(this.adapter.settingHandle).changeStyle(this.adapter.bgItems.get(idx).styleId);
            this.adapter.notifyDataSetChanged();
        }
    }

    final PageSettingViewHolder holder;
    final BgSettingAdapter adapter;
}
