package com.tencent.qphone.base.remote;

/**
 * Stands in for the host app's reply to an MSF packet. A reply with a failure code carries no
 * buffer.
 */
public class FromServiceMsg {

    private final String serviceCmd;
    private final int businessFailCode;
    private final String businessFailMsg;
    private final byte[] wupBuffer;

    public FromServiceMsg(String serviceCmd, int businessFailCode, String businessFailMsg, byte[] wupBuffer) {
        this.serviceCmd = serviceCmd;
        this.businessFailCode = businessFailCode;
        this.businessFailMsg = businessFailMsg;
        this.wupBuffer = wupBuffer;
    }

    public boolean isSuccess() {
        return businessFailCode == 0;
    }

    public String getServiceCmd() {
        return serviceCmd;
    }

    public int getBusinessFailCode() {
        return businessFailCode;
    }

    public String getBusinessFailMsg() {
        return businessFailMsg;
    }

    public byte[] getWupBuffer() {
        return wupBuffer;
    }
}
