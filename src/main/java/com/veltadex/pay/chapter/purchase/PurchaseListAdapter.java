/*
 * Backs the chapter purchase screen's expandable list. loadChapters builds one group per chapter
 * list, and taps flow through selectChapter or the group listener into toggleChapter.
 * toggleChapter keeps the selected chapter set, the count of charged chapters and their summed
 * price in step with the rows' checked flags. Group flags are derived from their rows and pushed
 * back down by syncGroupChildren. Every notifyDataSetChanged also refreshes the hosting
 * ChapterPayActivity's summary and its selection states, and getDiscountPrice applies the loaded
 * discount ranges to the summed price.
 */
package com.veltadex.pay.chapter.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.online.ChapterContent;
import com.veltadex.online.ChapterList;
import com.veltadex.online.ChapterRange;
import com.veltadex.pay.chapter.Chapter;
import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.pay.chapter.PurchaseStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class PurchaseListAdapter extends BaseExpandableListAdapter {
	/**
	 * Holds ChapterGroup objects in display order; the index in this list serves as both the group
	 * position and the group id.
	 */
	List groups;
	/** 当前选择的章节 */
	private Set<Chapter> selectedChapters;
	/** 选择的章节集合 */
	private List<Chapter> selectedList;
	/** 计入费用的已选章节数 */
	private int selectedCount;
	/** 分章节所费书币 */
	private int selectedPrice;
	/** 优惠价 */
	private List<ChapterRange> discountRanges;
	private int totalCount;
	/**
	 * Used to inflate the row layouts, and checked against ChapterPayActivity so that summary
	 * updates reach the screen.
	 */
	private Context context;

	public PurchaseListAdapter(Context context) {
		this.context = context;
		groups = new ArrayList();
		selectedChapters = new HashSet();
		selectedList = new ArrayList();
	}

	/**
	 * 同步组下所有项的状态为组的状态
	 */
	void syncGroupChildren(int groupPosition) {
		// Rows whose flag already matches the group are skipped, and so are locally paid rows. The
		// others go through toggleChapter rather than having their flag set directly, so the
		// selected set and the totals change with each flip.
		int numChildren = ((ChapterGroup) groups.get(groupPosition)).getItemCount();
		boolean isGroupSelected = ((ChapterGroup) groups.get(groupPosition))
				.isChecked();

		for (int i = 0; i < numChildren; i++) {
			ChapterItem localChapterItem = ((ChapterGroup) groups
					.get(groupPosition)).getItem(i);
			if ((localChapterItem.isChecked() != isGroupSelected)
					&& !localChapterItem.isLocallyPaid()) {
				toggleChapter(localChapterItem);
			}
		}
	}

	/**
	 * Flips a row and mirrors it into the selected set, then adjusts the charged totals only for
	 * chapters that are not paid and cost more than zero. For example, selecting a 5-coin chapter
	 * adds 1 to selectedCount and 5 to selectedPrice, and deselecting it takes both back. A free
	 * or paid chapter changes the set only.
	 */
	private void toggleChapter(ChapterItem chapterItem) {
		if (chapterItem == null) {
			return;
		}
		chapterItem.toggle();
		boolean isSelected = chapterItem.isChecked();
		if (isSelected) {
			selectedChapters.add(chapterItem.getChapter());
		} else {
			selectedChapters.remove(chapterItem.getChapter());
		}

		// 如果选择的是已经付费，则直接忽略，不做统计
		if (chapterItem.isPaid()) {
			return;
		}

		int cost = chapterItem.getPrice();
		if (cost > 0) {
			selectedCount = isSelected==true ? selectedCount + 1 : selectedCount - 1;
			selectedPrice = isSelected==true ? selectedPrice + cost : selectedPrice - cost;
		}
	}

	/**
	 * 判断该组的章节是否全部已付费
	 * 
	 * @param group
	 *            当前组
	 * @return true：该组全部已付费；false：该组有未付费的章节
	 */
	private static boolean isGroupAllPaid(ChapterGroup group) {
		// Stops at the first row that is not locally paid; a group with no rows counts as fully
		// paid.
		int numChildren = group.getItemCount();
		for (int i = 0; i < numChildren; i++) {
			ChapterItem item = group.getItem(i);
			if (!item.isLocallyPaid()) {
				return false;
			}
		}
		return true;
	}

	/** 清空所有选择的章节： */
	public final void clearSelection() {
		// Empties only the selected set; the row flags, selectedCount and selectedPrice are left
		// as they are.
		if (selectedChapters != null) {
			this.selectedChapters.clear();
		}
	}

	/** 选择章节 */
	public final void selectChapter(int groupPosition, int childPosition) {
		ChapterItem chapterItem = ((ChapterGroup) groups.get(groupPosition)).getItem(childPosition);
		// Taps on locally paid or disabled rows are ignored, so their flags and the totals stay
		// unchanged.
		if (chapterItem.isLocallyPaid() || !chapterItem.isEnabled()) {
			return;
		}
		toggleChapter(chapterItem);

		ChapterGroup group = (ChapterGroup) groups.get(groupPosition);
		// The group ends up checked only if every child that is not locally paid is checked.
		// An empty group comes out checked.
		boolean isGroupSelected = true;
		for (int i = 0, numChildren = group.getItemCount(); i < numChildren; i++) {
			isGroupSelected &= group.getItem(i).isChecked() || group.getItem(i).isLocallyPaid();
		}
		group.setChecked(isGroupSelected);

		// Redraws the list and, through the override below, also refreshes the activity's summary.
		notifyDataSetChanged();
	}

	/**
	 * 更新章节内容
	 * 
	 * @param contentHeader
	 */
	public final void loadChapters(ChapterContent contentHeader) {
		// The paid chapter ids stored on the device for this book decide which of the new chapters
		// are marked locally paid.
		PurchaseStore purchaseStore = PurchaseStore.getInstance(context);
		List paidChapters = purchaseStore.getPaidChapterIds(contentHeader.getBookId());

		List chapterLists = contentHeader.getChapterLists();
		ChapterGroup group;
		String title;
		ChapterList list;
		int i;

		// Groups are appended to any already present. A null chapter list adds none, but the
		// discount ranges and the total count below are still taken.
		if (chapterLists != null) {
			for (i = 0; i < chapterLists.size(); i++) {
				list = (ChapterList) chapterLists.get(i);
				title = list.getTitle();
				if (title != null) {
					group = new ChapterGroup(title);
				} else {
					// An untitled list gets a label built from its zero-based index, so an
					// untitled first list is labelled with 0.
					group = new ChapterGroup("第" + i + "段");
				}

				for (int j = 0; j < list.getChapterCount(); j++) {
					Chapter chapter = new Chapter(list.getChapterInfo(j));
					if (paidChapters.contains(chapter.getId())) {
						chapter.markLocallyPaid();
					}
					group.addItem(new ChapterItem(chapter));
				}

				groups.add(group);
			}
		}

		// 章节优惠价
		this.discountRanges = contentHeader.getDiscountRanges();
		this.totalCount = contentHeader.getTotalCount();
	}

	/** 从统计的数目和书币中扣除已付费的章节 */
	public final void deductPaidChapters(List<Integer> discardList) {
		// For each id in discardList, the selected chapter with that id has its price taken off
		// selectedPrice and one taken off selectedCount. Ids with no selected match change
		// nothing, and an id listed twice is deducted twice. The selected set itself is left
		// untouched.
		List<Chapter> selectedChapters = getSelectedChapters();
		for (int i = 0; i < discardList.size(); i++) {
			int integer = (Integer) discardList.get(i);
			for (Chapter chapter : selectedChapters) {
				if (integer == chapter.getId()) {
					selectedCount--;
					selectedPrice -= chapter.getPrice();
					break;
				}
			}
		}
	}

	/** 设置分章节的选中状态 */
	public final void setAllGroupsSelected(boolean visible) {
		// Each group's flag is set before syncing, so every unpaid row follows it through
		// toggleChapter and the totals stay consistent. No redraw is triggered here.
		for (int i = 0; i < groups.size(); i++) {
			ChapterGroup group = (ChapterGroup) groups.get(i);
			group.setChecked(visible);
			syncGroupChildren(i);
		}
	}

	/** 从选择中删除已付费的章节 */
	public final void removePaidSelections() {
		// Paid chapters are gathered first and removed afterwards, because removing from the
		// HashSet during its for-each loop would throw ConcurrentModificationException. The totals
		// are not adjusted here.
		List<Chapter> chaptersToBeDeleted = new LinkedList<Chapter>();
		for (Chapter chapter : selectedChapters) {
			if (chapter.isLocallyPaid()) {
				chaptersToBeDeleted.add(chapter);
			}
		}
		selectedChapters.removeAll(chaptersToBeDeleted);
	}

	/**
	 * 设置分章节是否可选择
	 * 
	 * @param visible
	 *            true：都可以选择，false：都不可以选择
	 * 
	 */
	public final void setGroupsEnabled(boolean visible) {
		for (int i = 0; i < groups.size(); i++) {
			ChapterGroup localChapterGroup = (ChapterGroup) groups.get(i);
			localChapterGroup.setEnabled(visible);
			int numChildren = ((ChapterGroup) groups.get(i)).getItemCount();
			// Each row takes the value just set on its group, so rows and groups agree once this
			// call finishes.
			boolean isGroupSelected = ((ChapterGroup) groups.get(i)).isEnabled();
			for (int j = 0; j < numChildren; j++) {
				((ChapterGroup) groups.get(i)).getItem(j).setEnabled(isGroupSelected);
			}
		}
	}

	/** 获取共计需要付费多少数目的书币 */
	public final int getTotalPrice() {
		return this.selectedPrice;
	}

	/**
	 * 获取经过优惠后需要付费多少数目的书币
	 */
	public final int getDiscountPrice() {
		// Ranges are scanned from last to first, and the first one whose startIndex is at most
		// selectedCount wins. Its endIndex is applied as a percentage of selectedPrice, and the
		// result is truncated. For example, with selectedPrice 250, selectedCount 12 and a
		// matching range of startIndex 10 and endIndex 80, the result is 80 * 250 / 100 = 200. If
		// no range matches, the undiscounted price is returned.
		if (this.discountRanges != null) {
			float discountPrice = this.selectedPrice;
			for (int i = discountRanges.size() - 1; i >= 0; --i) {
				ChapterRange range = this.discountRanges.get(i);
				if (range != null && selectedCount >= range.startIndex) {
					discountPrice = range.endIndex * (float) selectedPrice / 100f;
					break;
				}
			}
			return (int) discountPrice;
		} else {
			return this.selectedPrice;
		}
	}

	/**
	 * 获取当前选中的个数
	 */
	public final int getSelectionSize() {
		// Counts every selected chapter, including paid or free ones that never enter
		// selectedCount.
		return selectedChapters.size();
	}

	/** 获取选择的章节 */
	public final List<Chapter> getSelectedChapters() {
		// Rebuilds and returns the same list object on every call, so a list held from an earlier
		// call changes when this runs again. The order follows the HashSet's iteration order.
		selectedList.clear();
		selectedList.addAll(selectedChapters);
		return selectedList;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return ((ChapterGroup) groups.get(groupPosition)).getItem(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their own group, so they are unique only inside that
		// group.
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChapterItem chapterData = ((ChapterGroup) groups.get(groupPosition))
				.getItem(childPosition);

		// A recycled row view is reused as it is; the text and visibility of each field are set
		// again below for the current chapter.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService("layout_inflater");
			convertView = layoutInflater.inflate(R.layout.adapter_buy_sub, null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.adapter_buy_sub_TextView_name);
		name.setText(chapterData.getName());

		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.adapter_buy_sub_CheckBox_select);
		TextView paidLabel = (TextView) convertView.findViewById(R.id.adapter_buy_sub_TextView_spent);
		// priceSet is true for locally paid rows: their checkbox is hidden and the spent label is
		// shown instead.
		boolean priceSet = chapterData.isLocallyPaid();
		if (priceSet) {
			checkBox.setVisibility(View.INVISIBLE);
			paidLabel.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(chapterData.isChecked());
			checkBox.setEnabled(chapterData.isEnabled());
			paidLabel.setVisibility(View.INVISIBLE);
		}

		TextView chapterPrice = (TextView) convertView.findViewById(R.id.adapter_buy_sub_TextView_price);
		// A paid chapter shows the paid text. Otherwise, a price of 0 shows the free text, a
		// locally paid chapter shows the paid text, and any other price shows the amount followed
		// by the coin unit.
		if (chapterData.isPaid()) {
			chapterPrice.setText("已付费");
		} else {
			int priceValue = chapterData.getPrice();
			if (priceValue == 0) {
				chapterPrice.setText("免费");
			} else {
				if (priceSet) {
					chapterPrice.setText("已付费");
				} else {
					chapterPrice.setText(priceValue + "书币");
				}
			}
		}

		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		int i = groups.size();
		// A position at or past the end is clamped to the last group.
		if (groupPosition >= i) {
			groupPosition = i - 1;
		}
		return ((ChapterGroup) groups.get(groupPosition)).getItemCount();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		int i = groups.size();
		if (groupPosition >= i) {
			groupPosition = i - 1;
		}
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ChapterGroup groupData = (ChapterGroup) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService("layout_inflater");
			convertView = layoutInflater.inflate(R.layout.adapter_buy_parent,
					null);
		}

		// 名称
		TextView name = (TextView) convertView.findViewById(R.id.adapter_buy_parent_TextView_name);
		name.setText(groupData.getTitle());

		TextView spingLabel = (TextView) convertView.findViewById(R.id.adapter_buy_parent_TextView_spend);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.adapter_buy_parent_CheckBox_select);
		// A fully locally paid group shows the spent label instead of a checkbox.
		if (isGroupAllPaid(groupData)) {
			spingLabel.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.INVISIBLE);
		} else {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(groupData.isChecked());
			checkBox.setEnabled(groupData.isEnabled());
			spingLabel.setVisibility(View.INVISIBLE);
		}
		// A new listener is attached on every bind, so a recycled view carries the position it now
		// shows.
		checkBox.setOnClickListener(new GroupClickListener(this, groupPosition));

		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public final void notifyDataSetChanged() {
		// After the base refresh, a ChapterPayActivity host gets its summary refreshed and two
		// flags. The first says whether every group is checked or fully locally paid; the second
		// says whether every group is fully locally paid. With no groups, both come out true.
		super.notifyDataSetChanged();

		if (context instanceof ChapterPayActivity) {
			((ChapterPayActivity) context).refreshSummary();
			ChapterPayActivity listActivity = (ChapterPayActivity) context;

			boolean allGroupsSelected = true;
			for (int i = 0; i < this.groups.size(); ++i) {
				ChapterGroup group = (ChapterGroup) this.groups.get(i);
				if (!group.isChecked() && !isGroupAllPaid(group)) {
					allGroupsSelected = false;
					break;
				}
			}

			// True only when every group is fully locally paid; a single group with an unpaid row
			// makes it false.
			boolean hasPaidChapters = true;
			for (int i = 0; i < this.groups.size(); ++i) {
				if (!isGroupAllPaid((ChapterGroup) this.groups.get(i))) {
					hasPaidChapters = false;
					break;
				}
			}

			listActivity.updateSelectionState(allGroupsSelected, hasPaidChapters);
		}
	}
}
