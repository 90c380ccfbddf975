package com.veltadex.reader.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.veltadex.dtask.service.UC;
import com.veltadex.reader.style.QRTextStyleFactory;
import com.veltadex.view.utils.ViewStyleConfig;

/**
 * Holds the colours, tint filter and text style factory for one reader style. Colours stay 0 and
 * the filter stays null until initStyle runs.
 */
public class ViewConfig {
    private int styleId;
    private Context context;
    private ColorMatrixColorFilter colorFilter;
    private QRTextStyleFactory textStyleFactory;
    private int backgroundColor;
    private int textColor;
    private int iconColor;
    private int infoColor;

    public ViewConfig(Context context)
    {
        this.context = context;
        textStyleFactory= new QRTextStyleFactory(UC.getTextSize(context), (int)UC.getTitleSize(context));
    }

    public int getIconColor()
    {
        return this.iconColor;
    }

    public int getMaskColor()
    {
        return 1438046452;
    }

    public int getDividerColor()
    {
        return -14846755;
    }

    public int getTitleColor()
    {
        return -12269352;
    }

    /**
     * The style's reader background: a plain colour, or for the picture styles the drawable whose
     * resource id the style table holds.
     */
    public Drawable getBackgroundDrawable()
    {
        int background = ViewStyleConfig.mReaderBg.get(this.styleId);
        return ViewStyleConfig.isColorBg(this.styleId) ? new ColorDrawable(background)
                : this.context.getResources().getDrawable(background);
    }

    public int getBackgroundColor()
    {
        return this.backgroundColor;
    }

    public int getTextColor()
    {
        return this.textColor;
    }

    /**
     * Colour of the info strip (footer, pay page notes): the text colour at half alpha.
     */
    public int getInfoColor()
    {
        return this.infoColor;
    }

    public int getFooterColor()
    {
        return this.infoColor;
    }

    /**
     * Selection fill and handle colours, the same as the selection mark view draws with.
     */
    public int getSelectionBackgroundColor()
    {
        return 0x55B6D8F4;
    }

    public int getSelectionCursorColor()
    {
        return 0xff00b386;
    }

    /**
     * Colour of the "我来说两句" comment link under the last page, as the text page painter draws it.
     */
    public int getTailTextColor()
    {
        return 0xff44c8d8;
    }

    public QRTextStyleFactory getTextStyleFactory()
    {
        return this.textStyleFactory;
    }

    /**
     * Title size follows the text size setting, so it is read again after a zoom.
     */
    public void resetTitleSize()
    {
        this.textStyleFactory.setTitleSize((int)UC.getTitleSize(this.context));
    }

    public void initStyle(int styleIndex)
    {
        int style = ViewStyleConfig.checkStyleValue(styleIndex);
        // Picture styles hold a drawable id, not a colour, so they have no background colour.
        this.backgroundColor = ViewStyleConfig.isColorBg(style) ? ViewStyleConfig.mReaderBg.get(style) : 0;
        // Icons always share the text colour of the resolved style.
        this.textColor = (this.iconColor = ViewStyleConfig.mReaderTextColor.get(style));
        this.infoColor = ViewStyleConfig.mReaderInfoColor.get(style);
        // Pages are ALPHA_8 bitmaps, so the filter gives them their colour. Channels are 0-255
        // floats used as the constant column of the matrix. For example, a text colour of (51,
        // 51, 51) turns every drawn pixel into that RGB at the pixel's own alpha.
        float red = Color.red(this.textColor);
        float green = Color.green(this.textColor);
        float blue = Color.blue(this.textColor);
        // 将图像着色为文字颜色，仅保留 alpha 通道
        ColorMatrix colorMatrix = new ColorMatrix(new float[] { 0.0F, 0.0F, 0.0F, 0.0F, red, 0.0F, 0.0F, 0.0F, 0.0F, green, 0.0F, 0.0F, 0.0F, 0.0F, blue, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
        this.colorFilter = new ColorMatrixColorFilter(colorMatrix);
        // Stored after the colours so getBackgroundDrawable uses the same resolved style.
        this.styleId = style;
    }

    public ColorMatrixColorFilter getColorFilter()
    {
        return this.colorFilter;
    }
}
