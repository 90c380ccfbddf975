package com.veltadex.reader.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

import com.veltadex.dtask.service.UserConfig;
import com.veltadex.reader.paint.style.QRTextStyleFactory;
import com.veltadex.view.style.ViewStyleConfig;

/**
 * Holds the colours, tint filter and text style factory for one reader style. Colours stay 0 and
 * the filter stays null until setStyle runs.
 */
public class ViewConfig {
    private int styleId;
    private Context context;
    private ColorMatrixColorFilter colorFilter;
    private QRTextStyleFactory textStyleFactory;
    private int backgroundColor;
    private int textColor;
    private int iconColor;

    public ViewConfig(Context context)
    {
        this.context = context;
        textStyleFactory= new QRTextStyleFactory(UserConfig.getTextSize(context), (int)UserConfig.getTitleLineSpacing(context));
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

    public Drawable getBackgroundDrawable()
    {
        return ViewStyleConfig.getBackgroundDrawable(this.context, this.styleId);
    }

    public int getBackgroundColor()
    {
        return this.backgroundColor;
    }

    public int getTextColor()
    {
        return this.textColor;
    }

    public QRTextStyleFactory getTextStyleFactory()
    {
        return this.textStyleFactory;
    }

    public void refreshTextStyle()
    {
        this.textStyleFactory.updateFontSize((int)UserConfig.getTitleLineSpacing(this.context));
    }

    public void setStyle(int styleIndex)
    {
        int style = ViewStyleConfig.resolveStyle(styleIndex);
        this.backgroundColor = ViewStyleConfig.getBackgroundColor(style);
        // Icons always share the text colour of the resolved style.
        this.textColor = (this.iconColor = ViewStyleConfig.getTextColor(style));
        // Channels are 0-255 floats used as the constant column of the matrix. For example, a
        // background of (240, 230, 200) turns every drawn pixel into that RGB at the pixel's own
        // alpha.
        float red = Color.red(this.backgroundColor);
        float green = Color.green(this.backgroundColor);
        float blue = Color.blue(this.backgroundColor);
        // 将图像着色为背景色，仅保留 alpha 通道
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
