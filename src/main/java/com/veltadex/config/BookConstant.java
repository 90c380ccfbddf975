package com.veltadex.config;

/**
 * 与书籍有关的常量类
 */

public class BookConstant
{

}
