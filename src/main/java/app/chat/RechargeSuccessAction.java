/*
 * Kotlin Function2 callback that passes a diamond string and an Integer type as extras to
 * whichever activity in this package handles the recharge-success URI.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sollenix.salvia.MyApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RechargeSuccessAction implements Function2<String, Integer, Unit> {
    public final MyApplication app;

    public RechargeSuccessAction(MyApplication app) {
        this.app = app;
    }

    @Override
    public final Unit invoke(String diamond, Integer type) {
        String diamondValue = (String) diamond;
        Integer typeValue = (Integer) type;
        Context context = app;
        // Opens the recharge-success deep link inside this app
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        // The URI scheme is read from a string resource and followed by "://rechargesuccess".
        intent.setData(Uri.parse(context.getResources().getString(2131952432) + "://rechargesuccess"));
        intent.putExtra("diamond", diamondValue);
        intent.putExtra("type", typeValue);
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
        // context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return null;
    }


}
