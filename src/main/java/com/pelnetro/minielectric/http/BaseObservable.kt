/*
 * A reusable transformer for HttpResult streams that subscribes upstream work on the RxJava IO
 * scheduler and delivers results on the Android main thread, so observers can update the UI.
 */
package com.pelnetro.minielectric.http

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BaseObservable<T> : ObservableTransformer<HttpResult<T>, HttpResult<T>> {

    override fun apply(upstream: Observable<HttpResult<T>>): ObservableSource<HttpResult<T>> {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
