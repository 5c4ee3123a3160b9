/*
 * Base for operations that produce an RxJava Observable. A subclass builds the stream in
 * buildUseCaseObservable; execute subscribes on a scheduler backed by the ThreadExecutor, delivers
 * results on the PostExecutionThread's scheduler, and keeps each subscription in one
 * CompositeDisposable. dispose cancels every subscription at once. After that, RxJava disposes any
 * disposable added to the composite immediately, so later execute calls deliver nothing.
 */
package com.tallavik.patricia.domain;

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
    private final CompositeDisposable compositeDisposable;

    public UseCase (ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread){
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
        compositeDisposable = new CompositeDisposable();
    }

    public abstract Observable<T> buildUseCaseObservable (Params params);

    private void addDisposable(Disposable disposable){
        Preconditions.checkNotNull(disposable);
        Preconditions.checkNotNull(compositeDisposable);

        compositeDisposable.add(disposable);
    }

    public void dispose(){
        if(!compositeDisposable.isDisposed()){
            compositeDisposable.dispose();
        }
    }

    public void execute(DisposableObserver<T> useCaseSubscriber, Params params){
        Preconditions.checkNotNull(useCaseSubscriber);

        // subscribeOn sets where the built stream does its work, and observeOn moves the observer
        // callbacks onto the post-execution scheduler.
        Observable<T> observable = buildUseCaseObservable(params)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler());

        // subscribeWith returns the DisposableObserver passed in, which is itself a Disposable and
        // can be tracked for dispose.
        addDisposable(observable.subscribeWith(useCaseSubscriber));
    }

}
