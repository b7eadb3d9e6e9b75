/*
 * Shows a seven-slot tarot sign-in history with a featured card and a one-time completion dialog.
 * Setup requests the sign status with TarotStatusCallback, subscribed on the io scheduler and
 * observed on the main thread. Results from started activities drive the rest: a requestSign
 * result sets `signed` and calls loadTarotList, and a requestDaily result may call signDaily.
 * loadTarotList parses the "items" array into TarotDetailResp objects, then fills the title,
 * history label and a horizontal RecyclerView through SignAdapter. `signed` must already be true
 * when loadTarotList runs, or the empty state is shown instead of the card.
 */
package com.sollenix.salvia.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.TarotDetailResp
import com.sollenix.salvia.api.resp.TarotListResp
import app.databinding.TarotSignBinding
import java.text.SimpleDateFormat
import java.util.Locale
import app.listeners.IndexedClickListener
import app.listeners.SwitchClickListener
import org.json.JSONObject
import ui.DisplayUtils
import app.util.ImageUtils
import app.util.MultiCaseDismissListener
import app.util.SpUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

@Suppress("DEPRECATION")
class TarotSignActivity : NewBaseActivity() {
    lateinit var binding: TarotSignBinding

    /**
     * Request codes matched in onActivityResult: requestSign reacts only to RESULT_OK, while
     * requestDaily reacts whatever the result code is.
     */
    val requestSign = 1
    val requestDaily = 2

    /**
     * Default title, prefixed in initParams when the "r" extra is not empty.
     */
    var signTitle: String = "tarotSign"
    var pendingSign: String? = null
    /**
     * Starts false and is changed only by a requestSign result, so loadTarotList shows the empty
     * state until a result reports "isSign" as true.
     */
    var signed = false

    override fun createContentView(): View {
        binding = TarotSignBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupListeners() {
        ApiClient(0).service.getSignStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TarotStatusCallback(this))

        // INVISIBLE rather than GONE, so the hidden button still keeps its space in the layout.
        binding.signButtonLayout.visibility = View.INVISIBLE

        // The same two listener classes are used in initViews with index 0 for the left button and
        // action text; here they get index 1.
        binding.signButtonLayout.setOnClickListener(TarotSignClickListener(this, 1))
        binding.rightButton.setOnClickListener(TarotSignClickListener2(this, 1))
    }

    override fun initViews() {
        binding.leftButton.setOnClickListener(TarotSignClickListener(this, 0))
        binding.actionText.setOnClickListener(TarotSignClickListener2(this, 0))
    }

    override fun initParams() {
        // For example, an "r" extra of "home" gives the title "home...tarotSign", and a missing or
        // empty extra leaves the default.
        if (!TextUtils.isEmpty(intent.getStringExtra("r"))) {
            signTitle = intent.getStringExtra("r") + "..." + signTitle
        }

        // Horizontal orientation lays the seven day slots out in a row.
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        binding.recyclerView.layoutManager = layoutManager
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && (requestCode == requestSign)) {
            // A null data intent keeps the previous value, but a data intent without "isSign"
            // resets it to false.
            if (data != null) {
                signed = data.getBooleanExtra("isSign", false)
            }
            loadTarotList()
        }

