/*
 * Tests the post image preview. A 20x20 PNG is written to the cache dir and passed twice in the
 * "imgs" extra with position 1, so the pager opens on the second page and the index reads "2/2". A
 * long press on the page fragment's image opens a save dialog fragment. After the media permission
 * is granted, tapping its save entry must toast success and leave exactly one image in MediaStore.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.fragment.MyPreviewItemFragment;
import com.sollenix.salvia.ui.widget.dialog.SaveImgDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import com.sollenix.salvia.TestApp;

/** The post image preview: pages from the "imgs" extra, and a long press saves the image to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ForumPreviewActivityTest {
  @Test
  public void imagesPagedAndALongPressSavesOne() throws Exception {
    TestApp.startServer(); // before the app's ApiConfig is first read, for the tests after this one
    File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "post.png");
    try (FileOutputStream out = new FileOutputStream(image)) {
      Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ArrayList<String> imgs = new ArrayList<>();
    imgs.add(image.getAbsolutePath());
    // The same path twice gives two pages; with position 1 the 1-based index shows "2/2".
    imgs.add(image.getAbsolutePath());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPreviewActivity.class)
        .putStringArrayListExtra("imgs", imgs).putExtra("position", 1);
    ForumPreviewActivity preview = Robolectric.buildActivity(ForumPreviewActivity.class, intent).setup().get();
    assertEquals("2/2", preview.indexView.getText().toString());
    assertEquals(1, preview.pager.getCurrentItem());

    MyPreviewItemFragment page = null;
    // The last preview page in the manager's list is kept; every page shows the same image.
    for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
      if (f instanceof MyPreviewItemFragment) page = (MyPreviewItemFragment) f;
    }
    assertNotNull(page);
    page.getView().findViewById(2131362302).performLongClick();
    TestApp.idleUntil("the save dialog", () -> findDialog(preview) != null);

    // Granted only once the dialog is open and right before saving, so the save step finds the
    // permission in place.
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    findDialog(preview).getView().findViewById(R.id.savaImg).performClick();
    String saved = preview.getString(R.string.save_success);
    TestApp.idleUntil("the image saved", () -> saved.equals(ShadowToast.getTextOfLatestToast()));
    try (android.database.Cursor gallery = preview.getContentResolver().query(
        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
      // The query counts every image row in the gallery, so a count of 1 means exactly one save.
      assertEquals(1, gallery.getCount());
    }
  }

  /**
   * Returns the save dialog only once its view exists, so callers never touch a dialog that is
   * added but not yet created; null until then.
   */
  private static SaveImgDialog findDialog(ForumPreviewActivity activity) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof SaveImgDialog && f.getView() != null) return (SaveImgDialog) f;
    }
    return null;
  }
}
