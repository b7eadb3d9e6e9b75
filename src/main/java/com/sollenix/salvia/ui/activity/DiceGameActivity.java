package com.sollenix.salvia.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.R;
import com.sollenix.salvia.api.resp.DiceDetailResp;
import com.sollenix.salvia.entity.ForumEntity;
import com.sollenix.salvia.entity.TagsEntity;
import com.sollenix.salvia.ui.widget.MyListView;
import com.sollenix.salvia.ui.widget.threeDTagCloud.TagCloudView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.DiceItemAdapter;
import adapter.TagCloudAdapter;
import cache.ImageCacheStrategy;
import click.DispatchClickListener;
import compat.ContextColorCompat;
import display.DensityUtils;
import assets.AssetUtils;
import app.listeners.ClickRouter;
import listeners.SwitchClickListener;
import app.util.AppHelper;
import app.util.SessionCache;

/**
 * Dice game screen. It spins a tag cloud built from the bundled dices.json, drops three dice
 * images taken from diceDetail, then lists the result items.
 */
public class DiceGameActivity extends BaseActivity {


	public ImageView backButton;
	public TextView titleView;
	public TextView countView;
	public TagCloudView tagCloud;
	public TextView startButton;
	public LinearLayout topPanel;
	public LinearLayout inputBar;
	public TextView confirmButton;
	public EditText inputText;
	public SeekBar progressBar;
	public LinearLayout resultLayout;
	public MyListView listView;
	public TextView moreButton;
	public ImageView diceLeft;
	public ImageView diceMiddle;
	public ImageView diceRight;
	public LinearLayout rollLayout;
	public View resultOverlay;
	public ForumEntity forumEntity;
	public CheckBox anonymousCheck;

