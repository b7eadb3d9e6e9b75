package app.rx

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** RxJava's io scheduler, where the app's requests subscribe. */
object IoScheduler {
    @JvmField
    val io: Scheduler = Schedulers.io()
}
