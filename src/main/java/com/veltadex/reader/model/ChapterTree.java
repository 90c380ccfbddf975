/*
 * Empty model class; it declares no fields or methods.
 */
package com.veltadex.reader.model;

public class ChapterTree {
}
