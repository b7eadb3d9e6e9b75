/*
 * Extends the library's ClassicsFooter with only the two-argument constructor needed for XML
 * inflation, and adds no behaviour of its own.
 */
package com.sollenix.salvia.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;

@SuppressLint("RestrictedApi")
public class MyClassicsFooter extends ClassicsFooter {


    public MyClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
