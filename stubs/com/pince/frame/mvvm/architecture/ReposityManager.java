package com.pince.frame.mvvm.architecture;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pince.renovace2.RenovaceException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Stand-in for the maker's framework (com.pince.frame): makes the app's Retrofit-style repository
 * interfaces. Each call runs on the IO scheduler and is observed on the main thread. A response is
 * {"code":0,"msg":"...","data":...}: data is handed on, any other code fails the call with a
 * {@link RenovaceException}.
 */
public class ReposityManager {
    private static final ReposityManager INSTANCE = new ReposityManager();

    private final Map<Class<?>, Object> reposities = new HashMap<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private String baseUrl = "http://127.0.0.1/";
    private Retrofit retrofit;

    static {
        // A call subscribed without an error consumer logs its failure instead of crashing.
        if (io.reactivex.plugins.RxJavaPlugins.getErrorHandler() == null) {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> android.util.Log.w("Renovace", "call failed", e));
        }
    }

    public static ReposityManager getInstance() {
        return INSTANCE;
    }

    /** Points every repository at another host; repositories made before are made again. */
    public synchronized void setBaseUrl(String url) {
        String normalized = url.endsWith("/") ? url : url + "/";
        if (!normalized.equals(baseUrl)) {
            baseUrl = normalized;
            retrofit = null;
            reposities.clear();
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public <T> T getReposity(Class<T> cls) {
        return obtainReposity(cls);
    }

    public <T> T getRepository(Class<T> cls) {
        return obtainReposity(cls);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainReposity(Class<T> cls) {
        Object reposity = reposities.get(cls);
        if (reposity == null) {
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(new EnvelopeConverterFactory())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                        .build();
            }
            final Object service = retrofit.create(cls);
            reposity = Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, (proxy, method, args) -> {
                Object result = method.invoke(service, args);
                if (result instanceof Observable) {
                    return ((Observable<?>) result).observeOn(AndroidSchedulers.mainThread());
                }
                return result;
            });
            reposities.put(cls, reposity);
        }
        return (T) reposity;
    }

    static class EnvelopeConverterFactory extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return (Converter<ResponseBody, Object>) body -> {
                try {
                    JsonObject envelope = JsonParser.parseString(body.string()).getAsJsonObject();
                    int code = envelope.has("code") ? envelope.get("code").getAsInt() : 0;
                    if (code != 0) {
                        String msg = envelope.has("msg") && !envelope.get("msg").isJsonNull() ? envelope.get("msg").getAsString() : "";
                        throw new RenovaceException(code, msg);
                    }
                    JsonElement data = envelope.get("data");
                    if (type == String.class) {
                        return data == null || data.isJsonNull() ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString();
                    }
                    return gson.fromJson(data == null || data.isJsonNull() ? new JsonObject() : data, type);
                } catch (IllegalStateException e) {
                    throw new IOException("bad response", e);
                } finally {
                    body.close();
                }
            };
        }

        @Override
        public Converter<?, okhttp3.RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return value -> okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=UTF-8"), gson.toJson(value));
        }
    }
}
