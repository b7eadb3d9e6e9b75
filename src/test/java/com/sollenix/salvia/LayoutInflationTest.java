/*
 * Inflates several screens and widgets the way their code does and asserts that the views the code
 * relies on exist with the expected types. A single activity supplies the context and inflater for
 * everything. Each view binding is checked by reflection over its public fields, so a field left
 * null fails with its class and field name. The chat bubbles and the loading dialog are checked
 * through typed findViewById calls.
 */
package com.sollenix.salvia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.databinding.LoginCodeBinding;
import app.databinding.TarotSignBinding;
import app.databinding.TitleRowBinding;
import app.databinding.VideoPlayerBinding;
import app.ui.LoadingDialog;
import com.sollenix.salvia.ui.activity.NativePageActivity;
import com.sollenix.salvia.ui.widget.chat.ImChatImageView;
import com.sollenix.salvia.ui.widget.chat.NewImChatTextView;
import com.sollenix.salvia.ui.widget.chat.NewImChatTipView;
import com.sollenix.salvia.ui.widget.chat.NewImChatVoiceView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each screen's layout, inflated the way its code inflates it, holds the views that code looks up,
 * with the types it casts them to (a missing view or a wrong type throws or leaves a null).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    /**
     * One test covers all the layouts, sharing a single activity set up once.
     */
    @Test
    public void screenLayoutsHoldTheViewsTheirCodeLooksUp() throws Exception {
        // setup runs create, start and resume, so views looked up in onCreate are bound before the
        // checks.
        NativePageActivity activity = Robolectric.buildActivity(NativePageActivity.class).setup().get();
        assertNotNull(activity.firstButton);
        assertNotNull(activity.secondButton);

        LayoutInflater inflater = activity.getLayoutInflater();
        // Held as Object because reflection reads every binding the same way.
        Object[] bindings = {
            TarotSignBinding.inflate(inflater), VideoPlayerBinding.inflate(inflater),
            LoginCodeBinding.inflate(inflater), TitleRowBinding.inflate(inflater),
        };
        for (Object binding : bindings) {
            // getFields lists public fields only, inherited ones included; for a view binding
            // these are its views with ids.
            for (Field field : binding.getClass().getFields()) {
                assertNotNull(binding.getClass().getSimpleName() + "." + field.getName(), field.get(binding));
            }
        }

        // a literal layout, id, drawable and style: the dialog casts the image's drawable to an animation
        LoadingDialog loading = new LoadingDialog(activity);
        // show builds the dialog's content, which has to happen before findViewById can find the
        // image.
        loading.show();
        // The id is a literal number rather than an R.id, so it matches only while the resource
        // table keeps that value; a null here fails on the next line.
        ImageView loadingImage = loading.findViewById(2131363263);
        // An instanceof check, because casting a drawable of another type to AnimationDrawable
        // would throw.
        assertTrue(loadingImage.getDrawable() instanceof AnimationDrawable);

        // the chat bubbles ChatMessageAdapter fills
        NewImChatTextView text = new NewImChatTextView(activity);
        // The type argument on findViewById makes the cast happen at the call, so a view of
        // another type throws ClassCastException.
        assertNotNull(text.getContentView().<LinearLayout>findViewById(R.id.rootLayout));
        assertNotNull(text.getContentView().<TextView>findViewById(R.id.tv_text));
        NewImChatTipView tip = new NewImChatTipView(activity);
        assertNotNull(tip.getContentView().<LinearLayout>findViewById(R.id.rootLayout));
        ImChatImageView image = new ImChatImageView(activity);
        assertNotNull(image.getContentView().<ImageView>findViewById(R.id.chat_img));
        NewImChatVoiceView voice = new NewImChatVoiceView(activity);
        // The voice bubble's root must be a ConstraintLayout for the same reason.
        assertNotNull(voice.getContentView().<ConstraintLayout>findViewById(R.id.root_voice));
    }
}
