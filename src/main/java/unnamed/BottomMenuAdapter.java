/*
 * Adapter for the reader page bottom menu's items, which keeps each item's title, icon, id,
 * checked flag and tip in five parallel lists indexed by position. addItem appends to all five
 * lists. getView binds a row by building a BottomMenuItemHolder from those lists and recording it
 * under its position, with a touch listener that reports the item's id. The update methods find a
 * position by scanning ids, then change the stored values and, when a holder has been recorded for
 * that position, the visible row as well.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.reader.view.menu.ReaderPageBottomMenu;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuAdapter extends BaseAdapter {
    ReaderPageBottomMenu menu;
    List<String> titles;
    List<Drawable> icons;
    List<Integer> ids;
    List<Boolean> checked;
    List<String> tips;

    /**
     * Holds the most recent holder bound for each position and is filled only by getView, so an
     * item that has not been shown has no entry and its updates change only the lists.
     */
    SparseArray<BottomMenuItemHolder> holders;

    Context context;

    public Object getItem(int position) {
        return getTitle(position);
    }

    public BottomMenuAdapter(ReaderPageBottomMenu menu, Context context) {
        super();
        this.menu = menu;
        this.context = context;
        titles = new ArrayList<String>();
        icons = new ArrayList<Drawable>();
        ids = new ArrayList<Integer>();
        checked = new ArrayList<Boolean>();
        tips = new ArrayList<String>();

        holders = new SparseArray<BottomMenuItemHolder>();
    }

    /**
     * ArrayList.add always returns true, so every list gets its element, the lists stay the same
     * length and the result is always true. Ids are not checked, so duplicates can be added.
     */
    public boolean addItem(int id, String title, Drawable icon,
                           boolean check, String tip) {
        return titles.add(title) && icons.add(icon) && ids.add(id)
                && checked.add(check) && tips.add(tip);
    }
    public void updateItem(int id, String title, Drawable icon,
                           boolean check, String tip){
        // Updates the stored values at each matching position and stops at the first one that also
        // has a bound holder. Without a holder the scan goes on, so later duplicates of the id are
        // changed too.
        for(int i = 0;i< this.ids.size();i++){
            int mId = (int) getItemId(i);
            if(mId == id){
                titles.set(i,title);
                icons.set(i,icon);
                checked.set(i,check);
                tips.set(i,tip);
                BottomMenuItemHolder holder = holders.get(i);
                if(holder != null){
                    holder.setBackground(icon);
                    holder.setTitle(title);
                    holder.setIconVisible(check);
                    holder.setTip(tip);
                    holder.refresh();
                    return;
                }
            }
        }
    }
    /**
     * The highlight lives only in the bound holder and is not stored, so a later getView for the
     * position builds a holder without it. Nothing happens if the row was never bound.
     */
    public void setItemHighlight(int id, boolean high){
        for(int i = 0;i< this.ids.size();i++){
            int mId = (int) getItemId(i);
            if(mId == id){
                BottomMenuItemHolder holder = holders.get(i);
                if(holder != null){
                    holder.setHighlight(high);
                    return;
                }
            }
        }
    }
    /**
     * Only the first match is considered and only its holder changes. The tips list keeps its old
     * value, which getView applies again when the row is rebound.
     */
    public void setItemTip(int id, String tip){
        for(int i = 0;i< this.ids.size();i++){
            int mId = (int) getItemId(i);
            if(mId == id){
                BottomMenuItemHolder holder = holders.get(i);
                if(holder != null){
                    holder.setTip(tip);
                    holder.refresh();
                }
                break ;
            }
        }
    }
    /**
     * Unlike setItemTip, this also stores the flag in checked, so it survives rebinding.
     */
    public void setItemChecked(int id, boolean cb){
        for(int i = 0;i< this.ids.size();i++){
            int mId = (int) getItemId(i);
            if(mId == id){
                checked.set(i,cb);
                BottomMenuItemHolder holder = holders.get(i);
                if(holder != null){
                    holder.setIconVisible(cb);
                    holder.refresh();
                }
                break;
            }
        }
    }

    public int getCount() {
        return titles.size();
    }

    public String getTitle(int position) {
        return titles.get(position);
    }

    public long getItemId(int position) {
        return ids.get(position);
    }

    /**
     * Reuses convertView when one is given and otherwise inflates the item layout. The touch
     * listener and holder are made again on every bind, so a recycled view reports its new
     * position and the holders entry for this position points at the views now showing it.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            convertView = inflater.inflate(
                    R.layout.jy_reader_page_bottom_menu_item, null);
        }
        final TextView title = (TextView) convertView
                .findViewById(R.id.text_menu_text);
        final TextView background = (TextView) convertView
                .findViewById(R.id.text_menu_bg);
        convertView.setOnTouchListener(new BottomMenuItemTouchListener(this,
                title, background, position));

        BottomMenuItemHolder holder = new BottomMenuItemHolder(this,
                convertView);
        holder.setTitle(titles.get(position));
        holder.setBackground(icons.get(position));
        holder.setIconVisible(checked.get(position));
        holder.setTip(tips.get(position));

        // For a key that is already present, SparseArray.append replaces the earlier holder, so
        // the set methods only touch the latest bound row for a position.
        holders.append(position, holder);

        return convertView;
    }

}
