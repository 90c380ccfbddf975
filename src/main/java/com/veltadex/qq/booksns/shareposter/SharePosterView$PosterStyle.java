package com.veltadex.qq.booksns.shareposter;

/**
 * A new style needs a case in every PosterStyleInfoUtil getter, or it silently gets yellow colors.
 */
public enum SharePosterView$PosterStyle {
  YELLOW_STYLE, PINK_STYLE, BLACK_STYLE
}
