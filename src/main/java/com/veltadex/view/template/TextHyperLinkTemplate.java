/*
 * Builds a reader item showing a clickable text link with an icon from JSON fields, then tints its
 * background to match the reader theme. parseJson must run before bindView: it stores the link
 * text and registers the icon URL as image data under the same id that initViews later uses to
 * find both the icon view and its bitmap. bindView inflates the layout, fills the views, attaches
 * the item to the reader view and reports its exposure.
 */
package com.veltadex.view.template;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import org.json.JSONObject;

import unnamed.TextHyperLinkClickListener;

public class TextHyperLinkTemplate extends Template
{
  private View container;
  private ImageView iconView;
  private String iconUrl = "";
  private String linkText = "";
  private TextView linkView;
  private String linkUrl = "";

  // Accessor for the link URL.
  public static String getLinkUrl(TextHyperLinkTemplate template)
  {
    return template.linkUrl;
  }

  @Override
  public void parseJson(JSONObject jsonObject)
  {
    super.parseJson(jsonObject);
    try {
      // getString throws if a key is missing, so the later fields, the icon data and loadImages
      // are all skipped, and the exception is only printed.
      this.linkUrl = jsonObject.getString("link_url");
      this.linkText = jsonObject.getString("link_text");
      this.iconUrl = jsonObject.getString("icon_url");
      this.dataList.add(new Data(2097610953, this.iconUrl));
      loadImages();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public int getHeight()
  {
    return Utility.dipToPx(ReaderApplication.getInstance().getApplicationContext(), 165.0F);
  }

  @Override
  public void bindView(IReaderView readerView, int index)
  {
    this.itemView = LayoutInflater.from(readerView.getContext()).inflate(2097348702, null);
    // Views are filled before attachTemplate, so the reader view receives a complete item.
    initViews();
    readerView.attachTemplate(this, index);
    applyTheme(TemplateManager.getInstance().viewStyle);
    reportExposure(readerView.getContext());
  }

  @Override
  public void applyTheme(int style)
  {
    super.applyTheme(style);
    int color;
    // Night mode always uses the -1 style
    switch (UC.isNightMode() ? -1 : style)
    {
    // Integer.MIN_VALUE marks "no tint": any style other than 1, 2 or 3 in day mode leaves the
    // background unchanged.
    default:
      color = Integer.MIN_VALUE;
      break;
    case 3:
    case -1:
      color = Color.rgb(151, 151, 151);
      break;
    case 2:
      color = Color.rgb(221, 185, 156);
      break;
    case 1:
      color = Color.rgb(180, 213, 176);
    }
    if (color != Integer.MIN_VALUE)
      if (itemView != null) {
        Drawable bg = itemView.getBackground();
        // Multiplying by black zeroes every channel, and the add term then sets it, so the
        // background becomes flat color, for example (221, 185, 156) for style 2.
        if (bg != null)
          bg.setColorFilter(new LightingColorFilter(Color.rgb(0, 0, 0), color));
      }
  }

  @Override
  public int getViewType()
  {
    return Utility.dipToPx(itemView.getContext(), 0.0F);
  }

  @Override
  protected void initViews()
  {
    super.initViews();
    this.linkView = ((TextView)this.itemView.findViewById(R.id.link_text));
    this.linkView.setText(this.linkText);
    this.linkView.setOnClickListener(new TextHyperLinkClickListener(this));
    this.container = this.itemView.findViewById(R.id.container);
    this.iconView = ((ImageView)this.itemView.findViewById(2097610953));
    Template.Data data = findData(2097610953);
    // The bitmap is null until the image has loaded, and the icon then stays blank.
    if ((data != null) && (data.bitmap != null))
      this.iconView.setBackgroundDrawable(new BitmapDrawable(data.bitmap));
    applyTheme(TemplateManager.getInstance().viewStyle);
  }
}
