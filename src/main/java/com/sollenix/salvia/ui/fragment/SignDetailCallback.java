/*
 * Observer for a tarot-detail request on the sign screen. On success, it first checks that the
 * owning fragment's activity exists and is not finishing. It then parses the JSON into a
 * TarotDetailResp and replaces the sign layout with the signed layout. The signed layout shows the
 * stored SolarDate formatted in Spanish, the card name with its position, and the card image, and
 * it is made clickable. Failure and start callbacks are ignored.
 */
package com.sollenix.salvia.ui.fragment;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.JsonObject;
import com.sollenix.salvia.api.resp.TarotDetailResp;
import com.sollenix.salvia.entity.date.SolarDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;

import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.ResponseParsers;
import click.DispatchClickListener;

public final class SignDetailCallback extends BaseObserver {
    public final BaseSignFragment.SignHandler owner;
    public final SolarDate date;

    @Override
    public final void onSuccess(@NonNull Object obj) {
        JsonObject element = (JsonObject) obj;
        BaseSignFragment.SignHandler owner = this.owner;
        // If the activity is null or finishing, the response is dropped without touching any view.
        if (owner.fragment.getActivity() != null) {
            BaseSignFragment fragment = owner.fragment;
            if (!fragment.getActivity().isFinishing()) {
                TarotDetailResp tarotResp;
                try {
                    tarotResp = ResponseParsers.parseTarotDetail(element.toString());
                } catch (JSONException e) {
                    // A parse failure is rethrown unchecked instead of being routed to onFailure.
                    throw new RuntimeException(e);
                }

                // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the sign layout keeps its space
                // while hidden.
                fragment.signLayout.setVisibility(4);
                fragment.signedLayout.setVisibility(0);
                TextView tvText = fragment.rewardText;
                Calendar calendar2 = Calendar.getInstance();
                // Calendar months are zero-based, so a SolarDate month of 3 becomes index 2; the
                // hour, minute and second keep the current time.
                calendar2.set(date.getYear(), date.getMonth() - 1, date.getDay());
                // Gives day, Spanish abbreviated month and four-digit year.
                SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", new Locale("es", "ES"));
                String replDate = sdf.format(calendar2.getTime());

                tvText.setText(replDate);
                fragment.signedText.setText(tarotResp.getName() + "/" + tarotResp.getPositionName());
                // Text longer than 15 characters is cut to its first 15 plus "...", so a
                // 20-character label shows as 18 characters.
                if (fragment.signedText.length() > 15) {
                    fragment.signedText.setText(fragment.signedText.getText().subSequence(0, 15) + "...");
                }

                String imageUrl = tarotResp.getImage();
                ((RequestBuilder) Glide.with(fragment.getActivity()).load(imageUrl).centerCrop()).into(fragment.signIcon);
                fragment.signedLayout.setOnClickListener(new DispatchClickListener(this, 12));
            }
        }
    }

    @Override
    public final void onFailure(@NonNull ApiException e) {

    }

    @Override
    public final void onStart() {

    }

    public SignDetailCallback(BaseSignFragment.SignHandler owner, SolarDate date) {
        this.owner = owner;
        this.date = date;
    }

}
