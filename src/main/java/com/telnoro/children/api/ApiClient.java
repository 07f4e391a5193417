/*
 * Lazily builds one shared Retrofit from ApiUrls.baseUrl() and caches one implementation per
 * service interface. Its OkHttp client keeps the server's cookies per host in a static map, so the
 * login session follows every service until clearCookies. Answers are parsed by a converter that
 * picks a named BuildGson gson for listed entity types. Observable return types are wrapped to
 * observe on the main thread while the calls subscribe on io.
 */
package com.telnoro.children.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telnoro.children.api.NeedMessage.BuildGson;
import com.telnoro.children.reponse.ChilsInfoEntity;
import com.telnoro.children.reponse.ChilsListEntity;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.reponse.GetClassIsColl;
import com.telnoro.children.reponse.GetUserInfo;
import com.telnoro.children.reponse.HomeGetBanner;
import com.telnoro.children.reponse.HomeRecommendList;
import com.telnoro.children.reponse.HomeTypeList;
import com.telnoro.children.reponse.HotOrderEntity;
import com.telnoro.children.reponse.InfoTypeList;
import com.telnoro.children.reponse.LandEntity;
import com.telnoro.children.reponse.RegEntity;
import com.telnoro.children.reponse.UpdatePhotoEntity;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit client of the older screens, built once and shared by every instance. Calls run on the
 * io scheduler and deliver on the main thread.
 */
public class ApiClient {

    /** Entities that BuildGson parses with a null-tolerant adapter, with the name it knows them by. */
    private static final Map<Type, String> GSON_NAMES = new HashMap<>();
    /**
     * Maps each host to its cookies; static, and guarded by locking on the map itself, which both
     * the jar and clearCookies do.
     */
    private static final Map<String, List<Cookie>> cookies = new HashMap<>();
    /**
     * Maps each service interface to its implementation; read and filled only inside the
     * synchronized create.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();
    /**
     * Built on first use by retrofit(), which is only reached from create and so runs under its
     * class lock.
     */
    private static Retrofit retrofit;

    static {
        // Keys are exact Class objects, so a type matches only when Retrofit asks for that class
        // itself, not for a parameterized type or a subclass.
        GSON_NAMES.put(LandEntity.class, "land");
        GSON_NAMES.put(RegEntity.class, "reg");
        GSON_NAMES.put(GetUserInfo.class, "getuserinfo");
        GSON_NAMES.put(GetClassIsColl.class, "isCollClass");
        GSON_NAMES.put(CollEntity.class, "collection");
        GSON_NAMES.put(UpdatePhotoEntity.class, "photo");
        GSON_NAMES.put(ChilsListEntity.class, "ChilsList");
        GSON_NAMES.put(ChilsInfoEntity.class, "ChilsInfo");
        GSON_NAMES.put(InfoTypeList.class, "InfoNewTitleInfo");
        GSON_NAMES.put(HomeTypeList.class, "HomeTypeList");
        GSON_NAMES.put(HomeGetBanner.class, "HomeGetBanner");
        GSON_NAMES.put(HomeRecommendList.class, "HomeRecommendList");
        GSON_NAMES.put(HotOrderEntity.class, "HotOrderEntity");
        GSON_NAMES.put(CommentListEntity.class, "CommentListEntity");
    }

    /** The shared implementation of a Retrofit interface. */
    @SuppressWarnings("unchecked")
    public static synchronized <S> S create(Class<S> service) {
        Object instance = services.get(service);
        if (instance == null) {
            // The first request for any service also builds the shared Retrofit; later requests
            // for the same interface return the cached object.
            instance = retrofit().create(service);
            services.put(service, instance);
        }
        return (S) instance;
    }

    /** Forgets the session cookies, so later calls go out signed out. */
    public static void clearCookies() {
        // Locks the same map the cookie jar uses, so a clear cannot interleave with a save or a
        // load.
        synchronized (cookies) {
            cookies.clear();
        }
    }

    private static Retrofit retrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(new SessionCookieJar())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiUrls.baseUrl())
                    .client(client)
                    .addConverterFactory(new EntityConverterFactory())
                    .addCallAdapterFactory(new MainThreadCallAdapterFactory())
                    .build();
        }
        return retrofit;
    }

    /** Keeps the cookies the server sets (the login session), per host, in memory. */
    private static class SessionCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            synchronized (cookies) {
                List<Cookie> kept = new ArrayList<>();
                List<Cookie> old = cookies.get(url.host());
                if (old != null) {
                    for (Cookie cookie : old) {
                        // Merges by name: an old cookie is kept only if the new list has none of
                        // that name, so stored {a, b} and received {b'} give {a, b'}.
                        if (!containsName(list, cookie.name())) kept.add(cookie);
                    }
                }
                kept.addAll(list);
                // A response with no cookies leaves the stored list as it was, put again under the
                // host.
                cookies.put(url.host(), kept);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            synchronized (cookies) {
                List<Cookie> result = new ArrayList<>();
                List<Cookie> stored = cookies.get(url.host());
                if (stored != null) {
                    for (Cookie cookie : stored) {
                        // Expired cookies stay stored but are not sent; matches checks the
                        // cookie's domain, path and secure flag against the URL.
                        if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) result.add(cookie);
                    }
                }
                return result;
            }
        }

        private static boolean containsName(List<Cookie> list, String name) {
            for (Cookie cookie : list) {
                if (cookie.name().equals(name)) return true;
            }
            return false;
        }
    }

    /** Parses answers with BuildGson's gson for the entity (a plain Gson otherwise). */
    private static class EntityConverterFactory extends Converter.Factory {
        private final Map<String, Gson> gsons = new HashMap<>();
        private final Gson plain = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            final Gson gson = gsonFor(type);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    try {
                        // The whole body is read into a tree first and then bound to the requested
                        // type with the chosen gson.
                        JsonElement json = new JsonParser().parse(body.charStream());
                        return gson.fromJson(json, type);
                    } finally {
                        // Closed in finally so the connection is released even when parsing
                        // throws.
                        body.close();
                    }
                }
            };
        }

        /**
         * Synchronized because converters can be requested from several threads; each named gson
         * is built once and reused, so LandEntity maps to "land" and gets the result of
         * BuildGson.buildGson(null, "land").
         */
        private synchronized Gson gsonFor(Type type) {
            String name = GSON_NAMES.get(type);
            if (name == null) return plain;
            Gson gson = gsons.get(name);
            if (gson == null) {
                gson = BuildGson.buildGson(null, name);
                gsons.put(name, gson);
            }
            return gson;
        }
    }

    /** RxJava 2 Observables that subscribe on io and deliver on the main thread. */
    private static class MainThreadCallAdapterFactory extends CallAdapter.Factory {
        /**
         * createWithScheduler(io) makes each adapted call subscribe on the io scheduler.
         */
        private final RxJava2CallAdapterFactory rx = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) rx.get(returnType, annotations, retrofit);
            // Returns null when the rx factory cannot adapt the type, so Retrofit tries its other
            // factories; non-Observable rx types pass through unwrapped and get no observeOn.
            if (adapter == null || getRawType(returnType) != Observable.class) return adapter;
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    // Delegated so Retrofit picks the converter for the entity type inside the
                    // Observable.
                    return adapter.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    // Only delivery moves to the main thread; the request itself still runs on io.
                    return ((Observable<?>) adapter.adapt(call)).observeOn(AndroidSchedulers.mainThread());
                }
            };
        }
    }
}
