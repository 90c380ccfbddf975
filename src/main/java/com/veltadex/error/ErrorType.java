package com.veltadex.error;

/**
 * 阅读错误码的提示文字。错误码由 BookReader / IReaderPage 通过 setReadError 记下，
 * 阅读失败对话框(500)显示这里的文字；没有文字的错误码返回 null，对话框改用通用的读取失败提示。
 */
public class ErrorType {

    public static String getErrorString(int errorType) {
        switch (errorType) {
            case 1001: // 在线章节文件不存在
                return "章节文件不存在，读取失败";
            case 1002: // 本地没有阅读记录文件
                return "找不到本地阅读记录文件，读取失败";
            case 1004: // 读取时出现异常
                return "读取文件时出现异常";
            case 1006: // 没有sd卡
                return "没有检测到SD卡，无法读取";
            case 1008: // 没有在线书籍信息
                return "找不到书籍信息，读取失败";
            default:
                return null;
        }
    }
}
