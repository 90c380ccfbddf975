/*
 * Declares an empty class with no state or behavior beyond Object's.
 */
package com.veltadex.reader.presentation.presenter;

public class PageWindow
{
}
