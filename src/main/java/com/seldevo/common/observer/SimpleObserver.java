package com.seldevo.common.observer;

import com.seldevo.common.utils.L;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * An Observer with empty bodies, so a caller overrides only what it needs. Errors are logged.
 */
public class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull T t) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
        L.w("SimpleObserver", "onError: " + e);
    }

    @Override
    public void onComplete() {
    }
}
