/*
 * Empty marker interface that declares no methods.
 */
package com.veltadex;

public abstract interface ReaderPageCallback {}
