/*
 * Chapter subtype that adds no members.
 */
package com.veltadex.reader.model;

public class NetChapter extends Chapter
{
}
