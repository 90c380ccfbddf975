/*
 * Supplies the root text style, whose size, typeface and spacing come from the app text size and
 * global layout settings rather than from a parent. The constructor fetches the current typeface,
 * then updateTextSize measures a default Paint at that size to fill textHeight and cjkWidth, which
 * getMarginLeft reuses.
 */
package com.veltadex.reader.paint.style;

import android.content.Context;
import android.graphics.Paint;

import com.veltadex.dtask.entity.TypefaceEntity;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.reader.paint.LayoutSetting;

public class QRTextBaseStyle extends QRTextStyle
{

  /**
   * -1 marks the size as not yet measured, so the constructor's first updateTextSize call measures
   * for any real size.
   */
  public int textSize = -1;
  public float textHeight;
  public float cjkWidth;
  public TypefaceEntity typeface;

  public QRTextBaseStyle(QRTextStyle baseStyle, float textSize)
  {
    super(baseStyle);
    typeface = TypefaceServiceManager.getInstance().getCurrentTypefaceEntity();
    // The float size is truncated, so 17.8 becomes 17.
    updateTextSize((int) textSize);
  }

  @Override
  public boolean isSupported()
  {
    return true;
  }

  public void updateTextSize(int textSize)
  {
    if (this.textSize == textSize)
    {
      return;
    }
    this.textSize = textSize;
    Paint paint = new Paint();
    paint.setTextSize(textSize);
    textHeight = paint.descent() - paint.ascent();
    cjkWidth = paint.measureText("中");
  }

  @Override
  public int getFontSize()
  {
    return textSize;
  }

  @Override
  public TypefaceEntity getTypeface()
  {
    return typeface;
  }

  @Override
  public boolean getItalic()
  {
    return false;
  }

  @Override
  public int getPaddingLeft()
  {
    return 0;
  }

  @Override
  public int getPaddingRight()
  {
    return 0;
  }

  @Override
  public int getMarginTop()
  {
    return 0;
  }

  @Override
  public int getMarginBottom()
  {
    return 0;
  }

  @Override
  public int getMarginLeft()
  {
    // Indents by two CJK character widths; a cjkWidth of 16.0 gives 32.
    return (int) (2 * cjkWidth);
  }

  @Override
  public int getLineSpacing()
  {
    return (int) (100 * LayoutSetting.lineSpacing);
  }

  @Override
  public int getPaddingBottom()
  {
    return 0;
  }

  @Override
  public int getPaddingTop()
  {
    return 0;
  }

  @Override
  public int getFontScale(Context con)
  {
    return (int) (100 * LayoutSetting.getFontScale(con));
  }
}
