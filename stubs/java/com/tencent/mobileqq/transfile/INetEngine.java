package com.tencent.mobileqq.transfile;

/**
 * Stands in for the host app's net engine: a sends a request, b cancels it.
 */
public interface INetEngine {

    void a(NetReq req);

    void b(NetReq req);

    /** Receives a request's progress and its response. */
    interface INetEngineListener {

        void a(NetReq req, long current, long total);

        void a(NetResp resp);
    }

    /** Fixes up a request that broke off so that it resumes where the file ends. */
    interface IBreakDownFix {

        void a(NetReq req, NetResp resp);
    }
}
