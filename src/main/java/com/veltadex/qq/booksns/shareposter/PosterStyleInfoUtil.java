/*
 * Each method maps a poster style to a color from the app's color resources, and SharePosterView
 * calls them to recolor its card. Five of the methods use the same switch, and getQrColor uses a
 * single comparison instead. The default label sits on the same branch as YELLOW_STYLE, so any
 * style these switches do not list gets the yellow colors. No method guards against a null style.
 * A switch on a null enum throws NullPointerException, and getQrColor treats null as a style other
 * than black.
 */
package com.veltadex.qq.booksns.shareposter;

import android.content.Context;

import com.veltadex.R;

public class PosterStyleInfoUtil {

  /**
   * Returns a resolved color int, not a resource id, so the result can go straight to
   * setBackgroundColor.
   */
  public static int getHeaderColor(Context context, SharePosterView.PosterStyle positionStyle) {
    int color;
    switch (positionStyle) {
      // The default label shares the yellow branch, so a constant added to PosterStyle later falls
      // back to yellow until a case is written for it.
      default:
      case YELLOW_STYLE:
        color = context.getResources().getColor(R.color.poster_header_y);
        break;
      case PINK_STYLE:
        color = context.getResources().getColor(R.color.poster_header_p);
        break;
      case BLACK_STYLE:
        color = context.getResources().getColor(R.color.poster_header_b);
        break;
    }
    return color;
  }

  public static int getBottomColor(Context context, SharePosterView.PosterStyle positionStyle) {
    int color;
    switch (positionStyle) {
      default:
      case YELLOW_STYLE:
        color = context.getResources().getColor(R.color.poster_bottom_y);
        break;
      case PINK_STYLE:
        color = context.getResources().getColor(R.color.poster_bottom_p);
        break;
      case BLACK_STYLE:
        color = context.getResources().getColor(R.color.poster_bottom_b);
        break;
    }
    return color;
  }

  public static int getTextColor(Context context, SharePosterView.PosterStyle positionStyle) {
    int color;
    switch (positionStyle) {
      default:
      case YELLOW_STYLE:
        color = context.getResources().getColor(R.color.poster_text_y);
        break;
      case PINK_STYLE:
        color = context.getResources().getColor(R.color.poster_text_p);
        break;
      case BLACK_STYLE:
        color = context.getResources().getColor(R.color.poster_text_b);
        break;
    }
    return color;
  }

  /**
   * The stat color is used only for the first and third stat lines, while the second stat line
   * takes the text color.
   */
  public static int getStatColor(Context context, SharePosterView.PosterStyle positionStyle) {
    int color;
    switch (positionStyle) {
      default:
      case YELLOW_STYLE:
        color = context.getResources().getColor(R.color.poster_stat_y);
        break;
      case PINK_STYLE:
        color = context.getResources().getColor(R.color.poster_stat_p);
        break;
      case BLACK_STYLE:
        color = context.getResources().getColor(R.color.poster_stat_b);
        break;
    }
    return color;
  }

  public static int getFooterColor(Context context, SharePosterView.PosterStyle positionStyle) {
    int color;
    switch (positionStyle) {
      default:
      case YELLOW_STYLE:
        color = context.getResources().getColor(R.color.poster_footer_y);
        break;
      case PINK_STYLE:
        color = context.getResources().getColor(R.color.poster_footer_p);
        break;
      case BLACK_STYLE:
        color = context.getResources().getColor(R.color.poster_footer_b);
        break;
    }
    return color;
  }

  /**
   * Only BLACK_STYLE gets a style-specific QR background, and it reuses the black style's text
   * color. Yellow and pink share one QR color.
   */
  public static int getQrColor(Context context, SharePosterView.PosterStyle positionStyle) {
    return positionStyle == SharePosterView.PosterStyle.BLACK_STYLE
        ? context.getResources().getColor(R.color.poster_text_b)
        : context.getResources().getColor(R.color.poster_qr);
  }
}
