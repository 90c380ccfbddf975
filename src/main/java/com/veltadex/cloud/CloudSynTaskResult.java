/*
 * Holds the outcome of one cloud sync task, with three constructors for three result shapes. The
 * first holds reading progress (book, offset, chapter), the second holds tag and gift lists, and
 * the third holds a plain list of book ids. Fields a constructor does not set keep their Java
 * defaults (0 or null), except the string fields initialized to "". Metadata such as title, cover,
 * code, source, origin and sort order is filled afterwards through setters.
 */
package com.veltadex.cloud;

import com.veltadex.gift.QRGiftBook;

import java.util.List;
import java.util.Map;

/**
 * 云端任务处理结果
 */
public class CloudSynTaskResult {
    /* 任务类型 */
    int type;
    /* 更新时间 */
    long updateTime;
    /**
     * pageSize is set by all three constructors, unlike bookId, offset, chapterId and lastTime,
     * which only some of them set.
     */
    int pageSize;
    long bookId;
    int offset;
    /**
     * 章节id
     */
    int chapterId;
    long lastTime;
    /* 标签结果集 */
    private List<CloudTag> tags;
    /* 礼包结果集 */
    private List<QRGiftBook> gifts;

    /**
     * bookid集合
     */
    private List<Long> bookIds;

    /**
     * url, summary, source and origin default to "" rather than null, so their getters return a
     * non-null value until a setter stores null.
     */
    String url = "";
    private String title;
    private String cover;
    private String author;
    private String category;
    private int status;
    private int total;
    private String summary = "";
    private int version;
    private int flag;
    private int count;
    private CloudTag tag;
    /**
     * idCounts stays null until setIdCounts is called, because no constructor assigns it.
     */
    private Map<Long, Integer> idCounts;
    /**
     * 来源
     */
    private String source = "";
    /**
     * 来源字段
     */
    private String origin = "";
    private int sortOrder;
    /**
     * 服务器的返回码
     */
    private int code;

    /**
     * The parameter named userId is stored in bookId, so getBookid and getBookId return whatever
     * value the caller passed there. tags, gifts and bookIds stay null here.
     */
    public CloudSynTaskResult(int type, long updateTime, int pageSize,
                              long userId, int offset, int chapterId, long lastTime) {
        this.type = type;
        this.updateTime = updateTime;
        this.pageSize = pageSize;
        this.bookId = userId;
        this.offset = offset;
        this.chapterId = chapterId;
        this.lastTime = lastTime;
    }

    /**
     * This shape leaves bookId, offset and chapterId at 0 and bookIds null, so only the list
     * getters and lastTime carry data.
     */
    public CloudSynTaskResult(int type, long updateTime, int pageSize, long lastTime,
                              List<CloudTag> tags,List<QRGiftBook> gifts) {
        this.type = type;
        this.updateTime = updateTime;
        this.pageSize = pageSize;
        this.lastTime = lastTime;
        this.tags = tags;
        this.gifts = gifts;
    }

    /**
     * 返回bookid集合
     */
    public CloudSynTaskResult(int type, long updateTime, int pageSize, List<Long> list) {
        // The book-id-list shape leaves lastTime, bookId, offset and chapterId at 0, and tags and
        // gifts null.
        this.type = type;
        this.updateTime = updateTime;
        this.pageSize = pageSize;
        this.bookIds = list;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrigin() {
        return origin;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * getBookid and getBookId read the same field, as do getChapterid and getChapterId.
     */
    public long getBookid() {
        return bookId;
    }

    public int getChapterid() {
        return chapterId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getBookId() {
        return bookId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * The metadata setters below only store values, and none of them is called by the
     * constructors.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CloudTag> getTags() {
        return tags;
    }

    public List<QRGiftBook> getGifts() {
        return gifts;
    }

    public List<Long> getBookIds() {
        return bookIds;
    }

    public CloudTag getTag() {
        return tag;
    }

    /**
     * tag holds a single CloudTag and is separate from the tags list, which only the second
     * constructor fills.
     */
    public void setTag(CloudTag tag) {
        this.tag = tag;
    }

    public Map<Long, Integer> getIdCounts() {
        return idCounts;
    }

    public void setIdCounts(Map<Long, Integer> idCounts) {
        this.idCounts = idCounts;
    }
}
