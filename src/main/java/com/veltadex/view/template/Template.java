/*
 * Base class for reader feed cards built from JSON. Each card goes through parseJson, which fills
 * the author fields and dataList, then loadImages, then bindView. A subclass implements bindView
 * by inflating itemView, calling initViews, adding the view to the reader, applying the theme and
 * reporting an exposure. Each dataList entry pairs a view id with an image address, and findData
 * later finds the loaded bitmap by that id. reportClick and reportExposure send the same
 * parameters through ReportDcTask and differ only in operId.
 */
package com.veltadex.view.template;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.Version;
import com.veltadex.dtask.service.UC;
import com.veltadex.net.ReportDcTask;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.presentation.view.IReaderView;
import com.veltadex.view.CircleImageView;
import com.veltadex.view.EllipsizingTextView;
import com.veltadex.view.utils.ViewStyleConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;

import unnamed.TemplateClickListener;
import unnamed.TemplateImageLoader;

public abstract class Template {
    protected TextView authorTitleView;
    protected View itemView;
    public QRReaderManager readerManager;
    protected int viewType = 0;
    /**
     * Holds Template.Data entries. Subclasses append theirs after calling parseJson here, which
     * empties the list first.
     */
    protected ArrayList dataList = new ArrayList();
    protected TextView authorNameView;
    protected CircleImageView avatarView;
    protected String authorName = "";
    protected String authorTitle = "";
    protected String avatarUrl = "";
    protected String recommendText = "";
    protected EllipsizingTextView recommendView;
    protected String contentId;
    protected int index;
    private int position;
    /**
     * Public and also written by StructTemplate.parseJson.
     */
    public String authorLink = "";
    private long timestamp;
    public int level;
    private String aid;

    public void setPosition(int pos) {
        this.position = pos;
    }

    public int getPosition() {
        return position;
    }

    public void setIndex(int idx) {
        this.index = idx;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIndex() {
        return index;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAid() {
        return aid;
    }

    public void setContentId(String cid) {
        contentId = cid;
    }

    public void setReaderManager(QRReaderManager rm) {
        readerManager = rm;
    }

    public void clearData() {

    }

    /**
     * A null node leaves every field unchanged, including dataList.
     */
    public void parseJson(JSONObject node) {
        if (node != null) {
            try {
                // Clearing first lets a template be parsed again without duplicate entries;
                // subclasses append their own entries after this call returns.
                dataList.clear();
                authorName = node.getString("author_name");
                authorTitle = node.getString("author_title");
                recommendText = node.getString("rcmd_text");
                avatarUrl = node.getString("author_avatar");
                authorLink = node.getString("author_link");
                // Reached only when all five keys exist. Otherwise the exception is swallowed and
                // the list stays empty, while the fields read before the missing key keep their
                // new values.
                dataList.add(new Template.Data(R.id.reader_avatar, avatarUrl));
            } catch (Exception e) {
            }
        }
    }

    public abstract int getHeight();

    public abstract void bindView(IReaderView readerView, int index);

    public abstract int getViewType();

    public View getItemView() {
        return itemView;
    }

    /**
     * Public entry point for re-theming a card; it works before binding because applyTheme checks
     * each view for null.
     */
    public void setTheme(int theme) {
        applyTheme(theme);
    }

    protected void applyTheme(int theme) {
        int textColor = Color.BLACK;
        int nickColor = Color.BLACK;
        // When the override is on, every theme is treated as -1.
        if (UC.overrideValue()) {
            theme = -1;
        }
        // textColor goes to the author name and nickColor to the recommendation text. Theme 0
        // leaves both black, themes -1 and 3 share a grey, and unknown themes use themeColors for
        // both.
        switch (theme) {
            case -1:
            case 3:
                nickColor = Color.rgb(148, 163, 168);
                textColor = Color.rgb(148, 163, 168);
                break;
            case 1:
                nickColor = Color.rgb(51, 79, 48);
                textColor = Color.rgb(51, 79, 48);
                break;
            case 2:
                nickColor = Color.rgb(89, 58, 37);
                textColor = Color.rgb(89, 58, 37);
                break;
            case 0:
                nickColor = Color.BLACK;
                break;
            default:
                textColor = ViewStyleConfig.themeColors.get(theme);
                nickColor = textColor;
                break;
        }
        if (authorNameView != null) {
            authorNameView.setTextColor(textColor);
        }
        if (recommendView != null) {
            recommendView.setTextColor(nickColor);
        }
    }

    /**
     * Scans the list in order and returns the first entry whose id matches, or null if none does.
     */
    protected Template.Data findData(int id) {
        Template.Data rst = null;
        for (Object item : dataList) {
            Template.Data d = (Template.Data) item;
            if (d.id == id) {
                rst = d;
                break;
            }
        }
        return rst;
    }

    protected void initViews() {
        // Does nothing until itemView exists, so bindView must inflate first. Subclasses call
        // findViewById after this without repeating the check.
        if (itemView != null) {
            authorNameView = (TextView) itemView.findViewById(R.id.reader_nickname);
            authorNameView.setText(authorName);

            avatarView = (CircleImageView) itemView.findViewById(R.id.reader_avatar);
            avatarView.setOnClickListener(new TemplateClickListener(this));
            Template.Data data = findData(R.id.reader_avatar);
            if (data != null && data.bitmap != null) {
                avatarView.setImageBitmap(data.bitmap);
            }

            recommendView = (EllipsizingTextView) itemView.findViewById(R.id.reader_nickname_right);
            recommendView.setMaxLines(2);
            recommendView.setText(recommendText);

            authorTitleView = (TextView) itemView.findViewById(R.id.reader_nickname_title);
            authorTitleView.setText(authorTitle);
            // An empty or null title hides its view.
            authorTitleView.setVisibility(TextUtils.isEmpty(authorTitle) ? View.GONE : View.VISIBLE);
        }
    }

    protected void loadImages() {
        // Returns early for an empty list, so no observable is built.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Nothing runs until subscribe() starts the emission. Each entry is then passed to a
        // TemplateImageLoader created with this template.
        Observable.from(dataList).map(new TemplateImageLoader(this)).subscribe();
    }

    public void reportClick(Context ctx) {
        String appId = Config.UserConfig.getAppId(ctx);
        HashMap params = new HashMap();
        params.put("platType", "109");
        params.put("platVersion", Build.VERSION.RELEASE);
        params.put("clientType", "mobile qq");
        params.put("clientVersion", "7.3.0");
        params.put("deviceType", "android");
        params.put("pluginVersion", Version.VERSION_NAME);
        params.put("pageId", "52");
        params.put("moduleId", "1637");
        // getAid returns null until setAid has been called, and HashMap accepts that null value.
        params.put("objectId", getAid());
        params.put("operId", "3");//点击

        Log.d("DisappearLogic", String.format("report click,aid=%s", aid));
        ReportDcTask.report(ctx, appId, params);
    }

    public void reportExposure(Context ctx) {
        String appId = Config.UserConfig.getAppId(ctx);
        HashMap params = new HashMap();
        params.put("platType", "109");
        params.put("platVersion", Build.VERSION.RELEASE);
        params.put("clientType", "mobile qq");
        params.put("clientVersion", "7.3.0");
        params.put("deviceType", "android");
        params.put("pluginVersion", Version.VERSION_NAME);
        params.put("pageId", "52");
        params.put("moduleId", "1637");
        params.put("objectId", getAid());
        params.put("operId", "2");//曝光

        Log.d("DisappearLogic", String.format("report exporsure,aid=%s", aid));
        ReportDcTask.report(ctx, appId, params);
    }
}
