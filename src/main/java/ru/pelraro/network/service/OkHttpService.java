/*
 * Adapts an OkHttp client to the NetworkService interface, one request per instance, with calls
 * that must come in order. Callers set the URL and method, call prepare to create fresh request
 * and client builders, adjust headers, timeouts and redirects, attach a body with sendBody, then
 * run the request with connect (or setTag, which also connects). The response getters read the
 * stored Response, and disconnect cancels the call and closes the response. A nested visitor turns
 * each RequestBody kind into an OkHttp body wrapped in UploadProgressRequestBody, so an optional
 * OutputStreamWrapper sees the bytes as they are sent.
 */
package ru.pelraro.network.service;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.apache.http.NameValuePair;

import ru.pelraro.network.OutputStreamWrapper;
import ru.pelraro.network.requestbody.ByteRequestBody;
import ru.pelraro.network.requestbody.JsonRequestBody;
import ru.pelraro.network.requestbody.MultipartRequestBody;
import ru.pelraro.network.requestbody.ParamsRequestBody;
import ru.pelraro.network.requestbody.RequestBody;
import ru.pelraro.network.requestbody.StreamRequestBody;
import ru.pelraro.util.log.Log;

public class OkHttpService implements NetworkService {

    private final OkHttpClient client;
    /**
     * Stateless visitor shared by sendBody, writeBody and execute; each of them casts what accept
     * returns to an OkHttp body type.
     */
    private final OkHttpService.OkHttpBodyProducer bodyProducer;
    private static final Log LOG = Log.getLog("OkHttpService");

    /**
     * Kept after connect so disconnect can cancel it.
     */
    private Call call;
    private NetworkService.RequestMethod requestMethod;
    private String url;
    /**
     * Snapshot of the request headers taken in sendBody; stays null until then, and
     * getRequestProperties falls back to live headers while it is null.
     */
    private Map headers;

    /**
     * Both builders are null until prepare runs, and the methods that need them throw
     * IllegalStateException before that.
     */
    private Request.Builder requestBuilder;
    private OkHttpClient.Builder clientBuilder;
    /**
     * Set by connect; every response getter throws IllegalStateException while it is null.
     */
    private Response response;

    /**
     * The injected client is never changed; prepare derives a builder from it, so per-request
     * timeouts apply only to the client built in connect.
     */
    public OkHttpService(OkHttpClient client) {
        requestMethod = NetworkService.RequestMethod.GET;
        bodyProducer = new OkHttpBodyProducer();
        headers = null;
        this.client = client;
    }

    static Log getLogger() {
        return LOG;
    }

    @Override
    public int getResponseCode() {
        if (response == null) {
            throw new IllegalStateException("Response is null");
        }
        return response.code();
    }

