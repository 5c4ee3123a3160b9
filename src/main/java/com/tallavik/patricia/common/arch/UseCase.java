/*
 * Base class for background operations. A subclass supplies an Observable built from its
 * parameters. execute subscribes to it on a scheduler made from the ThreadExecutor, delivers
 * results on the PostExecutionThread's scheduler, and keeps the subscription in one
 * CompositeDisposable. dispose cancels every subscription started so far.
 */
package com.tallavik.patricia.common.arch;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;

import dagger.internal.Preconditions;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class UseCase<T, Params> {
    private final ThreadExecutor threadExecutor;
    private final PostExecutionThread postExecutionThread;
    /**
     * Collects every subscription made by execute so dispose can cancel them together. Once it is
     * disposed, RxJava disposes anything added later as soon as it is added.
     */
    private final CompositeDisposable subscriptions;

    public UseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
        this.subscriptions = new CompositeDisposable();
    }

    public void dispose(){
        if(!this.subscriptions.isDisposed()){
            this.subscriptions.dispose();
        }
    }

    private void addDisposable(Disposable disposable){
        Preconditions.checkNotNull(disposable);
        Preconditions.checkNotNull(this.subscriptions);
        this.subscriptions.add(disposable);
    }

    public void execute(DisposableObserver<T> observer, Params params){
        Preconditions.checkNotNull(observer);
        final Observable<T> observable = this.buildUseCaseObservable(params)
                .subscribeOn(Schedulers.from(this.threadExecutor))
                .observeOn(this.postExecutionThread.getScheduler());
        addDisposable(observable.subscribeWith(observer));
    }

    public abstract Observable<T> buildUseCaseObservable(Params params);
}
