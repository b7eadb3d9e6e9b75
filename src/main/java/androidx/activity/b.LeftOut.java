// Left out of the build: the parts of b.java (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 18-28
import listeners.Dispatcher;
import listeners.Payload;

import io.flutter.embedding.android.KeyboardMap$2;

import login.LoginFlow;

import playback.PlaybackListener;

import text.ErrorCodeFormatter;

// ---- first commit lines 33-35
import providers.DefaultServiceProvider;
import services.ServiceProvider;

// ---- first commit lines 45-49
    /**
     * Both arguments are ignored.
     */
    public b(PlaybackListener.EventInfo eventInfo, float value) {}

// ---- first commit lines 131-144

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

// ---- first commit lines 157-165
    /**
     * Appends to the caller's builder and returns everything in it, not just the added text.
     */
    public static String m(String source, StringBuilder builder, String suffix) {
        builder.append(com.netease.nimlib.database.a.c_2.a(source));
        builder.append(suffix);
        return builder.toString();
    }

// ---- first commit lines 199-203
    @Override
    public void invoke(Object listener) {
        ((PlaybackListener) listener).onEvent();
    }

// ---- first commit lines 227-233
    /**
     * Always passes 0 as the second argument to update.
     */
    public static void a(LoginFlow flow, Payload payload, int index) {
        flow.update(index, 0, payload);
    }

// ---- first commit lines 329-340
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

// ---- first commit lines 474-479
    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Rebuilding the parameters from the bundle is left to DefaultTrackSelector.Parameters.
        return DefaultTrackSelector.Parameters.a(bundle);
    }

