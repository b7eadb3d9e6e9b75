/*
 * Robolectric tests of the in-app browser screen: how the sign-in screen's privacy span and
 * openUri reach it, how its JavaScript bridge answers, how page menus appear, how file inputs and
 * chooseImage move through the permission, album, camera and crop requests, and how a pay page's
 * close ends the screen. Each test builds the activity with a url extra or data and calls a bridge
 * method directly. It then drains the main looper before reading the last URL loaded into the
 * shadow WebView. Results of started requests are fed back with receiveResult, and this is what
 * chains the permission, pick and crop steps in order.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import app.util.AppHelper;
import com.sollenix.salvia.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {
  /**
   * setup runs the full lifecycle up to resume. Tests that only check the first load use create()
   * alone.
   */
  private static WebBrowserActivity open(Intent intent) {
    ActivityController<WebBrowserActivity> controller = Robolectric.buildActivity(WebBrowserActivity.class, intent);
    return controller.setup().get();
  }

  /** The privacy link of the sign-in screen opens the in-app browser on the page, with the JS bridge as oibridge. */
  @Test
  public void privacyLinkOpensThePageWithTheBridge() {
    GuideLoginActivity guide = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
    TextView terms = guide.findViewById(R.id.name_text);
    Spanned text = (Spanned) terms.getText();
    // Only PrivacyPolicySpan is clicked. Any other clickable span in the same text is skipped.
    for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
      if (span instanceof PrivacyPolicySpan) span.onClick(terms);
    }
    Intent started = shadowOf(guide).getNextStartedActivity();
    assertEquals(WebBrowserActivity.class.getName(), started.getComponent().getClassName());

    // create() is enough here, because the test only checks what onCreate loads and which bridge
    // object it registers.
    WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class, started).create().get();
    assertEquals("https://m.app.example/agreement/app/privacy", shadowOf(web.webView).getLastLoadedUrl());
    // assertSame requires the activity itself to be the object registered under "oibridge", not a
    // wrapper.
    assertSame(web, shadowOf(web.webView).getJavascriptInterface("oibridge"));
  }

  /** A web link the app opens resolves to the in-app browser, which loads it from the intent's data. */
  @Test
  public void webLinksOpenInTheBrowser() {
    GuideLoginActivity guide = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
    AppHelper.INSTANCE.openUri(guide, "https://m.app.example/help");
    Intent started = shadowOf(guide).getNextStartedActivity();
    // The target is checked by resolving the intent through the package manager, so the check
    // holds whether the intent names its component or is matched by its data.
    assertEquals(WebBrowserActivity.class.getName(),
        guide.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class, started).create().get();
    // Here the URL comes from the intent's data, not from a url extra.
    assertEquals("https://m.app.example/help", shadowOf(web.webView).getLastLoadedUrl());
  }

  /** A bridge call answers through oibridge.<callback> (the page's name, else <method>Ret) with errCode and ret. */
  @Test
  public void bridgeCallsAnswerThroughTheirCallback() {
    WebBrowserActivity web = open(new Intent().putExtra("url", "https://m.app.example/page"));
    web.getAppConfig("{\"callback\":\"onConfig\"}");
    ShadowLooper.idleMainLooper();
    String answer = shadowOf(web.webView).getLastLoadedUrl();
    assertTrue(answer, answer.startsWith("javascript:oibridge.onConfig('{"));
    // The answer JSON sits inside a string literal of the javascript: URL, so its quotes arrive
    // backslash-escaped. The Java literal "\\\"" matches that backslash-quote pair.
    assertTrue(answer, answer.contains("\\\"app_schema\\\":\\\"salvia\\\""));
    assertTrue(answer, answer.contains("\\\"errCode\\\":0"));

    // No callback name is given, so the answer goes to checkApiRet. Each queried name maps to 1 or
    // 0: "getUser" must give 1 and "nothing" must give 0.
    web.checkApi("{\"params\":[\"getUser\",\"nothing\"]}");
    ShadowLooper.idleMainLooper();
    answer = shadowOf(web.webView).getLastLoadedUrl();
    assertTrue(answer, answer.startsWith("javascript:oibridge.checkApiRet("));
    assertTrue(answer, answer.contains("\\\"getUser\\\":1") && answer.contains("\\\"nothing\\\":0"));
  }

  /** setMenu shows the page's entries behind the menu button and answers the page; setMenu2 lays them out in the bar. */
  @Test
  public void pageMenusShowTheirEntries() {
    WebBrowserActivity web = open(new Intent().putExtra("url", "https://m.app.example/page"));
    web.setMenu("{\"params\":{\"menus\":[{\"title\":\"Help\",\"uri\":\"https://m.app.example/help\"}]}}");
    ShadowLooper.idleMainLooper();
    // After setMenu the menu button is visible, and the page still gets a setMenuRet answer.
    assertEquals(View.VISIBLE, web.menuButton.getVisibility());
    assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith("javascript:oibridge.setMenuRet("));

    web.setMenu2("{\"params\":{\"menus\":[{\"title\":\"A\",\"uri\":\"\"},{\"title\":\"B\",\"uri\":\"\"}]}}");
    ShadowLooper.idleMainLooper();
    // setMenu2 hides the menu button and adds one child to the bar per entry, so two entries give
    // two children.
    assertEquals(View.GONE, web.menuButton.getVisibility());
    assertEquals(2, web.menuContainer.getChildCount());
  }

  /** A page's image file input; a capture input asks for a photo. */
  private static android.webkit.WebChromeClient.FileChooserParams imageInput(boolean capture) {
    return new android.webkit.WebChromeClient.FileChooserParams() {
      @Override public int getMode() { return MODE_OPEN; }
      @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
      // Only capture changes between the two uses: false leads to the album path, true to the
      // camera.
      @Override public boolean isCaptureEnabled() { return capture; }
      @Override public CharSequence getTitle() { return null; }
      @Override public String getFilenameHint() { return null; }
      @Override public Intent createIntent() { return null; }
    };
  }

  /** A page's file input asks for the photo permission, picks an image from the album once it is granted and gets its uri. */
  @Test
  public void fileInputGetsTheAlbumPick() {
    WebBrowserActivity web = open(new Intent().putExtra("url", "https://m.app.example/upload"));
    // A one-element array holds the callback's value, since the lambda can only write into an
    // effectively final holder.
    Uri[][] chosen = new Uri[1][];
    shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, value -> chosen[0] = value, imageInput(false));
    ShadowLooper.idleMainLooper();
    org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(web).getNextStartedActivityForResult();
    // The permission request is recorded as a started-for-result intent that carries the requested
    // names in this extra.
    String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    assertEquals(android.Manifest.permission.READ_MEDIA_IMAGES, asked[0]);
    // The permission is granted in the shadow application first. The result array then reports 0
    // (PERMISSION_GRANTED), so the activity goes on to the album pick.
    shadowOf(web.getApplication()).grantPermissions(asked);
    shadowOf(web).receiveResult(ask.intent, android.app.Activity.RESULT_OK, new Intent().putExtras(ask.intent)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {0}));
    org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    // Any content uri works. The callback must receive exactly this uri as its first element.
    Uri image = Uri.parse("content://media/external/images/media/7");
    shadowOf(web).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(image));
    assertEquals(image, chosen[0][0]);
  }

  /** The page's chooseImage offers the camera, which gets a content uri to write to, and in edit mode the photo is cropped through one. */
  @Test
  public void chooseImageHandsTheCameraAndTheCropAContentUri() {
    Windows.freshFileRoots();
    WebBrowserActivity web = open(new Intent().putExtra("url", "https://m.app.example/upload"));
    // edit set to 1 asks for the crop step after the photo is taken.
    web.chooseImage("{\"params\":{\"edit\":1}}");
    ShadowLooper.idleMainLooper();
    // The dialog option tagged 0 is clicked, and the next started request must be the capture
    // intent.
    org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag(0).performClick();
    org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
    assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
    assertEquals("content", output.getScheme());
    // Returning RESULT_OK with no data is enough to move on to the crop request, whose data must
    // also be a content uri.
    shadowOf(web).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
    assertEquals("content", shadowOf(web).getNextStartedActivityForResult().intent.getData().getScheme());
  }

  /** A capture input asks for the camera, which gets a content uri to write to. */
  @Test
  public void captureInputHandsTheCameraAContentUri() {
    Windows.freshFileRoots();
    WebBrowserActivity web = open(new Intent().putExtra("url", "https://m.app.example/upload"));
    // CAMERA is granted up front, so no permission request comes first and the next started
    // request is the camera itself.
    shadowOf(web.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    // The callback ignores its value, because only the launched capture intent is checked.
    shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, value -> { }, imageInput(true));
    ShadowLooper.idleMainLooper();
    Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
    assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    assertEquals("content", ((Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getScheme());
  }

  /** A web pay page closing with its pay result ends the screen with RESULT_OK and announces the outcome. */
  @Test
  public void payPageClosesWithItsResult() {
    java.util.List<Object> outcomes = new java.util.ArrayList<>();
    // The observer collects every "paypal" event posted during the test, so singletonList below
    // also asserts that exactly one was posted.
    app.event.EventBus.observe("paypal", outcomes::add);
    WebBrowserActivity web = open(new Intent().putExtra("url", "https://m.app.example/pay"));
    // A payResult with resultCode 1 must produce RESULT_OK and the "paypal_success" event.
    web.closeWeb("{\"params\":{\"payResult\":{\"resultCode\":1}}}");
    ShadowLooper.idleMainLooper();
    // isFinishing confirms that closeWeb finished the screen rather than only navigating the page.
    assertTrue(web.isFinishing());
    assertEquals(android.app.Activity.RESULT_OK, shadowOf(web).getResultCode());
    assertEquals(java.util.Collections.singletonList("paypal_success"), outcomes);
  }
}
