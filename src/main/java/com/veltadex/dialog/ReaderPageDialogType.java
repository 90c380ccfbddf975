package com.veltadex.dialog;

/**
 * Empty class with no fields or methods.
 */
public class ReaderPageDialogType {
}
