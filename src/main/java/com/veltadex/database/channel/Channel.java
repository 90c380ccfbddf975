package com.veltadex.database.channel;

/**
 * 一本书的来源渠道：键是书的id，值是渠道（来源）字符串。
 */
public class Channel extends com.veltadex.channel.Channel {

    public Channel(String key, String value) {
        super(key, value);
    }

    public String getKey() {
        return getBookId();
    }

    public String getValue() {
        return getChannel();
    }

    public String getOrigin() {
        return getChannel();
    }
}
