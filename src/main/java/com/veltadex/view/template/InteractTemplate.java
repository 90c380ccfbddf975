/*
 * Shows a card with a row of avatar heads, a participant count, a button and a tail text.
 * parseJson reads the fields, appends each head_list address as a Data entry with id 0 after the
 * base avatar entry, and then loads images for all of them. bindView inflates the layout, and
 * initViews binds the button and either gives the whole dataList to a horizontal adapter or hides
 * the row when the list is empty. After that the view is inserted, themed and reported. Static
 * accessors expose the type, the link, the formatted count and the tail text.
 */
package com.veltadex.view.template;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.ReaderApplication;
import com.veltadex.Utility;
import com.veltadex.config.Log;
import com.veltadex.dtask.service.UC;
import com.veltadex.model.TemplateManager;
import com.veltadex.qq.view.HorCenterRecyclerView;
import com.veltadex.reader.presentation.view.IReaderView;
import android.support.v7.widget.LinearLayoutManager;
import com.veltadex.view.utils.ViewStyleConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.InteractClickListener;
import unnamed.InteractTemplateAdapter;

public class InteractTemplate extends Template {
    private View bgView;
    private int contType;
    private String msgLink;
    private String btnText;
    private String tailText;
    private int headCount;
    private HorCenterRecyclerView headRecycler;
    private InteractTemplateAdapter headAdapter;
    private TextView btnView;

    public static int getContType(InteractTemplate t) {
        return t.contType;
    }

    public static String getMsgLink(InteractTemplate t) {
        return t.msgLink;
    }

    public static String getHeadCountText(InteractTemplate t) {
        return t.formatHeadCount();
    }

    public static String getTailText(InteractTemplate t) {
        return t.tailText;
    }

    @Override
    public void parseJson(JSONObject node) {
        super.parseJson(node);
        try {
            // Keys are read in order. The first missing key throws and leaves the later fields at
            // their previous values, and loadImages is then never reached.
            contType = node.getInt("cont_type");
            msgLink = node.getString("msg_link");
            btnText = node.getString("btn_text");
            tailText = node.getString("tail_text");
            headCount = node.getInt("head_cnt");
            JSONArray list = node.getJSONArray("head_list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    // Every head entry shares id 0, so findData(0) would return only the first of
                    // them.
                    dataList.add(new Template.Data(0, list.getString(i)));
                }
            }
            loadImages();
        } catch (Exception e) {
            Log.d("InteractTemplate", "parse template err:" + e.toString());
        }
    }

    @Override
    public int getHeight() {
        // Converts 230 dp to pixels.
        return Utility.dip2px(ReaderApplication.getInstance().getApplicationContext(),
                230.0F);
    }

    @Override
    public void bindView(IReaderView readerView, int index) {
        itemView = LayoutInflater.from(readerView.getContext()).inflate(R.layout.reader_item_view_interact, null);
        initViews();
        readerView.addTemplateView(this, index);
        applyTheme(TemplateManager.getInstance().viewStyle);
        reportExposure(readerView.getContext());
    }

    @Override
    public void clearData() {
        // Each loaded bitmap is recycled before the entries are dropped, so no view still showing
        // one of them may draw it again.
        for (Template.Data d : (ArrayList<Template.Data>) dataList) {
            if (d.bitmap != null) {
                d.bitmap.recycle();
            }
        }
        dataList.clear();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    protected void applyTheme(int theme) {
        super.applyTheme(theme);
        int resId = R.drawable.reader_item_bg;

        // When UC.overrideValue() is true, the -1 branch runs no matter which theme was passed.
        if (UC.overrideValue()) {
            theme = -1;
        }
        // Only resId has any effect from this switch. Themes 3 and 4 share a background, while
        // theme 0 and unknown themes keep reader_item_bg.
        switch (theme) {
            case -1:
                Color.rgb(148, 163, 168);
                resId = R.drawable.reader_item_bg_qy;
                break;
            case 0:
                break;
            case 1:
                resId = R.drawable.reader_item_bg_xingye;
                Color.rgb(51, 79, 48);
                break;
            case 2:
                Color.rgb(89, 58, 37);
                resId = R.drawable.reader_item_bg_youmo;
                break;
            case 3:
            case 4:
                Color.rgb(148, 163, 168);
                resId = R.drawable.reader_item_bg_yejian;
                break;
            default:
                ViewStyleConfig.themeColors.get(theme);
                break;
        }
        // bgView is null until initViews has run, for example when setTheme is called before
        // bindView.
        if (resId != Integer.MIN_VALUE && bgView != null) {
            bgView.setBackgroundResource(resId);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        btnView = (TextView) itemView.findViewById(R.id.reader_btn_text);
        btnView.setText(btnText);
        // The click listener receives this template; the type and link it may need are reachable
        // through the static accessors.
        btnView.setOnClickListener(new InteractClickListener(this));
        bgView = itemView.findViewById(R.id.reader_template_bg);
        headRecycler = (HorCenterRecyclerView) itemView.findViewById(R.id.reader_head_list);
        LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        headRecycler.setLayoutManager(llm);
        // dataList also holds the base avatar entry, so the head row receives that entry along
        // with the head_list addresses.
        if (dataList != null && dataList.size() > 0) {
            headAdapter = new InteractTemplateAdapter(this, null);
            headAdapter.setItems(dataList);
            headRecycler.setAdapter(headAdapter);
        } else {
            headRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Integer division truncates the count. For example, 2500 gives "2千人", 15000 gives "1万人", and
     * 999 gives "999人". Negative counts fall through to the last branch.
     */
    private String formatHeadCount() {
        String txt;
        if (headCount >= 1000 && headCount < 10000) {
            txt = headCount / 1000 + "千人";
        } else if (headCount >= 10000) {
            txt = headCount / 10000 + "万人";
        } else {
            txt = headCount + "人";
        }
        return txt;
    }
}
