package app.livedata

import androidx.lifecycle.k
import androidx.lifecycle.r
import androidx.lifecycle.s

class SingleLiveEvent<T>: r<T>() {

    private val observers = mutableSetOf<ObserverWrapper<T>>()

    override fun a(owner: k, observer: s<in T>) {
        val wrapper = ObserverWrapper(observer)
        // The wrapper, not the caller's observer, goes to the superclass and into the set, so
        // b(value) can mark it pending.
        observers.add(wrapper)
        super.a(owner, wrapper)
    }

    override fun b(observer: s<in T>) {
        // The observer passed in may be a wrapper itself or the observer that was wrapped
        if (!observers.remove(observer)) {
            // Only the first wrapper holding this observer is removed; a second registration of
            // the same observer stays in the set.
            val iterator = observers.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().observer == observer) {
                    iterator.remove()
                    break
                }
            }
        }

        super.b(observer)
    }

    override fun b(value: T?) {
        // Marking happens before the value goes on, so a wrapper added later stays unmarked and
        // skips it.
        observers.forEach { it.markPending() }
        super.b(value)
    }

    // Forwards a value only once after it has been marked pending
    private class ObserverWrapper<T>(val observer: s<in T>): s<T> {

        private var pending = false

        override fun a(value: T?) {
            // The flag is cleared before forwarding, so each b(value) reaches the wrapped observer
            // at most once.
            if (pending) {
                pending = false
                observer.a(value)
            }
        }

        fun markPending() {
            pending = true
        }
    }

}
