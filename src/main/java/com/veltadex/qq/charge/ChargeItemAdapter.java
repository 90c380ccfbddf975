/*
 * Adapts a list of ChargeItem to rows of the charge list, reusing row views through a ViewHolder
 * kept in each view's tag. Each row shows the amount with the charge_gift_bookcoin string, the
 * amount divided by 100 with the charge_value string, the first gift's value and unit, the item
 * name and a recommended icon. Optional parts are hidden when absent. The list passed in is held
 * rather than copied, so getCount follows later changes made to it.
 */
package com.veltadex.qq.charge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.R;

import java.util.List;

public final class ChargeItemAdapter extends BaseAdapter {

    public ChargeItemAdapter(Context ctx, List items) {
        context = ctx;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // The position is used as the id, so ids are not stable across changes to the list.
        return index;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup lst) {
        ViewHolder viewHolder;
        // Inflated with a null parent, so layout params declared on the row's root are not
        // applied.
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.qr_month_vip_book_coin_charge_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries its ViewHolder in its tag, so the id lookups are not
            // repeated.
            viewHolder = (ViewHolder)convertView.getTag();
        }
        ChargeItem chargeItem = (ChargeItem)getItem(index);
        List gifts = chargeItem.getGifts();
        int giftSize = gifts.size();
        String desc = chargeItem.getName();
        String giftText = null;
        // Only the first gift is shown, as its value followed directly by its unit string: a value
        // of 50 gives "50" and then the unit.
        if(giftSize > 0) {
                viewHolder.giftIcon.setVisibility(View.VISIBLE);
                int giftValue = ((ChargeGift)gifts.get(0)).getValue();
                String giftUnit = ((ChargeGift)gifts.get(0)).getUnit();
                giftText = new StringBuilder(String.valueOf(String.valueOf(giftValue))).append(giftUnit).toString();
        } else
            viewHolder.giftIcon.setVisibility(View.GONE);
        if(desc != null && desc.trim().length() > 0) {
            viewHolder.giftInfoText.setVisibility(View.VISIBLE);
            viewHolder.giftInfoText.setText(desc);
        } else {
            viewHolder.giftInfoText.setVisibility(View.GONE);
            viewHolder.giftInfoText.setText("");
        }
        if(chargeItem.isRecommended())
            viewHolder.recommendIcon.setVisibility(View.VISIBLE);
        else
            viewHolder.recommendIcon.setVisibility(View.GONE);
        if(giftText != null && giftText.trim().length() > 0) {
            viewHolder.giftNameText.setVisibility(View.VISIBLE);
            viewHolder.giftNameText.setText(giftText);
        } else {
            viewHolder.giftNameText.setVisibility(View.GONE);
            viewHolder.giftNameText.setText("");
        }
        viewHolder.nameText.setText(new StringBuilder(String.valueOf(chargeItem.getAmount())).append(context.getResources().getString(R.string.charge_gift_bookcoin)).toString());
        // Integer division drops the remainder, so an amount of 250 shows as 2.
        viewHolder.valueText.setText(new StringBuilder(String.valueOf(chargeItem.getAmount() / 100)).append(context.getResources().getString(R.string.charge_value)).toString());
        return convertView;
    }

    private Context context;
    private List items;

    /**
     * Caches the six row views, which are looked up once per inflated row.
     */
    public final class ViewHolder {

        public ViewHolder(View view) {
            nameText = (TextView)view.findViewById(R.id.bookcoin_payitem_name);
            giftNameText = (TextView)view.findViewById(R.id.bookcoin_payitem_giftname);
            giftInfoText = (TextView)view.findViewById(R.id.bookcoin_payitem_giftinfo);
            valueText = (TextView)view.findViewById(R.id.bookcoin_payitem_value);
            recommendIcon = (ImageView)view.findViewById(R.id.bookcoin_recommend_icon);
            giftIcon = (ImageView)view.findViewById(R.id.bookcoin_payitem_gift_icon);
        }

        public ImageView giftIcon;
        public TextView giftInfoText;
        public TextView giftNameText;
        public TextView nameText;
        public ImageView recommendIcon;
        public TextView valueText;
    }

}
