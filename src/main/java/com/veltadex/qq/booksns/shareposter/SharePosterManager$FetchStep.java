package com.veltadex.qq.booksns.shareposter;

/**
 * Each step maps to exactly one branch of SharePosterManager.runStep.
 */
public enum SharePosterManager$FetchStep {
  FETCH_QR_CODE, FETCH_AVATAR, FETCH_READ_TIME, FETCH_COMPLETE, FETCH_FAILED
}
