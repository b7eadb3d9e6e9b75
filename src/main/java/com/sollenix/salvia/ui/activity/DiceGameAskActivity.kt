/*
 * Takes a question about a dice roll and hands it, as a forum post in JSON, to the app's paydialog
 * URI, then acts on the result for request code 4. initView binds the input and checkbox, and
 * initData fills source, diceDetail and the question text from the intent. onAskClick builds the
 * post only when the session has a token. onActivityResult opens the question detail on a
 * "success" status and finishes; otherwise it shows a toast and stays.
 */
package com.sollenix.salvia.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import app.listeners.SwitchClickListener
import app.util.AppHelper
import app.util.SessionCache
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.DiceDetailResp
import com.sollenix.salvia.entity.ForumEntity
import org.json.JSONObject
import java.net.URLEncoder

/**
 * A paid question about a dice reading: the question and the dice of the roll (extra "diceDetail")
 * go out as an anonymous "dice" post through the pay dialog (request 4); once paid, the question
 * opens.
 */
class DiceGameAskActivity : BaseActivity() {
    lateinit var questionInput: EditText
    lateinit var limitCheck: CheckBox
    var diceDetail: DiceDetailResp? = null
    /**
     * This is the source tag sent with the post and the URI; initData may add a prefix to it.
     */
    var source = "dice_ask"

    override fun getLayoutId(): Int = R.layout.dice_ask

    override fun initView() {
        questionInput = findViewById(R.id.input_question)
        limitCheck = findViewById(R.id.anonymous_check)
    }

    override fun initListener() {
        findViewById<View>(R.id.btn_confirm).setOnClickListener(SwitchClickListener(this, 4))
    }

    override fun initData() {
        // An "r" extra is put in front, so "home" gives "home...dice_ask".
        intent.getStringExtra("r")?.let { source = "$it...$source" }
        // A missing extra gives null, but an extra of another type throws ClassCastException.
        diceDetail = intent.getSerializableExtra("diceDetail") as DiceDetailResp?
        questionInput.setText(intent.getStringExtra("q"))
    }

    fun onAskClick() {
        // Without a login token the login screen opens instead.
        if (TextUtils.isEmpty(SessionCache.getUserAccountInfo().token)) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        val post = ForumEntity()
        post.setR(source)
        post.setIsAnonymous(1)
        post.setPost_alias("dice")
        post.setType(2)
        post.setContent(questionInput.text.toString())
        // Without diceDetail the post goes out with an empty image list.
        post.setImages(diceDetail?.images ?: ArrayList())
        post.setCircle_id("33")
        // access_limit is 1 only while the checkbox is checked.
        post.setAccess_limit(if (limitCheck.isChecked) 1 else 0)
        // The post is put under a "json" key and then URL-encoded as UTF-8, so it survives as the
        // intent query value.
        val json = JSONObject().put("json", AppHelper.forumToJson(post)).toString()
        AppHelper.openUriWithSource(this, getString(R.string.scheme) + "://paydialog?intent=" + URLEncoder.encode(json, "utf-8"), source)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of any other request code are ignored here.
        if (requestCode != 4) return
        // A missing extra and a status other than "success" both end in the failure toast.
        val result = data?.getSerializableExtra("ActivityResult") as Map<*, *>?
        if (result == null || "success" != result["status"]) {
            showToast(getString(R.string.rune_failed))
            return
        }
        // toString on a missing key gives the text "null", not an empty value.
        val params = hashMapOf<String, Any>("post_id" to result["post_id"].toString(), "bg_url" to result["bg_url"].toString(), "is_ask" to 1)
        AppHelper.openUri(this, getString(R.string.scheme) + "://questiondetail?intent=" + AppHelper.urlEncodeParams(params))
        // RESULT_OK is set before finish() so the opener receives it.
        setResult(RESULT_OK)
        finish()
    }
}
