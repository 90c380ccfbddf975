/*
 * Base list adapter for the coin top-up screen that turns each PayItem into one row. getView
 * inflates the subclass layout only when no recycled view is given, keeps the subclass-built
 * holder in the view tag, and fills the shared icon, bonus, amount and price fields. It then calls
 * bindViewHolder so a subclass can add its own per-row state. Subclasses supply the layout, the
 * holder, the bonus wording and that extra binding, and the holder from createViewHolder is reused
 * for every later bind of the same view.
 */
package com.veltadex.qq.charge;

import com.veltadex.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.text.DecimalFormat;
import java.util.List;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 书币充值界面的适配器的基类
 */
public abstract class BookCoinBaseAdapter extends BaseAdapter
{
    /**
     * Held by reference and read on every getCount and getItem call, so it must not be null.
     */
    protected List<PayItem> payItems;
    protected Context context;

    public BookCoinBaseAdapter(Context context, List<PayItem> payItems)
    {
        this.context = context;
        this.payItems = payItems;
    }

    @Override
    public int getCount()
    {
        return this.payItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.payItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is just the position, so ids do not follow an item when the list changes.
        return position;
    }
	
	public abstract BookCoinBaseAdapter.BookCoinBaseViewHolder createViewHolder(View convertView);

    public abstract int getLayoutId();

	public abstract void bindViewHolder(BookCoinBaseAdapter.BookCoinBaseViewHolder holder, int pos);
    
    public abstract String formatBonusText(int bonus);

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BookCoinBaseAdapter.BookCoinBaseViewHolder holder;
        // A null convertView means there is no recycled row: inflate one and attach a new holder.
        // Otherwise reuse the holder stored in the tag and skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(getLayoutId(), null);
			holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BookCoinBaseAdapter.BookCoinBaseViewHolder) convertView.getTag();
        }
        PayItem payItem = (PayItem) this.getItem(position);
        int iconType = payItem.getIconType();
        // Icon type 0 hides the corner icon and 3 and 2 pick their own drawables. Any other value,
        // including negatives, falls through to the save drawable.
        if (iconType == 0) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            if (iconType == 3) {
                holder.iconView.setImageResource(R.drawable.charge_dialog_icon_new);
            } else if (iconType == 2) {
                holder.iconView.setImageResource(R.drawable.charge_dialog_icon_hot);
            } else {
                holder.iconView.setImageResource(R.drawable.charge_dialog_icon_save);
            }
        }
        int bonus = payItem.getBonus();
        // A recycled row may have hidden the bonus, so a nonzero bonus must set it visible again
        // before setting the text.
        if (bonus == 0) {
            holder.bonusView.setVisibility(View.GONE);
        } else {
            holder.bonusView.setVisibility(View.VISIBLE);
            holder.bonusView.setText(formatBonusText(bonus));
        }
        String amount = String.valueOf(payItem.getCoins());
        // Whole multiples of ten thousand get the 万 suffix: 10000 becomes 1万 and 120000 becomes
        // 12万, while 15000 keeps all its digits.
        if (amount.endsWith("0000") && amount.length() > 4) {
            amount = amount.substring(0, amount.length() - 4) + "万";
        }
        holder.amountView.setText(amount + context.getResources().getString(R.string.charge_sign));
        String price = formatPrice(payItem.getPrice());
        holder.priceView.setText(price);
		// Runs last, so subclass binding can override anything set above.
		bindViewHolder(holder, position);
        return convertView;
    }

    public String formatPrice(int price) {
        // The price is in hundredths and up to two optional decimals are kept, so 100 shows as 1,
        // 150 as 1.5 and 199 as 1.99.
        return new DecimalFormat("#.##").format(price / 100.0F);
    }

    /**
     * Holds the four shared row views, looked up once per inflated layout; subclasses extend it
     * for their extra views.
     */
    public static class BookCoinBaseViewHolder {
        public TextView amountView;//书币数量
        public TextView priceView;//人民币价格
        public TextView bonusView;//赠送书券
        public ImageView iconView;//每行左侧角标，根据类型不同图标不同

        final BookCoinBaseAdapter adapter;

        public BookCoinBaseViewHolder(BookCoinBaseAdapter bookcoinbaseadapter, View view)
        {
            adapter = bookcoinbaseadapter;
            amountView = (TextView)view.findViewById(R.id.charge_amount);
            priceView = (TextView)view.findViewById(R.id.charge_price);
            bonusView = (TextView)view.findViewById(R.id.charge_bonus);
            iconView = (ImageView)view.findViewById(R.id.charge_icon);
        }
    }
}
