package app.callback

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.widget.ColoredRatingBar

/** Shows the stars picked in the rating dialog; the forward button works once one is picked. */
class RatingTextUpdater(val forwardView: View, val activity: Activity, val ratingText: TextView?) :
    ColoredRatingBar.RatingChangeListener {

    override fun onRatingChange(f: Float) {
        forwardView.isEnabled = f > 0
        ratingText?.text = activity.getString(R.string.live_rating_stars, f.toInt())
    }
}
