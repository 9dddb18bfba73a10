/*
 * Performs one blocking HTTP POST of a TLV-encoded request bean and passes the raw response bytes
 * to a listener, which must decode them itself. run() blocks, so it is handed to an executor as a
 * Runnable, and both callbacks fire on that worker thread.
 */
package com.pelterel.account.net;

import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.encode.BeanTLVEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * POSTs one encoded request (off the main thread) and hands an HTTP 200 body to onSucess;
 * any other status or an I/O error goes to onFailed(null).
 */
public class NetSourceTask<V extends BaseReq, Q extends BaseResp> implements Runnable {

    public interface OnReslutListener {
        void onSucess(byte[] content);

        void onFailed(BaseResp response);
    }

    /**
     * Used as both the connect timeout and the read timeout. A call can wait about 15 s to
     * connect, and then up to 15 s for each read.
     */
    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final OnReslutListener listener;
    private final V request;

    public NetSourceTask(String url, OnReslutListener listener, V request) {
        this.url = url;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void run() {
        byte[] body;
        HttpURLConnection conn = null;
        try {
            byte[] out = BeanTLVEncoder.encode(request);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            for (Map.Entry<String, String> h : JoloAccoutUtil.getHttpHeader().entrySet()) {
                if (h.getValue() != null) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            // Must be set before getOutputStream. The encoded length is already known, so the body
            // is streamed with a fixed Content-Length instead of being buffered first.
            conn.setFixedLengthStreamingMode(out.length);
            OutputStream os = conn.getOutputStream();
            os.write(out);
            os.close();
            // Only status 200 counts as success, and the body of any other status is never read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onFailed(null);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Copies the body in chunks of 4096 bytes until read returns -1 at the end of the
            // stream.
            for (int n; (n = in.read(chunk)) != -1;) {
                buf.write(chunk, 0, n);
            }
            in.close();
            body = buf.toByteArray();
        } catch (IOException e) {
            listener.onFailed(null);
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Runs after finally has disconnected and outside the try. An exception thrown by the
        // listener is therefore not caught and can never cause a second callback to onFailed.
        listener.onSucess(body);
    }
}
