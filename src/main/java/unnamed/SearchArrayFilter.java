package unnamed;

import android.widget.Filter;

import com.veltadex.web.CustomArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter for a CustomArrayAdapter that keeps an original list apart from the shown items: each run
 * returns a fresh copy of the original, and publishing swaps it in as the shown items. Every copy
 * is taken while holding the adapter's lock object, since Filter runs performFiltering off the UI
 * thread.
 */
public class SearchArrayFilter extends Filter
{
  final CustomArrayAdapter adapter;

  public SearchArrayFilter(CustomArrayAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  protected Filter.FilterResults performFiltering(CharSequence prefix)
  {
    Filter.FilterResults results = new Filter.FilterResults();
    // The original list is captured from the shown items only on the first run, while it is still
    // null.
    if (CustomArrayAdapter.getObjects(adapter) == null)
    {
      synchronized (CustomArrayAdapter.getObject(adapter))
      {
        CustomArrayAdapter.setObjects(adapter, new ArrayList(CustomArrayAdapter.getItems(adapter)));
      }
    }
    if ((prefix != null) && (prefix.length() != 0))
    {
      ArrayList values;
      synchronized (CustomArrayAdapter.getObject(adapter))
      {
        values = new ArrayList(CustomArrayAdapter.getObjects(adapter));
      }
      // Every item is kept whatever the prefix, so this branch yields the same list as the
      // empty-prefix branch.
      int size = values.size();
      ArrayList newValues = new ArrayList(size);
      for (int i = 0; i < size; i++) {
        newValues.add(values.get(i));
      }
      results.values = newValues;
      results.count = newValues.size();
    }
    else
    {
      synchronized (CustomArrayAdapter.getObject(adapter))
      {
        ArrayList list = new ArrayList(CustomArrayAdapter.getObjects(adapter));
        results.values = list;
        results.count = list.size();
      }
    }
    return results;
  }

  @Override
  protected void publishResults(CharSequence prefix, Filter.FilterResults results)
  {
    CustomArrayAdapter.setItems(adapter, (List)results.values);
    // An empty result invalidates the adapter instead of only signalling a change.
    if (results.count > 0)
    {
      adapter.notifyDataSetChanged();
      return;
    }
    adapter.notifyDataSetInvalidated();
  }
}
