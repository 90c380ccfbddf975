/*
 * Reports one status code, which AddToShelfClickListener reads as zero, negative or positive.
 */
package com.veltadex.view;

public abstract interface ShelfResult
{
  public abstract int getStatusCode();
}
