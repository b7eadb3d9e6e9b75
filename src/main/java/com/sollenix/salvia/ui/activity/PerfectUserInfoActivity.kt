package com.sollenix.salvia.ui.activity

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.activity.v_2
import app.api.ApiClient
import app.databinding.PerfectUserInfoBinding
import app.event.EventBus
import app.listeners.SwitchClickListener
import app.util.SessionCache
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.api.resp.SnsInfoResp
import com.sollenix.salvia.entity.Person
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale

/**
 * The profile form: nickname, avatar, birthday and gender. Extra "type" 0 follows a login (a
 * "snsInfoResp" extra may carry the social account's profile) and ends in MainActivity; type 1
 * edits the profile from the Mine tab and returns RESULT_OK.
 */
class PerfectUserInfoActivity : NewBaseActivity() {
    lateinit var binding: PerfectUserInfoBinding

    var type = 0

    var userInfo: Person = Person()

    /** -1 until a gender option is chosen. */
    var gender = -1

    var birthdaySet = false

    var analytics: FirebaseAnalytics? = null

    override fun createContentView(): View {
        return PerfectUserInfoBinding.inflate(layoutInflater).also {
            binding = it
        }.root
    }

    override fun initParams() {
        analytics = FirebaseAnalytics.getInstance(this)
        type = intent.getIntExtra("type", 0)
        userInfo = SessionCache.getPerson()
        val snsInfo = (if (Build.VERSION.SDK_INT >= 33) v_2.f(intent) else intent.getSerializableExtra("snsInfoResp")) as SnsInfoResp?
        if (snsInfo != null) {
            userInfo.nickName = snsInfo.nickname
            userInfo.photo = snsInfo.avatar
            userInfo.gender = snsInfo.gender
        }
    }

    override fun setupListeners() {
        binding.back.setOnClickListener(PerfectUserInfoClickListener(this, 0))
        binding.skip.setOnClickListener(BirthdayClickListener(this, 1))
        binding.avatar.setOnClickListener(NicknameClickListener(this, 0))
        binding.birthdayText.setOnClickListener(BirthdayClickListener(this, 0))
        binding.maleOption.setOnClickListener(SwitchClickListener(this, 10))
        binding.femaleOption.setOnClickListener(PerfectUserInfoClickListener(this, 1))
        binding.genderGroup.setOnCheckedChangeListener(GenderCheckListener(this))
        binding.submit.setOnClickListener(NicknameClickListener(this, 1))
    }

    override fun initViews() {
        refreshUi(this)
        // Editing an existing profile loads it from the server first.
        if (type == 1) {
            val service = ApiClient(0).service
            service.getMe().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(PersonInfoCallback(this))
            service.getProfile(SessionCache.getUid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProfileInfoCallback(this))
        }
    }

    /** Ends a login's profile step: the main screen opens and the login screens close. */
    fun goToMain() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        startActivity(intent)
        EventBus.post("login_success", "login_success")
        finish()
    }

    /** Shows userInfo's birthday, which counts as set once it has a month and a day. */
    fun showBirthday() {
        birthdaySet = userInfo.isSetBirthday
        binding.birthdayText.text = if (birthdaySet) {
            String.format(Locale.US, "%s%04d-%02d-%02d", if (userInfo.isLunar) "L" else "", userInfo.year, userInfo.month, userInfo.day)
        } else {
            ""
        }
    }

    companion object {
        /** Shows userInfo in the form and takes its gender and birthday as the chosen ones. */
        @JvmStatic
        fun refreshUi(activity: PerfectUserInfoActivity) {
            val info = activity.userInfo
            activity.binding.nicknameInput.setText(info.nickName)
            if (!TextUtils.isEmpty(info.photo) && !activity.isDestroyed) {
                Glide.with(activity).load(info.photo).into(activity.binding.avatar)
            }
            activity.gender = info.gender
            activity.binding.maleOption.isSelected = info.gender == 1
            activity.binding.femaleOption.isSelected = info.gender == 0
            activity.showBirthday()
        }
    }
}
