/*
 * Feeds a ranked list of hot search words to a list view and keeps at most the first maxLength
 * (10) words. Rows are recycled through a ViewHolder kept in each row's tag. The top three rows
 * show a rank image, and later rows show their one-based rank as text.
 */
package com.veltadex.qq.cservice.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.R;

import java.util.ArrayList;

public class HotWordAdapter extends BaseAdapter {

	private ArrayList<String> mHotWords = null;
	private Context mContext = null;
	private final int maxLength = 10;
	/**
	 * Holds one drawable for each of positions 0 to 2, matching the image branch in getView.
	 */
	private int[] resRank = { R.drawable.qr_search_hot_word_1,
			R.drawable.qr_search_hot_word_2, R.drawable.qr_search_hot_word_3 };

	public HotWordAdapter(Context context) {
		super();
		mContext = context;
		mHotWords = new ArrayList<String>();
	}

	/**
	 * hotWords must not be null. Given 15 words, the existing list is cleared and refilled with
	 * the first 10; with 10 or fewer, the list is replaced by a copy. Observers are not notified
	 * here.
	 */
	public void setHotWords(ArrayList<String> hotWords) {
		if (hotWords.size() > maxLength) {
			mHotWords.clear();
			int i = 0;
			for (String word : hotWords) {
				if (i >= maxLength)
					break;
				mHotWords.add(word);
				i++;
			}
		} else {
			mHotWords = new ArrayList<String>(hotWords);
		}
	}

	@Override
	public int getCount() {
		return mHotWords.size();
	}

	@Override
	public Object getItem(int position) {
		return mHotWords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView imgRank;
		TextView txtRank;
		TextView txtWord;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.qr_hot_word_list_item, null);
			holder.imgRank = (ImageView) convertView
					.findViewById(R.id.hot_word_img_rank);
			holder.txtRank = (TextView) convertView
					.findViewById(R.id.hot_word_txt_rank);
			holder.txtWord = (TextView) convertView
					.findViewById(R.id.hot_word_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Position 3 and later take the text branch, so position 3 shows "4".
		if (position == 0 || position == 1 || position == 2) {
			holder.txtRank.setVisibility(View.GONE);
			holder.imgRank.setVisibility(View.VISIBLE);
			holder.imgRank.setImageResource(resRank[position]);
		} else {
			holder.imgRank.setVisibility(View.GONE);
			holder.txtRank.setVisibility(View.VISIBLE);
			holder.txtRank.setText((position + 1) + "");
		}

		// The word is set on every call because a recycled row still holds the text of its
		// previous position.
		holder.txtWord.setText(mHotWords.get(position));

		return convertView;
	}
}
