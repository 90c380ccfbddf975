package com.veltadex.redtouch.qboss;

/**
 * Called on the UI thread. The manager keeps only a weak reference, so the owner must hold the
 * listener strongly.
 */
public interface QbossAdvManager$QBossRedPointListener {
    void onRedPointUpdate(QBossCgiResponse response);
}
