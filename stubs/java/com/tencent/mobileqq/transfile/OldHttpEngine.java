package com.tencent.mobileqq.transfile;

import com.tencent.mobileqq.utils.httputils.HttpCommunicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * Stands in for the host app's HTTP engine: it downloads each request's URL into its file on the
 * communicator's threads. A transfer that breaks off after receiving data is fixed up by the
 * request's IBreakDownFix and resumed.
 */
public class OldHttpEngine implements INetEngine {

    private final HttpCommunicator communicator;
    private final Map<NetReq, Future<?>> running = new ConcurrentHashMap<NetReq, Future<?>>();

    /** The flag is a host option the stand-in does not use. */
    public OldHttpEngine(HttpCommunicator communicator, boolean flag) {
        this.communicator = communicator;
    }

    @Override
    public void a(final NetReq req) {
        running.put(req, communicator.submit(new Runnable() {
            @Override
            public void run() {
                HttpNetReq httpReq = (HttpNetReq) req;
                NetResp resp = new NetResp();
                httpReq.a_5 = resp;
                while (!download(httpReq, resp) && httpReq.a_3 != null && resp.c_2 > 0
                        && !Thread.currentThread().isInterrupted()) {
                    httpReq.a_3.a(httpReq, resp);
                }
                running.remove(req);
                if (!Thread.currentThread().isInterrupted()) {
                    httpReq.a_4.a(resp);
                }
            }
        }));
    }

    @Override
    public void b(NetReq req) {
        Future<?> future = req == null ? null : running.remove(req);
        if (future != null) {
            future.cancel(true);
        }
    }

    /** One attempt; true when the whole body was written. */
    private static boolean download(HttpNetReq req, NetResp resp) {
        HttpURLConnection connection = null;
        resp.c_2 = 0;
        try {
            connection = (HttpURLConnection) new URL(req.a_6).openConnection();
            for (Map.Entry<String, String> header : req.a_7.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            resp.c = connection.getResponseCode();
            if (resp.c != HttpURLConnection.HTTP_OK && resp.c != HttpURLConnection.HTTP_PARTIAL) {
                resp.a = NetResp.RESULT_FAILED;
                resp.b = "HTTP " + resp.c;
                return false;
            }
            boolean append = resp.c == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? req.a_2 : 0;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            File file = new File(req.c);
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    resp.c_2 += n;
                    req.a_4.a(req, done + resp.c_2, total);
                }
            } finally {
                out.close();
                in.close();
            }
            resp.a = NetResp.RESULT_OK;
            return true;
        } catch (IOException e) {
            resp.a = NetResp.RESULT_FAILED;
            resp.b = e.toString();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
