/*
 * Adapter contract for a mark list that adds editing by position or by collection, and lookup of
 * an id from an operate time.
 */
package com.veltadex.mark;

import android.widget.BaseAdapter;

import java.util.Collection;

public abstract class MarkListAdapter extends BaseAdapter {
	
	public abstract void removeAt(int location);
	
	public abstract void add(Object object);
	
	public abstract void addAll(Collection collection);
	
	public abstract void clear();
	
	public abstract long findIdByTime(long operateTime);
	
}
