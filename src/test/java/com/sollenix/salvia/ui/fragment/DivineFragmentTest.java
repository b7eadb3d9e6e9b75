/*
 * Drives the Divine tab end to end under Robolectric. A signed-in guest opens MainActivity on
 * position 2, and the test waits for the server's post types to become tabs. It then lays out the
 * first type's page so its spread list binds, taps the one spread and checks the started intent.
 * Finally it builds that detail activity from the intent and checks its title, method and
 * image-preview launch. Every step waits through TestApp.idleUntil because the data arrives from
 * the server asynchronously.
 */
package com.sollenix.salvia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.util.SpUtils;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.ui.activity.DivineDetailActivity;
import com.sollenix.salvia.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Divine tab: the server's post types as tabs, each a list of spreads, a spread's detail page. */
@RunWith(RobolectricTestRunner.class)
public class DivineFragmentTest {
  /**
   * Robolectric does no layout pass of its own. An exact 1080 by 2000 measure and layout gives a
   * RecyclerView a size, and without one it binds no rows, so findViewHolderForAdapterPosition
   * returns null.
   */
  private static void layOut(View view) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1080, 2000);
  }

  @Test
  public void typesAsTabsAndASpreadOpensItsDetail() {
    TestApp.signIn("device-divine");
    // QuestionFragmentTest shows that a first start lands on the Question tab, so the first-join
    // flag is cleared to let the position extra choose the tab.
    SpUtils.getInstance("first").putBoolean2("isFirstJoinApp", false);
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("position", 2)).setup().get();
    TestApp.idleUntil("the divine tab", () -> main.tabHost.getCurrentFragment() instanceof DivineFragment);
    DivineFragment divine = (DivineFragment) main.tabHost.getCurrentFragment();
    // The tabs appear only after the post types come back from the server, so the count of 2 is
    // polled rather than read at once.
    TestApp.idleUntil("the post types as tabs", () -> divine.tabLayout.getTabCount() == 2);
    assertEquals("Amor", divine.tabLayout.getTabAt(0).getText().toString());

    DivineListFragment love = (DivineListFragment) divine.pageFragments.get(0);
    TestApp.idleUntil("the first page", () -> {
      // The decor view is laid out again on every poll, so the pager has a size and can create the
      // first page's view whenever the types arrive.
      layOut(main.getWindow().getDecorView());
      return love.getView() != null;
    });
    RecyclerView spreads = love.getView().findViewById(R.id.list);
    TestApp.idleUntil("the spreads of the type", () -> spreads.getAdapter().getItemCount() == 1);
    layOut(spreads);
    // Row 0 is the only spread. Its click is expected to start the detail screen with the spread's
    // id, 1, as the "id" extra.
    spreads.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(DivineDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(1, next.getIntExtra("id", 0));

    // The detail activity is built from the captured intent, so it loads the same id the list
    // passed.
    DivineDetailActivity detail = Robolectric.buildActivity(DivineDetailActivity.class, next).setup().get();
    TestApp.idleUntil("the detail", () -> "Cruz del amor".contentEquals(detail.binding.tvTitle.getText()));
    assertEquals("5 cartas", detail.binding.tvMethod.getText().toString());

    // the spread's image opens the image preview
    detail.binding.ivImage.performClick();
    // The image click must start the preview with a list of exactly one image URL under "imgs".
    Intent preview = shadowOf(detail).getNextStartedActivity();
    assertEquals(com.sollenix.salvia.ui.activity.ForumPreviewActivity.class.getName(), preview.getComponent().getClassName());
    assertEquals(1, preview.getStringArrayListExtra("imgs").size());
  }
}
