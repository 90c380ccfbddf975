/*
 * Table that maps each FetchStep constant to a case number. The index is the constant's ordinal
 * and the value is a case number from 1 to 5, so code can switch over the step by number. Each
 * entry is set in its own try block.
 */
package unnamed;

import com.veltadex.qq.booksns.shareposter.SharePosterManager;

public class SharePosterFetchStepSwitchMap
{
  /**
   * The array has one slot per FetchStep constant. Slots that are never set stay at 0, and 0
   * matches none of the case numbers.
   */
  public static final int[] $SwitchMap$com$veltadex$qq$booksns$shareposter$SharePosterManager$FetchStep = new int[SharePosterManager.FetchStep.values().length];

  static
  {
    // If a constant is missing at run time, NoSuchFieldError is caught so class setup still
    // finishes; the entries for that constant stay 0.
    try {
      $SwitchMap$com$veltadex$qq$booksns$shareposter$SharePosterManager$FetchStep[SharePosterManager.FetchStep.FETCH_QR_CODE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$veltadex$qq$booksns$shareposter$SharePosterManager$FetchStep[SharePosterManager.FetchStep.FETCH_READ_TIME.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$veltadex$qq$booksns$shareposter$SharePosterManager$FetchStep[SharePosterManager.FetchStep.FETCH_AVATAR.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$veltadex$qq$booksns$shareposter$SharePosterManager$FetchStep[SharePosterManager.FetchStep.FETCH_COMPLETE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$veltadex$qq$booksns$shareposter$SharePosterManager$FetchStep[SharePosterManager.FetchStep.FETCH_FAILED.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
  }
}
