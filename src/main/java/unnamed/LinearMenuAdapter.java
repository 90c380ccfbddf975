package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltadex.R;
import com.veltadex.view.linearmenu.LinearBaseMenu;
import com.veltadex.view.linearmenu.LinearBaseMenuItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps four parallel lists; index i of each list describes the same row, so all four must grow
 * and clear together.
 */
public class LinearMenuAdapter extends BaseAdapter {
	Context context;
	List<String> titles;
	List<Integer> ids;
	List<Boolean> newFlags;
	List<Bundle> tags;
	final LinearBaseMenu menu;
	
	/**
	 * Returns the row title, not its id.
	 */
	@Override
	public Object getItem(int position) {
		return this.getTitle(position);
	}
	
	public LinearMenuAdapter(LinearBaseMenu menu, Context context) {
		super();
		this.menu = menu;
		this.context = context;
		titles = new ArrayList<String>();
		ids = new ArrayList<Integer>();
		newFlags = new ArrayList<Boolean>();
		tags = new ArrayList<Bundle>();
	}
	
	/**
	 * Adds to all four lists in one order so indexes stay aligned; ArrayList.add always returns
	 * true.
	 */
	public boolean addItem(int id, String title, boolean isNew, Bundle tag) {
		return (ids.add(new Integer(id)) && titles.add(title) && newFlags.add(new Boolean(isNew)) && tags.add(tag));
	}
	
	public void clear() {
		ids.clear();
		titles.clear();
		newFlags.clear();
		tags.clear();
	}

	@Override
	public int getCount() {
		return titles.size();
	}
	
	public String getTitle(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ids.get(position).longValue();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearBaseMenuItemView v;
		// Only newly inflated views get init(); recycled views are reused as they are.
		if (convertView == null) {
			v = (LinearBaseMenuItemView) LayoutInflater.from(context).inflate(R.layout.text_menu_item, null);
			v.init();
		} else {
			v = (LinearBaseMenuItemView) convertView;
		}
		String title = titles.get(position);
		// Set on every call because a recycled view keeps the previous row's background; a lone
		// row gets its own shape.
		if (this.getCount() == 1) {
			v.setTextBackground(R.drawable.bookshelf_items_single);
		} else if (position == 0) {
			v.setTextBackground(R.drawable.bookshelf_items_top);
		} else if (position == this.getCount() - 1) {
			v.setTextBackground(R.drawable.bookshelf_items_bottom);
		} else {
			v.setTextBackground(R.drawable.bookshelf_items_middle);
		}
		
		v.setText(title);
		v.setNewShow(newFlags.get(position));
		v.setTag(tags.get(position));
		
		return v;
	}
}
