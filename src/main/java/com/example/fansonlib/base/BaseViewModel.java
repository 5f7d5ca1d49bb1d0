/*
 * Holds a ViewModel's shared result LiveData, an event LiveData for loading and error states, a
 * lazily built repository and the Rx subscriptions. The repository comes from a chain of
 * overridable factory methods, called on first getRepository. Events go through postMessageEvent
 * to state, which the activity observes to hide loading or show errors. release cancels HTTP
 * requests tagged with getRequestTag, clears subscriptions and drops the repository.
 */
package com.example.fansonlib.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;

import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.http.HttpManager;
import com.example.fansonlib.utils.toast.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 说明：ViewModel 基类。state 把事件交给界面；结果数据只有一份，子类以 liveData、resultLiveData、
 * resultData 或 data 设置，界面以 getLiveData、getResult 或 getResultData 观察。
 * 仓库在第一次使用时创建：子类覆写 createRepository、createModel、createBaseModel 或 initRepository 之一
 */
public abstract class BaseViewModel<R extends BaseRepository> extends AndroidViewModel implements LifecycleObserver {

    public final MutableLiveData<MessageEvent> state = new MutableLiveData<>();

    protected final MutableLiveData liveData = new MutableLiveData<>();
    /**
     * All four result fields refer to one LiveData object, so setting any of them updates what
     * every getter returns.
     */
    protected final MutableLiveData resultLiveData = liveData;
    protected final MutableLiveData resultData = liveData;
    protected final MutableLiveData data = liveData;

    private BaseRepository repository;
    private CompositeDisposable compositeDisposable;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * createRepository calls createModel, which calls createBaseModel, which calls initRepository;
     * overriding any link replaces the ones below it, and with none overridden the repository is
     * null.
     */
    protected BaseRepository createRepository() {
        return createModel();
    }

    protected BaseRepository createModel() {
        return createBaseModel();
    }

    protected BaseRepository createBaseModel() {
        return initRepository();
    }

    protected BaseRepository initRepository() {
        return null;
    }

    @SuppressWarnings("unchecked")
    protected R getRepository() {
        // A null factory result leaves repository null, so the factories run again on the next
        // access.
        if (repository == null) {
            repository = createRepository();
        }
        // Unchecked cast: if the factory returns a repository that is not an R, the
        // ClassCastException surfaces at the caller.
        return (R) repository;
    }

    protected R getModel() {
        return getRepository();
    }

    protected R obtainRepository() {
        return getRepository();
    }

    public MutableLiveData getLiveData() {
        return liveData;
    }

    public MutableLiveData getResult() {
        return liveData;
    }

    public MutableLiveData getResultData() {
        return liveData;
    }

    public MutableLiveData getData() {
        return liveData;
    }

    protected void postMessageEvent(MessageEvent event) {
        // setValue must be called on the main thread, so every event method here must be too.
        state.setValue(event);
    }

    protected void postEvent(MessageEvent event) {
        postMessageEvent(event);
    }

    protected void sendEvent(MessageEvent event) {
        postMessageEvent(event);
    }

    protected void hideLoading() {
        // The "complete" event makes BaseVmActivity hide its loading dialog.
        postMessageEvent(new MessageEvent("complete"));
    }

    /**
     * 请求出错：界面收到 "error" 事件，并提示信息
     */
    protected void handleError(int code, String message) {
        postMessageEvent(new MessageEvent("error", message));
        ToastUtils.getInstance().show(message);
    }

    /**
     * 本 ViewModel 发出的请求的标记，release 时取消这些请求
     */
    protected String getRequestTag() {
        // Class name plus identity hash keeps tags of different instances of one class apart, so
        // release cancels only this instance's requests.
        return getClass().getName() + "@" + System.identityHashCode(this);
    }

    protected CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
    }

    public void release() {
        // Only requests whose tag equals getRequestTag are cancelled; uploads carry no tag.
        HttpManager.cancel(getRequestTag());
        if (compositeDisposable != null) {
            // clear disposes the current subscriptions but leaves the container usable for new
            // ones.
            compositeDisposable.clear();
        }
        // A later getRepository builds a new repository through the factory chain.
        repository = null;
    }
}
