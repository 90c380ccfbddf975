/*
 * Holds one permission-name string as a compile-time constant that other code can reference.
 */
package com.veltadex;

public final class Manifest$permission
{
	public static final String MM_MESSAGE = "com.qq.reader.permission.MM_MESSAGE";
}
