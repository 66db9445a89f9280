/*
 * Adapts an HttpEntity into an OkHttp RequestBody by taking its content type and length and
 * letting it write into OkHttp's sink. writeTo wraps the sink in a small OutputStream that
 * forwards bytes and flushes, so the entity's own stream-writing code can fill the request body.
 */
package com.iflytek.elpmobile.pocketplayer.network.okhttp;

import com.iflytek.elpmobile.pocketplayer.network.http.HttpEntity;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class HttpEntityRequestBody extends RequestBody {

    public static RequestBody create(HttpEntity httpEntity) {
        return new HttpEntityRequestBody(httpEntity);
    }

    private HttpEntity httpEntity;

    public HttpEntityRequestBody(HttpEntity httpEntity) {
        this.httpEntity = httpEntity;
    }

    @Override
    public MediaType contentType() {
        // With no content-type header on the entity, an empty string is parsed instead.
        return MediaType.parse(httpEntity.getContentType() == null ? "" : httpEntity.getContentType().getValue());
    }

    @Override
    public long contentLength() throws IOException {
        // -1 tells OkHttp the length is unknown.
        return httpEntity == null ? -1 : httpEntity.getContentLength();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {

        // The entity writes through the adapter, and OkHttp keeps ownership of the sink.
        httpEntity.writeTo(new MyOutputStream(bufferedSink));
    }

    private static class MyOutputStream extends OutputStream {
        private BufferedSink bufferedSink;

        MyOutputStream(BufferedSink sink) {
            bufferedSink = sink;
        }

        @Override
        public void write(int oneByte) throws IOException {
            // Only the low 8 bits of the int are written, as the OutputStream contract requires.
            bufferedSink.writeByte((byte) oneByte);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            bufferedSink.write(buffer, offset, count);
        }

        @Override
        public void flush() throws IOException {
            bufferedSink.flush();
        }

        /**
         * Left empty so an entity that closes its stream does not close OkHttp's sink, which
         * OkHttp closes itself.
         */
        @Override
        public void close() throws IOException {
        }

        @Override
        public String toString() {
            return bufferedSink + ".outputStream()";
        }
    }
}