        // The key is today's date, built from the current time in seconds. Only a stored true
        // skips the call; a missing key reads as false, and so does the false that loadTarotList
        // writes, so both lead to signDaily.
        if (requestCode == requestDaily) {
            val today = ImageUtils.formatDate(System.currentTimeMillis() / 1000L)
            val sp = SpUtils.getDefault()
            val isLatest = sp.getBoolean(today, false)

            if (!isLatest) {
                ApiClient(0).service.signDaily()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TarotSignCallback(this))
            }
        }
    }

    /**
     * Shows a loading dialog when the request starts and dismisses it on both success and failure.
     */
    fun loadTarotList() {
        ApiClient(0)
            .service
            .tarotList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onStart() {
                    showLoadingDialog()
                }

                override fun onSuccess(jsonObject: JsonObject) {
                    dismissLoadingDialog()

                    // The dialog is dismissed first, so a finishing activity is left with no
                    // loader but gets no view updates.
                    if (isFinishing) return

                    // The Gson object is turned into a string and parsed again with org.json. Each
                    // field is read with an opt* call, so a missing field gets that call's
                    // default, and a response without "items" gives an empty list.
                    val response = jsonObject.toString()
                    val list = ArrayList<TarotDetailResp>()
                    val json = JSONObject(response)
                    if (json.has("items")) {
                        val array = json.optJSONArray("items")
                        val length = array.length()
                        for (i in 0 until length) {
                            val resp = TarotDetailResp()
                            val item = array.optJSONObject(i)
                            resp.id = item.optInt("id")
                            resp.name = item.optString("name")
                            resp.image = item.optString("image")
                            resp.sign = item.optString("sign")
                            resp.argot = item.optString("argot")
                            resp.good = item.optString("good")
                            resp.bad = item.optString("bad")
                            resp.lunarDate = item.optString("lunar_date")
                            resp.year = item.optString("year")
                            resp.month = item.optString("month")
                            resp.day = item.optString("day")
                            resp.shareUrl = item.optString("share_url")
                            resp.position = item.optInt("position")
                            resp.width = item.optInt("width")
                            resp.height = item.optInt("height")
                            resp.orientation = item.optString("orientation")
                            resp.relativeImg = item.optString("uri")
                            list.add(resp)
                        }
                    }

                    val tarotList = TarotListResp(list).items
                    // The featured card needs both a signed state and at least one item; it always
                    // shows the first item.
                    if (signed && tarotList.size > 0) {
                        binding.emptyText.visibility = View.GONE

                        val model = tarotList.first()

                        binding.cardImage.isDrawingCacheEnabled = true
                        Glide.with(this@TarotSignActivity)
                            .load(model.image)
                            .into(binding.cardImage)

                        // public_greet is filled with the card's name and then its positionName.
                        val title = String.format(getString(R.string.public_greet), model.name, model.positionName)
                        binding.titleText.text = title

                        binding.cardImage.setOnClickListener(com.sollenix.salvia.ui.activity.SwitchClickListener(1, this@TarotSignActivity, model))
                    } else {
                        binding.emptyText.visibility = View.VISIBLE

                        // The date is formatted as the day and an abbreviated month name in the
                        // Spanish locale, then placed into public_tarot_title.
                        val date = SimpleDateFormat("d MMM", Locale("es", "ES")).format(System.currentTimeMillis())
                        val title = String.format(getString(R.string.public_tarot_title), date)

                        binding.titleText.text = title
                    }

                    // Shown once per date key when all seven days are collected
                    if (tarotList.size == 7) {
                        val sp = SpUtils.getDefault()
                        val today = ImageUtils.formatDate(System.currentTimeMillis() / 1000L)
                        // The default is true here, unlike in onActivityResult, so the first load
                        // with seven items on a date shows the dialog, and the false written next
                        // stops it on later loads that day.
                        val isLatest = sp.getBoolean(today, true)

                        if (isLatest) {
                            SpUtils.getDefault().putBoolean(ImageUtils.formatDate(System.currentTimeMillis() / 1000L), false)

                            val dialog = Dialog(this@TarotSignActivity, android.R.style.Theme_Translucent_NoTitleBar)

                            dialog.window?.let { window ->
                                window.attributes?.apply {
                                    // A value of -1 is MATCH_PARENT, so the translucent dialog
                                    // fills the screen and dims whatever is behind it to 0.7.
                                    width = -1
                                    height = -1
                                    x = 0
                                    y = 0
                                    gravity = Gravity.CENTER
                                    dimAmount = 0.7f
                                }?.also {
                                    window.attributes = it
                                }
                                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                            }

                            dialog.setContentView(R.layout.sign_completed_dialog)
                            // Touches outside the dialog don't dismiss it; only cancel_view and
                            // confirm_button get click handlers.
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.findViewById<ImageView>(R.id.cancel_view)
                                .setOnClickListener(MultiCaseDismissListener(dialog, 0))
                            dialog.findViewById<TextView>(R.id.confirm_button)
                                .setOnClickListener(GenericClickListener(1, this@TarotSignActivity, dialog))

                            // Checks isShowing so show() is not called on a dialog that is already
                            // visible.
                            if (!dialog.isShowing) {
                                dialog.show()
                            }
                        }
                    }

                    // Every successful load builds a new adapter, so the whole row is bound again.
                    val adapter = SignAdapter(this@TarotSignActivity, tarotList)
                    binding.recyclerView.adapter = adapter

                    // The day count picks the Spanish unit: size 1 gives "1 día", size 3 gives "3
                    // días", and size 0 falls through to "0 día".
                    val title = String.format(getString(R.string.public_tarot_history), if (tarotList.size == 1) "1 día" else if (tarotList.size > 0) "${tarotList.size} días" else "0 día")
                    binding.historyText.text = title

                    // These listeners are bound again on every successful load, and the latest
                    // tarotList is passed to the bottom image.
                    binding.emptyText.setOnClickListener(SwitchClickListener(this@TarotSignActivity, 14))

                    binding.bottomImage.setOnClickListener(MultiActionClickListener(1, this@TarotSignActivity, tarotList))
                }

                // The loading dialog is closed and the exception message is shown in a short
                // toast, and the views keep their previous state.
                override fun onFailure(e: ApiException) {
                    dismissLoadingDialog()
                    Toast.makeText(this@TarotSignActivity, e.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Always binds seven slots: positions covered by items show that card, and the rest show a
     * placeholder.
     */
    class SignAdapter(context: TarotSignActivity, val items: ArrayList<TarotDetailResp>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val context: Context = context

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as TarotViewHolder).apply {
                // Draws a timeline: slot 0 hides the connector above it and slot 6 hides the one
                // below it.
                topLine.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
                bottomLine.visibility = if (position == 6) View.INVISIBLE else View.VISIBLE
            }.apply {
                val size = items.size
                val image = image
                val checkIcon = checkIcon
                val dayLabel = dayLabel
                if (position < size) {
                    val model = items[position]

                    Glide.with(context)
                        .load(model.image)
                        .centerCrop()
                        .dontAnimate()
                        .into(image)

                    // Labels show the one-based day, so position 2 gives day 3 in sign_works_text.
                    dayLabel.text = String.format(context.resources.getString(R.string.sign_works_text), position + 1)

                    // In both branches, the last slot shows the check icon in place of the day
                    // label.
                    if (position == 6) {
                        dayLabel.visibility = View.GONE
                        checkIcon.visibility = View.VISIBLE
                    } else {
                        dayLabel.visibility = View.VISIBLE
                        checkIcon.visibility = View.GONE
                    }

                    // A filled slot's label is sized to 20dp, while an empty slot's label shrinks
                    // to a 6dp dot with no text.
                    val layoutParams = dayLabel.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.width = DisplayUtils.dpToPx(20, dayLabel.context)
                    layoutParams.height = DisplayUtils.dpToPx(20, dayLabel.context)
                    dayLabel.layoutParams = layoutParams
                } else {
                    image.setImageResource(R.drawable.icon_more)
                    dayLabel.text = ""
                    if (position == 6) {
                        dayLabel.visibility = View.GONE
                        checkIcon.visibility = View.VISIBLE
                    } else {
                        dayLabel.visibility = View.VISIBLE
                        checkIcon.visibility = View.GONE
                    }

                    val layoutParams = dayLabel.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.width = DisplayUtils.dpToPx(6, dayLabel.context)
                    layoutParams.height = DisplayUtils.dpToPx(6, dayLabel.context)
                    dayLabel.layoutParams = layoutParams
                }
            }.apply {
                // Passes the clicked position and this adapter to the listener.
                image.setOnClickListener(IndexedClickListener(position, this@SignAdapter))
            }
        }

        override fun onCreateViewHolder(p0: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflates with a null parent, so the layout_ attributes on the item's root view are
            // not applied.
            val view = View.inflate(context, R.layout.home_tarot_list_item, null)
            return TarotViewHolder(view)
        }

        /**
         * Fixed at seven whatever the list size, so items after the seventh are never shown.
         */
        override fun getItemCount(): Int = 7
    }

    /**
     * Looks up the item's five views once, when the holder is created, so binding does not search
     * the view tree again.
     */
    class TarotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView
        val topLine: View
        val bottomLine: View
        val dayLabel: TextView
        val checkIcon: ImageView

        init {
            image = view.findViewById(R.id.image_view)
            topLine = view.findViewById(R.id.top_line)
            bottomLine = view.findViewById(R.id.bottom_line)
            dayLabel = view.findViewById(R.id.day_label)
            checkIcon = view.findViewById(R.id.check_icon)
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
