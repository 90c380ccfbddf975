package com.veltadex.webview.ui.recycleview;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltadex.R;
import com.veltadex.config.Log;
import com.veltadex.net.ReaderCgiListener;
import com.veltadex.net.http.PullBatBuyInfo;
import com.veltadex.online.OnlineBookOperator;
import com.veltadex.online.OnlineChapter;
import com.veltadex.online.OnlineHolder;
import com.veltadex.online.OnlinePackage;
import com.veltadex.pay.chapter.ChapterPayDBHandle;
import com.veltadex.pay.chapter.OnlineChapterPayItem;
import com.veltadex.utils.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BuyAllChapterCheckListener;
import unnamed.BuyAllChapterDataCallback;
import unnamed.BuyAllChapterDeselectClickListener;
import unnamed.BuyAllChapterExpandClickListener;
import unnamed.BuyAllChapterSelectClickListener;

/**
 * The chapter choice of the buy dialog (webview.ui.BuyWholeBookDialog) in chapter mode: one row per
 * package of the book's chapter list (packageSize chapters each), which opens into its chapter rows
 * below it. Rows are OnlineHolders (type 0 package, type 1 chapter). The chosen chapters are kept
 * in selectedItems; each change posts 200015 to the dialog's handler, which reads the totals again.
 * The batch-buy tiers ("mateList": chapterNum, present) make the discount line, as in
 * pay.chapter.ui.ChapterPayAdapter.
 */
