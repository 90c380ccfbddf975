/*
 * Feeds an expandable list of chapter ranges to the pay screen and keeps a running tally of what
 * is checked. loadBook builds groups of ChapterEntry from a book's chapter lists and marks
 * chapters paid from the local records. Taps reach toggleGroup or toggleChild, directly or through
 * the two listener classes. Both send each child check change through updateChildSelection, which
 * keeps the selected set, price and discount in step. Both then call notifyDataSetChanged, which
 * also refreshes the pay activity's bottom bar and title state. Group operations skip downloaded
 * chapters.
 */
package com.veltadex.pay.chapter.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.online.ChapterListInfo;
import com.veltadex.online.OnlineChapterList;
import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.pay.chapter.ChapterPayDBHandle;
import com.veltadex.pluginterface.ReaderPluginBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class ChapterPayAdapter extends BaseExpandableListAdapter {
    /**
     * Sum of the integer part of each checked chapter's price, counting only unpaid chapters
     * priced above 0.
     */
    private int selectedPrice;
    /**
     * Counts the same chapters as selectedPrice, which can be fewer than selectedItems holds.
     */
    private int selectedCount;
    private int selectedDiscount;
    private List groups;
    private List bookTags;
    private List selectedSnapshot;
    /**
     * Every checked chapter, purchased or zero-priced ones included.
     */
    private Set selectedItems;
    private int bookStatus;
    /**
     * Percentage from the book info; each chapter's discount is its price times this over 100.
     */
    private int discountRate;
    private ReaderPluginBase host;
    private String summary;
    ChapterPayAdapter.ChapterSelectListener listener;

    public ChapterPayAdapter(ReaderPluginBase host) {
        this.host = host;
        this.groups = new ArrayList();
        this.selectedItems = new HashSet();
        this.selectedSnapshot = new ArrayList();
    }

    /**
     * Flips one entry and moves the tallies to match. With discountRate 15, checking an unpaid
     * chapter priced 30.0 does four things: it adds the chapter to the set, adds 1 to the count,
     * adds 30 to the price and adds (int)(30*15/100)=4 to the discount. Unchecking takes the same
     * amounts back, so two toggles leave the totals unchanged.
     */
    private void updateChildSelection(ChapterEntry entry) {
        if(entry != null) {
            entry.toggleSelected();
            boolean selected = entry.isSelected();
            if(selected) {
                this.selectedItems.add(entry.getChapter());
            } else {
                this.selectedItems.remove(entry.getChapter());
            }

            // Purchased chapters and those priced 0 or less still join or leave the set above but
            // never move the count, price or discount.
            if(!entry.isPurchased()) {
                float price = entry.getPrice();
                if(price > 0.0F) {
                    if(selected) {
                        ++this.selectedCount;
                    } else {
                        --this.selectedCount;
                    }

                    if(selected) {
                        this.selectedPrice += (int)price;
                    } else {
                        this.selectedPrice -= (int)price;
                    }

                    // discountRate is a percentage of the price
                    int discount = (int)(price * (float)this.discountRate / 100.0F);
                    // Each chapter's discount is truncated on its own. Two chapters at 30 with
                    // rate 15 therefore total 4+4=8, not the 9 the summed price would give.
                    if(selected) {
                        this.selectedDiscount += discount;
                    } else {
                        this.selectedDiscount -= discount;
                    }
                }
            }
        }
    }

    /**
     * True when no child is undownloaded, so an empty group counts as fully downloaded. The first
     * undownloaded child ends the scan.
     */
    private static boolean isGroupFullyDownloaded(ChapterGroup group) {
        int childCount = group.getChildCount();
        int index = 0;

        while(true) {
            if(index < childCount) {
                if(group.getChild(index).isDownloaded()) {
                    ++index;
                    continue;
                }

                return false;
            }

            return true;
        }
    }

    /**
     * Brings children to the group's check state by toggling only those that differ, through
     * updateChildSelection so the tallies move too. Downloaded children are left alone, and the
     * enabled flag is not consulted.
     */
    private void syncGroupChildren(int groupPosition) {
        int childCount = ((ChapterGroup)this.groups.get(groupPosition)).getChildCount();
        boolean groupSelected = ((ChapterGroup)this.groups.get(groupPosition)).isSelected();

        for(int childPosition = 0; childPosition < childCount; ++childPosition) {
            ChapterEntry entry = ((ChapterGroup)this.groups.get(groupPosition)).getChild(childPosition);
            if(entry.isSelected() != groupSelected && !entry.isDownloaded()) {
                updateChildSelection(entry);
            }
        }

    }

    public final void clearSelection() {
        if(this.selectedItems != null) {
            this.selectedItems.clear();
        }

    }

    /**
     * Flips the group flag first so that syncGroupChildren has the new target state, then redraws.
     */
    public final void toggleGroup(int groupPosition) {
        ((ChapterGroup)this.groups.get(groupPosition)).toggleSelected();
        this.syncGroupChildren(groupPosition);
        this.notifyDataSetChanged();
    }

    public final void toggleChild(int groupPosition, int childPosition) {
        // Ignores positions past the end of either list; size >= position+1 means position < size.
        if(this.groups.size() >= groupPosition + 1 && ((ChapterGroup)this.groups.get(groupPosition)).getChildCount() >= childPosition + 1) {
            ChapterEntry entry = ((ChapterGroup)this.groups.get(groupPosition)).getChild(childPosition);
            if(!entry.isDownloaded() && entry.isEnabled()) {
                this.updateChildSelection(entry);
                ChapterGroup group = (ChapterGroup)this.groups.get(groupPosition);
                int childCount = group.getChildCount();
                boolean allSelected = true;

                // The group counts as selected only when every child is selected, downloaded ones
                // excepted.
                for(int index = 0; index < childCount; ++index) {
                    allSelected &= group.getChild(index).isSelected() || group.getChild(index).isDownloaded();
                }

                // Example: in a group of three with one downloaded and the other two now checked,
                // the group flag becomes true.
                group.setSelected(allSelected);
                this.notifyDataSetChanged();
            }
        }

    }

    /**
     * Appends one group per chapter list to any groups already present. Each chapter is wrapped in
     * a new ChapterItem and marked paid when its id is among this book's stored paid ids. The
     * tags, status, discount rate and summary are then copied from the info.
     */
    public final void loadBook(ChapterListInfo info) {
        ChapterPayDBHandle records = ChapterPayDBHandle.getInstance(this.host.getAppContext());
        List paidIds = records.getPaidChapterIds(info.getBookId());
        List chapterLists = info.getChapterLists();
        int listIndex;
        if(chapterLists != null) {
            for(listIndex = 0; listIndex < chapterLists.size(); ++listIndex) {
                OnlineChapterList chapterList = (OnlineChapterList)chapterLists.get(listIndex);
                String title;
                ChapterGroup group;
                if((title = chapterList.getRangeTitle()) != null) {
                    group = new ChapterGroup(title);
                } else {
                    // fallback title: "第N段"
                    group = new ChapterGroup("\u7b2c" + listIndex + "\u6bb5");
                }

                for(int chapterIndex = 0; chapterIndex < chapterList.getCount(); ++chapterIndex) {
                    com.veltadex.pay.chapter.ChapterItem chapter = new com.veltadex.pay.chapter.ChapterItem(chapterList.getChapter(chapterIndex));
                    if(paidIds.contains(chapter.getChapterId())) {
                        chapter.setPaid();
                    }

                    group.addChild(new ChapterEntry(chapter));
                }

                this.groups.add(group);
            }
        }

        this.bookTags = info.getTags();
        this.bookStatus = info.getStatus();
        this.discountRate = info.getDiscountRate();
        this.summary = info.getSummary();
    }

    public final void setChapterSelectListener(ChapterPayAdapter.ChapterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * For each given id found in the current selection, takes one chapter's count, price and
     * discount back out, using the same formulas as updateChildSelection. The selected set and the
     * entries' check states are not changed here.
     */
    public final void removeChapters(List chapterIds) {
        List selected = this.copySelected();
        int idIndex = 0;

        for(int selectedSize = selected.size(); idIndex < chapterIds.size(); ++idIndex) {
            int chapterId = ((Integer)chapterIds.get(idIndex)).intValue();

            for(int index = 0; index < selectedSize; ++index) {
                com.veltadex.pay.chapter.ChapterItem chapter = (com.veltadex.pay.chapter.ChapterItem)selected.get(index);
                if(chapterId == chapter.getChapterId()) {
                    --this.selectedCount;
                    this.selectedPrice -= (int)chapter.getPrice();
                    this.selectedDiscount -= (int)(chapter.getPrice() * (float)this.discountRate / 100.0F);
                    break;
                }
            }
        }

    }

    /**
     * Sets every group's state and syncs its children; no redraw or activity update happens here.
     */
    public final void selectAll(boolean selected) {
        for(int groupPosition = 0; groupPosition < this.groups.size(); ++groupPosition) {
            ((ChapterGroup)this.groups.get(groupPosition)).setSelected(selected);
            this.syncGroupChildren(groupPosition);
        }

    }

    /**
     * Drops downloaded chapters from the selected set. They are gathered first and removed after
     * the loop, because removing from a HashSet while its iterator runs makes the iterator throw
     * ConcurrentModificationException. Tallies are left unchanged.
     */
    public final void removePaidSelections() {
        List toRemove = new LinkedList();
        Iterator iterator = this.selectedItems.iterator();

        while(iterator.hasNext()) {
            com.veltadex.pay.chapter.ChapterItem chapter = (com.veltadex.pay.chapter.ChapterItem)iterator.next();
            if(chapter.isDownloaded()) {
                toRemove.add(chapter);
            }
        }

        this.selectedItems.removeAll(toRemove);
    }

    /**
     * Children copy the group flag that was just set, so groups and children end with the same
     * value.
     */
    public final void setAllEnabled(boolean enabled) {
        for(int groupPosition = 0; groupPosition < this.groups.size(); ++groupPosition) {
            ((ChapterGroup)this.groups.get(groupPosition)).setEnabled(enabled);

            for(int childPosition = 0; childPosition < ((ChapterGroup)this.groups.get(groupPosition)).getChildCount(); ++childPosition) {
                ((ChapterGroup)this.groups.get(groupPosition)).getChild(childPosition).setEnabled(((ChapterGroup)this.groups.get(groupPosition)).isEnabled());
            }
        }

    }

    public final int getSelectedPrice() {
        return this.selectedPrice;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final int getSelectedDiscount() {
        return this.selectedDiscount;
    }

    /**
     * Size of the set, so purchased and zero-priced chapters count here even though selectedCount
     * skips them.
     */
    public final int getSelectedCount() {
        return this.selectedItems.size();
    }

    /**
     * Returns the same list object each time, cleared and refilled from the set; a list kept from
     * an earlier call changes on the next call.
     */
    public final List copySelected() {
        this.selectedSnapshot.clear();
        this.selectedSnapshot.addAll(this.selectedItems);
        return this.selectedSnapshot;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return ((ChapterGroup)this.groups.get(groupPosition)).getChild(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return (long)childPosition;
    }

    /**
     * Reuses a recycled row when given one, otherwise inflates the child layout through the host
     * activity's inflater.
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChapterEntry entry = ((ChapterGroup)this.groups.get(groupPosition)).getChild(childPosition);
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater)this.host.getHostActivity().getSystemService("layout_inflater");
            convertView = inflater.inflate(R.layout.qr_chapter_pay_choose_child, (ViewGroup)null);
        }

        ((TextView)convertView.findViewById(R.id.tvChild_chaptername)).setText(entry.getName());
        CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.chbChild);
        TextView existView = (TextView)convertView.findViewById(R.id.chapter_pay_child_fileExist);
        boolean downloaded = entry.isDownloaded();
        // Downloaded rows hide the checkbox with INVISIBLE (4), which keeps its space, and show
        // the file-exists marker instead. Other rows show the checkbox with the entry's selected
        // and enabled state.
        if(downloaded) {
            checkBox.setVisibility(4);
            existView.setVisibility(0);
        } else {
            checkBox.setVisibility(0);
            checkBox.setChecked(entry.isSelected());
            checkBox.setEnabled(entry.isEnabled());
            existView.setVisibility(4);
        }

        TextView priceView = (TextView)convertView.findViewById(R.id.tvChild_price);
        // Purchased chapters get one fixed label. A price that truncates to 0 gets a second label.
        // Downloaded unpurchased chapters reuse the first label. Otherwise the integer price is
        // shown with a fixed suffix, so 12.9 shows as 12.
        if(entry.isPurchased()) {
            priceView.setText("\u5df2\u4ed8\u8d39");
        } else {
            int price;
            if((price = (int)entry.getPrice()) == 0) {
                priceView.setText("\u514d\u8d39");
            } else if(downloaded) {
                priceView.setText("\u5df2\u4ed8\u8d39");
            } else {
                priceView.setText(price + "\u4e66\u5e01");
            }
        }

        return convertView;
    }

    /**
     * Out-of-range positions are clamped to the last group: with 3 groups, position 5 reads group
     * 2. getGroup clamps the same way.
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
        int size;
        return ((ChapterGroup)this.groups.get(groupPosition >= (size = this.groups.size())?size - 1:groupPosition)).getChildCount();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        int size;
        return this.groups.get(groupPosition >= (size = this.groups.size())?size - 1:groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long)groupPosition;
    }

    /**
     * New listeners are attached on every bind, so a recycled view always acts on its current
     * position. The title listener captures isExpanded as it is now and so requests the opposite
     * state.
     */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChapterGroup group = (ChapterGroup)this.getGroup(groupPosition);
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater)this.host.getHostActivity().getSystemService("layout_inflater");
            convertView = inflater.inflate(R.layout.qr_chapter_pay_choose_group, (ViewGroup)null);
        }

        TextView titleView = (TextView)convertView.findViewById(R.id.tvGroup);
        titleView.setText(group.getTitle());
        TextView existView = (TextView)convertView.findViewById(R.id.chapter_pay_group_exist);
        CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.chbGroup);
        titleView.setOnClickListener(new GroupClickListener(this, groupPosition, isExpanded));
        if(isExpanded) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(this.host.getResources().getDrawable(R.drawable.qr_list_arrow_down), (Drawable)null, (Drawable)null, (Drawable)null);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(this.host.getResources().getDrawable(R.drawable.qr_list_arrow_r), (Drawable)null, (Drawable)null, (Drawable)null);
        }

        // Groups with nothing left to download, empty ones included, hide the checkbox and show
        // the exists marker.
        if(isGroupFullyDownloaded(group)) {
            existView.setVisibility(0);
            checkBox.setVisibility(4);
        } else {
            checkBox.setVisibility(0);
            checkBox.setChecked(group.isSelected());
            checkBox.setEnabled(group.isEnabled());
            existView.setVisibility(4);
        }

        checkBox.setOnClickListener(new GroupCheckListener(this, groupPosition));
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

    /**
     * When the host is the pay activity, this also refreshes the bottom bar and sends two flags to
     * setTitleState. The first is true when every group is checked or fully downloaded; the second
     * is true when every group is fully downloaded. With no groups, both stay true.
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if(this.host instanceof ChapterPayActivity) {
            ((ChapterPayActivity)this.host).updateBottomBar();
            ChapterPayActivity activity = (ChapterPayActivity)this.host;
            boolean allSelected = true;

            for(int index = 0; index < this.groups.size(); ++index) {
                ChapterGroup group = (ChapterGroup)this.groups.get(index);
                if(!group.isSelected() && !isGroupFullyDownloaded(group)) {
                    allSelected = false;
                    break;
                }
            }

            boolean allDownloaded = true;

            for(int index = 0; index < this.groups.size(); ++index) {
                if(!isGroupFullyDownloaded((ChapterGroup)this.groups.get(index))) {
                    allDownloaded = false;
                    break;
                }
            }

            activity.setTitleState(allSelected, allDownloaded);
        }

    }

    /**
     * Told when a group title is tapped; expand is the opposite of the expanded state at bind
     * time.
     */
    public interface ChapterSelectListener {
        void onGroupToggle(int groupPosition, boolean expand);
    }
}
