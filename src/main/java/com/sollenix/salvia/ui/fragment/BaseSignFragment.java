/*
 * Loads the user's sign status from the server and switches the sign card between its unsigned and
 * signed states. onActivityCreated starts loadSignStatus only for a logged-in user; the request
 * runs on the io scheduler and its SignHandler result is handled on the main thread. Status "0"
 * fills the month and day texts and makes signLayout clickable, while status "1" starts a second
 * request whose result goes to SignDetailCallback. No view field is assigned in this class, so a
 * subclass must set them, and it may override onSignStatusLoaded.
 */
package com.sollenix.salvia.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.ApiClient;
import app.api.ApiException;
import app.api.BaseObserver;

import com.google.gson.JsonObject;
import com.sollenix.salvia.entity.date.CalendarDB;
import com.sollenix.salvia.entity.date.SolarDate;
import com.sollenix.salvia.ui.activity.BaseFragment;

import config.AppConfig;

import app.listeners.SwitchClickListener;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 签到基类
 *
 */
public abstract class BaseSignFragment extends BaseFragment {

    public RelativeLayout signLayout;
    public RelativeLayout signedLayout;

    public TextView monthText;
    public TextView dayText;
    public TextView signedText;
    public TextView rewardText;

    public ImageView signIcon;

    /**
     * Returns before any request while signLayout is still null. Once it is set, a successful
     * response also uses signedLayout, monthText and dayText, so those must be set as well.
     */
    public final void loadSignStatus() {
        if (signLayout == null)
            return;
        new ApiClient(0).service.getSignStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SignHandler(this) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public final void onSuccess(@NonNull Object response) {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        JsonObject object = (JsonObject) response;

                        object.toString();

                        // Runs the subclass hook on every successful response that reaches here,
                        // before the status is read and whatever its value.
                        onSignStatusLoaded();

                        SolarDate today = SolarDate.today();
                        /*
                         * {"status":"0"} 未签到
                         * {"status":"1"} 已签到
                         */
                        if ("0".equals(object.get("status").getAsString())) {
                            signLayout.setVisibility(View.VISIBLE);
                            signedLayout.setVisibility(View.INVISIBLE);
                            // getMonth is used as 1-based, so month 1 reads EnglishMonth[0] and
                            // month 12 reads index 11. The year is appended straight after the
                            // month text with no separator.
                            monthText.setText(CalendarDB.EnglishMonth[today.getMonth() - 1] + today.getYear());
                            dayText.setText(String.valueOf(today.getDay()));

                            signLayout.setOnClickListener(new SwitchClickListener(BaseSignFragment.this, 17));

                        } else if ("1".equals(object.get("status").getAsString())) {
                            // Inside this anonymous SignHandler, this is the handler and not the
                            // fragment; SignDetailCallback receives the handler, whose fragment
                            // field leads back here. A status other than "0" or "1" leaves the
                            // views as they were.
                            new ApiClient(0).service.getTarotDetail()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new SignDetailCallback(this, today));
                        }

                    }

                    @Override
                    public final void onFailure(@NonNull ApiException e) {
                    }

                    @Override
                    public final void onStart() {
                    }
                });
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (AppConfig.isLogin()) {
            loadSignStatus();
        }
    }

    /** The status observer of loadSignStatus; SignDetailCallback reaches the fragment through it. */
    public abstract static class SignHandler extends BaseObserver {
        /**
         * Gives callbacks that only hold the handler a way back to the fragment that started the
         * request.
         */
        public final BaseSignFragment fragment;

        public SignHandler(BaseSignFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Does nothing by default; when called, it runs on the main thread.
     */
    public void onSignStatusLoaded() {
    }

}
