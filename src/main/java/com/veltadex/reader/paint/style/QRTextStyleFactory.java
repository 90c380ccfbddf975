/*
 * Builds the root base style from the app text size and a description table whose only entry, key
 * 1, sets the book font size in pixels with zero left margin.
 */
package com.veltadex.reader.paint.style;

import android.util.SparseArray;

public class QRTextStyleFactory {

  private QRTextBaseStyle baseStyle;

  private SparseArray<QRTextStyleDescription> descriptions = new SparseArray<QRTextStyleDescription>();

  public QRTextStyleFactory(float appTextSize, int epubTextSize)
  {
    baseStyle = new QRTextBaseStyle(null, appTextSize);

    // default description, stored under key 1
    QRTextStyleDescription normal = new QRTextStyleDescription();
    normal.fontSize = epubTextSize + "px";
    normal.marginLeft = "0px";
    descriptions.put(1, normal);
  }

  public void updateFontSize(int fontSize)
  {
    // Changes the shared description in place; decorated styles already built keep the values
    // cached by initStyle.
    descriptions.get(1).fontSize = fontSize + "px";
  }

  public QRTextBaseStyle getBaseStyle()
  {
    return baseStyle;
  }

  public QRTextStyleDescription getDescription(int elementType)
  {
    // Any key other than 1 returns null.
    return descriptions.get(elementType);
  }
}
