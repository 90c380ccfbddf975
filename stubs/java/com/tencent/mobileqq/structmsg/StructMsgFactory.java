package com.tencent.mobileqq.structmsg;

import android.os.Bundle;

/**
 * Stands in for the host app's builder of structured messages from share extras.
 */
public class StructMsgFactory {

    public static AbsStructMsg createStructMsg(Bundle extras) {
        return extras == null ? null : new AbsStructMsg(extras);
    }
}
