package com.sollenix.salvia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import org.robolectric.RuntimeEnvironment;
import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.fragments.handlers.HomeFirstChargeCallback;
import app.util.SessionCache;
import app.util.SpUtils;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.FirstChargeResp;
import com.sollenix.salvia.ui.activity.MainActivity;
import com.sollenix.salvia.ui.activity.NewImChatActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Home tab: experts, balance, the live carousel, the first-charge offer and the daily position report. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
  private MainActivity activity;
  private HomeFragment home;

  @Before
  public void openHome() {
    // what the manifest's androidx.startup provider does at an app's start (Robolectric starts no providers);
    // the process is named, as Robolectric gives none
    if (!WorkManager.isInitialized()) {
      Context app = RuntimeEnvironment.getApplication();
      WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
    }
    TestApp.signIn("device-home");
    SpUtils.getInstance("first").putBoolean2("isFirstJoinApp", false);
    activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("position", 0)).setup().get();
    TestApp.idleUntil("the home tab", () -> activity.tabHost.getCurrentFragment() instanceof HomeFragment);
    home = (HomeFragment) activity.tabHost.getCurrentFragment();
    TestApp.idleUntil("the experts listed", () -> home.chatAdapter.getEntities().size() == 3);
  }

  /** The server's experts fill the grid, the balance shows, and a tap on an expert opens the chat with them. */
  @Test
  public void expertsListedAndATapOpensTheirChat() {
    TestApp.idleUntil("the balance", () -> "20".contentEquals(home.binding.balanceText.getText()));
    RecyclerView grid = home.binding.recyclerView;
    grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 1080, 4000);
    RecyclerView.ViewHolder card = grid.findViewHolderForAdapterPosition(1); // 0 is the header
    card.itemView.performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewImChatActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("e" + home.chatAdapter.getEntities().get(0).getUid(), next.getStringExtra("sessionId"));
  }

  /** Loading more asks for the next page; past the last expert the list stays as it is; pulling refreshes from the first page. */
  @Test
  public void loadMoreAndPullToRefresh() {
    int asked = server.LocalServer.backend().hits("GET qiyi/chat/recommend_list");
    new unnamed.DelegatingHandler(home, 16).onLoadMore(home.binding.refreshLayout);
    TestApp.idleUntil("the next page", () -> server.LocalServer.backend().hits("GET qiyi/chat/recommend_list") > asked);
    TestApp.idleUntil("the next page answered", () -> !home.binding.refreshLayout.isLoading());
    assertEquals(1, home.pageIndex);
    assertEquals(3, home.chatAdapter.getEntities().size());

    java.util.List<?> shown = home.chatAdapter.getEntities();
    new app.fragments.handlers.HomeRefreshListener(home).onRefresh(home.binding.refreshLayout);
    TestApp.idleUntil("the first page again", () -> home.chatAdapter.getEntities() != shown);
    assertEquals(0, home.pageIndex);
    assertEquals(3, home.chatAdapter.getEntities().size());
  }

  /** A user taken out on a Flutter page (remove_user) leaves the list and stays out when it is refreshed from the server. */
  @Test
  public void aRemovedUserStaysOutAfterARefresh() throws Exception {
    java.util.Map<String, Object> removed = new java.util.HashMap<>();
    removed.put("id", String.valueOf(home.chatAdapter.getEntities().get(0).getUid()));
    bridge.BoostHost.Holder.INSTANCE.sendEventToNative("remove_user", removed);
    TestApp.idleUntil("the user taken out", () -> home.chatAdapter.getEntities().size() == 2);

    java.util.List<?> shown = home.chatAdapter.getEntities();
    new app.fragments.handlers.HomeRefreshListener(home).onRefresh(home.binding.refreshLayout);
    TestApp.idleUntil("the first page again", () -> home.chatAdapter.getEntities() != shown);
    assertEquals(2, home.chatAdapter.getEntities().size());
  }

  /** The server's live rooms fill the carousel; a host in it enters the room its link names. */
  @Test
  public void aLiveHostEntersTheRoom() {
    TestApp.idleUntil("the live carousel", () -> home.liveViewPager.getAdapter() != null);
    HomeLiveFragment live = (HomeLiveFragment) ((app.fragments.handlers.ListPagerAdapter) home.liveViewPager.getAdapter()).pages.get(0);
    TestApp.idleUntil("the live hosts", () -> live.getChatContainer() != null && live.getChatContainer().getChildCount() == 2);
    live.getChatContainer().getChildAt(0).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals("liveroom", next.getData().getHost());
    assertTrue(next.getData().getQueryParameter("intent").contains("\"channel\":\"live_101\""));
  }

  /** The first-charge offer opens at most once a day, and not after the third time for a user. */
  @Test
  public void firstChargeOfferAtMostOnceADayAndThreeTimes() {
    HomeFirstChargeCallback offer = new HomeFirstChargeCallback(home, 1);
    int shown = ShadowDialog.getShownDialogs().size();
    offer.invoke(new FirstChargeResp());
    assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    SpUtils recharge = SpUtils.getInstance("recharge");
    assertEquals(1, recharge.getInt(SessionCache.getUid() + "showDialogNum", 0));

    offer.invoke(new FirstChargeResp()); // the same day
    assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    assertEquals(View.VISIBLE, home.binding.rechargeEntry.getVisibility());

    // another day, but shown three times already
    SessionCache.setShowHomeGuide(true);
    recharge.putLong2(0L, SessionCache.getUid() + "showDialogMillis");
    recharge.putInt2(3, SessionCache.getUid() + "showDialogNum");
    offer.invoke(new FirstChargeResp());
    assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
  }

  /** The daily worker reports the home position; the server's activity banner for it opens once, and the day is kept. */
  @Test
  public void dailyWorkerReportsThePosition() {
    String key = SessionCache.getUid() + "showActivityMillis";
    home.scheduleHomeActivityWorker();
    TestApp.idleUntil("the activity banner shown", () -> SpUtils.getInstance("recharge").getLong(key, -1L) > 0);
    assertTrue(server.LocalServer.backend().hits("GET banner") > 0);
    assertTrue(!home.getBannerEnabled());
  }
}
