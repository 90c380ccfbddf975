package com.veltadex.qq.booksns.shareposter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Carries everything the poster card shows. SharePosterManager fetches data until isComplete()
 * holds.
 */
public class SharePosterView$SharePosterViewParam {

  String title;

  String author;

  String summaryLine;

  String statOne;

  String statTwo;

  public String statThree;

  String imagePath;

  Bitmap qrBitmap;

  long bookId;

  String userId;

  /**
   * Only statOne is pre-filled, with today's date label. All other fields are empty and the QR
   * bitmap is null, so isComplete() is false until they are filled.
   */
  public SharePosterView$SharePosterViewParam() {
    this("", "", "", currentDate(), "", "", "", null);
  }

  public SharePosterView$SharePosterViewParam(String title, String author, String summaryLine,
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
   * True only when all six text fields and imagePath are non-empty and a QR bitmap exists. bookId
   * and userId are not checked.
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
   * Formats today as a four-digit year, two-digit month and two-digit day, with Chinese unit
   * suffixes, in the default locale and time zone.
   */
  private static String currentDate(){
    Date day = new Date();
    SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日记录");
    return df.format(day);
  }
}
