/*
 * Sends form-encoded POST requests through one shared OkHttpClient and Gson, and hands each
 * outcome to a NetWorkCallBack on the main thread. post builds the form from the map, reads the
 * target type from the callback's subclass, and enqueues the call. When a reply arrives, a 2xx
 * body is parsed into that type. A failed connection goes to onFail; other statuses and unparsable
 * bodies go to onError.
 */
package com.example.dzh.smalltown.model.net;

import android.os.Handler;
import android.os.Looper;

import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Form POSTs to the API; the reply is parsed with Gson into the callback's type argument. */
public class HttpFactory {

    /**
     * Created eagerly when the class loads, and createOK always returns it, so every caller shares
     * one client and its connection pool.
     */
    private static final HttpFactory INSTANCE = new HttpFactory();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static HttpFactory createOK() {
        return INSTANCE;
    }

    public <T> void post(String url, Map<String, String> params, final NetWorkCallBack<T> cb) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // null values are left out: FormBody cannot carry them
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        // The type comes from the callback's generic superclass, so cb must be a subclass that
        // names a concrete type. For example, new ListCallBack<Choice_City>(){...} has the
        // superclass ListCallBack<Choice_City>, which yields Choice_City.
        final Type type = ((ParameterizedType) cb.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // OkHttp runs its callbacks on its own threads; this handler moves each result to the main
        // thread so callbacks can update views.
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFail(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int status = response.code();
                String error = response.message();
                T bean = null;
                try {
                    // The body is read for every status, but only a 2xx reply is parsed; otherwise
                    // error keeps the HTTP status message.
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        bean = gson.fromJson(body, type);
                        // Gson returns null for an empty body, and then bean stays null and
                        // onError gets "empty body"; when parsing succeeds, this message goes
                        // unused.
                        error = "empty body";
                    }
                } catch (IOException e) {
                    // A read failure goes through onFailure, so the caller sees onFail as if there
                    // were no reply; finally still closes the response.
                    onFailure(call, e);
                    return;
                } catch (JsonParseException e) {
                    // Malformed JSON reaches onError with the real HTTP status, for example 200,
                    // and the parser's message.
                    error = e.getMessage();
                } finally {
                    response.close();
                }
                final T result = bean;
                final String msg = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            cb.onSuccess(result);
                        } else {
                            // For example, a 404 gives (404, the status message), while a 2xx with
                            // a null bean gives (200, "empty body" or the parser message).
                            cb.onError(status, msg);
                        }
                    }
                });
            }
        });
    }
}
