/*
 * Backs an expandable list of a book's chapters, grouped by package, where the user ticks chapters
 * to buy while the adapter keeps running totals of chapter count, price and discounted price.
 * loadChapterGroups builds the groups of ChapterPayItemState from the book operator's packages and
 * the locally stored paid-chapter ids. toggleGroup and toggleChild flip each state's expanded
 * flag, which serves as its checked state, update selectedItems and the totals, then post hint,
 * refresh and state messages to the Handler from setHandler; that handler must be set before any
 * toggle. Construction starts a PullBatBuyInfo request whose callback fills the batch tiers
 * through the static accessors, and updateHint turns those tiers into the bonus hint. Pay modes 0
 * and 1 count as free and skip all price bookkeeping.
 */
package com.veltadex.pay.chapter.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltadex.config.Log;
import com.veltadex.net.ReaderCgiListener;
import com.veltadex.net.http.PullBatBuyInfo;
import com.veltadex.online.OnlineBookOperator;
import com.veltadex.online.OnlineChapterDiscountInfo;
import com.veltadex.online.OnlinePackage;
import com.veltadex.online.OnlineTag;
import com.veltadex.pay.chapter.ChapterBatHandle;
import com.veltadex.pay.chapter.ChapterPayDBHandle;
import com.veltadex.pay.chapter.OnlineChapterPayItem;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.pluginterface.Toast;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.utils.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChapterPayItemClickListener;
import unnamed.ChapterPayCheckBoxClickListener;
import unnamed.ChapterPayMateListCallback;
import unnamed.ChapterPayItemState;
import unnamed.ChapterPayGroup;

public class ChapterPayAdapter extends BaseExpandableListAdapter {
	/**
	 * One group per package, in package order, rebuilt from scratch by loadChapterGroups.
	 */
	private List<ChapterPayGroup> groups;
	/**
	 * Sum of truncated integer prices of checked chapters, on top of the operator's base total.
	 */
	private int totalPrice;
	private String discountMsg;
	/**
	 * Each chapter's discounted price is truncated separately before being added, so this can
	 * differ from totalPrice*discount/100: with discount 80 and two chapters priced 3, each adds
	 * 2, giving 4 rather than 4.8.
	 */
	private int discountPrice;
	private boolean subscribed;
	/**
	 * Kept in step with the price totals, but getSelectedCount reports selectedItems.size()
	 * instead of this field.
	 */
	private int selectedCount;
	public boolean showCheckbox;
	public boolean selectable;
	private Handler handler;
	private OnlineTag onlineTag;
	private ReaderPluginBase plugin;
	private ReaderCgiListener cgiListener;
	private Toast toast;
	private final String logTag = "ChapterPayAdapter";
	/**
	 * Set of checked chapter items; adding an item already present has no effect.
	 */
	private Set<OnlineChapterPayItem> selectedItems;
	/**
	 * Reused buffer that getSelectedItems refills and returns, so a list a caller holds is
	 * overwritten by the next call.
	 */
	private List<OnlineChapterPayItem> tempItems;
	private ChapterPayAdapter.onIndicatorClickListener indicatorClickListener;
	/**
	 * Percentage applied as discount * price / 100.
	 */
	private int discount;
	/**
	 * Defaults to 2, a non-free mode, until an operator supplies its own mode.
	 */
	private int payMode = 2;
	private OnlineBookOperator bookOperator;
	private List<OnlineChapterDiscountInfo> discountsInfo;
	private int chapterCount;
	/**
	 * Parallel to batPresents: index i of both lists describes one tier. With fewer than two
	 * entries, hints and createBatBuyPackages are disabled.
	 */
	private ArrayList<Integer> batChapterNums = new ArrayList<Integer>();
	private ArrayList<Integer> batPresents = new ArrayList<Integer>();

	/**
	 * Static accessors for the listeners and the tier callback this adapter creates (package
	 * unnamed).
	 */
	public static boolean isFreeModeOf(ChapterPayAdapter adapter) {
		return adapter.isFreeMode();
	}

	public static void showToastOf(ChapterPayAdapter adapter, String text) {
		adapter.showToast(text);
	}

	public static ReaderPluginBase getPlugin(ChapterPayAdapter adapter) {
		return adapter.plugin;
	}

	public static ChapterPayAdapter.onIndicatorClickListener getIndicatorListener(ChapterPayAdapter adapter) {
		return adapter.indicatorClickListener;
	}

