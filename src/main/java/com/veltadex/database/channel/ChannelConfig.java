/*
 * Holds one process-wide channel behind the class lock. getChannelValue returns the channel's
 * value only for an exactly matching key, and returns an empty string for a null key, no channel
 * or a mismatch.
 */
package com.veltadex.database.channel;

public class ChannelConfig {
    private static Channel currentChannel;

    public static synchronized String getChannelValue(String key) {
        String value = "";
        if (currentChannel != null)
            if ((key != null) && (currentChannel.getKey().equals(key)))
                value = currentChannel.getValue();
        return value;
    }

    public static synchronized void setChannel(Channel channel) {
        currentChannel = channel;
    }

    public static synchronized void clearChannel() {
        currentChannel = null;
    }
}
