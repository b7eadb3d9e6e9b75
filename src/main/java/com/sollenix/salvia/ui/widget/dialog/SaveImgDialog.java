/*
 * Bottom dialog with a save button and a cancel button, always cancelable by an outside touch and
 * dimmed more heavily than the default. The views are looked up in initViews while onCreateView
 * runs. Only later, in onActivityCreated, does it read the "imgUrl" argument and attach the click
 * handlers, which depends on those lookups having already happened.
 */
package com.sollenix.salvia.ui.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollenix.salvia.R;

import app.listeners.ClickRouter;
import app.listeners.ViewClickDispatcher;

public class SaveImgDialog extends BottomDialog{


    public static final int DEFAULT_INDEX = 0;

    public TextView saveButton;
    public TextView cancelButton;
    public String imageUrl;


    public SaveImgDialog() {
    }

    @Override
    public final int getLayoutRes() {
        // Returns a fixed layout, so the inherited layoutRes field and its saved value play no
        // part here.
        return R.layout.item_save_img;
    }

    @Override
    public final void initViews(final View view) {

        saveButton = view.findViewById(R.id.savaImg);
        cancelButton = view.findViewById(R.id.cancel);

    }


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are optional, and without them imageUrl stays null.
        Bundle bundle = getArguments();
        if(bundle != null){
            imageUrl = bundle.getString("imgUrl");
        }

        // The two buttons get different listener classes that are constructed with the same
        // number.
        saveButton.setOnClickListener(new ClickRouter(this,23));
        cancelButton.setOnClickListener(new ViewClickDispatcher(this,23));

    }

    @Override
    public final boolean shouldCancelOnTouchOutside() {
        return true;
    }

    @Override
    public final float getDimAmount() {
        // Dims the background to 0.6, against 0.2 in the parent classes.
        return 0.6f;
    }


}
