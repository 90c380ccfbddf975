/*
 * Supplies text rows for a keyword suggestion list, showing each item's text in a TextView
 * inflated from one layout for both normal and drop-down rows. Two lists are kept: items is what
 * the list displays, and originalItems is a snapshot taken the first time filtering runs. Before
 * that snapshot exists, add() and clear() change items directly; afterwards they change only the
 * snapshot under lock, and the display changes when KeywordFilter publishes a new result.
 */
package com.veltadex.web;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.common.DebugLog;

import java.util.ArrayList;
import java.util.List;

public final class KeywordAdapter extends BaseAdapter implements Filterable {
    /**
     * Guards originalItems, which the filter reads on its worker thread while add() and clear()
     * change it from the caller's thread.
     */
    private final Object lock = new Object();
    private int dropDownLayout; 
    private int itemLayout;
    private List items;
    private ArrayList originalItems;
    /**
     * 0 means the inflated row itself is the TextView; any other value is looked up inside the
     * row.
     */
    private int textViewId = 0;
    private boolean autoNotify = true;
    private Context context;
    private LayoutInflater inflater;
   
    

    public KeywordAdapter(Context context) {
        // This local list shadows the field until it is assigned to it below.
        List items = new ArrayList();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemLayout = R.layout.qr_search_keyword_item;
        this.dropDownLayout = R.layout.qr_search_keyword_item;
        this.items = items;
        this.textViewId = 0;
    }
    
    
    /**
     * After the first filter run only the snapshot is emptied, so the displayed rows stay until
     * the filter publishes again.
     */
    public void clear() {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.clear();
            }
        } else {
            items.clear();
        }
        if (autoNotify) {
            notifyDataSetChanged();
        }
    }

    public void add(Object object) {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.add(object);
                if (autoNotify) {
                    notifyDataSetChanged();
                }
            }
        } else {
            items.add(object);
            if (autoNotify) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Counts the displayed list, not the snapshot, so items added after filtering do not show
     * until the filter runs again.
     */
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, dropDownLayout);
    }

    public Filter getFilter() {
        if(this.filter == null) {
            this.filter = new KeywordAdapter.KeywordFilter();
        }
        return this.filter;
        
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Positions double as IDs, so an item's ID changes whenever rows before it are added or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, itemLayout);
    }

    /**
     * Every call leaves autoNotify true.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        autoNotify = true;
    }

    private View bindView(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        TextView text;
        
        if (convertView == null)  {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }
        try {
            // A layout whose root is not a TextView, or a textViewId naming a view of another
            // type, fails the cast and is rethrown as IllegalStateException.
            if (textViewId == 0) {
                text = (TextView) view;
            } else {
                text = (TextView) view.findViewById(textViewId);
            }
        } catch (ClassCastException e) {
            DebugLog.logError();
            
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        Object item = getItem(position);
        // CharSequence items are set directly and others through toString(); a null item sets
        // nothing, so a recycled row keeps its previous text.
        if (item != null) {
            if (item instanceof CharSequence) {
                text.setText((CharSequence)item);
            } else {
                text.setText(item.toString());
            }
        }
        
        return view;
        
        
    }
    
    /**
     * Created lazily by getFilter and reused for every filter request.
     */
    private Filter filter;
    private final class KeywordFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken from items only once; after that add() and clear() keep it
            // current.
            if (originalItems == null) {
                synchronized (lock) {
                    originalItems = new ArrayList(items);
                }
            }

            // With no prefix the whole snapshot is returned, copied under lock so later add()
            // calls do not change the published list.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    ArrayList list = new ArrayList(originalItems);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                
                // The copy is made under lock and iterated outside it, so add() and clear() are
                // not blocked while the result is built.
                ArrayList list;
                synchronized (lock) {
                    list = new ArrayList(originalItems);
                }
                int count = list.size();

                ArrayList newValues = new ArrayList(count);

                for (int i = 0; i < count; i++) {
                    Object item = list.get(i);
                        newValues.add(item);
                    
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            items = (List) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
