package mqq.app;

import android.content.Intent;

import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.qphone.base.remote.FromServiceMsg;

/**
 * Stands in for the host app's MSF servlet: the host asks it to fill a packet for the request,
 * sends the packet to the host's SSO server and hands the reply back to it. This stand-in has no
 * SSO server to reach, so every reply it hands back is the transport failure.
 */
public abstract class MSFServlet {

    /** The host's failure code for a packet that no server answered. */
    static final int CODE_NO_SERVER = -1;

    public abstract void onSend(Intent intent, Packet packet);

    public abstract void onReceive(Intent intent, FromServiceMsg msg);

    /** Called by the host's runtime for each request sent to this servlet. */
    public void service(final Intent intent) {
        final Packet packet = new Packet();
        onSend(intent, packet);
        ThreadManager.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                onReceive(intent, new FromServiceMsg(packet.ssoCommand, CODE_NO_SERVER, "no SSO server to send to", null));
            }
        });
    }
}
