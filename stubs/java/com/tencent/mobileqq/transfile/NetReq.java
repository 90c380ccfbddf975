package com.tencent.mobileqq.transfile;

/**
 * Stands in for the host app's network request of its net engine.
 */
public class NetReq {
}
