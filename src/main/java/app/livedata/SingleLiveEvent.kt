package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SingleLiveEvent<T>: MutableLiveData<T>() {

    private val observers = mutableSetOf<ObserverWrapper<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        // The wrapper, not the caller's observer, goes to the superclass and into the set, so
        // setValue(value) can mark it pending.
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // The observer passed in may be a wrapper itself or the observer that was wrapped
        if (!observers.remove<Observer<in T>>(observer)) {
            // Only the first wrapper holding this observer is removed; a second registration of
            // the same observer stays in the set.
            val iterator = observers.iterator()
            while (iterator.hasNext()) {
                val wrapper = iterator.next()
                if (wrapper.observer == observer) {
                    iterator.remove()
                    // The superclass holds the wrapper, so that is what it must remove.
                    super.removeObserver(wrapper)
                    break
                }
            }
        }

        super.removeObserver(observer)
    }

    override fun setValue(value: T?) {
        // Marking happens before the value goes on, so a wrapper added later stays unmarked and
        // skips it.
        observers.forEach { it.markPending() }
        super.setValue(value)
    }

    // Forwards a value only once after it has been marked pending
    private class ObserverWrapper<T>(val observer: Observer<in T>): Observer<T> {

        private var pending = false

        override fun onChanged(value: T?) {
            // The flag is cleared before forwarding, so each setValue(value) reaches the wrapped
            // observer at most once.
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }

        fun markPending() {
            pending = true
        }
    }

}
