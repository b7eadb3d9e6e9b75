/*
 * When the view is inflated with attributes, sets its typeface from a font attribute. Value 1
 * selects Regular, 2 selects SemiBold, and 0 or any other value selects Black. Each is loaded as a
 * new Typeface from the assets of the MyApplication instance. Without attributes, the default
 * typeface stays.
 */
package com.sollenix.salvia.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R

// the style attribute is passed on to the superclass
class CustomFontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {
    
    init {
        if(attrs != null){
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CustomFontTextView,
                0, 0
            )
            // Read from index 0 of R.styleable.CustomFontTextView with a default of 0, so an
            // absent attribute still gives the Black face.
            when (typedArray.getInteger(0, 0)) {
                0 -> {
                    setTypeface(Typeface.createFromAsset(MyApplication.getInstance().assets, "fonts/PlayfairDisplay-Black.ttf"))
                }
                1 -> {
                    setTypeface(Typeface.createFromAsset(MyApplication.getInstance().assets, "fonts/PlayfairDisplay-Regular.ttf"))
                }
                2 -> {
                    setTypeface(Typeface.createFromAsset(MyApplication.getInstance().assets, "fonts/PlayfairDisplay-SemiBold.ttf"))
                }
                else -> {
                    setTypeface(Typeface.createFromAsset(MyApplication.getInstance().assets, "fonts/PlayfairDisplay-Black.ttf"))
                }
            }
            typedArray.recycle()
        }
        
    }
    
}