public class BuyAllChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BuyAllChapterAdapter";
    private Context context;
    private Handler handler;
    private OnlineBookOperator bookOperator;
    private List<OnlinePackage> packages = new ArrayList<OnlinePackage>();
    private List<OnlineHolder> items = new ArrayList<OnlineHolder>();
    private Set<OnlineChapterPayItem> selectedItems = new HashSet<OnlineChapterPayItem>();
    private ArrayList<Integer> batChapterNums = new ArrayList<Integer>();
    private ArrayList<Integer> batPresents = new ArrayList<Integer>();
    private ReaderCgiListener cgiListener = new BuyAllChapterDataCallback(this);
    private boolean expanded;

    /**
     * Static accessors for the listeners and the tier callback this adapter creates (package
     * unnamed).
     */
    public static List<OnlineHolder> getItems(BuyAllChapterAdapter adapter) {
        return adapter.items;
    }

    public static void onSelectionChanged(BuyAllChapterAdapter adapter) {
        adapter.postSelectionChanged();
    }

    public static void applyChapterList(BuyAllChapterAdapter adapter, JSONArray tiers) {
        adapter.parseBatPackages(tiers);
    }

    public static JSONArray getLocalChapterList(BuyAllChapterAdapter adapter) {
        return adapter.buildDefaultJsonArray();
    }

    public static void setChapterSelected(BuyAllChapterAdapter adapter, BuyAllChapterSingleViewHolder holder, OnlineHolder onlineHolder, int position, boolean selected) {
        adapter.selectChapter(holder, onlineHolder, selected);
    }

    public BuyAllChapterAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Builds the packages from the operator's chapter list, marks the chapters the local store
     * knows as paid, and asks for the batch-buy tiers of the chapters still to pay.
     */
    public void setBookOperator(OnlineBookOperator operator) {
        this.bookOperator = operator;
        this.packages.clear();
        this.items.clear();
        this.selectedItems.clear();
        List<OnlineChapter> chapters = operator.getChapterList();
        int packageSize = operator.getPackageSize() > 0 ? operator.getPackageSize() : 20;
        OnlinePackage thePackage = null;
        for (int i = 0; chapters != null && i < chapters.size(); i++) {
            if (i % packageSize == 0) {
                thePackage = new OnlinePackage();
                this.packages.add(thePackage);
                this.items.add(new OnlineHolder(thePackage));
            }
            thePackage.addChapter(chapters.get(i));
        }
        markPaid(ChapterPayDBHandle.getInstance(this.context).getPaidChapterIds(operator.getBookId()));
        int remain = 0;
        for (OnlinePackage p : this.packages) {
            for (OnlineChapterPayItem item : p.getPayItems()) {
                if (item.needsPayment()) {
                    remain++;
                }
            }
        }
        PullBatBuyInfo batBuyInfo = new PullBatBuyInfo(remain);
        batBuyInfo.setListener(this.cgiListener, false);
        batBuyInfo.start();
        notifyDataSetChanged();
    }

    /**
     * Paid flags again from the local store (the dialog calls this when the bought chapters of the
     * book were saved).
     */
    public void refresh(String bookId) {
        markPaid(ChapterPayDBHandle.getInstance(this.context).getPaidChapterIds(bookId));
        notifyDataSetChanged();
    }

    /**
     * Shows the rows again (after chapters were downloaded).
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void updatePayedChapters(List<Integer> chapterIds) {
        if (chapterIds != null) {
            markPaid(chapterIds);
        }
        notifyDataSetChanged();
    }

    private void markPaid(List<Integer> chapterIds) {
        for (OnlinePackage p : this.packages) {
            p.markPaid(chapterIds);
        }
    }

    public void expand() {
        this.expanded = true;
        notifyDataSetChanged();
    }

    public void collapse() {
        this.expanded = false;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public Set<OnlineChapterPayItem> getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * The ids of every chosen chapter, paid or not (they are all downloaded after the buy).
     */
    public List<Integer> getSelectedChapters() {
        List<Integer> ids = new ArrayList<Integer>();
        for (OnlineChapterPayItem item : this.selectedItems) {
            ids.add(item.getChapterId());
        }
        return ids;
    }

    /**
     * True when a chosen chapter is not on the device yet.
     */
    public boolean canDownload() {
        for (OnlineChapterPayItem item : this.selectedItems) {
            if (!item.isDownloaded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * What the chosen chapters that still need paying cost, at the book's discount.
     */
    public int getTotalPrice() {
        int discount = this.bookOperator == null ? 100 : this.bookOperator.getDiscount();
        int total = 0;
        for (OnlineChapterPayItem item : this.selectedItems) {
            if (item.needsPayment()) {
                total += (int) (item.getPrice() * discount / 100f);
            }
        }
        return total;
    }

    /**
     * The same chapters at their full price.
     */
    public int getOriginalPrice() {
        int total = 0;
        for (OnlineChapterPayItem item : this.selectedItems) {
            if (item.needsPayment()) {
                total += (int) item.getPrice();
            }
        }
        return total;
    }

    /**
     * The tier line for the chosen chapters that still need paying: how many more to choose for the
     * next present, or the present reached. Empty with fewer than two tiers or nothing chosen.
     */
    public String getDiscountText() {
        int count = 0;
        for (OnlineChapterPayItem item : this.selectedItems) {
            if (item.needsPayment()) {
                count++;
            }
        }
        int size = this.batChapterNums.size();
        if (size < 2 || count == 0) {
            return "";
        }
        int index = 0;
        for (int i = 0; i < size && count >= this.batChapterNums.get(i); i++) {
            index = i;
        }
        if (count >= this.batChapterNums.get(size - 1)) {
            return this.context.getString(R.string.more_than_highest_level, this.batPresents.get(size - 1));
        }
        if (count < this.batChapterNums.get(0)) {
            return this.context.getString(R.string.less_than_first_level_tip, this.batChapterNums.get(0) - count, this.batPresents.get(0));
        }
        return this.context.getString(R.string.middle_level_tip, this.batPresents.get(index), this.batChapterNums.get(index + 1) - count, this.batPresents.get(index + 1));
    }

    /**
     * Rebinds rows from (inclusive) to to (exclusive).
     */
    public void refreshItems(int from, int to) {
        notifyItemRangeChanged(from, to - from);
    }

    private void selectChapter(BuyAllChapterSingleViewHolder holder, OnlineHolder onlineHolder, boolean selected) {
        if (selected) {
            this.selectedItems.add(onlineHolder.getPayItem());
        } else {
            this.selectedItems.remove(onlineHolder.getPayItem());
        }
        int position = holder.getAdapterPosition();
        notifyItemChanged(position);
        // the package row above shows whether all its chapters are chosen
        for (int i = position - 1; i >= 0; i--) {
            if (this.items.get(i).getType() == 0) {
                notifyItemChanged(i);
                break;
            }
        }
        postSelectionChanged();
    }

    private void postSelectionChanged() {
        if (this.handler.hasMessages(200015)) {
            this.handler.removeMessages(200015);
        }
        this.handler.sendEmptyMessage(200015);
    }

    private void parseBatPackages(JSONArray tiers) {
        this.batChapterNums.clear();
        this.batPresents.clear();
        try {
            for (int i = 0; i < tiers.length(); i++) {
                JSONObject p = tiers.getJSONObject(i);
                this.batChapterNums.add(Utility.toInt(p.optString("chapterNum", "")));
                this.batPresents.add(p.optInt("present", 0));
            }
        } catch (Exception e) {
            Log.error(TAG, "Error:" + e.toString());
        }
        // the dialog reads the discount line again
        postSelectionChanged();
    }

    /**
     * The default tiers: 20 and 50 chapters, no present.
     */
    private JSONArray buildDefaultJsonArray() {
        JSONArray tiers = new JSONArray();
        try {
            JSONObject p0 = new JSONObject();
            p0.put("chapterNum", 20);
            p0.put("present", 0);
            tiers.put(p0);
            JSONObject p1 = new JSONObject();
            p1.put("chapterNum", 50);
            p1.put("present", 0);
            tiers.put(p1);
        } catch (JSONException e) {
            Log.error(TAG, "Error:" + e.toString());
        }
        return tiers;
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (viewType == 0) {
            return new BuyAllChapterPackageViewHolder(inflater.inflate(R.layout.qr_chapter_pay_choose_group, parent, false));
        }
        return new BuyAllChapterSingleViewHolder(inflater.inflate(R.layout.qr_chapter_pay_choose_child, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnlineHolder onlineHolder = this.items.get(position);
        if (onlineHolder.getType() == 0) {
            BuyAllChapterPackageViewHolder packageHolder = (BuyAllChapterPackageViewHolder) holder;
            OnlinePackage thePackage = onlineHolder.getPackage();
            packageHolder.setTitle(thePackage.getChapterRangeTitle());
            packageHolder.setChecked(this.selectedItems.containsAll(thePackage.getPayItems()));
            // the holder's selected flag is the package's open state
            if (onlineHolder.isSelected()) {
                packageHolder.expand();
            } else {
                packageHolder.collapse();
            }
            packageHolder.setCheckListener(new BuyAllChapterCheckListener(this, packageHolder, onlineHolder, position));
            packageHolder.setClickListener(new BuyAllChapterExpandClickListener(this, onlineHolder, packageHolder, position));
        } else {
            BuyAllChapterSingleViewHolder singleHolder = (BuyAllChapterSingleViewHolder) holder;
            OnlineChapterPayItem item = onlineHolder.getPayItem();
            boolean selected = this.selectedItems.contains(item);
            singleHolder.setTitle(item.getChapterName());
            int price = (int) item.getPrice();
            if (item.isPurchased()) {
                singleHolder.setPrice("已付费");
            } else if (price == 0) {
                singleHolder.setPrice("免费");
            } else {
                singleHolder.setPrice(price + "书币");
            }
            singleHolder.setChecked(selected);
            if (selected) {
                singleHolder.setClickListener(new BuyAllChapterDeselectClickListener(this, singleHolder, onlineHolder, position));
            } else {
                singleHolder.setClickListener(new BuyAllChapterSelectClickListener(this, singleHolder, onlineHolder, position));
            }
        }
    }
}
