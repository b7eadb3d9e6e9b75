/*
 * Delivers NIM user info for one account to a callback. It uses the SDK's local copy when one
 * exists and otherwise requests it through the SDK. The callback runs at most once: synchronously
 * on a local hit, later after a successful request. It never runs for an empty account, a failed
 * request or an empty result.
 */
package app.util

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo

class UserInfoFetcher {
    companion object {
        /**
         * Synchronized lazy holder for a shared instance; fetchUserInfo2 itself needs no instance.
         */
        val lazyInstance: Lazy<UserInfoFetcher> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserInfoFetcher() }
        fun fetchUserInfo2(account: String, onResult: (NimUserInfo) -> Unit) {
            if (account.isEmpty()) {
                return
            }
            val userInfo: NimUserInfo? =
                NIMClient.getService(UserService::class.java).getUserInfo(account)
            if (userInfo != null) {
                onResult(userInfo)
            } else {
                val userIds = listOf(account)
                NIMClient.getService(UserService::class.java)
                    .fetchUserInfo(userIds)
                    .setCallback(object : RequestCallback<List<NimUserInfo?>?> {
                        public override fun onSuccess(list: List<NimUserInfo?>?) {
                            if (list != null) {
                                // Only the first entry is used, because the request names a single
                                // account; getOrNull keeps an empty list from throwing.
                                val nimUserInfo = list.getOrNull(0)
                                if (nimUserInfo != null) {
                                    onResult(nimUserInfo)
                                }
                            }
                        }

                        public override fun onFailed(i: Int) {
                        }

                        public override fun onException(th: Throwable?) {
                        }
                    })
            }
        }
    }
}
