/*
 * Base Service that, on each start command, makes sure an Rx CompositeDisposable and a new
 * ApiClient exist, then passes the intent to handleIntent on the main thread that delivers the
 * command. A presenter may be attached with setPresenter. onDestroy disposes subscriptions and
 * detaches the presenter. Binding is not supported, since onBind returns null.
 */
package com.telnoro.children.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telnoro.children.api.ApiClient;

/**
 * IntentService基类
 *
 * @param <T>
 */
public abstract class BaseIntenService<T extends BasePresenter2> extends Service {

    public T presenter;
    protected io.reactivex.disposables.CompositeDisposable disposables;
    protected ApiClient api;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The API client is recreated on every start command; the disposable container is kept until destroy.
        initHelpers();
        handleIntent(intent);
        // The restart behaviour is left to Service's default.
        return super.onStartCommand(intent, flags, startId);
    }

    public void initHelpers() {
        // A container that was disposed earlier cannot take new subscriptions, so it is replaced
        // rather than reused.
        if (this.disposables == null || this.disposables.isDisposed()) {
            this.disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        this.api = new ApiClient();
    }

    public void setPresenter(T presenter) {
        // A null argument is ignored, and any presenter already attached is kept.
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    public abstract void handleIntent(Intent intent);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
