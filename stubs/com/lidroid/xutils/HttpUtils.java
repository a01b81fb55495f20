// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): sends RequestParams with OkHttp on a background thread
// (multipart when a file is attached, else a url-encoded form) and reports to the RequestCallBack on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class HttpUtils {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, unlike xUtils 2, whose send returns an HttpHandler that can cancel the
     * request, so a request sent through this stub runs until OkHttp finishes or fails it.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        Request request;
        try {
            request = buildRequest(method, url, params, callBack);
        } catch (IllegalArgumentException e) {
            fail(callBack, new HttpException(0, e.getMessage(), e));
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(0, e.toString(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    fail(callBack, new HttpException(code, e.toString(), e));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    fail(callBack, new HttpException(code, response.message(), null));
                    return;
                }
                main.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<T>(code, (T) body));
                    }
                });
            }
        });
    }

    private <T> Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params,
                                     final RequestCallBack<T> callBack) {
        Request.Builder builder = new Request.Builder();
        if (params == null) {
            params = new RequestParams();
        }
        if (method == HttpRequest.HttpMethod.GET || method == HttpRequest.HttpMethod.DELETE) {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (RequestParams.Part part : params.getParts()) {
                if (part.value != null) {
                    u.addQueryParameter(part.name, part.value);
                }
            }
            return builder.url(u.build()).method(method.name(), null).build();
        }
        boolean multipart = false;
        for (RequestParams.Part part : params.getParts()) {
            multipart |= part.file != null;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (RequestParams.Part part : params.getParts()) {
                if (part.file != null) {
                    mb.addFormDataPart(part.name, part.file.getName(), RequestBody.create(OCTET_STREAM, part.file));
                } else {
                    mb.addFormDataPart(part.name, part.value);
                }
            }
            body = progress(mb.build(), callBack);
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (RequestParams.Part part : params.getParts()) {
                fb.add(part.name, part.value);
            }
            body = fb.build();
        }
        return builder.url(url).method(method.name(), body).build();
    }

    /** Wraps the body so that writing it reports onLoading(total, written, true) on the main looper. */
    private <T> RequestBody progress(final RequestBody body, final RequestCallBack<T> callBack) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                Sink counting = new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(okio.Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final long current = written;
                        // Posts onLoading after every chunk OkHttp writes, with no pacing, whereas
                        // xUtils 2 paces onLoading by the callback's rate, which defaults to one
                        // call per second.
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, current, true);
                            }
                        });
                    }
                };
                BufferedSink buffered = Okio.buffer(counting);
                body.writeTo(buffered);
                buffered.flush();
            }
        };
    }

    private <T> void fail(final RequestCallBack<T> callBack, final HttpException e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }
}
