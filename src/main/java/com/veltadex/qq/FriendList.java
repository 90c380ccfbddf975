/*
 * Defines constant strings for a content provider authority and three paths, each joined into a
 * content URI string.
 */
package com.veltadex.qq;

/**
 * Interface fields are implicitly static and final, so these are compile-time constants.
 */
public interface FriendList {

    /* Authority */
    // 1.拼URI
    public static final String AUTHORITY = "qq.friendlist";
    // 2.路径
    public static final String PATH_FRIEND_LIST = "friendlist";
    public static final String PATH_GROUP = "group";
    public static final String PATH_TROOP_LIST = "trooplist";
    /* Authority Ended */

    public static final String FRIEND_LIST_CONTENT_STRING = "content://" + AUTHORITY + "/" + PATH_FRIEND_LIST;
    public static final String GROUP_LIST_CONTENT_STRING = "content://" + AUTHORITY + "/" + PATH_GROUP;
    public static final String TROOP_LIST_STRING = "content://" + AUTHORITY + "/" + PATH_TROOP_LIST;

}
