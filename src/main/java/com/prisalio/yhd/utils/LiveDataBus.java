/*
 * Keeps one lazily created LiveData per string key in a process-wide singleton. Callers fetch it
 * with with() and then set, post or observe values on it. Each LiveData counts its setValue calls.
 * observe() wraps the caller's observer in one that remembers that count at subscription time, and
 * this is how values set before subscribing are filtered out. A map from each original observer to
 * its wrapper lets removeObserver accept either object.
 */
package com.prisalio.yhd.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面间的消息总线：同一个 key 对应同一个 LiveData。
 * 只把订阅之后发出的值交给观察者，订阅之前发出的旧值不会再收到（非粘性）。
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, BusMutableLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> BusMutableLiveData<T> with(String key, Class<T> type) {
        BusMutableLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new BusMutableLiveData<>();
            bus.put(key, liveData);
        }
        return (BusMutableLiveData<T>) liveData;
    }

    public BusMutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }

    public static class BusMutableLiveData<T> extends MutableLiveData<T> {

        /**
         * 每次 setValue 加一（postValue 最终也在主线程走 setValue）。
         */
        private int version = 0;

        /**
         * Maps each caller's observer to the wrapper that is actually registered with LiveData.
         */
        private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            // LiveData redelivers the current value to a newly active observer. The wrapper's
            // version check drops that delivery, because the version has not advanced since
            // subscription.
            super.observe(owner, wrap(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            Observer<T> wrapper = wrappers.remove(observer);
            if (wrapper == null) {
                // 页面销毁时 LiveData 自己移除的是包装后的观察者
                wrappers.values().remove(observer);
                super.removeObserver(observer);
            } else {
                super.removeObserver(wrapper);
            }
        }

        /**
         * 记下订阅时的版本，只转发之后的新值。
         */
        private Observer<T> wrap(final Observer<? super T> observer) {
            final int startVersion = version;
            Observer<T> wrapper = new Observer<T>() {
                @Override
                public void onChanged(T t) {
                    // Example: subscribing when version is 3 sets startVersion to 3. The replay of
                    // the old value still sees 3 and is dropped. The next setValue raises version
                    // to 4, so that value is forwarded.
                    if (version > startVersion) {
                        observer.onChanged(t);
                    }
                }
            };
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }
}
