package androidx.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

import listeners.Dispatcher;
import listeners.Payload;

import io.flutter.embedding.android.KeyboardMap$2;

import login.LoginFlow;

import playback.PlaybackListener;

import unnamed.PathJoiner;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import providers.DefaultServiceProvider;
import services.ServiceProvider;

/**
 * Serves as a bundle creator and as a dispatcher action, and also holds unrelated static helpers.
 */
public final class b implements Bundleable.Creator, Dispatcher.Action {

    public b() {

    }

    /**
     * Both arguments are ignored.
     */
    public b(PlaybackListener.EventInfo eventInfo, float value) {}

    // Applies a state code (1 removed, 2 visible, 3 gone, 4 invisible) to the view.
    public static final void b(int viewState, View view) {
        // Code 0 is rejected with a NullPointerException, so valid codes start at 1.
        if (viewState == 0) {
            throw null;
        }

        // Shifting by one maps codes 1..4 onto cases 0..3, so any code above 4 does nothing.
        switch (viewState - 1) {
            case 0:
                // Removal happens only when the view has a parent, so a view that is already
                // detached is left alone.
                ViewGroup container = (ViewGroup) view.getParent();
                if (container != null) {
                    // Level 2 is Log.VERBOSE, so these messages appear only when FragmentManager
                    // verbose logging is on.
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + container);
                    }
                    container.removeView(view);
                }
                break;
            case 1:
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
                }
                view.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                }
                view.setVisibility(View.GONE);
                break;
            case 3:
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                }
                view.setVisibility(View.INVISIBLE);
                break;
            default:
        }

    }

    // Maps a View visibility value to its state code.
    public static int c(int visibility) {
        // This is the reverse of the codes used by b: VISIBLE 0 gives 2, INVISIBLE 4 gives 4, GONE
        // 8 gives 3. It never returns 1 (removed), and any other visibility throws.
        if (visibility == 0) {
            return 2;
        } else if (visibility == 4) {
            return 4;
        } else if (visibility == 8) {
            return 3;
        } else {
            throw new IllegalArgumentException(PathJoiner.join("Unknown visibility ", visibility));
        }
    }

    /**
     * A fully transparent VISIBLE view counts as invisible. For example, alpha 0 with VISIBLE
     * gives 4, while alpha 0.5 with GONE gives 3.
     */
    public static int d(View view) {
        boolean transparentButVisible = false;
        if (view.getAlpha() == 0.0F && view.getVisibility() == View.VISIBLE) {
            transparentButVisible = true;
        }
        return transparentButVisible ? 4 : c(view.getVisibility());

    }

    /**
     * The tag is attached to the descriptor as a protobuf property.
     */
    public static FieldDescriptor h(int tag, FieldDescriptor.Builder builder) {
        Protobuf protobuf = AtProtobuf.builder().tag(tag).build();
        return builder.withProperty(protobuf).build();

    }

    /**
     * Stores value under key and then returns result unchanged, whatever the map held before.
     */
    public static Long i(
            long value,
            KeyboardMap$2 map,
            Long key,
            long result
    ) {
        map.put(key, value);
        return result;
    }

    public static String j(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }

    public static String k(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String l(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends to the caller's builder and returns everything in it, not just the added text.
     */
    public static String m(String source, StringBuilder builder, String suffix) {
        builder.append(com.netease.nimlib.database.a.c_2.a(source));
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Appends to the caller's builder and returns everything in it, not just the added text.
     */
    public static String n(StringBuilder builder, int number, char ch) {
        builder.append(number);
        builder.append(ch);
        return builder.toString();
    }

    public static String o(StringBuilder builder, String s1, String s2, String s3, String s4) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
        return builder.toString();
    }

    public static StringBuilder p(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder q(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static void t(zzgd logger, String message) {
        logger.zzaA().zzd().zza(message);
    }

    public static String v(String first, String second, String third) {
        return first + second + third;
    }

    @Override
    public void invoke(Object listener) {
        ((PlaybackListener) listener).onEvent();
    }

    /**
     * Codes 1..5 map to operation names. Any other code gives the text "null", not a null
     * reference.
     */
    public static String A(int operation) {
        if (operation == 1) {
            return "Merge";
        }
        if (operation == 2) {
            return "Add";
        }
        if (operation == 3) {
            return "Subtract";
        }
        if (operation == 4) {
            return "Intersect";
        }
        if (operation == 5) {
            return "ExcludeIntersections";
        }
        return "null";
    }

    /**
     * Always passes 0 as the second argument to update.
     */
    public static void a(LoginFlow flow, Payload payload, int index) {
        flow.update(index, 0, payload);
    }

    /**
     * Codes 1..7 map to HTTP method names. Unlike A, any other code throws NullPointerException.
     */
    public static String e(int method) {
        if (method == 1) {
            return "DELETE";
        }
        if (method == 2) {
            return "GET";
        }
        if (method == 3) {
            return "HEAD";
        }
        if (method == 4) {
            return "OPTIONS";
        }
        if (method == 5) {
            return "POST";
        }
        if (method == 6) {
            return "PUT";
        }
        if (method != 7) {
            throw null;
        }
        return "TRACE";
    }

    /**
     * Codes 1..17 map to request keys in the same order as x, so both must change together. Any
     * other code throws NullPointerException.
     */
    public static String f(int parameter) {
        if (parameter == 1) {
            return "anon_id";
        }
        if (parameter == 2) {
            return "fb_login_id";
        }
        if (parameter == 3) {
            return "madid";
        }
        if (parameter == 4) {
            return "page_id";
        }
        if (parameter == 5) {
            return "page_scoped_user_id";
        }
        if (parameter == 6) {
            return "ud";
        }
        if (parameter == 7) {
            return "advertiser_tracking_enabled";
        }
        if (parameter == 8) {
            return "application_tracking_enabled";
        }
        if (parameter == 9) {
            return "consider_views";
        }
        if (parameter == 10) {
            return "device_token";
        }
        if (parameter == 11) {
            return "extInfo";
        }
        if (parameter == 12) {
            return "include_dwell_data";
        }
        if (parameter == 13) {
            return "include_video_data";
        }
        if (parameter == 14) {
            return "install_referrer";
        }
        if (parameter == 15) {
            return "installer_package";
        }
        if (parameter == 16) {
            return "receipt_data";
        }
        if (parameter != 17) {
            throw null;
        }
        return "url_schemes";
    }

    /**
     * Multiplies before dividing, and integer division truncates toward zero. For example, g(7, 3,
     * 2, 1) = 21 / 2 + 1 = 11. A large product can overflow int.
     */
    public static int g(int value, int multiplier, int divisor, int offset) {
        return value * multiplier / divisor + offset;
    }

    /**
     * Failures while building the provider are rethrown as ServiceConfigurationError, the error
     * ServiceLoader iteration reports.
     */
    public static Iterator r() {
        try {
            return Arrays.asList(new ServiceProvider[]{new DefaultServiceProvider()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static void s() {}

    /**
     * Always throws NullPointerException, whatever the arguments.
     */
    public static void u(Object target, int first, int second, int third) {
        throw null;
    }

    /**
     * Names the state codes used by b and c. Unknown codes give the text "null".
     */
    public static String w(int state) {
        if (state == 1) {
            return "REMOVED";
        }
        if (state == 2) {
            return "VISIBLE";
        }
        if (state == 3) {
            return "GONE";
        }
        if (state == 4) {
            return "INVISIBLE";
        }
        return "null";
    }

    /**
     * Unlike f, an unknown code gives the text "null" instead of throwing.
     */
    public static String x(int parameter) {
        if (parameter == 1) {
            return "ANON_ID";
        }
        if (parameter == 2) {
            return "FB_LOGIN_ID";
        }
        if (parameter == 3) {
            return "MAD_ID";
        }
        if (parameter == 4) {
            return "PAGE_ID";
        }
        if (parameter == 5) {
            return "PAGE_SCOPED_USER_ID";
        }
        if (parameter == 6) {
            return "USER_DATA";
        }
        if (parameter == 7) {
            return "ADV_TE";
        }
        if (parameter == 8) {
            return "APP_TE";
        }
        if (parameter == 9) {
            return "CONSIDER_VIEWS";
        }
        if (parameter == 10) {
            return "DEVICE_TOKEN";
        }
        if (parameter == 11) {
            return "EXT_INFO";
        }
        if (parameter == 12) {
            return "INCLUDE_DWELL_DATA";
        }
        if (parameter == 13) {
            return "INCLUDE_VIDEO_DATA";
        }
        if (parameter == 14) {
            return "INSTALL_REFERRER";
        }
        if (parameter == 15) {
            return "INSTALLER_PACKAGE";
        }
        if (parameter == 16) {
            return "RECEIPT_DATA";
        }
        if (parameter == 17) {
            return "URL_SCHEMES";
        }
        return "null";
    }

    /**
     * Unknown codes give the text "null".
     */
    public static String y(int type) {
        if (type == 1) {
            return "UNKNOWN";
        }
        if (type == 2) {
            return "HORIZONTAL_DIMENSION";
        }
        if (type == 3) {
            return "VERTICAL_DIMENSION";
        }
        if (type == 4) {
            return "LEFT";
        }
        if (type == 5) {
            return "RIGHT";
        }
        if (type == 6) {
            return "TOP";
        }
        if (type == 7) {
            return "BOTTOM";
        }
        if (type == 8) {
            return "BASELINE";
        }
        return "null";
    }

    /**
     * Unknown codes give the text "null".
     */
    public static String z(int overflow) {
        if (overflow == 1) {
            return "SUSPEND";
        }
        if (overflow == 2) {
            return "DROP_OLDEST";
        }
        if (overflow == 3) {
            return "DROP_LATEST";
        }
        return "null";
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Rebuilding the parameters from the bundle is left to DefaultTrackSelector.Parameters.
        return DefaultTrackSelector.Parameters.a(bundle);
    }

}
