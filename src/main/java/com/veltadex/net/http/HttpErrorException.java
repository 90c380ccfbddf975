package com.veltadex.net.http;

import java.io.IOException;

/**
 * 服务器以非2xx的应答码拒绝了连接，stateCode为应答码，消息为应答的说明。
 */
public class HttpErrorException extends IOException {
    private static final long serialVersionUID = 1L;
    private final int stateCode;

    public HttpErrorException(int stateCode, String message) {
        super(message);
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
