/*
 * Wraps an OkHttp response body so that reading it reports download progress, as a percentage, to
 * a listener. The constructor passes the content length to the listener at once. source() lazily
 * builds one buffered source over a forwarding source that counts bytes read and calls onProgress
 * after each read that returns data.
 */
package com.eldero.android.complat.http.client;

import java.io.IOException;

import com.eldero.android.complat.http.request.ProgressListener;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Response body that reports read progress to a listener.
 */
public class ProgressResponseBody extends ResponseBody {
    private ResponseBody bodySource;
    /**
     * method to listen to download process utils.
     */
    private ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.bodySource = body;
        this.listener = listener;
        if (listener != null) {
            listener.onContentLength(body.contentLength());
        }
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytes = super.read(sink, byteCount);
                // A read of -1 means end of stream and adds nothing to the running count.
                bytesRead += bytes != -1 ? bytes : 0;
                // An unknown length (-1) or a zero length skips the report, which avoids dividing
                // by zero. For example, 512 of 2048 bytes read gives 512 * 100 / 2048 = 25.
                if (listener != null && bytes != -1 && bodySource.contentLength() > 0) {
                    listener.onProgress((int) (bytesRead * 100 / bodySource.contentLength()));
                }
                return bytes;
            }
        };
    }

    @Override
    public long contentLength() {
        return bodySource.contentLength();
    }

    @Override
    public MediaType contentType() {
        return bodySource.contentType();
    }

    @Override
    public BufferedSource source() {
        // Cached so that repeated calls share one buffer and one running byte count, rather than
        // wrapping the underlying source again.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(bodySource.source()));
        }
        return bufferedSource;
    }
}
