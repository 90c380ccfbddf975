/*
 * Empty abstract base for chapter types.
 */
package com.veltadex.reader.model;

public abstract class Chapter
{

}
