/*
 * Handles clicks in MainActivity, with the behaviour picked by the mode given at construction.
 * Mode 0 reopens the minimised screen named by the action held in SessionCache. Any other mode
 * turns off the ask guide, opens TarotDisabuseActivity, hides the chat layout and recolours the
 * status and navigation bars.
 */
package com.sollenix.salvia.ui.activity;

import android.content.Intent;
import android.view.View;

import compat.ContextColorCompat;
import app.util.SessionCache;
import app.util.SpUtils;
import app.util.StatusBarHelper;

/**
 * MainActivity 的点击回调：
 * · mode=0: 最小化浮窗——回到直播间或语音通话
 * · 其他:   跳转 TarotDisabuseActivity，并关闭提问引导
 */
public final class MainClickListener implements View.OnClickListener {

    public final int mode;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        MainActivity a = activity;
        switch (mode) {
            case 0:
                // Only the two known actions reopen a screen; any other or null action makes the
                // click do nothing. Calling equals on the literal keeps a null action from
                // throwing.
                if ("action_live_min".equals(SessionCache.getAction())) {
                    Intent intent1 = new Intent();
                    intent1.setClass(a, LiveRoomActivity.class);
                    a.startActivity(intent1);
                } else if ("action_chat_min".equals(SessionCache.getAction())) {
                    Intent intent2 = new Intent();
                    intent2.setClass(a, VoiceActivity.class);
                    a.startActivity(intent2);
                }
                break;
            default:
                // Writes false for isShowAskGuide in the guide preferences before leaving for the
                // tarot screen.
                SpUtils.getInstance("guide").putBoolean2("isShowAskGuide", false);
                Intent intent = new Intent();
                intent.setClass(a, TarotDisabuseActivity.class);
                a.startActivity(intent);
                a.chatLayout.setVisibility(View.GONE);
                StatusBarHelper.setStatusBarColor(a, 2131099722);
                a.getWindow().setNavigationBarColor(ContextColorCompat.getColor(a, 2131099730));
                break;
        }
    }
}
