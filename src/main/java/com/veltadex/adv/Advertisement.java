/*
 * Holds the data for one in-app advertisement: fixed text fields, schedule times, a display type
 * and mode, and the image file location. Every setter except setLastShowTime and setTargetUrl
 * returns this, so fields can be set in one chained call after construction. Identity depends only
 * on the numeric id, which also names the image file. The image path is built on first request and
 * then cached in the object.
 */
package com.veltadex.adv;

import com.veltadex.Constant;

/**
 * 应用内广告
 */
public class Advertisement {

    public static final int KIND_ZERO = 0;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_EIGHT = 8;
    public static final int KIND_NINE = 9;
    public static final int KIND_TEN = 10;

    private final String baseDir;

    /**
     * The start value is TYPE_ONE, the default display type, even though that constant is declared
     * further down.
     */
    private int displayType = TYPE_ONE;
    private int showMode = 3; // 展示方式
    private String name; // 广告的渠道
    private String brand; // 代言人： 广告主，XX品牌
    private String title; // 广告名称：XXX游戏（应用名称）
    private String description; // 描述
    private String imageUrl; // 图片地址
    private long startTime; // 开始时间
    private long endTime; // 结束时间
    private long id; // 该id为广告id
    private long lastShowTime; // 该广告最后一次展示的时间
    private String buttonText; // 按钮文案
    private String packageName; // 包名
    /**
     * An empty string means the path has not been built yet. getImagePath fills it in on first
     * use.
     */
    private String cachedImagePath = ""; // 图片缓存路径
    private String content; // 描述内容广告
    private String targetUrl; // 广告点击下载地址

    private boolean enabled;

    public static final String CHANNEL_ALL = "all";
    public static final String CHANNEL_101 = "101";
    public static final String CHANNEL_102380 = "102380";
    public static final String CHANNEL_102537 = "102537";
    public static final String CHANNEL_120 = "120";
    public static final String CHANNEL_121 = "121";
    public static final String CHANNEL_130 = "130";
    public static final String CHANNEL_111 = "111";
    // 默认展示类型
    public static final int TYPE_ONE = 1;

    public Advertisement(long id, String name) {
        this.id = id;
        // The image directory is fixed when the object is made. Later changes to
        // Constant.ROOTPATH do not affect this ad.
        this.baseDir = Constant.ROOTPATH + "Adv/";
        this.name = name;
    }
    
    public boolean isEnabled() {
    	return enabled;
    }

    public String getTitle() {
        return title;
    }

    public Advertisement setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getBrand() {
        return brand;
    }

    public Advertisement setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public String getContent() {
        return content;
    }

    public Advertisement setContent(String content) {
        this.content = content;
        return this;
    }

    public long getId() {
        return id;
    }

    /**
     * Changing the id changes equals and hashCode, so it should not be done while the object is a
     * key in a hash-based collection. It also leaves an image path already cached by getImagePath
     * unchanged.
     */
    public Advertisement setId(long id) {
        this.id = id;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Advertisement setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getButtonText() {
        return buttonText;
    }

    public Advertisement setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public Advertisement setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Advertisement setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Advertisement setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public Advertisement setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public int getDisplayType() {
        return displayType;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public Advertisement setDisplayType(int displayType) {
        this.displayType = displayType;
        return this;
    }

    public Advertisement setShowMode(int showMode) {
        this.showMode = showMode;
        return this;
    }

    public int getShowMode() {
        return showMode;
    }

    /**
     * Two ads are equal when their ids match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        // A null argument or one of another class makes the cast or field access throw. The catch
        // turns that into false instead of an exception.
        try {
            equal = this.id == ((Advertisement) o).id;
        } catch (Exception ignored) {
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves. For example, id
        // 4294967297 (high half 1, low half 1) hashes to 0.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Returns the local PNG location for this ad's image, built from baseDir and the id. For id 42
     * it gives ROOTPATH + "Adv/42_m.png".
     */
    public String getImagePath() {
        // The path is built only on the first call and reused afterwards, so a later setId does
        // not move it.
        if (cachedImagePath.length() == 0) {
            cachedImagePath = new StringBuffer().append(baseDir).append(id).append("_m").append(".png")
                    .toString();
        }
        return cachedImagePath;
    }

}
