/*
 * List adapter over the gift dialog's gift groups that draws the first row as a header; it reads
 * the list from the dialog on every call, so a replaced list shows after notifyDataSetChanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltadex.dialog.GiftDialog;
import com.veltadex.gift.GiftGroup;
import com.veltadex.view.GiftListItem;

public class GiftDialogAdapter extends BaseAdapter {
    final GiftDialog dialog;


    public GiftDialogAdapter(GiftDialog giftDialog) {
        this.dialog = giftDialog;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return getGiftGroup(i);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // A null list counts as zero rows.
        if (GiftDialog.getGiftGroups(this.dialog) != null) {
            return GiftDialog.getGiftGroups(this.dialog).size();
        }
        return 0;
    }

    public GiftGroup getGiftGroup(int i) {
        // No null check here, so call it only when getCount is above zero.
        return (GiftGroup) GiftDialog.getGiftGroups(this.dialog).get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return (long) i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        GiftListItem giftListItem;
        if (view == null) {
            // Recycled views are cast back to GiftListItem, so every row view must be of that
            // type.
            giftListItem = new GiftListItem(GiftDialog.getActivity(this.dialog), GiftDialog.getScreenWidth(this.dialog));
        } else {
            giftListItem = (GiftListItem) view;
        }
        GiftGroup giftGroup = (GiftGroup) GiftDialog.getGiftGroups(this.dialog).get(i);
        // Position 0 renders as the header; for example, three groups give one header and then two
        // group rows.
        if (i != 0) {
            giftListItem.setGiftGroup(giftGroup);
        } else {
            giftListItem.setGiftHeader(giftGroup);
        }
        return giftListItem;
    }
}
