package com.veltadex.database.channel;

public class ChannelConfig {
    private static Channel currentChannel;

    /**
     * Returns the channel's value only when its key equals the argument. Otherwise, including a
     * null argument or no channel, it returns "".
     */
    public static synchronized String getChannelValue(String paramString) {
        String str = "";
        if (currentChannel != null)
            if ((paramString != null) && (currentChannel.getKey().equals(paramString)))
                str = currentChannel.getValue();
        return str;
    }

    public static synchronized void setChannel(Channel paramBookSearchChannel) {
        currentChannel = paramBookSearchChannel;
    }

    public static synchronized void clearChannel() {
        currentChannel = null;
    }
}