	public final void init(){
		titleView.setText(getResources().getString(R.string.title_dice_game));
		progressBar.setMax(100);
		backButton.setOnClickListener(new DiceClickListener(this,0));
		// diceList is the same list as the tags field, so parsed entries land there. Calling init
		// again appends them a second time.
		final ArrayList<TagsEntity> diceList=tags;
		String result=AssetUtils.getStringFromAssets(MyApplication.getInstance().getApplicationContext(), "dices.json");
		try {
			JSONObject json = new JSONObject(result);
			if (json != null) {
				JSONArray jsonArray = json.optJSONArray("dices");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.optJSONObject(i);
						TagsEntity  tagsBean = new TagsEntity();
						tagsBean.setTitle(item.optString("dice_name"));
						tagsBean.setImg(item.optString("img"));
						tagsBean.setDesc(item.optString("desc"));
						JSONArray keywords = item.optJSONArray("keywords");
						// keywords is optional. Entries without it get no string list.
						if (keywords != null) {
							// 初始化关键字ArrayList
							ArrayList<String> keywordList = new ArrayList<>();
							// 遍历 keywords 数组
							for (int j = 0; j < keywords.length(); j++) {
								// 添加到关键字ArrayList
								keywordList.add(keywords.optString(j));
							}
							tagsBean.setStringList(keywordList);

						}
						diceList.add(tagsBean);
					}
				}
			}
		} catch (JSONException e) {
			// If the asset is not valid JSON, only a toast is shown, and the cloud is built from
			// the list as it stands.
			showToast(getResources().getString(R.string.please_reconnect));
		}
		TagCloudAdapter adapter = new TagCloudAdapter(this, diceList, tagCloud);
		tagCloud.setAdapter(adapter);
		// The question is set before the watcher is attached, so the watcher does not see this
		// text.
		if(!TextUtils.isEmpty(question)){
			inputText.setText(question);
		}
		inputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			@SuppressLint("StringFormatMatches")
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Confirm is enabled only at 5 or more characters. Shorter non-empty input
				// disables it and drops the input bar's bottom alignment. Empty input only resets
				// the hint.
				if(s.length()>0){
					if(s.length()>=5){
						confirmButton.setEnabled(true);
						confirmButton.setTextColor(ContextColorCompat.getColor(DiceGameActivity.this, R.color.text_back));
					}else{
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputBar.getLayoutParams();
						layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						confirmButton.setEnabled(false);
						inputBar.setLayoutParams(layoutParams);
						confirmButton.setTextColor(getResources().getColor(R.color.text_tips));
					}
				}else{
					inputText.setHint(getResources().getString(R.string.question_hint));
				}
				// The count updates only for non-empty text, so clearing the field leaves the last
				// count shown.
				if (!TextUtils.isEmpty(s)) {
					countView.setText(String.format(getString(R.string.input_count_format),s.length()));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// spinAnimator runs from 0 to 100 over 3000 ms, matching the progress bar's max of 100.
		spinAnimator.setDuration(3000);
		spinAnimator.addUpdateListener(new com.google.android.material.navigation.a_2(this,1));
	}


	/**
	 * Message 0 runs accelerate and message 2 runs decelerate. Each step posts its own next
	 * message.
	 */
	public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					accelerate();
					break;
				case 2:
					decelerate();
					break;
			}
		}
	};



	public final ArrayList tags = new ArrayList();
	public boolean busy = false;
	/**
	 * Delay in ms between spin steps. accelerate lowers it and decelerate raises it.
	 */
	public int delayMs = 300;

	public DiceDetailResp  diceDetail;

	public String question;

	public String source ="dice_game";


	@Override
	public final int getLayoutId() {
		return R.layout.activity_dice;
	}

	@Override
	public final void initData() {
		forumEntity=new ForumEntity();
		// Example: extra r="home" gives "home...dice_game". A params JSON with r="feed" then gives
		// "feed...home...dice_game".
		if(getIntent().getStringExtra("r")!=null){
			source =getIntent().getStringExtra("r") +"..."+ source;
		}
		JSONObject jsonObject = getIntentParams();
		if (jsonObject != null) {
			source =jsonObject.optString("r")+"..."+source;
			forumEntity.setType(2);
			forumEntity.setCircle_id(jsonObject.optString("circleId"));
			forumEntity.setQuestionPostId(jsonObject.optString("postId"));
			forumEntity.setQuestionOperator(jsonObject.optString("operator"));
			question = jsonObject.optString("q");
		}
		// A URI "r" replaces source entirely. This happens only when there is no params JSON or it
		// has no "r".
		if (jsonObject == null || !jsonObject.has("r")) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				if (uri.getQueryParameter("r") != null) {
					source = uri.getQueryParameter("r");
				}
			}
		}
		forumEntity.setR(source);
		// init runs last, so the question from the params is already known when the input is
		// filled.
		init();
	}

	@Override
	public final void initListener() {
		rollLayout.setOnClickListener(new SwitchClickListener(this,3));
		startButton.setOnClickListener(new DispatchClickListener(this,2));
		confirmButton.setOnClickListener(new ClickRouter(this,5));
	}

	@Override
	public final void initView() {
		backButton =findViewById(R.id.button_back);
		titleView=findViewById(R.id.title_name);
		TextView titleLeft=findViewById(R.id.title_left);
		RelativeLayout myRankLayout=findViewById(R.id.myRank_layout);
		tagCloud=findViewById(R.id.tag_cloud);
		startButton=findViewById(R.id.btn_start);
		topPanel=findViewById(R.id.top_panel);
		inputBar=findViewById(R.id.input_bar);
		countView=findViewById(R.id.input_count);
		confirmButton=findViewById(R.id.btn_confirm);
		inputText=findViewById(R.id.input_question);
		progressBar=findViewById(R.id.progress_bar);
		resultLayout=findViewById(R.id.result_layout);
		listView=findViewById(R.id.list_layout);
		moreButton=findViewById(R.id.btn_more);
		diceLeft=findViewById(R.id.dice_left);
		diceMiddle=findViewById(R.id.dice_middle);
		diceRight=findViewById(R.id.dice_right);
		rollLayout=findViewById(R.id.roll_layout);
		resultOverlay=findViewById(R.id.result_container);
		anonymousCheck=findViewById(R.id.anonymous_check);
	}


	public final void openPayDialog(){
		// Without a login token, this opens login and returns before touching the post.
		if (TextUtils.isEmpty(SessionCache.getUserAccountInfo().getToken())) {
			Intent intent = new Intent();
			intent.setClass(DiceGameActivity.this, LoginActivity.class);
			startActivity(intent);
			return;
		}
		if(forumEntity==null){
			forumEntity=new ForumEntity();
		}
		// isAnonymous is always 1. access_limit is 1 when the box is checked and 0 otherwise.
		forumEntity.setIsAnonymous(1);
		forumEntity.setPost_alias("dice");
		forumEntity.setType(2);
		forumEntity.setContent(inputText.getText().toString());
		// diceDetail must already be set here.
		forumEntity.setImages(diceDetail.getImages());
		forumEntity.setCircle_id("33");
		forumEntity.setAccess_limit(anonymousCheck.isChecked()?1:0);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("json", AppHelper.forumToJson(forumEntity));
			// The post is wrapped as {"json": ...}, URL-encoded into the paydialog URI's intent
			// parameter, and opened. Any failure is only logged.
			AppHelper.openUriWithSource(DiceGameActivity.this, getResources().getString(R.string.sollenix_pro) + "://paydialog?intent=" + URLEncoder.encode(jsonObject.toString(), "utf-8"), source);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	public final ValueAnimator  spinAnimator= ValueAnimator.ofInt(0, 100);


	/**
	 * Hides the progress bar and returns the cloud to manual scrolling. It clears pending spin
	 * steps before starting the slow-down chain.
	 */
	public final void stopAnimation() {
		progressBar.setVisibility(View.GONE);
		tagCloud.setAutoScrollMode(1);
		tagCloud.setManualScroll(true);
		tagCloud.setOnTouch(false);
		tagCloud.refresh();
		try {
			uiHandler.removeCallbacksAndMessages(null);
		}catch (Exception e){
		}
		decelerate();
	}


	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 4 is the payment result. On success it opens the question detail with post_id,
		// bg_url and is_ask=1, then closes with RESULT_OK. No data, no map or another status shows
		// the failure toast.
		if (requestCode == 4) {
			if (data != null) {
				Map<String, Object> res = (HashMap<String, Object>) data.getSerializableExtra("ActivityResult");
				if (res != null) {
					if ("success".equals(res.get("status"))) {
						String postId = res.get("post_id").toString();
						String bg = res.get("bg_url").toString();
						HashMap<String, Object> params = new HashMap<>();
						params.put("post_id", postId);
						params.put("bg_url", bg);
						params.put("is_ask", 1);
						String param = AppHelper.urlEncodeParams(params);
						AppHelper.openUri(DiceGameActivity.this, getString(R.string.sollenix_pro) + "://questiondetail?intent=" + param);
						setResult(RESULT_OK);
						finish();
					} else {
						showToast(getResources().getString(R.string.rune_failed));
					}
				} else {
					showToast(getResources().getString(R.string.rune_failed));
				}
			} else {
				showToast(getResources().getString(R.string.rune_failed));
			}
		} else if (requestCode == 5) {
			if (data != null) {
				Map<String, Object> res = (HashMap<String, Object>) data.getSerializableExtra("ActivityResult");
				if (res != null) {
					if ("success".equals(res.get("status"))) {
						showToast(getString(R.string.save_success));
						int gender = (int) res.get("gender");
						SessionCache.setYearAndGender((Integer) res.get("birth_y"), gender);
						openPayDialog();
					}
				}
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		try {
			// Drops pending spin messages so no step runs after destroy.
			uiHandler.removeCallbacksAndMessages(null);
		}catch (Exception e){}
	}





	public float speed=0f;

	/**
	 * Each step divides both angles by 1.5 and posts the next step. The chain stops once either
	 * angle is 0.5 or less in absolute value, e.g. 20, 13.3, 8.9, 5.9. The delay grows by 10 ms
	 * while speed is below 4, and by 20 ms strictly between 4 and 8.
	 */
	public final void decelerate() {
		float x = tagCloud.getmAngleX();
		float y = tagCloud.getmAngleY();
		//当 x y 接近0 即为停止
		if (Math.abs(x) > 0.5f && Math.abs(y) > 0.5f) {
			speed--;
			if(speed<4){
				delayMs+=10;
			}
			if(speed<8&&speed>4){
				delayMs+=20;
			}
			tagCloud.setmAngleX(x / 1.5f);
			tagCloud.setmAngleY(y / 1.5f);
			tagCloud.refresh();
			uiHandler.sendEmptyMessageDelayed(2, delayMs);
		}
	}

	public int duration;

	public float targetX =0f;

	public float targetY=0f;

	/**
	 * While both angles are within 20, each step multiplies them by 1.5 and shortens the delay
	 * like decelerate. Example: 2, 3, 4.5, 6.75, 10.1, 15.2, 22.8. Past 20 the angles hold, but
	 * steps keep posting until the messages are removed.
	 */
	public final void accelerate() {
		float x = tagCloud.getmAngleX();
		float y = tagCloud.getmAngleY();
		if (Math.abs(x) <= 20f && Math.abs(y) <= 20f) {
			speed++;
			if(speed<4){
				delayMs-=10;
			}
			if(speed<8&&speed>4){
				delayMs-=20;
			}
			tagCloud.setmAngleX(x * 1.5f);
			tagCloud.setmAngleY(y * 1.5f);
			tagCloud.refresh();
		}
		uiHandler.sendEmptyMessageDelayed(0, delayMs);
	}


	public ImageView diceOverlay;

	private static final int ZERO=0;

	/**
	 * Modes 1 to 3 drop one die each: it scales in over 100 ms, then slides to its target. Mode 4
	 * fills the result list. diceDetail needs at least three images.
	 */
	public final void showDice(final int mode) {
		resultOverlay.setVisibility(View.VISIBLE);
		switch (mode) {
			case 1:
				diceOverlay = diceLeft;
				// Later dice slide faster: 400, 300, then 200 ms.
				duration = 400;
				diceOverlay.setVisibility(View.VISIBLE);
				if (!isFinishing() && !isDestroyed()) {
					Glide.with(this)
							.load(diceDetail.getImages().get(ZERO).getUrl())
							.g(ImageCacheStrategy.DEFAULT)
							.d()
							.into(diceLeft);
				}
				// The left die ends 110 dp left and 220 dp down. The middle and right dice use 0
				// and +110 dp.
				targetX = -DensityUtils.dp2px(110);
				targetY = DensityUtils.dp2px(220);
				break;
			case 2:
				diceOverlay = diceMiddle;
				duration = 300;
				diceOverlay.setVisibility(View.VISIBLE);
				if (!isFinishing() && !isDestroyed()) {
					Glide.with(this)
							.load(diceDetail.getImages().get(1).getUrl())
							.g(ImageCacheStrategy.DEFAULT)
							.d()
							.into(diceMiddle);
				}
				targetX = 0;
				targetY = DensityUtils.dp2px(220);
				break;
			case 3:
				diceOverlay = diceRight;
				duration = 200;
				diceOverlay.setVisibility(View.VISIBLE);
				if (!isFinishing() && !isDestroyed()) {
					Glide.with(this)
							.load(diceDetail.getImages().get(2).getUrl())
							.g(ImageCacheStrategy.DEFAULT)
							.d()
							.into(diceRight);
				}
				targetX = DensityUtils.dp2px(110);
				targetY = DensityUtils.dp2px(220);
				break;
			case 4:
				DiceItemAdapter itemAdapter = new DiceItemAdapter(this, diceDetail.getItems());
				listView.setAdapter(itemAdapter);
				moreButton.setOnClickListener(new DiceClickListener(this,1));
				new Handler().postDelayed(new androidx.activity.n_2(this, 20), 200);
				return;
			default:
				return;
		}
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(diceOverlay, "scaleX", 0.3f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(diceOverlay, "scaleY", 0.3f, 1f);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY);
		set.setInterpolator(new LinearInterpolator());
		set.setDuration(100);
		set.start();

		// The listener is added after start(), but the end event still reaches it, since it fires
		// after 100 ms.
		set.addListener(new DiceRollListener(this,mode));

	}

}
