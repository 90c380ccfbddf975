/*
 * Describes one font file and its state, serialized by JsonEntity's reflection. Its string id
 * doubles as the hash-based key in TypefaceEntityArray.
 */
package com.veltadex.dtask.entity;

import android.text.TextUtils;

import com.veltadex.dtask.DFileUtils;
import com.veltadex.utils.SysUtil;

/**
 * 字体实体类
 */
public class TypefaceEntity extends JsonEntity {
    /**
     * Appended to SysUtil.getRootPath() when no path is set.
     */
    private static final String FILE_PATH = "/Tencent/ReaderZone/font";
    private static final String FILE_SUFFIX = ".ttf";
    private static final String FILE_ZIP_SUFFIX = ".zip";

    /**
     * 字体的名称
     */
    public String typefaceName;
    /**
     * 字体的ID
     */
    public String typefaceId;
    /**
     * 字体文件所在路径
     */
    public String path;
    /**
     * 字体文件名称
     */
    public String fileName;
    public String zipName;

    public String lang;
    public boolean isFileExist;
    public boolean isUsed;

    /**
     * 默认构造函数，用于JSON解析
     */
    public TypefaceEntity() {
    }

    /**
     * 构造函数
     *
     * @param id       字体ID
     * @param typeName 字体名称
     */
    public TypefaceEntity(String id, String typeName) {
        typefaceId = id;
        // Calls the override below, which sets typefaceId again and sets _id to id.hashCode(); a
        // null or empty id leaves _id at -1.
        setId(typefaceId);
        // For example, ("abc", null) gives the name "abc", fileName "abc.ttf" and zipName
        // "abc.zip".
        typefaceName = TextUtils.isEmpty(typeName) ? id : typeName;
        fileName = typefaceId + FILE_SUFFIX;
        zipName = typefaceId + FILE_ZIP_SUFFIX;
        lang = "zh";
        isFileExist = false;
        isUsed = false;

        // path is still null at this point, so it always becomes the root path plus the font
        // directory.
        initBasePathInfo();
    }

    /**
     * 构造函数
     *
     * @param id          字体ID
     * @param name        字体名称
     * @param path        字体文件路径
     * @param fileName    字体文件名称
     * @param zipFileName 字体文件压缩包
     * @param lang        字体所属语言
     * @param isUsed      未使用，是否使用取决于isFileExist
     * @param isFileExist 文件是否存在
     */
    public TypefaceEntity(String id, String name, String path, String fileName,
                          String zipFileName, String lang, boolean isUsed, boolean isFileExist) {
        typefaceId = id;
        setId(typefaceId);
        typefaceName = name;
        this.path = path;
        this.fileName = fileName;
        this.zipName = zipFileName;
        this.lang = lang;

        // This constructor does not call initBasePathInfo, so a null path stays null.
        this.isFileExist = isFileExist;
        this.isUsed = isFileExist;
    }

    private void initBasePathInfo() {
        if (TextUtils.isEmpty(path)) {
            path = SysUtil.getRootPath() + FILE_PATH;
        }
    }

    @Override
    public void setId(String id) {
        // An empty id changes neither typefaceId nor _id. Keeping both in step keeps key lookups
        // working.
        if (!TextUtils.isEmpty(id)) {
            typefaceId = id;
            super.setId(id);
        }
    }

    public boolean checkFileExist() {
        // Caches the result in isFileExist, which TypefaceEntityArray.validateUsed reads right
        // after this call.
        isFileExist = DFileUtils.checkFileExist(path, fileName);
        return isFileExist;
    }

    /**
     * 获取字体文件全路径
     *
     * @return 字体文件全路径
     */
    public String getTypefaceFilePath() {
        // For example, path "/r/font" and fileName "abc.ttf" give "/r/font/abc.ttf"; a null part
        // appears as "null".
        return path + "/" + fileName;
    }
}
