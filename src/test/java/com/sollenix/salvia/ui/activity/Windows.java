package com.sollenix.salvia.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Robolectric leaves an activity's window hidden from its views (GONE); Lottie plays only in a shown one. */
final class Windows {
  private Windows() {}

  static <T extends Activity> T shown(T activity) {
    Object root = ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(), "getViewRootImpl");
    ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /** FileProvider keeps the first test's storage roots for good; each test has its own. */
  static void freshFileRoots() {
    ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
  }
}
