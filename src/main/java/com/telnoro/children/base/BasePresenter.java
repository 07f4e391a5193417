package com.telnoro.children.base;

import android.content.Context;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.api.ApiClient;
import com.telnoro.children.api.AppService;
import com.telnoro.children.api.CommentRepository;
import com.telnoro.children.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base of the older screens: holds the view and the API handles, and turns an
 * ApiCallback into the Observer of a request. Requests are disposed in {@link #detachView()}.
 *
 * @param <V> the view
 */
public class BasePresenter<V> implements BasePresenter2 {

    protected V view;
    protected V mView;

    /** API handles; the lower-case names are one AppService under the names the screens use. */
    protected final AppService apiService = ApiClient.create(AppService.class);
    protected final AppService api = apiService, repository = apiService, commentRepository = apiService,
            mCommentRepository = apiService, OrderApi = apiService;
    protected final CommentRepository CommentRepository = ApiClient.create(CommentRepository.class);

    /** Requests of this presenter, disposed in detachView. */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    /*
     * What subclasses pass as the second argument of the observer helpers. Every request is bound to
     * this presenter's disposables whatever it gets; a String names the request in the failure log.
     */
    protected final CompositeDisposable lifecycle = disposables, lifecycleProvider = disposables,
            compositeDisposable = disposables, compositeSubscription = disposables, subscriptions = disposables;
    protected final String tag = getClass().getSimpleName(), requestTag = tag, callbackTag = tag,
            errorHandler = tag, observer = tag, params = tag;
    protected final Context context = Application.appContext, mContext = context;
    protected final Scheduler scheduler = AndroidSchedulers.mainThread();
    protected final boolean loadingEnabled = true;

    protected BasePresenter() {
        this(null);
    }

    public BasePresenter(V view) {
        this.view = view;
        this.mView = view;
    }

    @Override
    public void detachView() {
        disposables.clear();
        view = null;
        mView = null;
    }

    /**
     * The Observer of one request: every parsed answer goes to callback.onSuccess, whatever its
     * result code (the screens read result/massage themselves); only no answer, an HTTP error
     * status or an unreadable answer goes to callback.onFailure with its message.
     */
    protected <T> Observer<T> createSubscriber(final ApiCallback<T> callback, final Object owner) {
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(T entity) {
                callback.onSuccess(entity);
            }

            @Override
            public void onError(Throwable e) {
                String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                LogUtils.log(owner instanceof String ? (String) owner : tag, msg);
                callback.onFailure(msg);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    protected <T> Observer<T> bindCallback(ApiCallback<T> callback, Object owner) {
        return createSubscriber(callback, owner);
    }

    protected <T> Observer<T> wrapCallback(ApiCallback<T> callback, Object owner) {
        return createSubscriber(callback, owner);
    }

    protected <T> Observer<T> createObserver(ApiCallback<T> callback, Object owner) {
        return createSubscriber(callback, owner);
    }

    protected <T> Observer<T> observe(ApiCallback<T> callback, Object owner) {
        return createSubscriber(callback, owner);
    }

    protected <T> Observer<T> bindObserver(ApiCallback<T> callback, Object owner) {
        return createSubscriber(callback, owner);
    }

    protected <T> Observer<T> wrapObserver(ApiCallback<T> callback, Object owner) {
        return createSubscriber(callback, owner);
    }

    protected <T> Observer<T> bindRequest(ApiCallback<T> callback, Object owner) {
        return createSubscriber(callback, owner);
    }

    protected <T> Observer<T> bindLifecycle(ApiCallback<T> callback, Object owner) {
        return createSubscriber(callback, owner);
    }

    protected <T> Observer<T> bind(ApiCallback<T> callback, Object owner) {
        return createSubscriber(callback, owner);
    }

    protected <T> Observer<T> observer(ApiCallback<T> callback, Object owner) {
        return createSubscriber(callback, owner);
    }

    protected <T> Observer<T> withCallback(ApiCallback<T> callback, Object owner) {
        return createSubscriber(callback, owner);
    }

    protected <T> Observer<T> subscribe(ApiCallback<T> callback, Object owner) {
        return createSubscriber(callback, owner);
    }
}
