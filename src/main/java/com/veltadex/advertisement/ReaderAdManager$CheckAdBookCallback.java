package com.veltadex.advertisement;

/**
 * Reports whether a book id carries ads, from either the immediate or the queried path.
 */
public interface ReaderAdManager$CheckAdBookCallback
{
  void onCheckResult(String bookId, boolean isAdBook);
}
