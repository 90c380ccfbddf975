/*
 * Frames SSO request payloads for sending and unframes the replies. onSend takes the command,
 * payload and timeout from the intent extras, prefixes the payload with a length word that counts
 * itself, and puts it on the packet. onReceive strips those 4 bytes from a successful reply and
 * passes the intent, message and payload to the ReaderSSOManager singleton.
 */
package com.veltadex.sso;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mobileqq.utils.httputils.PkgTools;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.QLog;

import mqq.app.MSFServlet;
import mqq.app.Packet;

public class ReaderServlet extends MSFServlet {

	private static final String TAG = "ReaderServlet";
	
	public static final String EXTRA_SUBCMD = "subcmd";
	public static final String EXTRA_CMD = "cmd";
	public static final String EXTRA_DATA = "data";
	public static final String EXTRA_TIMEOUT = "timeout";
	
	@Override
	public void onSend(Intent intent, Packet pack) {
		if (QLog.isColorLevel())
            QLog.d(TAG, 2, "onSend: cmd=" + intent.getStringExtra(EXTRA_CMD));
		
		String cmd = intent.getStringExtra(EXTRA_CMD);
		byte[] data = intent.getByteArrayExtra(EXTRA_DATA);
		// Falls back to 30000 when the intent carries no timeout extra.
		long timeout = intent.getLongExtra(EXTRA_TIMEOUT, 30000);
		
		pack.setTimeout(timeout);
		pack.setSSOCommand(cmd);
		
		// Without a data extra, only the command and timeout are set.
		if (data != null) {
			byte[] buf = new byte[data.length + 4];
			// The header counts its own 4 bytes, so a 10-byte payload gets a header value of 14 in
			// a 14-byte buffer.
			PkgTools.DWord2Byte(buf, 0, data.length + 4);
			PkgTools.copyData(buf, 4, data, data.length);
			
			pack.putSendData(buf);
		}
	}

	@Override
	public void onReceive(Intent intent, FromServiceMsg msg) {
		if (QLog.isColorLevel())
            QLog.d(TAG, 2, "onReceive: cmd=" + intent.getStringExtra(EXTRA_CMD));
		
		byte[] data = null;
		// A failed reply or one with no buffer leaves data null, and null is dispatched.
		if (msg.isSuccess() && msg.getWupBuffer() != null) {
			data = new byte[msg.getWupBuffer().length - 4];
			PkgTools.copyData(data, 0, msg.getWupBuffer(), 4, data.length);
		}
		
		Bundle newIntent = new Bundle();
		newIntent.putByteArray(EXTRA_DATA, data);
		
        ReaderSSOManager.getInstance().dispatchResponse(intent, msg, data);
	}

}
