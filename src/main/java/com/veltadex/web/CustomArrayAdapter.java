/*
 * Backs a filterable list or drop-down with a list of items, showing each item's text in a
 * TextView and colouring the first match of a keyword. Rows are always read from items. When
 * objects is set, add and clear edit objects instead of items. The static accessors expose both
 * lists and the lock object to SearchArrayFilter, which is built with this adapter. add and clear
 * lock on that same object.
 */
package com.veltadex.web;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.veltadex.config.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.SearchArrayFilter;

public class CustomArrayAdapter<T> extends BaseAdapter implements Filterable {
    /**
     * Lock that add and clear hold while editing either list; getObject hands the same instance
     * out.
     */
    private Object object;
    private int dropDownResource;
    private int itemResource;
    private LayoutInflater inflater;
    private SearchArrayFilter filter;
    private int textViewResource;
    /**
     * Stays null until setObjects assigns it; while null, add and clear work on items directly.
     */
    private ArrayList<T> objects;
    private String highlightText;
    /**
     * The list that getCount, getItem and every rendered row read; setItems can swap in a
     * different list.
     */
    private List<T> items;
    private boolean dataChanged;

    /**
     * @param resource
     *            the row layout, also used for the drop-down rows
     * @param textViewResourceId
     *            the TextView in the row; 0 when the row is the TextView
     */
    public CustomArrayAdapter(Context context, int resource, int textViewResourceId) {
        object = new Object();
        inflater = LayoutInflater.from(context);
        // One layout serves both normal rows and drop-down rows.
        itemResource = dropDownResource = resource;
        textViewResource = textViewResourceId;
        items = new ArrayList<T>();
    }

    /**
     * Once the filter has run, the originals it keeps get the item; otherwise the shown list.
     */
    public void add(T item) {
        synchronized (object) {
            if (objects != null) {
                objects.add(item);
            } else {
                items.add(item);
            }
        }
    }

    public void clear() {
        synchronized (object) {
            if (objects != null) {
                objects.clear();
            } else {
                items.clear();
            }
        }
    }

    /**
     * The typed text, highlighted in each row that contains it.
     */
    public void setKeyWord(String keyWord) {
        highlightText = keyWord;
    }

    // Static accessors for the adapter's state, used by the filter
    public static Object getObject(CustomArrayAdapter instance) {
        return instance.object;
    }

    public static ArrayList getObjects(CustomArrayAdapter instance) {
        return instance.objects;
    }

    public static ArrayList setObjects(CustomArrayAdapter instance, ArrayList objects) {
        instance.objects = objects;
        return objects;
    }

    public static List getItems(CustomArrayAdapter instance) {
        return instance.items;
    }

    public static List setItems(CustomArrayAdapter instance, List items) {
        instance.items = items;
        return items;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        dataChanged = true;
    }

    @Override
    public int getCount() {
        // A null list, which setItems allows, counts as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when the shown list is filtered or
        // edited.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewForResource(position, convertView, parent, itemResource);
    }

    private View getViewForResource(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        TextView text;
        // Recycled rows are reused as they are; only a missing row is inflated, and it is not
        // attached to parent.
        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }
        // A cast failure means the row, or the view found in it, is not a TextView; it is logged
        // and rethrown as IllegalStateException with the cause kept.
        try {
            if (textViewResource == 0) {
                text = (TextView) view;
            } else {
                text = (TextView) view.findViewById(textViewResource);
            }
        } catch (ClassCastException e) {
            Log.error("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }
        T item = getItem(position);
        if (item != null) {
            String itemString = item.toString();
            // Highlight the first occurrence of the search text
            if (highlightText != null && itemString.contains(highlightText)) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff00a5e0);
                SpannableStringBuilder builder = new SpannableStringBuilder(itemString);
                // Example: item "Harbor Lights" with keyword "Light" gives startIndex 7 and a span
                // from 7 to 12, exclusive at both ends; the match is case-sensitive.
                int startIndex = itemString.indexOf(highlightText);
                builder.setSpan(colorSpan, startIndex, highlightText.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setText(builder);
            } else {
                text.setText(itemString);
            }
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getViewForResource(position, convertView, parent, dropDownResource);
    }

    @Override
    public Filter getFilter() {
        // Built on first request and then kept, so every caller gets the same filter bound to this
        // adapter.
        if (filter == null) {
            filter = new SearchArrayFilter(this);
        }
        return filter;
    }
}
