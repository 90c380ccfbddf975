/*
 * Empty interface that declares no methods.
 */
package com.veltadex.dialog;

public interface ReaderMoreoptDialog$OnMoreoptListener {

}
