package com.sollenix.salvia.ui.widget.like

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * The live room's area for the hearts floating over the message list.
 */
class TCHeartLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs)
