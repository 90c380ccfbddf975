/*
 * Feeds the owning dialog's list of book items to a list view, drawing each row as a recycled
 * comment view and the first row in its own style.
 */
package com.veltadex.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltadex.model.BookItem;

final class ItemListAdapter extends BaseAdapter
{
	final BookmarkDialog owner;

  	ItemListAdapter(BookmarkDialog dialog)
  	{
  		owner = dialog;
  	}

  	@Override
  	public final int getCount()
  	{
    	// A null list gives an empty list view instead of failing.
    	return owner.marks != null ? owner.marks.size() : 0;
  	}

  	@Override
  	public final Object getItem(int position)
  	{
    	return (BookItem)owner.marks.get(position);
  	}

  	@Override
  	public final long getItemId(int position)
  	{
    	// The row index serves as the id, so ids follow position rather than the item.
    	return position;
  	}

  	@Override
  	public final View getView(int position, View convertView, ViewGroup parent)
  	{
    	CommentView commentView;
    	if (convertView == null)
    	{
    		commentView = new CommentView(owner.activity, owner.screenWidth);
    	}
    	else
    	{
    		// Recycled views are assumed to be CommentViews made by this adapter.
    		commentView = (CommentView)convertView;
    	}
    	
    	BookItem bookItem = (BookItem)owner.marks.get(position);
    	// 第一项使用单独的显示方式
    	if (position != 0)
    	{
    		commentView.showComment(bookItem);
    	}
    	else
    	{
    		commentView.showStudentComment(bookItem);
    	}
    	
    	return commentView;
  	}
}
