package com.example.fansonlib.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;

import com.example.fansonlib.bean.BaseModel;
import com.example.fansonlib.event.MessageEvent;

/**
 * 说明：ViewModel 基类。state 把事件交给界面，liveData 交出数据；仓库在第一次使用时创建
 */
public abstract class BaseViewModel<R extends BaseRepository, B extends BaseModel> extends AndroidViewModel implements LifecycleObserver {

    public final MutableLiveData<MessageEvent> state = new MutableLiveData<>();

    protected final MutableLiveData liveData = new MutableLiveData<>();

    private BaseRepository repository;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 子类创建自己的仓库
     */
    protected abstract BaseRepository createBaseModel();

    public BaseRepository getModel() {
        if (repository == null) {
            repository = createBaseModel();
        }
        return repository;
    }

    public MutableLiveData getData() {
        return liveData;
    }

    protected void postMessageEvent(MessageEvent event) {
        state.setValue(event);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
    }

    public void release() {
        repository = null;
    }
}
