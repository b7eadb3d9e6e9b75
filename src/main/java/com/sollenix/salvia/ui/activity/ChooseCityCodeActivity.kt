package com.sollenix.salvia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.CountryCityEntity
import com.sollenix.salvia.ui.widget.MyLetterListView
import assets.AssetUtils
import app.databinding.LetterListBinding
import app.listeners.ViewClickDispatcher
import app.api.parse.CountryCityParser
import unnamed.Outlines
import views.ViewFinder

/**
 * Lets the user pick a country or city dialling code and returns it to the caller in the
 * "areaCode" extra.
 */
class ChooseCityCodeActivity : NewBaseActivity() {
    lateinit var binding: LetterListBinding

    lateinit var layoutManager: LinearLayoutManager

    // First adapter position of every index letter
    val indexPositions = HashMap<String, Int>()

    /**
     * Looks each view up in turn and keeps its id, so the exception names the first view that is
     * missing from letter_list.
     */
    override fun createContentView(): View {
        val inflate = layoutInflater.inflate(R.layout.letter_list, null, false)
        var id = R.id.image
        val image = ViewFinder.findChildViewById(id, inflate) as ImageView?
        if (image != null) {
            id = R.id.letterList
            val letterList = ViewFinder.findChildViewById(id, inflate) as MyLetterListView?
            if (letterList != null) {
                id = R.id.recycler_view
                val recyclerView = ViewFinder.findChildViewById(id, inflate) as RecyclerView?
                if (recyclerView != null) {
                    val root = inflate as LinearLayout
                    binding = LetterListBinding(root, image, letterList, recyclerView)
                    return root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
    }

    override fun initViews() {
        binding.letterList.setOnTouchingLetterChangedListener(androidx.core.view.z0_2(this, 14))
        binding.image.setOnClickListener(ViewClickDispatcher(this, 3))
    }

    override fun setupListeners() {

    }

    override fun initParams() {
        loadCities()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadCities()
    }

    /**
     * An empty code finishes without setting a result, so the caller gets whatever result was set
     * before (RESULT_CANCELED by default).
     */
    fun finishWithCode(code: String) {
        if (!TextUtils.isEmpty(code)) {
            val data = Intent()
            data.putExtra("areaCode", code)
            setResult(RESULT_OK, data)
        }
        finish()
    }

    private fun loadCities() {
        layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        val cities: ArrayList<CountryCityEntity> = ArrayList()
        val jsonStr = AssetUtils.getStringFromAssets(
            applicationContext, "countryCityCode.json"
        )
        // The "hot" entries come before the "all" entries, so the hot ones fill the top of the
        // list.
        cities.addAll(CountryCityParser.parse(jsonStr, "hot"))
        cities.addAll(CountryCityParser.parse(jsonStr, "all"))
        // Records where each run of equal index values begins. This assumes the entries are
        // grouped by index. If a letter shows up in two separate runs, the later run's start wins.
        // For indexes H,H,A,A,B the result is H:0, A:2, B:4.
        var i = 0
        val length = cities.size
        while (i < length) {
            if (i == 0 || cities[i - 1].index != cities[i].index) {
                Log.e("ChooseCity", "key:" + cities[i].index + " value:" + i)
                indexPositions[cities[i].index] = i
            }
            ++i
        }
        val adapter = CityAdapter(cities)
        binding.recyclerView.adapter = adapter
    }

    inner class CityAdapter(val cities: ArrayList<CountryCityEntity>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return CityViewHolder(View.inflate(this@ChooseCityCodeActivity, R.layout.layout_city, null))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entity = cities[position]
            // The tag shows only on an "A" row that directly follows a row with a different index.
            // An "A" row at position 0 never shows it, because there is no previous row.
            if ("A" == entity.index) {
                if ((position - 1) >= 0 && "A" != cities[position - 1].index) {
                    (holder as CityViewHolder).tagView.visibility = View.VISIBLE
                } else {
                    (holder as CityViewHolder).tagView.visibility = View.GONE
                }
            } else {
                (holder as CityViewHolder).tagView.visibility = View.GONE
            }
            holder.nameView.text = entity.cityName
            // The code is shown with a leading "+".
            holder.codeView.text = Outlines.concat("+", entity.code)
            holder.itemView.setOnClickListener(SwitchClickListener(0, this@ChooseCityCodeActivity, entity))
        }

        override fun getItemCount(): Int {
            return cities.size
        }
    }

    inner class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagView: TextView = itemView.findViewById(R.id.tag)
        val nameView: TextView = itemView.findViewById(R.id.name)
        val codeView: TextView = itemView.findViewById(R.id.code)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
