/*
 * Reports download progress. intercept proceeds with the request and, when there is a body, swaps
 * in ProgressResponseBody. That body passes type and length through and lazily wraps the original
 * source, so every read adds to a byte count and reports a percentage of contentLength to the
 * listener.
 */
package com.pelnetro.minielectric.http;

import com.pelnetro.minielectric.impl.FileDownloadListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 下载拦截：读取响应体时按已读字节/总长度回调下载进度（百分比）
 */
public class FileDownloadInterceptor implements Interceptor {

    private final FileDownloadListener mListener;

    public FileDownloadInterceptor(FileDownloadListener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(response.body(), mListener)).build();
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody mBody;
        private final FileDownloadListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, FileDownloadListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and cached, so repeated source() calls share one stream and one
            // counter.
            if (mSource == null) {
                mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                    long mRead = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        long total = contentLength();
                        if (read != -1) {
                            mRead += read;
                        }
                        // An unknown length of -1, or a length of zero, skips reporting; e.g. 512
                        // of 2048 bytes read reports 25.
                        if (mListener != null && total > 0) {
                            // The product is computed as a long before the int cast, so large
                            // files do not overflow; the final -1 read repeats the last
                            // percentage.
                            mListener.onProgress((int) (mRead * 100 / total));
                        }
                        return read;
                    }
                });
            }
            return mSource;
        }
    }
}
