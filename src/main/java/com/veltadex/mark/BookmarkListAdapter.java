/*
 * List adapter that shows bookmarks, one row per Mark with its percent, description and operate
 * date. Reads and removals synchronize on the list object itself, so replacing the list through
 * setMarks also changes which lock later calls use. getView fills a placeholder "add new mark" row
 * when getItem returns null for the position.
 */
package com.veltadex.mark;

import com.veltadex.R;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookmarkListAdapter extends BaseAdapter {
    private List<Mark> marks;
    private Context context;

    public BookmarkListAdapter(Context context) {
        super();
        this.context = context;
        this.marks = new ArrayList<Mark>();
    }

    /**
     * Keeps the caller's list by reference. Later changes made by the caller show up in the
     * adapter, and removeMark changes the caller's list.
     */
    public void setMarks(List<Mark> marks) {
        this.marks = marks;
    }

    /**
     * Removes only the first element equal to mark, compared with Mark.equals. A null mark or an
     * empty list leaves the list unchanged. The break is needed because removal shifts the later
     * elements while size stays cached.
     */
    public void removeMark(Mark mark) {
        synchronized (marks) {
            int size = marks.size();
            if (mark != null && size > 0) {
                // 移除
                for (int i = 0; i < size; i++) {
                    Mark iMark = marks.get(i);
                    if (iMark.equals(mark)) {
                        marks.remove(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        if (marks == null) {
            return 0;
        }
        synchronized (marks) {
            return marks.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // getCount takes the same lock again inside its own call. Java monitors are reentrant, so
        // nesting it inside getView's lock does not block.
        if (position >= getCount() || position < 0) {
            return null;
        }
        synchronized (marks) {
            return marks.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids change when an earlier mark is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, so the layout params of the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.bookmark_item, null);
        }
        TextView percentView = (TextView) convertView.findViewById(R.id.percent);
        TextView markTxt = (TextView) convertView.findViewById(R.id.mark);
        TextView markTime = (TextView) convertView.findViewById(R.id.time);

        // Holding the lock across getItem and the reads stops removeMark from removing the mark
        // between the lookup and the drawing.
        synchronized (marks) {
            Mark mark = (Mark) getItem(position);
            if (mark == null) {
                percentView.setText("");
                markTxt.setText(convertView.getContext().getString(R.string.add_new_mark));
                markTime.setText("");
            } else {
                percentView.setText(mark.getPercentStr());
                markTxt.setText(mark.getDescriptionStr());
                // The operate time is passed to Date as milliseconds since the epoch and shown as
                // year-month-day only.
                markTime.setText(DateFormat.format("yyyy-MM-dd", new Date(mark.getOperateTime())));
            }
        }
        return convertView;
    }
}
