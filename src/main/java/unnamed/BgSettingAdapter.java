/*
 * Supplies the background-style picker list. loadBgItems builds one entry per configured style id,
 * with its background, icon and type, and moves the current theme to the front. Each created cell
 * gets a BgItemClickListener, which updates selectedStyle and asks the shared settingHandle to
 * change style. onBindViewHolder marks as selected the cell whose style id equals the theme index,
 * which it reads fresh from ViewStyleManager.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltadex.config.Log;
import com.veltadex.reader.controller.ReaderPageSettingHandle;
import android.support.v7.widget.RecyclerView;
import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleManager;

import java.util.ArrayList;
import java.util.List;

public class BgSettingAdapter extends RecyclerView.Adapter<PageSettingViewHolder> {

    //重写此方法以自定义列表项；
    @Override
    public void onBindViewHolder(PageSettingViewHolder holder, int position) {
        // The selection is re-read on every bind, so a style change made elsewhere shows on the
        // next notifyDataSetChanged.
        this.selectedStyle = ViewStyleManager.getInstance().getThemeIndex();
        ReaderPageSettingHandle.BgItemData data = bgItems.get(position);
        holder.icon.setBackgroundDrawable(data.background);
        holder.icon.setImageDrawable(data.icon);
        if (this.selectedStyle == data.styleId) {
            holder.icon.setSelected(true);
        } else {
            holder.icon.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return bgItems.size();
    }

    public BgSettingAdapter(ReaderPageSettingHandle settingHandle, Activity activity) {
        super();
        this.settingHandle = settingHandle;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        selectedStyle = ViewStyleManager.getInstance().getThemeIndex();
        // Items are built here, so getItemCount is valid as soon as the adapter exists.
        loadBgItems();
    }

    /**
     * 加载背景风格；
     */
    public void loadBgItems() {
        //bgItems的类型为List<ReaderPageSettingHandle.BgItemData>；
        bgItems = new ArrayList<>();
        //获取背景风格样式ID和样式类型、背景、图标；
        for (Integer id : ViewStyleConfig.getStyleIds()) {
            int styleId = id;
            //样式背景；
            Drawable background = ViewStyleConfig.getBackground(activity, styleId);
            //样式图标；
            Drawable icon = ViewStyleConfig.getIcon(styleId);
            //背景风格类型；
            int type = ViewStyleManager.getInstance().getStyleType(styleId);
            // The order follows ViewStyleConfig.getStyleIds() until the reorder below.
            bgItems.add(new ReaderPageSettingHandle.BgItemData(settingHandle, styleId, background, icon, type));
        }
        //当前的阅读主题索引；
        int id = ViewStyleManager.getInstance().getThemeIndex();
        if (id >= -1) {
            // pos stays -1 when no item matches the theme index, and then the list order is left
            // unchanged.
            int pos = -1;
            for (ReaderPageSettingHandle.BgItemData data : bgItems) {
                if (data.styleId == id) {
                    pos = bgItems.indexOf(data);
                }
            }
            //将当前主题移到列表首位；
            if (pos >= 0) {
                // Example: ids [0, 1, 2] with theme index 2 become [2, 0, 1], and the other items
                // keep their relative order.
                ReaderPageSettingHandle.BgItemData data = bgItems.get(pos);
                bgItems.remove(pos);
                bgItems.add(0, data);
            }
        }
    }

    @Override
    public PageSettingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching, because RecyclerView attaches the cell itself.
        View v = inflater.inflate(2097348686, viewGroup, false);
        PageSettingViewHolder holder = new PageSettingViewHolder(settingHandle, v);
        holder.icon = ((ImageView) v.findViewById(2097611155));
        // The listener reads the item index from the holder at click time rather than capturing a
        // position here.
        holder.icon.setOnClickListener(new BgItemClickListener(this, holder));
        Log.d("BgSettingAdapter", "onCreateViewHolder viewType=" + viewType);
        return holder;
    }

    final ReaderPageSettingHandle settingHandle;
    /**
     * Package-visible so BgItemClickListener can read the items and their style ids.
     */
    List<ReaderPageSettingHandle.BgItemData> bgItems;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The last chosen style id, overwritten by clicks and again from ViewStyleManager on every
     * bind.
     */
    int selectedStyle;
}
