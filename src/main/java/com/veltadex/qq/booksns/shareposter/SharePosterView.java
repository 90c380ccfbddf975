/*
 * Inflates the poster card layout into this LinearLayout and keeps references to its child views.
 * bindParam copies the text fields, QR bitmap and avatar file from a SharePosterViewParam into
 * those views. setPosterBackgroundColor recolors the card for a PosterStyle through
 * PosterStyleInfoUtil. SharePosterViewParam holds the poster content, and its isComplete check
 * decides whether SharePosterManager fetches more data before showing the card. bookId and userId
 * are kept for those fetches and are never displayed.
 */
package com.veltadex.qq.booksns.shareposter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltadex.R;
import com.tencent.mobileqq.widget.RoundImageView;

import java.io.File;
import android.graphics.Bitmap;
import android.text.TextUtils;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every constructor inflates the card, so the child views are set before bindParam or
 * setPosterBackgroundColor is called.
 */
public class SharePosterView extends LinearLayout {

  private TextView titleView;

  private TextView authorView;

  private TextView summaryView;

  /**
   * The three stat views map in order to the read-time, start-read and progress views of the
   * layout.
   */
  private TextView statOneView;

  private TextView statTwoView;

  private TextView statThreeView;

  private RoundImageView avatarView;

  private ImageView qrView;

  private TextView footerView;

  private View headerView;
  private View bottomView;

  public SharePosterView(Context context) {
    super(context);
    initView();
  }

  public SharePosterView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public SharePosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_share_poster_card, this);
    titleView = (TextView) findViewById(R.id.card_title_v);
    authorView = (TextView) findViewById(R.id.card_author_v);
    summaryView = (TextView) findViewById(R.id.card_summary_v);
    statOneView = (TextView) findViewById(R.id.card_readtime_v);
    statTwoView = (TextView) findViewById(R.id.card_start_read_v);
    statThreeView = (TextView) findViewById(R.id.card_progress_v);
    avatarView = (RoundImageView) findViewById(R.id.card_avatar_v);
    qrView = (ImageView) findViewById(R.id.card_qr_v);
    footerView = (TextView) findViewById(R.id.card_footer_v);
    headerView = findViewById(R.id.card_content_header);
    bottomView = findViewById(R.id.card_content_bottom);
    avatarView.setmRadius(100, false);
  }

  /**
   * Sets every visible field at once, so any unset field clears whatever the view showed before. A
   * null qrBitmap empties the QR image.
   */
  public void bindParam(SharePosterView.SharePosterViewParam viewParam){
    titleView.setText(viewParam.title);
    authorView.setText(viewParam.author);
    summaryView.setText(viewParam.summaryLine);
    statOneView.setText(viewParam.statOne);
    statTwoView.setText(viewParam.statTwo);
    statThreeView.setText(viewParam.statThree);
    qrView.setImageBitmap(viewParam.qrBitmap);
    // The avatar is loaded from a local file path rather than a URL. A null imagePath makes the
    // File constructor throw, while the empty default still builds a File.
    avatarView.setImageURI(Uri.fromFile(new File(viewParam.imagePath)));
  }

  /**
   * Only colors change here. The footer's text itself comes from the layout.
   */
  public void setPosterBackgroundColor(SharePosterView.PosterStyle style){
    headerView.setBackgroundColor(PosterStyleInfoUtil.getHeaderColor(getContext(), style));
    qrView.setBackgroundColor(PosterStyleInfoUtil.getQrColor(getContext(), style));
    bottomView.setBackgroundColor(PosterStyleInfoUtil.getBottomColor(getContext(), style));

    titleView.setTextColor(PosterStyleInfoUtil.getTextColor(getContext(), style));
    authorView.setTextColor(PosterStyleInfoUtil.getTextColor(getContext(), style));
    summaryView.setTextColor(PosterStyleInfoUtil.getTextColor(getContext(), style));
    // The second stat line takes the main text color, while the first and third take the stat
    // color.
    statTwoView.setTextColor(PosterStyleInfoUtil.getTextColor(getContext(), style));
    statOneView.setTextColor(PosterStyleInfoUtil.getStatColor(getContext(), style));
    statThreeView.setTextColor(PosterStyleInfoUtil.getStatColor(getContext(), style));
    footerView.setTextColor(PosterStyleInfoUtil.getFooterColor(getContext(), style));

  }

  /**
   * The three poster color schemes. PosterStyleInfoUtil treats any style it does not list as
   * yellow.
   */
  public enum PosterStyle {
    YELLOW_STYLE, PINK_STYLE, BLACK_STYLE
  }

  /**
   * Plain content holder that SharePosterManager fills step by step, with its fields visible
   * across the package.
   */
  public static class SharePosterViewParam {

    String title;

    String author;

    String summaryLine;

    String statOne;

    String statTwo;

    /**
     * statThree is public and has no setter, so code outside the package assigns it directly.
     * statOne also has no setter and is set only by the constructors.
     */
    public String statThree;

    String imagePath;

    Bitmap qrBitmap;

    long bookId;

    String userId;

    /**
     * Starts statOne as today's date in the pattern yyyy年MM月dd日记录. Every other string starts empty
     * and qrBitmap starts null, so a default instance is never complete until the missing fields
     * have been filled.
     */
    public SharePosterViewParam() {
      this("", "", "", currentDate(), "", "", "", null);
    }

    public SharePosterViewParam(String title, String author, String summaryLine,
        String statOne, String statTwo, String statThree, String imagePath, Bitmap qrBitmap) {
      this.title = title;
      this.author = author;
      this.summaryLine = summaryLine;
      this.statOne = statOne;
      this.statTwo = statTwo;
      this.statThree = statThree;
      this.imagePath = imagePath;
      this.qrBitmap = qrBitmap;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setAuthor(String author) {
      this.author = author;
    }

    public void setSummaryLine(String summaryLine) {
      this.summaryLine = summaryLine;
    }

    public void setStatTwo(String statTwo) {
      this.statTwo = statTwo;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }

    public void setImagePath(String imagePath) {
      this.imagePath = imagePath;
    }

    public void setQrBitmap(Bitmap qrBitmap) {
      this.qrBitmap = qrBitmap;
    }

    public void setBookId(long bookId) {
      this.bookId = bookId;
    }

    public long getBookId() {
      return this.bookId;
    }

    public String getUserId() {
      return this.userId;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so every text field must be non-empty
     * and the QR bitmap must exist. bookId and userId are not checked.
     */
    public boolean isComplete() {
      return !TextUtils.isEmpty(title)
          && !TextUtils.isEmpty(author)
          && !TextUtils.isEmpty(summaryLine)
          && !TextUtils.isEmpty(statOne)
          && !TextUtils.isEmpty(statTwo)
          && !TextUtils.isEmpty(statThree)
          && !TextUtils.isEmpty(imagePath)
          && qrBitmap != null;
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone.
     */
    private static String currentDate(){
      Date day = new Date();
      SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日记录");
      return df.format(day);
    }
  }
}
