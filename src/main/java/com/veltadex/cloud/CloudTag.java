/*
 * A bookshelf entry holding a book id, a weight and two integer sort keys, plus display and file
 * fields. compareTo orders entries by sortKey, then secondaryKey. equals matches on bookId and
 * both keys, so weight and display fields never affect equality. The lower block of accessors
 * reads and writes the same fields under cloud-facing names. Two getters change state as a side
 * effect: getNickname fills in a default name, and getTitle stores the normalized title.
 */
package com.veltadex.cloud;

import com.veltadex.utils.Utility;

import java.io.File;

/**
 * 图书屋条目
 */
public class CloudTag implements Comparable {
    /**
     * 图书ID
     */
    private long bookId;
    /**
     * 权重
     */
    long weight = 0;
    /**
     * 书籍第一排序key
     */
    private int sortKey;
    /**
     * 书籍第二排序key
     */
    private int secondaryKey;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 作者昵称
     */
    private String nickname;
    /**
     * 封面url
     */
    private String coverUrl;
    /**
     * 书籍名称
     */
    private String title;
    /**
     * 书籍描述
     */
    private String description;
    /**
     * 索引
     */
    private int index;
    /**
     * 等级
     */
    private int level;
    private int count;
    private int rating;
    private int score;
    private int position;
    /**
     * 更新时间
     */
    private long updateTime;
    /**
     * 文件本地路径
     */
    protected String path = "";

    /**
     * 图标url
     */
    private String iconUrl = "";
    /**
     * 备注
     */
    private String remark = "";
    /**
     * 状态
     */
    private int status = 1;
    /**
     * 修改时间
     */
    private long modifiedTime;
    /**
     * 书籍文件hash
     */
    private String hash = "";

    /**
     * The constructor leaves sortKey and secondaryKey at 0. setSortKey would turn 0 into 1, but it
     * is bypassed here, so a new tag has sortKey 0.
     */
    public CloudTag(long bookId, long weight) {
        this.bookId = bookId;
        this.weight = weight;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Overwrites path with the book directory plus "name.uuid". For example, "abc" and "u1" give
     * <bookDir>/abc.u1, where "/" is File.separator.
     */
    public void setPathParts(String filePath, String fileUUID) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(filePath).append(".").append(fileUUID);
        path = Utility.getBookDirectory() + File.separator + buffer.toString();

    }

    public String getPath() {
        return path;
    }

    public long getBookId() {
        return bookId;
    }

    /**
     * A non-CloudTag argument fails the cast. Ordering ignores bookId and weight, so tags of
     * different books with equal keys compare as 0 even though equals returns false for them.
     */
    @Override
    public int compareTo(Object another) {
        return compareByKeys((CloudTag) another);
    }

