package com.sollenix.salvia.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a user would, with Robolectric as the host: the Application named in the manifest, then the
 * manifest's MAIN/LAUNCHER activity (or the activity a deep link resolves to), then each activity the app starts in
 * turn, until it lands; then a PNG of that screen and the texts on it.
 * Run: mvn -B -q test-compile exec:exec@launch [-Dlaunch.uri=scheme://host?intent=...]  (PNG: target/launch.png)
 * Not a test (surefire's name patterns don't match it); main() runs the inner Robolectric class with JUnitCore.
 */
public final class AppLauncher {
  public static void main(String[] args) {
    // The local API server (stubs/server) first: it sets the property ApiConfig reads for its base URL.
    System.out.println("API server: " + server.LocalServer.start());
    Result r = new JUnitCore().run(Screen.class);
    for (Failure f : r.getFailures()) { System.err.println(f.getTestHeader()); System.err.println(f.getTrace()); }
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public static class Screen {
    @Test
    public void launch() throws Exception {
      Application app = RuntimeEnvironment.getApplication();
      System.out.println("Application: " + app.getClass().getName());
      String uri = System.getProperty("launch.uri", "");
      Intent intent;
      if (uri.isEmpty()) {
        intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
      } else {
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        if (ri == null) throw new AssertionError("no activity in the manifest takes " + uri);
        intent.setClassName(app.getPackageName(), ri.activityInfo.name);
      }
      Activity activity = null;
      for (int hops = 0; intent != null && hops < 10; hops++) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
          cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
          System.out.println("Could not start " + name + ": it is not in the build yet");
          break;
        }
        System.out.println("Activity: " + name);
        activity = Robolectric.buildActivity(cls, intent).setup().get();
        // at the app's own pace (the splash waits 2 s for the server's switches) until it starts a screen
        for (int ms = 0; ms < 2500 && shadowOf(app).peekNextStartedActivity() == null; ms += 50) {
          Thread.sleep(50);
          ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {  // an outside app's screen: not followed
          System.out.println("Started outside the app: " + intent);
          intent = shadowOf(app).getNextStartedActivity();
        }
      }
      if (activity == null) return;
      View decor = activity.getWindow().getDecorView();
      if (decor.getWidth() == 0) {                         // lay out at the display size if nothing did yet
        android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
      }
      Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      File png = new File(System.getProperty("launch.png", "target/launch.png")).getAbsoluteFile();
      png.getParentFile().mkdirs();
      try (OutputStream out = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
      System.out.println("Screenshot: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
      System.out.println("Visible texts:");
      printTexts(decor);
    }

    private static void printTexts(View v) {
      if (!v.isShown()) return;
      if (v instanceof TextView) {
        CharSequence t = ((TextView) v).getText();
        if (t != null && t.length() > 0) {
          String id = v.getId() == View.NO_ID ? "" : " #" + safeName(v);
          System.out.println("  " + v.getClass().getSimpleName() + id + ": " + t);
        }
      }
      if (v instanceof ViewGroup) {
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
      }
    }

    private static String safeName(View v) {
      try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return Integer.toHexString(v.getId()); }
    }
  }
}
