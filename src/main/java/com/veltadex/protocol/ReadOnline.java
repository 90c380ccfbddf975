package com.veltadex.protocol;

/**
 * 在线阅读协议：下载包的解析、结果和章节文件都在com.veltadex.reader.file.ReadOnline，
 * 这里的ReadOnline.ReadOnlineResult、ReadOnline.ReadOnlineFile就是那里的类。
 */
public class ReadOnline extends com.veltadex.reader.file.ReadOnline {
}
