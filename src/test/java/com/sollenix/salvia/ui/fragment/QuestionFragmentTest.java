package com.sollenix.salvia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.ForumAdapter;
import app.util.SpUtils;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.ui.activity.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.DelegatingHandler;

/** The Question tab: the forum list from the server, opening a question, paging, the local-only delete, and the banner of an unanswered question. */
@RunWith(RobolectricTestRunner.class)
public class QuestionFragmentTest {
  private MainActivity activity;
  private QuestionFragment question;

  @Before
  public void openTab() {
    TestApp.signIn("device-question");
    activity = Robolectric.buildActivity(MainActivity.class).setup().get(); // the first start shows this tab
    TestApp.idleUntil("the question tab", () -> activity.tabHost.getCurrentFragment() instanceof QuestionFragment);
    question = (QuestionFragment) activity.tabHost.getCurrentFragment();
    TestApp.idleUntil("the posts listed", () -> question.getAdapter().getItems().size() == 3);
  }

  private RecyclerView.ViewHolder row(int position) {
    RecyclerView list = question.binding.recyclerView;
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 4000);
    return list.findViewHolderForAdapterPosition(position + 1); // the header first
  }

  private static void settle() {
    for (int i = 0; i < 30; i++) {
      shadowOf(android.os.Looper.getMainLooper()).idle();
      try { Thread.sleep(20); } catch (InterruptedException e) { return; }
    }
  }

  /** The newest post is first; a tap opens its question page; loading more asks after the last post. */
  @Test
  public void postsListedAndATapOpensTheQuestion() {
    ForumAdapter adapter = question.getAdapter();
    assertEquals("3", adapter.getItems().get(0).getPostId());
    assertEquals("1 respuesta", ((ForumAdapter.ForumViewHolder) row(1)).getReplyCount().getText().toString());
    assertEquals("2 respuestas", ((ForumAdapter.ForumViewHolder) row(2)).getReplyCount().getText().toString());
    row(0).itemView.performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals("questiondetail", next.getData().getHost());
    assertTrue(next.getData().getQueryParameter("intent").contains("\"post_id\":\"3\""));

    int before = server.LocalServer.backend().hits("GET qiyi/ask/latestList");
    question.loadPosts(2);
    TestApp.idleUntil("the next page asked", () -> server.LocalServer.backend().hits("GET qiyi/ask/latestList") > before);
    settle();
    assertEquals(3, adapter.getItems().size()); // nothing older than the last post
  }

  /** A post deleted with a reason leaves this list and stays out after a refresh; without a reason nothing goes. */
  @Test
  public void deleteNeedsAReasonAndHidesThePostHere() {
    ForumAdapter.ForumViewHolder first = (ForumAdapter.ForumViewHolder) row(0);
    first.getActionView().performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.dialog_delete).performClick();
    assertTrue(dialog.isShowing());
    assertEquals(3, question.getItems().size());

    ((EditText) dialog.findViewById(R.id.report_value)).setText("spam");
    dialog.findViewById(R.id.dialog_delete).performClick();
    assertFalse(dialog.isShowing());
    assertEquals(2, question.getItems().size());
    assertTrue(SpUtils.getDefault().getText("qa_post_id").contains("\"3\""));

    java.util.List<?> shown = question.getAdapter().getItems();
    question.refreshData();
    TestApp.idleUntil("the list refreshed", () -> question.getAdapter().getItems() != shown);
    assertEquals(2, question.getAdapter().getItems().size());
    assertEquals("2", question.getAdapter().getItems().get(0).getPostId());
  }

  /** A question of the user's that no one has answered: the banner tells of it and opens the user's questions; without one it goes. */
  @Test
  public void bannerTellsOfAnUnansweredQuestion() {
    TestApp.signIn("device-marta"); // Marta, whose question waits for an answer
    DelegatingHandler pull = new DelegatingHandler(question, 19);
    pull.onRefresh(question.binding.refreshLayout);
    TestApp.idleUntil("the banner", () -> question.binding.bannerLayout.getVisibility() == View.VISIBLE);
    assertEquals("Tienes 1 pregunta esperando respuesta", question.binding.bannerText.getText().toString());
    question.binding.bannerLayout.performClick();
    assertEquals("userquestion", shadowOf(activity).getNextStartedActivity().getData().getHost());

    TestApp.signIn("device-question");
    pull.onRefresh(question.binding.refreshLayout);
    TestApp.idleUntil("the banner gone", () -> question.binding.bannerLayout.getVisibility() == View.GONE);
  }
}
