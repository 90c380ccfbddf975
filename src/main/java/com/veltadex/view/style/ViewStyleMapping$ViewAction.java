/*
 * Declares an empty interface with no members in this package.
 */
package com.veltadex.view.style;

public abstract interface ViewStyleMapping$ViewAction {}
