/*
 * Declares an empty interface; implementing it requires no methods and adds no behavior.
 */
package com.veltadex.reader.presentation.presenter;

public interface IBookReader
{
}
