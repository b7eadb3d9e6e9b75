/*
 * Holds what ProfileEntity embeds as rewardRankEntity: a reward count, a uri and a list of fan
 * avatar strings. uri and fans_avatar start as "" and an empty list, so a fresh object returns
 * non-null values. The setters accept null and replace them.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RewardRankEntity implements BirthdayResp, Serializable {
    private int reward_count;
    private String uri  = "";
    private List<String> fans_avatar = new ArrayList<String>();

    public List<String> getFans_avatar() {
        return fans_avatar;
    }

    public int getReward_count() {
        return reward_count;
    }

    public String getUri() {
        return uri;
    }

    public void setFans_avatar(List<String> fans_avatar) {
        this.fans_avatar = fans_avatar;
    }

    public void setReward_count(int reward_count) {
        this.reward_count = reward_count;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