	/**
	 * Entry point for the tier callback to store parsed tiers.
	 */
	public static void parseBatPackagesOf(ChapterPayAdapter adapter, JSONArray packages) {
		adapter.parseBatPackages(packages);
	}

	/**
	 * Lets the callback fall back to the built-in tiers.
	 */
	public static JSONArray getDefaultJsonArrayOf(ChapterPayAdapter adapter) {
		return adapter.buildDefaultJsonArray();
	}

	/**
	 * The tier request starts here, so onlineTag must be non-null, and cgiListener must exist
	 * before fetchBatBuyInfo hands it to the request.
	 */
	public ChapterPayAdapter(ReaderPluginBase plugin, boolean selectable, boolean showCheckbox, OnlineTag onlineTag) {
		this.cgiListener = new ChapterPayMateListCallback(this);
		this.plugin = plugin;
		this.groups = new ArrayList<ChapterPayGroup>();
		this.selectedItems = new HashSet<OnlineChapterPayItem>();
		this.tempItems = new ArrayList<OnlineChapterPayItem>();
		this.selectable = selectable;
		this.showCheckbox = showCheckbox;
		this.onlineTag = onlineTag;
		fetchBatBuyInfo();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setShowCheckbox(boolean showable) {
		this.showCheckbox = showable;
		setChildrenChecked(true);
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
		setChildrenEnabled(true);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItem(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * A position past the end is clamped to the last group. With no groups the index becomes -1
	 * and get throws.
	 */
	public int getChildrenCount(int groupPosition) {
		int size = groups.size();
		if (groupPosition >= size) {
			groupPosition = size - 1;
		}
		return groups.get(groupPosition).getItemCount();
	}

	public Object getGroup(int groupPosition) {
		int size = groups.size();
		if (groupPosition >= size) {
			groupPosition = size - 1;
		}
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setIndicatorClickListener(ChapterPayAdapter.onIndicatorClickListener listener) {
		indicatorClickListener = listener;
	}

	/**
	 * For each id, subtracts the matching selected chapter's price and discount share from the
	 * totals and lowers selectedCount. Neither selectedItems nor the items' checked flags change.
	 * Ids with no selected match are ignored.
	 */
	public void removeChapters(List<Integer> deleteList) {
		List<OnlineChapterPayItem> selectedItems = getSelectedItems();
		for (int i = 0; i < deleteList.size(); i++) {
			int chapterId = deleteList.get(i);
			for (OnlineChapterPayItem item : selectedItems) {
				if (chapterId == item.getChapterId()) {
					selectedCount--;
					totalPrice -= (int) item.getPrice();
					discountPrice -= (int) (item.getPrice() * discount / 100f);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	public void clearSelection() {
		if (selectedItems != null) {
			selectedItems.clear();
		}
	}

	/**
	 * Drops selected items reporting isDownloaded; totals and counts stay as they were.
	 */
	public void removePaidItems() {
		List<OnlineChapterPayItem> removeList = new LinkedList<OnlineChapterPayItem>();
		for (OnlineChapterPayItem item : selectedItems) {
			if (item.isDownloaded())
				removeList.add(item);
		}
		selectedItems.removeAll(removeList);
	}

	/**
	 * Sets every group's checked flag, then refreshGroup brings each group's children and the
	 * totals in line, posting messages once per group.
	 */
	public void checkAllGroups(boolean check) {
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).setExpanded(check);
			refreshGroup(i);
		}
	}

	/**
	 * Propagates each group's enabled state to all of its children.
	 */
	public void enableAllGroups(boolean enable) {
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).setVisible(enable);
			applyGroupCheckable(i);
		}
	}

	public void setChildrenEnabled(boolean selected) {
		for (int i = 0; i < groups.size(); i++) {
			ChapterPayGroup chapterGroup = groups.get(i);
			int childrenCount = chapterGroup.getItemCount();
			for (int j = 0; j < childrenCount; j++) {
				ChapterPayItemState chld = chapterGroup.getItem(j);
				chld.setForceSelected(selected);
			}
		}
	}

	public void setChildrenChecked(boolean check) {
		for (int i = 0; i < groups.size(); i++) {
			ChapterPayGroup chapterGroup = groups.get(i);
			int childrenCount = chapterGroup.getItemCount();
			for (int j = 0; j < childrenCount; j++) {
				ChapterPayItemState chld = chapterGroup.getItem(j);
				chld.setEnabled(check);
			}
		}
	}

	/**
	 * A group counts as complete when it is checked or when every child in it is already paid.
	 */
	public boolean isAllSelected() {
		for (int i = 0; i < groups.size(); i++) {
			ChapterPayGroup chapterGroup = groups.get(i);
			if (!chapterGroup.isExpanded()) {
				if (!isGroupAllPaid(chapterGroup)) {
					return false;
				}
			}
		}
		return true;
	}

	public boolean isAllPaid() {
		for (int i = 0; i < groups.size(); i++) {
			ChapterPayGroup group = groups.get(i);
			if (!isGroupAllPaid(group)) {
				return false;
			}
		}
		return true;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public String getDiscountMsg() {
		return discountMsg;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public int getDiscountPrice() {
		return discountPrice;
	}

	public int getSelectedCount() {
		return selectedItems.size();
	}

	/**
	 * Returns a copy in the shared buffer, so callers can iterate while selectedItems changes.
	 */
	public List<OnlineChapterPayItem> getSelectedItems() {
		tempItems.clear();
		tempItems.addAll(selectedItems);
		return tempItems;
	}

	public void toggleGroup(int groupPosition) {
		try {
			groups.get(groupPosition).toggleExpanded();
			refreshGroup(groupPosition);
		} catch (Exception e) {
			Log.colorInfoWithThrowable("ChapterPayAdapter", "toggle Group", e);
		}
	}

	/**
	 * Used to check a group only when it is unchecked, never to uncheck it.
	 */
	public void toggleGroupIfUnchecked(int groupPosition) {
		boolean checked = groups.get(groupPosition).isExpanded();
		if (!checked) {
			toggleGroup(groupPosition);
		}
	}

	/**
	 * Toggles only children whose checked flag differs from the group's and that are not paid, so
	 * paid chapters are left alone. updateChildSelection keeps the selection set and totals
	 * consistent with each flip.
	 */
	private void refreshGroup(int groupPosition) {
		int childrenCount = groups.get(groupPosition).getItemCount();
		boolean checked = groups.get(groupPosition).isExpanded();
		for (int i = 0; i < childrenCount; i++) {
			ChapterPayItemState child = groups.get(groupPosition).getItem(i);
			if ((child.isExpanded() != checked) && !child.isPurchasable()) {
				updateChildSelection(child);
			}
		}
		updateHint();
		postRefreshMessage();
		postStateMessage();
		notifyDataSetChanged();
	}

	/**
	 * Out-of-range positions skip the toggle, but the hint and messages are still posted.
	 */
	public void toggleChild(int groupPosition, int childPosition) {
		if (groups.size() >= groupPosition + 1 && groups.get(groupPosition).getItemCount() >= childPosition + 1) {
			ChapterPayItemState child = groups.get(groupPosition).getItem(childPosition);
			// Paid or disabled chapters cannot be toggled.
			if (child.isPurchasable() || !child.isVisible()) {
				return;
			}
			updateChildSelection(child);
			// Recomputes the group's checked flag from its children after the change.
			refreshGroupState(groupPosition);
		}
		updateHint();
		postRefreshMessage();
		postStateMessage();
		notifyDataSetChanged();
	}

	/**
	 * Flips the child and mirrors the result into selectedItems in every mode. Totals move only
	 * when the child is not isSelected, the mode is not free and the price is positive. With price
	 * 5 and discount 80, checking adds 5 to totalPrice and 4 to discountPrice, and unchecking
	 * removes the same amounts, so the two cancel.
	 */
	private void updateChildSelection(ChapterPayItemState child) {
		if (child != null) {
			child.toggleExpanded();
			boolean checked = child.isExpanded();
			if (checked) {
				selectedItems.add(child.getItem());
			} else {
				selectedItems.remove(child.getItem());
			}
			if (!child.isSelected()) {
				if (isFreeMode())
					return;
				float price = child.getPrice();
				if (price > 0) {
					this.selectedCount = checked ? this.selectedCount + 1 : this.selectedCount - 1;
					totalPrice = checked ? totalPrice + (int) price : totalPrice - (int) price;
					int disPrice = (int) (discount * price / 100f);
					discountPrice = checked ? discountPrice + disPrice : discountPrice - disPrice;
				}
			}
		}
	}

	/**
	 * Counts selected chapters that are unpurchased and still need payment, then picks the hint
	 * for the tier reached.
	 */
	private void updateHint() {
		int count = 0;
		for (OnlineChapterPayItem item : selectedItems) {
			if (!item.isPurchased() && item.needsPayment()) {
				count++;
			}
		}

		int size = batChapterNums.size();

		// Returns before touching the handler when fewer than two tiers are known. Past this point
		// the handler must be non-null.
		if (size < 2)
			return;

		String str = "";

		// last tier whose chapter count has been reached
		int index = 0;
		// The loop stops at the first tier not reached. With tiers 20 and 50 and count 30, index
		// ends at 0.
		for (int i = 0; i < size && count >= batChapterNums.get(i); i++) {
			index = i;
		}

		if (count == 0) {
			str = "";
		} else if (count >= batChapterNums.get(size - 1)) {
			str = plugin.getString(2097742243, new Object[]{batPresents.get(size - 1)});
		} else if (count < batChapterNums.get(0)) {
			str = plugin.getString(2097742241, new Object[]{(batChapterNums.get(0) - count), batPresents.get(0)});
		} else {
			str = plugin.getString(2097742242, new Object[]{batPresents.get(index), (batChapterNums.get(index + 1) - count), batPresents.get(index + 1)});
		}

		// hint text update
		if (handler.hasMessages(101)) {
			handler.removeMessages(101);
		}
		handler.sendMessage(handler.obtainMessage(101, str));
	}

	/**
	 * Coalesces refresh requests the same way, leaving at most one pending.
	 */
	public void postRefreshMessage() {
		if (handler.hasMessages(102)) {
			handler.removeMessages(102);
		}
		handler.sendEmptyMessage(102);
	}

	private void postStateMessage() {
		if (handler.hasMessages(103)) {
			handler.removeMessages(103);
		}
		handler.sendEmptyMessage(103);
	}

	/**
	 * Returns null when tiers are missing, so callers must handle the no-tier case.
	 */
	public ChapterBatHandle.BatBuyPackages createBatBuyPackages() {
		if (batChapterNums.size() < 2) {
			return null;
		} else {
			return new ChapterBatHandle.BatBuyPackages(false, batChapterNums, batPresents);
		}
	}

	/**
	 * Resets the totals from the operator, then, in non-selectable, non-free mode, adds every
	 * selected unpurchased chapter on top of that base.
	 */
	public void bindBookOperator(OnlineBookOperator operator) {
		if (operator != null) {
			this.bookOperator = operator;
			this.discountsInfo = operator.getDiscountsInfo();
			this.chapterCount = operator.getChapterCount();
			this.discount = operator.getDiscount();
			this.discountMsg = operator.getDiscountMsg();
			this.payMode = operator.getPayMode();
			this.subscribed = operator.isSubscribed();
			this.totalPrice = operator.getTotalPrice();
			this.discountPrice = operator.getDiscountPrice();
			for (OnlineChapterPayItem item : getSelectedItems()) {
				float price = item.getPrice();
				if (!selectable && !item.isPurchased() && !isFreeMode()) {
					totalPrice += (int) price;
					discountPrice = (int) (discount * price / 100f) + discountPrice;
				}
			}
			StringBuilder logMessage = new StringBuilder();
			logMessage.append("discountsInfo=").append(discountsInfo).append(",mDiscount=").append(discount).append(",mDiscountMsg=")
					.append(discountMsg).append(",totalPrice").append(totalPrice).append(",discountPrice").append(getDiscountPrice());
			Log.error("ChapterPayAdapter", logMessage.toString());
		}
	}

	/**
	 * Resets the operator-derived totals and rebuilds every group. selectedItems and selectedCount
	 * are not cleared here.
	 */
	public void loadChapterGroups(OnlineBookOperator bookOperator) {
		this.bookOperator = bookOperator;
		List<Integer> purchasedList = ChapterPayDBHandle.getInstance(plugin.getReaderApplicationContext()).getPaidChapterIds(bookOperator.getBookId());
		List<OnlinePackage> packages = bookOperator.getPackages();
		this.discountsInfo = bookOperator.getDiscountsInfo();
		this.chapterCount = bookOperator.getChapterCount();
		this.discount = bookOperator.getDiscount();
		this.discountMsg = bookOperator.getDiscountMsg();
		this.payMode = bookOperator.getPayMode();
		this.subscribed = bookOperator.isSubscribed();
		this.totalPrice = bookOperator.getTotalPrice();
		this.discountPrice = bookOperator.getDiscountPrice();
		groups.clear();
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				OnlinePackage thePackage = packages.get(i);
				String title = thePackage.getChapterRangeTitle();
				// Packages without a range title get a fallback title built from their index.
				ChapterPayGroup group = title != null ? new ChapterPayGroup(title) : new ChapterPayGroup("" + "第" + i + "段");
				for (int j = 0; j < thePackage.getChapterCount(); j++) {
					if (thePackage.getChapter(j) == null) {
						Log.error("ChapterPayAdapter", "got null online chapter,skip!");
						continue;
					}
					OnlineChapterPayItem child = new OnlineChapterPayItem(thePackage.getChapter(j));
					// Marks chapters already recorded as paid in the local database for this book.
					if (purchasedList.contains(child.getChapterId())) {
						child.setPurchased(true);
					}
					ChapterPayItemState state = new ChapterPayItemState(child);
					group.addItem(state);
					// New states take the adapter's current selectable, showCheckbox and payMode
					// settings.
					state.setForceSelected(selectable);
					state.setEnabled(showCheckbox);
					state.setMode(payMode);
				}
				groups.add(group);
			}
		}

	}

	/**
	 * Does nothing until an operator has been bound or loaded. Re-reads the paid ids, then
	 * rebuilds count and totals from the operator base plus every checked, unpaid, positively
	 * priced chapter.
	 */
	public void refreshSelection(String bookId) {
		if (bookOperator != null) {
			List<Integer> purchasedList = ChapterPayDBHandle.getInstance(plugin.getReaderApplicationContext()).getPaidChapterIds(bookId);
			if (bookOperator != null) {
				this.totalPrice = bookOperator.getTotalPrice();
				this.discountPrice = bookOperator.getDiscountPrice();
			}
			if (!isFreeMode()) {
				this.selectedCount = 0;
				for (ChapterPayGroup group : groups) {
					for (int k = 0; k < group.getItemCount(); k++) {
						OnlineChapterPayItem child = group.getItem(k).getItem();
						boolean checked = group.getItem(k).isExpanded();
						if (purchasedList.contains(child.getChapterId())) {
							child.setPurchased(true);
						}
						float price = child.getPrice();
						if (!child.isPurchased() && price > 0 && checked) {
							this.selectedCount++;
							totalPrice += (int) price;
							discountPrice = (int) (discount * price / 100f) + discountPrice;
						}
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Treats isPurchasable as paid; an empty group counts as fully paid.
	 */
	private boolean isGroupAllPaid(ChapterPayGroup group) {
		int childrenCount = group.getItemCount();
		for (int i = 0; i < childrenCount; i++) {
			ChapterPayItemState chld = group.getItem(i);
			if (!chld.isPurchasable()) {
				return false;
			}
		}
		return true;
	}

	private boolean isFreeMode() {
		return payMode == 0 || payMode == 1;
	}

	/**
	 * Reuses convertView when given, but rebinds the text, drawable, visibility and fresh
	 * listeners on each call, because recycled rows carry another group's state.
	 */
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup viewGroup) {
		ChapterPayGroup chapterGroup = (ChapterPayGroup) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) plugin.getInActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(2097348625, null);
		}
		TextView titleView = (TextView) convertView.findViewById(2097610831);
		titleView.setText(chapterGroup.getTitle());
		TextView finished = (TextView) convertView.findViewById(2097610829);
		CheckBox checkbox = (CheckBox) convertView.findViewById(2097610830);
		titleView.setOnClickListener(new ChapterPayItemClickListener(ChapterPayAdapter.this, groupPosition, isExpanded));
		if (isExpanded) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(plugin.getResources().getDrawable(2097283080), null, null, null);
		} else {
			titleView.setCompoundDrawablesWithIntrinsicBounds(plugin.getResources().getDrawable(2097283081), null, null, null);
		}
		// Fully paid groups hide the checkbox and show the finished label instead.
		if (isGroupAllPaid(chapterGroup)) {
			finished.setVisibility(View.VISIBLE);
			checkbox.setVisibility(View.INVISIBLE);
		} else {
			checkbox.setVisibility(View.VISIBLE);
			checkbox.setChecked(chapterGroup.isExpanded());
			checkbox.setEnabled(chapterGroup.isVisible());
			finished.setVisibility(View.INVISIBLE);
		}
		checkbox.setOnClickListener(new ChapterPayCheckBoxClickListener(ChapterPayAdapter.this, checkbox, groupPosition));
		return convertView;
	}

	/**
	 * The toast is created once with the first text; later calls only replace its message before
	 * showing it.
	 */
	private void showToast(String text) {
		if (toast == null) {
			toast = ReaderToastForQQ.makeText(plugin, text, 1500);
		}
		toast.showMessage(text);
		toast.show();
	}

	private void applyGroupCheckable(int position) {
		int count = groups.get(position).getItemCount();
		boolean visible = groups.get(position).isVisible();
		for (int i = 0; i < count; i++) {
			groups.get(position).getItem(i).setVisible(visible);
		}
	}

	/**
	 * A group is checked only when every child is checked or paid. An empty group becomes checked.
	 */
	private void refreshGroupState(int position) {
		ChapterPayGroup chapterGroup = groups.get(position);
		int count = chapterGroup.getItemCount();
		boolean res = true;
		for (int i = 0; i < count; i++) {
			ChapterPayItemState child = chapterGroup.getItem(i);
			boolean checked = child.isExpanded() || child.isPurchasable();
			res &= checked;
		}
		chapterGroup.setExpanded(res);
	}

	/**
	 * Recycles rows like getGroupView. Paid chapters show the purchased label instead of a
	 * checkbox.
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
		ChapterPayItemState child = groups.get(groupPosition).getItem(childPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) plugin.getInActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(2097348624, null);
		}
		TextView title = ((TextView) convertView.findViewById(2097610826));
		title.setText(child.getTitle());
		CheckBox checkbox = (CheckBox) convertView.findViewById(2097610823);
		TextView purchased = (TextView) convertView.findViewById(2097610824);
		boolean checked = child.isPurchasable();

		if (checked) {
			checkbox.setVisibility(View.INVISIBLE);
			purchased.setVisibility(View.VISIBLE);
		} else {
			checkbox.setVisibility(View.VISIBLE);
			checkbox.setChecked(child.isExpanded());
			checkbox.setEnabled(child.isVisible());
			purchased.setVisibility(View.INVISIBLE);
		}
		TextView priceView = (TextView) convertView.findViewById(2097610827);
		// The price label shows the paid text when isSelected, is hidden in free modes, and
		// otherwise shows the free text for a zero price, the paid text for paid chapters, or the
		// price followed by the coin unit.
		boolean selected = child.isSelected();

		priceView.setVisibility(View.VISIBLE);
		if (selected) {
			priceView.setText("已付费");
		} else {
			if (payMode == 0 || payMode == 1) {
				priceView.setVisibility(View.INVISIBLE);
			} else {
				int price = (int) child.getPrice();
				if (price == 0) {
					priceView.setText("免费");
				} else if (checked) {
					priceView.setText("已付费");
				} else {
					priceView.setText(price + "书币");
				}
			}
		}
		return convertView;
	}

	/**
	 * Requests tiers based on the chapters remaining after the current one: with 120 total and
	 * current 30, start is 90.
	 */
	private void fetchBatBuyInfo() {
		int start = onlineTag.getTotalChapters() - onlineTag.getCurrentChapter();
		PullBatBuyInfo batBuyInfo = new PullBatBuyInfo(start);
		batBuyInfo.setListener(cgiListener, false);
		batBuyInfo.start();
	}

	/**
	 * Clears both lists and refills them in order. An exception partway through stops the loop,
	 * keeping the tiers parsed before it. chapterNum is read as a string and converted by
	 * Utility.toInt, and a missing present defaults to 0.
	 */
	private void parseBatPackages(JSONArray packages) {
		batChapterNums.clear();
		batPresents.clear();
		try {
			for (int i = 0; i < packages.length(); i++) {
				JSONObject p = packages.getJSONObject(i);
				String range = p.optString("chapterNum", "");
				int present = p.optInt("present", 0);
				int num = Utility.toInt(range);
				batChapterNums.add(num);
				batPresents.add(present);
			}
		} catch (Exception e) {
			Log.error("ChapterPayAdapter", "Error:" + e.toString());
		}
	}

	/**
	 * Returns two tiers, 20 and 50 chapters, each with present 0, or null if building the JSON
	 * fails.
	 */
	private JSONArray buildDefaultJsonArray() {
		// 构建默认的批量购买阶梯信息
		JSONArray packages = new JSONArray();
		try {
			JSONObject p0 = new JSONObject();
			p0.put("chapterNum", 20);
			p0.put("present", 0);
			packages.put(p0);
			JSONObject p1 = new JSONObject();
			p1.put("chapterNum", 50);
			p1.put("present", 0);
			packages.put(p1);
		} catch (JSONException e) {
			packages = null;
		}
		return packages;
	}

}
