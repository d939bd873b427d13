/*
 * Weex HTTP adapter that runs each request with HttpURLConnection on a lazily created pool of
 * three worker threads. sendRequest reports the start on the caller's thread. A worker then builds
 * the connection (headers, method, optional body) and reads the status and headers. It reads
 * either the 2xx body as bytes or the error body as text into a WXResponse, which goes to
 * onHttpFinish. ConnectionHook methods are called around the exchange using one shared do-nothing
 * instance. Exceptions become a response with status and error code "-1".
 */
package com.eldero.android.extend;

import android.text.TextUtils;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class WeexHttpAdapter implements IWXHttpAdapter {

    /**
     * Stays null until the first request; submitTask creates it.
     */
    private ExecutorService executor;

    /**
     * Hooks called around each HTTP exchange
     *
     */
    public interface ConnectionHook {

        /**
         * Pre-process the connection before it is made
         */
        void preConnect(HttpURLConnection connection, String body);

        /**
         * Post-process the connection
         */
        void postConnect();

        /**
         * Interpret the response stream
         *
         */
        InputStream interpretResponseStream(InputStream inputStream);

        /**
         * Process error on connection
         */
        void httpExchangeFailed(IOException e);

    }

    /**
     * One stateless instance shared by every adapter; getHook always returns it.
     */
    private static final ConnectionHook defaultHook = new WeexHttpAdapter.DefaultConnectionHook();
    private ConnectionHook getHook() {
        return defaultHook;
    }

    private void submitTask(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        executor.execute(runnable);
    }

    @Override
    public void sendRequest(WXRequest request, OnHttpListener listener) {
        // Fires on the calling thread before the task is queued, so it precedes every callback
        // made from the worker.
        if (listener != null) {
            listener.onHttpStart();
        }
        submitTask(() -> {
            WXResponse response = new WXResponse();
            final ConnectionHook hook = getHook();

            try {
                // For POST, PUT or PATCH with a body, createConnection has already opened the
                // output stream and written the body before preConnect runs.
                HttpURLConnection connection = createConnection(request, listener);
                hook.preConnect(connection, request.body);
                // getHeaderFields sends the request if it has not been sent and waits for the
                // response headers.
                Map<String, List<String>> headers = connection.getHeaderFields();
                int respCode = connection.getResponseCode();
                if (listener != null) {
                    listener.onHeadersReceived(respCode, headers);
                }
                hook.postConnect();
                response.statusCode = String.valueOf(respCode);
                // Any code from 200 to 299 counts as success. For example, 204 reads the body
                // stream as bytes into originalData, while 404 reads the error stream as text into
                // errorMsg.
                if (respCode >= HttpURLConnection.HTTP_OK && respCode <= 299) {
                    InputStream inputStream = connection.getInputStream();
                    hook.interpretResponseStream(inputStream);
                    response.originalData = readResponseBytes(inputStream, listener);
                } else {
                    // getErrorStream may return null, for example when the server sent no error
                    // body; readResponseText then returns null and errorMsg stays null.
                    String errorMsg = readResponseText(connection.getErrorStream(), listener);
                    response.errorMsg = errorMsg;
                }
                if (listener != null) {
                    listener.onHttpFinish(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                response.statusCode = "-1";
                response.errorCode = "-1";
                response.errorMsg = e.getMessage();
                if (listener != null) {
                    listener.onHttpFinish(response);
                }
                if (e instanceof IOException) {
                    hook.httpExchangeFailed((IOException) e);
                }
            }
        });
    }

    /**
     * Builds and configures the connection. For POST, PUT and PATCH with a non-null body it also
     * sends the body, so it can block on network I/O.
     */
    private HttpURLConnection createConnection(WXRequest request, OnHttpListener listener) throws Exception {
        URL url = new URL(request.url);
        HttpURLConnection connection;
        // The protocol is lowercased, so "HTTPS" and "https" both take this path. Both helpers
        // call openConnection the same way and differ only in the returned type.
        if (url.getProtocol().toLowerCase().equals("https")) {
            HttpsURLConnection connectionHttps = openHttpsConnection(url);
            connection = connectionHttps;
        } else {
            connection = openHttpConnection(url);
        }

        // Connect and read each time out after 30 seconds. The resulting SocketTimeoutException is
        // turned into a "-1" response by sendRequest.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);

        connection.setUseCaches(false);
        connection.setDoInput(true);

        // paramMap entries are sent as request headers. addRequestProperty keeps earlier values
        // for a repeated key instead of replacing them.
        if (request.paramMap != null) {
            for (String key : request.paramMap.keySet()) {
                connection.addRequestProperty(key, request.paramMap.get(key));
            }
        }

        // Method names must match in uppercase exactly. For example, "post" falls to the else
        // branch and is passed unchanged to setRequestMethod, which rejects unknown names with
        // ProtocolException.
        if ("POST".equals(request.method) || "PUT".equals(request.method) || "PATCH".equals(request.method)) {
            connection.setRequestMethod(request.method);
            // Upload progress is reported only as 0 and 100 around the single write, not per
            // chunk.
            if (request.body != null) {
                if (listener != null) {
                    listener.onHttpUploadProgress(0);
                }
                connection.setDoOutput(true);
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                dos.write(request.body.getBytes());
                dos.close();
                if (listener != null) {
                    listener.onHttpUploadProgress(100);
                }
            }
        } else {
            // A null or empty method defaults to GET; others such as DELETE or HEAD pass through
            // unchanged.
            String method = TextUtils.isEmpty(request.method) ? "GET" : request.method;
            connection.setRequestMethod(method);
        }

        return connection;
    }

    private HttpsURLConnection openHttpsConnection(URL url) throws IOException {
        return (HttpsURLConnection) url.openConnection();
    }

    private HttpURLConnection openHttpConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Reads the whole stream as text in the default charset. After each chunk of up to 2048 chars
     * it reports the running total in characters, not bytes. A null stream gives null.
     */
    private String readResponseText(InputStream inputStream, OnHttpListener listener)
            throws IOException {
        if (inputStream == null) {
            return null;
        }

        StringBuilder sb;
        sb = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        char[] buff = new char[2048];
        int read;
        while ((read = rd.read(buff)) != -1) {
            sb.append(buff, 0, read);
            if (listener != null) {
                listener.onHttpResponseProgress(sb.length());
            }
        }
        rd.close();
        return sb.toString();
    }

    /**
     * Copies the stream into memory in chunks of up to 2048 bytes and reports the running byte
     * count after each read. If every read fills the buffer, a 5000-byte body reports 2048, 4096,
     * 5000. The stream is not closed here.
     */
    private byte[] readResponseBytes(InputStream inputStream, OnHttpListener listener)
            throws IOException {
        if (inputStream == null) {
            return null;
        }

        ByteArrayOutputStream byteArr = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len;
        int curr = 0;
        while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
            byteArr.write(buffer, 0, len);
            curr += len;
            if (listener != null) {
                listener.onHttpResponseProgress(curr);
            }
        }
        byteArr.flush();
        return byteArr.toByteArray();
    }

    /**
     * Do-nothing hook used for every request through getHook.
     */
    private static class DefaultConnectionHook implements ConnectionHook {
        @Override
        public void preConnect(HttpURLConnection connection, String data) {
            // Do nothing, by default
        }

        @Override
        public void postConnect() {
            // Do nothing, by default
        }

        @Override
        public InputStream interpretResponseStream(InputStream inputStream) {
            // By default, just return the inputStream
            return inputStream;
        }

        @Override
        public void httpExchangeFailed(IOException e) {
            // Do nothing, by default
        }
    }
}