    public long getWeight() {
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    /**
     * True only when another is a CloudTag with a strictly greater weight; equal weights or any
     * other type give false.
     */
    public boolean isEarlierThan(Object another) {
        if (another instanceof CloudTag) {
            CloudTag tag = (CloudTag) another;
            return weight < tag.getWeight();
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (bookId ^ bookId);
        result = prime * result + (sortKey ^ (sortKey >>> 32));
        result = prime * result + (secondaryKey ^ (secondaryKey >>> 32));
        return result;
    }

    /**
     * Matches on bookId, sortKey and secondaryKey only.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        return obj instanceof CloudTag &&
                this.getBookId() == ((CloudTag) obj).getBookId() &&
                this.getSortKey() == ((CloudTag) obj).getSortKey() &&
                this.getSecondaryKey() == ((CloudTag) obj).getSecondaryKey();
    }

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
        // A chapter id of 0 is stored as 1, so setSortKey(0) followed by getSortKey() returns 1.
        // Negative values are kept unchanged.
        this.sortKey = (sortKey == 0 ? 1 : sortKey);
    }

    public int getSecondaryKey() {
        return secondaryKey;
    }

    public void setSecondaryKey(int secondaryKey) {
        this.secondaryKey = secondaryKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * 获取nickname
     *
     * @return 为空则返回“匿名”，反之则返回原值
     */
    public String getNickname() {
        // On the first call with a null or empty nickname, the field itself is set to "匿名", so
        // later calls and getAuthor return it too.
        if (null == nickname || 0 == nickname.length()) {
            nickname = "匿名";
        }
        return nickname;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        // Each call runs the stored title through Utility.normalizeText and writes the result
        // back. Because title holds the cover URL, getIconURI returns the raw value only until
        // getTitle has been called.
        this.title = Utility.normalizeText(this.title);
        return this.title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 获取文件前缀
     *
     * @return 文件前缀
     */
    public String getBaseName() {
        // Removes everything from the last dot onward before formatting, so "book.v2.txt" becomes
        // "book.v2". A name without a dot is used whole, and a null fileName yields "".
        String baseName = "";
        if (this.fileName != null) {
            int index = fileName.lastIndexOf(".");
            String fileBase;
            if (index != -1) {
                fileBase = fileName.substring(0, index);
            } else {
                fileBase = fileName;
            }

            baseName = Utility.formatFileName(new StringBuffer(fileBase));
        }
        return baseName;
    }

    /**
     * 按排序键排序
     *
     * @param another CloudTag对象
     * @return 比较结果：  0 obj1==obj2 <0 obj1<obj2 >0 obj1>obj2
     */
    public int compareByKeys(CloudTag another) {
        // Primary keys are compared by int subtraction, so sortKey 3 against 5 returns -2. On a
        // tie, the secondaryKey difference is reduced to -1, 0 or 1.
        final int cmp = sortKey - another.getSortKey();
        if (cmp == 0) {
            final long difference = secondaryKey - another.getSecondaryKey();
            return difference > 0 ? 1 : (difference == 0 ? 0 : -1);
        }
        return cmp;
    }

    /*
     * 云书架、书架缓存和阅读页用的名字。CloudUtility把云端字段存进上面的字段：
     * weight=updatetime，sortKey=chapterid，secondaryKey=offset，position=maxchapter，
     * fileName=title，nickname=author，title=封面url，description=format，count=isfinished，
     * level=downloadable，index=drm，rating=type，modifiedTime=lastuploadtime，remark=lastcname，
     * score=follow，status=fileformat，updateTime=addbookshelftime，hash=intro。
     */
    private String objectURI = "";

    public long getUpdatetime() {
        return weight;
    }

    /**
     * Writing the update time writes weight, which changes the result of isEarlierThan and
     * isNewOne.
     */
    public void setUpdatetime(long updatetime) {
        setWeight(updatetime);
    }

    public long getUserUpdateTime() {
        return weight;
    }

    public int getChapterId() {
        return sortKey;
    }

    /**
     * Goes through setSortKey, so chapter 0 is stored as 1 and also changes the primary sort
     * order.
     */
    public void setChapterId(int chapterId) {
        setSortKey(chapterId);
    }

    public int getCurChapter() {
        return sortKey;
    }

    public int getSizeOfChapter() {
        return secondaryKey;
    }

    /**
     * The chapter offset is stored in secondaryKey, so it breaks ties between tags with the same
     * chapter in compareByKeys.
     */
    public void setSizeOfChapter(int sizeOfChapter) {
        setSecondaryKey(sizeOfChapter);
    }

    public int getChapterOffset() {
        return secondaryKey;
    }

    /**
     * Compares update times only: true when another was synced later than this tag.
     */
    public boolean isNewOne(CloudTag another) {
        return isEarlierThan(another);
    }

    public int getMaxChapter() {
        return position;
    }

    public void setMaxChapter(int maxChapter) {
        setPosition(maxChapter);
    }

    public String getName() {
        return fileName;
    }

    public void setName(String name) {
        setFileName(name);
    }

    public String getBookName() {
        return fileName;
    }

    /**
     * Delegates to getNickname, so a null or empty author becomes "匿名" and stays stored.
     */
    public String getAuthor() {
        return getNickname();
    }

    public void setAuthor(String author) {
        setNickname(author);
    }

    /**
     * Reads the title field directly and skips the normalization in getTitle.
     */
    public String getIconURI() {
        return title;
    }

    /**
     * Stored through setTitle, so a later getTitle normalizes the icon URI in place.
     */
    public void setIconURI(String iconURI) {
        setTitle(iconURI);
    }

    public String getExtraInfo() {
        return title;
    }

    public String getObjectURI() {
        return objectURI;
    }

    public void setObjectURI(String objectURI) {
        this.objectURI = objectURI;
    }

    public String getLocalFilePath() {
        return path;
    }

    public void setLocalFilePath(String localFilePath) {
        setPath(localFilePath);
    }

    public String getBookFormat() {
        return description;
    }

    public void setBookFormat(String bookFormat) {
        setDescription(bookFormat);
    }

    public int getIsFinish() {
        return count;
    }

    public void setIsFinish(int isFinish) {
        setCount(isFinish);
    }

    public int getFinished() {
        return count;
    }

    public int getIsDownloadable() {
        return level;
    }

    public void setIsDownloadable(int isDownloadable) {
        setLevel(isDownloadable);
    }

    public int getDrmflag() {
        return index;
    }

    public void setDrmFlag(int drmFlag) {
        setIndex(drmFlag);
    }

    public int getSourceType() {
        return rating;
    }

    public void setSourceType(int sourceType) {
        setRating(sourceType);
    }

    /**
     * getReadType and getSourceType both read rating, so one value serves as both read type and
     * source type.
     */
    public int getReadType() {
        return rating;
    }

    public long getLastUploadTime() {
        return modifiedTime;
    }

    /**
     * getLastUploadTime and getLastUpdateTime both return modifiedTime, as the mapping above
     * assigns only lastuploadtime to it.
     */
    public long getLastUpdateTime() {
        return modifiedTime;
    }

    public String getChapterTitle() {
        return remark;
    }

    public void setChapterTitle(String chapterTitle) {
        setRemark(chapterTitle);
    }

    public String getChapterName() {
        return remark;
    }

    /**
     * getChapterTitle, getChapterName and getLastUpdateChapter all return remark.
     */
    public String getLastUpdateChapter() {
        return remark;
    }

    public int getIsFollow() {
        return score;
    }

    public void setIsFollow(int isFollow) {
        setScore(isFollow);
    }

    public int getFileFormat() {
        return status;
    }

    public long getRealAddTime() {
        return updateTime;
    }

    public long getAddTime() {
        return updateTime;
    }

    public String getBookIntro() {
        return hash;
    }

    /**
     * getBookIntro and getIntro both return hash, which holds the intro text.
     */
    public String getIntro() {
        return hash;
    }
}
