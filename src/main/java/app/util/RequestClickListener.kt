/*
 * On click, sends followUser with flag as a string on the IO scheduler. The result is handed to
 * ResponseCallback on the main thread along with t.
 */
package app.util

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.api.ApiClient
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * 点击后提交请求
 */
internal class RequestClickListener(
    var flag: Int, var t: TextView,
    var context: Activity
) : View.OnClickListener {
    override fun onClick(v: View) {
        ApiClient(0).service.followUser("" + flag).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResponseCallback(context, t))
    }
}
