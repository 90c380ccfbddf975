/*
 * Shows a content card with a picture, a title, a description and a clickable area. parseJson
 * reads the message fields and adds the picture under reader_pic for image loading. bindView
 * inflates the layout, and initViews fills the title, caps the description at three lines and
 * attaches the click listener, before the card is themed and reported. applyTheme colours the
 * title and the description and sets the click area's background for each theme.
 * StructTemplateWithButton reuses initViews and applyTheme with a different layout.
 */
package com.veltadex.view.template;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.ReaderApplication;
import com.veltadex.Utility;
import com.veltadex.dtask.service.UC;
import com.veltadex.model.TemplateManager;
import com.veltadex.reader.presentation.view.IReaderView;
import com.veltadex.view.EllipsizingTextView;
import com.veltadex.view.utils.ViewStyleConfig;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.StructTemplateClickListener;

public class StructTemplate extends Template {
    /**
     * Set from cont_type. Unlike the other message fields it is public.
     */
    public int contType;
    private String msgLink;
    private String msgPic;
    private String msgTitle;
    private String msgText;
    private View clickView;
    private ImageView picView;
    private EllipsizingTextView descView;
    private TextView titleView;

    public static String getMsgLink(StructTemplate t) {
        return t.msgLink;
    }

    @Override
    public void parseJson(JSONObject node) {
        super.parseJson(node);
        try {
            contType = node.getInt("cont_type");
            msgLink = node.getString("msg_link");
            msgPic = node.getString("msg_pic");
            msgTitle = node.getString("msg_title");
            msgText = node.getString("msg_text");
            // Reads author_link again, so the value is set here even when the base parse stopped
            // at an earlier missing key.
            authorLink = node.getString("author_link");

            // This line is reached only when all five message keys are present; otherwise no
            // picture is queued and loadImages does not run.
            dataList.add(new Template.Data(R.id.reader_pic, msgPic));
            loadImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getHeight() {
        return Utility.dip2px(ReaderApplication.getInstance().getApplicationContext(),
                285.0F);
    }

    @Override
    public void bindView(IReaderView readerView, int index) {
        itemView = LayoutInflater.from(readerView.getContext()).inflate(R.layout.reader_item_view_struct, null);
        initViews();
        readerView.addTemplateView(this, index);
        applyTheme(TemplateManager.getInstance().viewStyle);
        reportExposure(readerView.getContext());
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public void clearData() {
        // Recycles every loaded bitmap, including the base avatar, before emptying the list.
        for (Template.Data d : (ArrayList<Template.Data>) dataList) {
            if (d.bitmap != null) {
                d.bitmap.recycle();
            }
        }
        dataList.clear();
    }

    @Override
    protected void applyTheme(int theme) {
        super.applyTheme(theme);
        int norColor = Color.BLACK;
        int bResId = R.drawable.reader_struct_bg_white;
        // When the override is on, the -1 branch wins over the passed theme.
        if (UC.overrideValue()) {
            theme = -1;
        }
        // Theme 0 keeps the white background and only changes the text to dark grey. Themes 3 and
        // 4 share a branch, and unknown themes take their colour from ViewStyleConfig.themeColors
        // while keeping the white background.
        switch (theme) {
            case -1:
                norColor = Color.rgb(126, 138, 143);
                bResId = R.drawable.reader_struct_bg_white_qy;
                break;
            case 1:
                norColor = Color.rgb(83, 111, 79);
                bResId = R.drawable.reader_struct_bg_xingye;
                break;
            case 2:
                norColor = Color.rgb(155, 120, 100);
                bResId = R.drawable.reader_struct_bg_youmo;
                break;
            case 0:
                norColor = Color.rgb(48, 48, 48);
                break;
            case 3:
            case 4:
                norColor = Color.rgb(126, 138, 143);
                bResId = R.drawable.reader_struct_bg_white_yejian;
                break;
            default:
                norColor = ViewStyleConfig.themeColors.get(theme);
                break;
        }
        // These null checks let setTheme run before bindView has created the views.
        if (descView != null) {
            descView.setTextColor(norColor);
        }
        if (titleView != null) {
            titleView.setTextColor(norColor);
        }
        if (clickView != null) {
            clickView.setBackgroundResource(bResId);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        picView = (ImageView) itemView.findViewById(R.id.reader_pic);
        descView = (EllipsizingTextView) itemView.findViewById(R.id.reader_desc);
        // Caps the description at three lines before the text is set.
        descView.setMaxLines(3);
        descView.setText(msgText);
        titleView = (TextView) itemView.findViewById(R.id.reader_title);
        titleView.setText(msgTitle);
        // The click area is looked up by the reader_adv_pic id inside this card's own layout.
        clickView = itemView.findViewById(R.id.reader_adv_pic);
        clickView.setOnClickListener(new StructTemplateClickListener(this));
        // The picture is shown only if its bitmap has already loaded by the time the views are
        // built.
        Template.Data data = findData(R.id.reader_pic);
        if (data != null && data.bitmap != null) {
            picView.setImageBitmap(data.bitmap);
        }
    }
}
