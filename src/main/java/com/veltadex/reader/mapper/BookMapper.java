/*
 * Empty public class with no fields, constructors or methods declared.
 */
package com.veltadex.reader.mapper;

public class BookMapper {
}
