package app.fragments.handlers

import android.content.Intent
import android.net.Uri
import android.view.View
import app.billing.GoogleSignInHelper
import app.util.AppHelper
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.fragment.MineFragment

class MineActionListener(
    private val fragment: MineFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            LOGIN_CLICK -> {
                fragment.showLoading()
                // init must run before googleSignInClient is read. The sign-in result returns to
                // the fragment with request code 1.
                GoogleSignInHelper.init(fragment.requireContext())
                val signInIntent = GoogleSignInHelper.googleSignInClient!!.signInIntent
                fragment.startActivityForResult(signInIntent, 1)
            }

            QUESTION_CLICK -> {

                val intent = Intent()

                // Setting the package keeps the userquestion scheme link resolving inside this app
                // only.
                intent.setPackage(fragment.requireActivity().getPackageName())

                val uri =
                    Uri.parse(fragment.requireActivity().resources.getString(R.string.scheme_name) + "://userquestion")

                intent.setData(uri)

                fragment.profileResultLauncher.launch(intent)
            }

            else -> AppHelper.openUri(
                fragment.requireActivity(), fragment.getString(R.string.scheme_name) + "://recruit?intent={}"
            ) // 招聘

        }
    }

    /**
     * Any code other than LOGIN_CLICK and QUESTION_CLICK, including RECRUIT_CLICK, opens the
     * recruit page with an empty JSON intent.
     */
    companion object {
        const val LOGIN_CLICK: Int = 0
        const val QUESTION_CLICK: Int = 1
        const val RECRUIT_CLICK: Int = 2
    }
}
