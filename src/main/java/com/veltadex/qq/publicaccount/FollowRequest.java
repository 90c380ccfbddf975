/*
 * Network request that FollowManager sends to follow the public account; the same value, 90, is
 * passed to the parent and stored as timeout.
 */
package com.veltadex.qq.publicaccount;

import com.veltadex.net.NetRequest;

public final class FollowRequest extends NetRequest {
    public FollowRequest() {
        super(90);
        this.timeout = 90;
    }
}