    @Override
    public void connect() {
        try {
            // The client and the request are built only here, so every builder change made before
            // connect takes effect and any change made afterwards does not reach this call.
            call = clientBuilder.build().newCall(requestBuilder.build());
            response = FirebasePerfOkHttpClient.execute(call);
        } catch (Throwable throwable) {
            // sneakyThrow never returns, and the throw keyword tells the compiler this branch
            // ends, so an IOException from the call leaves connect unchecked without a throws
            // clause.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void setConnectTimeout(int timeout) {
        // Timeouts are in milliseconds and can only be set between prepare and connect.
        if (clientBuilder == null) {
            throw new IllegalStateException("Builder is null");
        }
        clientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setReadTimeout(int timeout) {
        if (clientBuilder == null) {
            throw new IllegalStateException("Builder is null");
        }
        clientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS);
    }

    @Override
    public void disconnect() {
        // Both steps are null-checked, so disconnect does nothing if connect never ran.
        if (call != null) {
            call.cancel();
        }
        if (response != null) {
            response.close();
        }
    }

    @Override
    public void prepare() {
        // A new request builder is made on every call, so running prepare again drops headers and
        // body set earlier; the URL must already be set through setUrl.
        requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        clientBuilder = client.newBuilder();
        // Every request gets a 30000 ms write timeout; the shown setters change only the connect
        // and read timeouts.
        clientBuilder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void addRequestProperty(String name, String value) {
        if (requestBuilder == null) {
            throw new IllegalStateException("Request is null");
        }
        // addHeader appends, so adding "Accept: a" and then "Accept: b" sends both values, while
        // setHeader replaces all earlier values for the name.
        requestBuilder.addHeader(name, value);
    }

    @Override
    public long writeBody(RequestBody body, OutputStreamWrapper wrapper) {
        // The body is built through the visitor only to read its length: a byte, JSON or form body
        // reports its size, while a stream body reports -1.
        UploadProgressRequestBody uploadProgressRequestBody = (UploadProgressRequestBody)body.accept(
                bodyProducer, wrapper);
        return uploadProgressRequestBody.contentLength();
    }

    @Override
    public String getContentEncoding() {
        if (response == null) {
            throw new IllegalStateException("Response is null");
        }
        // Returns null when the response has no Content-Encoding header.
        return response.header("Content-Encoding");
    }

    @Override
    public String getHeaderField(String name) {
        if (response == null) {
            throw new IllegalStateException("Response is null");
        }
        return response.header(name);
    }

    @Override
    public InputStream getInputStream() {
        if (response == null) {
            throw new IllegalStateException("Response is null");
        }
        // byteStream reads the live response body, so it can be consumed only once; disconnect
        // closes it.
        ResponseBody body = response.body();
        if (body == null) {
            throw new IllegalStateException("Response body is null");
        }
        return body.byteStream();
    }

    @Override
    public Map getHeaderFields() {
        if (response == null) {
            throw new IllegalStateException("Response is null");
        }
        // Each header name maps to the list of all values the response sent for it.
        return response.headers().toMultimap();
    }

    @Override
    public void setTag(Object tag) {
        // Needs prepare first; because connect follows at once, the body and headers must already
        // be set when the tag is attached.
        requestBuilder.tag(tag);
        connect();
    }

    @Override
    public Map getRequestProperties() {
        // After sendBody this returns the headers as they were at send time; before it, the
        // headers currently on the builder.
        if (headers == null) {
            return currentHeaders();
        }
        return headers;
    }

    @Override
    public String getRequestMethod() {
        // The enum constant's name is the HTTP verb sent, for example GET when no method was set.
        return requestMethod.name();
    }

    @Override
    public void setHeader(String key, String value) {
        if (requestBuilder == null) {
            throw new IllegalStateException("Request is null");
        }
        requestBuilder.header(key, value);
    }

    @Override
    public void sendBody(RequestBody body, OutputStreamWrapper wrapper) {
        // The snapshot is taken before the body is attached, so headers added after sendBody do
        // not show in getRequestProperties.
        headers = currentHeaders();
        okhttp3.RequestBody requestBody = (okhttp3.RequestBody)body.accept(bodyProducer, wrapper);
        // The method is read here, so setRequestMethod must be called before sendBody to take
        // effect.
        requestBuilder.method(requestMethod.name(), requestBody);
    }

    @Override
    public ContentType execute(RequestBody body, OutputStreamWrapper wrapper) {
        // Builds the body only to report its media type; for a JSON body the result holds the pair
        // Content-Type and "application/json; charset=utf-8".
        UploadProgressRequestBody uploadProgressRequestBody = (UploadProgressRequestBody)body.accept(bodyProducer, wrapper);
        MediaType mediaType = uploadProgressRequestBody.contentType();
        if (mediaType == null) {
            throw new IllegalStateException("Media type is null");
        }
        return new ContentType("Content-Type", mediaType.toString());
    }

    @Override
    public void setInstanceFollowRedirects(boolean value) {
        if (clientBuilder == null) {
            throw new IllegalStateException("Builder is null");
        }
        // Needs prepare first; the choice applies when connect builds the client.
        clientBuilder.followRedirects(value);
    }

    @Override
    public void setFixedLengthStreamingMode(long mode) {
        //Unused
    }

    @Override
    public void setUrl(String url) {
        // The URL is only stored here and is applied in prepare, so a later setUrl has no effect
        // until prepare runs again.
        this.url = url;
    }

    @Override
    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    /**
     * Builds a throwaway Request from the builder just to read its headers, which needs the URL
     * that prepare set.
     */
    public Map currentHeaders() {
        if (requestBuilder == null) {
            throw new IllegalStateException("Request builder is null");
        }
        return requestBuilder.build().headers().toMultimap();
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Each method returns UploadProgressRequestBody, narrowing the Object return type of the
     * interface, so the callers' casts to either UploadProgressRequestBody or okhttp3.RequestBody
     * hold.
     */
    private static class OkHttpBodyProducer implements RequestBody.BodyProducer<UploadProgressRequestBody> {

        @Override
        public UploadProgressRequestBody produceBytes(ByteRequestBody body, OutputStreamWrapper stream) {
            String cTypeVal = body.getContentType();
            byte[] bytes = body.getBytes();
            // The media type comes from the body's own content type, for example "text/x-markdown;
            // charset=utf-8" when the short constructor was used.
            okhttp3.RequestBody httpBody = okhttp3.RequestBody.create(MediaType.parse(cTypeVal), bytes);
            return new UploadProgressRequestBody(httpBody, stream);
        }

        @Override
        public UploadProgressRequestBody produceJson(JsonRequestBody body, OutputStreamWrapper stream) {
            MediaType cType = MediaType.parse("application/json; charset=utf-8");
            // The JSON text is sent with the UTF-8 charset named in the media type.
            okhttp3.RequestBody httpBody = okhttp3.RequestBody.create(body.getJson(), cType);
            return new UploadProgressRequestBody(httpBody, stream);
        }

        @Override
        public UploadProgressRequestBody produceMultipart(MultipartRequestBody body, OutputStreamWrapper stream) {
            // Parts are added in a fixed order: plain pairs first, then byte parts, then stream
            // parts.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MediaType.parse(MultipartBody.FORM + "; charset=utf-8"));
            List<NameValuePair> params = body.getNameValuePairs();
            // The raw list is read as NameValuePair elements, so any other element type fails with
            // ClassCastException inside this loop.
            for (NameValuePair pair : params) {
                builder.addFormDataPart(pair.getName(), pair.getValue());
            }
            List<MultipartRequestBody.ByteStreamPart> bParams = body.getByteStreamParts();
            for (MultipartRequestBody.ByteStreamPart bPart : bParams) {
                try {
                    // File names are URL-encoded as UTF-8, so "my file.txt" is sent as
                    // "my+file.txt".
                    builder.addFormDataPart(bPart.getName(),
                            URLEncoder.encode(bPart.getFileName(), "utf-8"),
                            okhttp3.RequestBody.create(MediaType.parse("application/octet-stream"),
                                    bPart.getBytes()));
                } catch (UnsupportedEncodingException e) {
                    // A part whose name cannot be encoded is logged and left out, and the
                    // remaining parts are still added.
                    getLogger().e("Failed adding byte part", e);
                }
            }
            List<MultipartRequestBody.InputStreamPart> iParams = body.getInputStreamParts();
            for (MultipartRequestBody.InputStreamPart iPart : iParams) {
                try {
                    builder.addFormDataPart(iPart.getName(),
                            URLEncoder.encode(iPart.getFileName(), "utf-8"),
                            new InputStreamRequestBody(MediaType.parse("application/octet-stream"),
                                    iPart.getStream()));
                } catch (UnsupportedEncodingException e) {
                    getLogger().e("Failed adding stream part", e);
                }
            }
            // MultipartBody.Builder.build throws IllegalStateException when no part was added, as
            // with an empty pair list and no byte or stream parts.
            return new UploadProgressRequestBody(builder.build(), stream);
        }

        @Override
        public UploadProgressRequestBody produceParams(ParamsRequestBody body, OutputStreamWrapper stream) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            List parmas = body.getParams();
            for (Object param : parmas) {
                // Each element is cast to NameValuePair; any other element type fails here with
                // ClassCastException.
                NameValuePair pair = (NameValuePair)param;
                formBuilder.add(pair.getName(), pair.getValue());
            }
            return new UploadProgressRequestBody(formBuilder.build(), stream);
        }

        @Override
        public UploadProgressRequestBody produceStream(StreamRequestBody body, OutputStreamWrapper stream) {
            // A stream body always reports an unknown length, so OkHttp cannot send a fixed
            // Content-Length for it.
            return new UploadProgressRequestBody(
                    new InputStreamRequestBody(
                            MediaType.parse("application/octet-stream"),
                            body.getStream()),
                    stream
            );
        }
    }

    /**
     * Streams an InputStream as a request body of unknown length.
     */
    private static class InputStreamRequestBody extends okhttp3.RequestBody {
        private final MediaType mediaType;
        private final InputStream stream;

        InputStreamRequestBody(MediaType contentType, InputStream inputStream) {
            // A null stream is rejected when the body is created, not later while the request is
            // being written.
            if (inputStream == null) {
                throw new NullPointerException("inputStream == null");
            }
            mediaType = contentType;
            stream = inputStream;
        }

        @Override
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public long contentLength() throws IOException {
            // The stream's total size is not known in advance, so -1 is reported, which tells
            // OkHttp the length is unknown.
            return -1L;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The source wraps the caller's stream, and closing it in finally also closes that
            // stream, so this body can be written only once.
            Source source = null;
            try {
                source = Okio.source(stream);
                sink.writeAll(source);
            } finally {
                Util.closeQuietly(source);
            }
        }
    }

    /**
     * Delegates length, type and writing to the wrapped OkHttp body; when a wrapper is given,
     * every body byte passes through the stream that the wrapper returns.
     */
    private static class UploadProgressRequestBody extends okhttp3.RequestBody {

        private final okhttp3.RequestBody body;
        private final OutputStreamWrapper wrapper;

        @Override
        public long contentLength() {
            try {
                return body.contentLength();
            } catch (IOException e) {
                getLogger().e("Failed getting Content length", e);
                //-1 means we don't know the length
                return -1;
            }
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // With no wrapper the body goes straight into OkHttp's sink.
            if (wrapper == null) {
                body.writeTo(sink);
                sink.flush();
            } else {
                // The wrapper receives the sink's raw output stream and returns a stream that sits
                // in front of it, and the body is then written through a new buffer over that
                // stream.
                OutputStream originalOs = sink.outputStream();
                OutputStream wrappedOs = wrapper.wrapOutputStream(originalOs);
                BufferedSink bSink = Okio.buffer(Okio.sink(wrappedOs));
                body.writeTo(bSink);
                // The flush pushes bytes still held in the new buffer through the wrapped stream
                // before OkHttp continues; the buffer is not closed, so OkHttp keeps control of
                // its own sink.
                bSink.flush();
            }
        }

        private UploadProgressRequestBody(okhttp3.RequestBody body, OutputStreamWrapper wrapper) {
            this.body = body;
            this.wrapper = wrapper;
        }
    }
}
