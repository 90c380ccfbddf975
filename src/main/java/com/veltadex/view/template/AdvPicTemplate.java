/*
 * Shows an advertisement picture card. parseJson reads a link and a picture address, adds the
 * picture under the reader_adv_pic view id, and starts image loading. bindView inflates the
 * layout, binds any loaded bitmap as the picture background, inserts the view into the reader,
 * themes it and reports an exposure. Taps go to AdvPicClickListener, and the static getLinkUrl
 * exposes the link to code that holds the template.
 */
package com.veltadex.view.template;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.veltadex.R;
import com.veltadex.ReaderApplication;
import com.veltadex.Utility;
import com.veltadex.model.TemplateManager;
import com.veltadex.reader.presentation.view.IReaderView;

import org.json.JSONObject;

import unnamed.AdvPicClickListener;

public class AdvPicTemplate extends Template {
    private ImageView picView;
    private String picUrl;
    private String linkUrl;

    public static String getLinkUrl(AdvPicTemplate t) {
        return t.linkUrl;
    }

    @Override
    public int getHeight() {
        // Converts 295 dp to pixels through the application context, so the height is known before
        // any view is inflated.
        return Utility.dip2px(ReaderApplication.getInstance().getApplicationContext(),
                295.0F);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public void parseJson(JSONObject node) {
        super.parseJson(node);
        try {
            // If link_url is missing, getString throws, and the picture field, its entry and the
            // image loading are all skipped. The author fields parsed by super stay as they are.
            linkUrl = node.getString("link_url");
            picUrl = node.getString("pic_url");
            // The entry is keyed by the view id, so initViews can find it again with findData.
            dataList.add(new Template.Data(R.id.reader_adv_pic, picUrl));
            loadImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindView(IReaderView readerView, int index) {
        itemView = LayoutInflater.from(readerView.getContext()).inflate(R.layout.reader_item_view_adi_pic, null);
        initViews();
        readerView.addTemplateView(this, index);
        applyTheme(TemplateManager.getInstance().viewStyle);
        reportExposure(readerView.getContext());
    }

    @Override
    public void initViews() {
        super.initViews();
        picView = (ImageView) itemView.findViewById(R.id.reader_adv_pic);
        picView.setOnClickListener(new AdvPicClickListener(this));
        Template.Data data = findData(R.id.reader_adv_pic);
        // The bitmap may still be null when the views are built; in that case no background is set
        // here.
        if (data != null && data.bitmap != null) {
            picView.setBackgroundDrawable(new BitmapDrawable(data.bitmap));
        }
    }
}
