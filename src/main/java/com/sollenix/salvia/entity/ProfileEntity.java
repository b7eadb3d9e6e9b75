/*
 * Holds one user's profile as plain fields, each with a getter and setter that mostly store and
 * return references as given. A few members do more. getIntro and getGenderStr turn gender into a
 * pronoun, and getIntro also substitutes placeholder text for an empty intro. setIdentities and
 * setLabel copy elements instead of keeping the caller's list. getIs_master/setIs_master share the
 * is_tarotMaster field with the tarotMaster accessors. No method reads one field to keep another
 * in step, so counts, levels and experience are only as consistent as whatever sets them.
 */
package com.sollenix.salvia.entity;

import android.text.TextUtils;

import com.sollenix.salvia.api.resp.BirthdayResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization walks every non-null reference field, so a nested object whose class is not
 * Serializable makes writeObject throw NotSerializableException. RewardRankEntity is Serializable;
 * the other nested entity types and list element types must be too whenever they are set.
 */
public class ProfileEntity implements BirthdayResp, Serializable {
	private int age;
	/**
	 * Only the value 0 selects "她" in getIntro and getGenderStr; every other value, 1, 2 or -1
	 * alike, selects "他".
	 */
	private int gender ;
	private String era;
	private String id;
	private int ascription ;
	/**
	 * Starts as "" so an untouched profile returns a non-null code, but setCountry_code stores
	 * whatever it gets, null included.
	 */
	private String country_code = "";
	private String astroName;
	private String nickName;
	private String profession;
	private String hometownAddress;
	private String avatar;
	private List<String> backgrounds;
	private String des;
	private boolean isFollow;
	private String intro;
	private String name;
	private String uid;
	private String shengxiao;
	private ArrayList<String> label;
	private ArrayList<String> achievement;
	private ArrayList<String> badges;
	private int status;
	private List<String> identities;
	private int is_foreign;
	private boolean isDefaultNickName;
    private int show_earnings;
    private int credit;
    /**
     * The explicit 0 here and on tips_num equals the int default, so it changes nothing at
     * construction.
     */
    private int give_time = 0;
    /**
     * Backs both getIs_tarotMaster/setIs_tarotMaster and getIs_master/setIs_master, so a write
     * through either pair is read back by both.
     */
    private int is_tarotMaster;
    private int level;
    private String levelLogo;
    private int levelExp;
    private int tips_num = 0;
    private int nextLevel;//下一个等级的级别；
    private int nextLevelExp;//下一个等级的经验；
    private RewardRankEntity rewardRankEntity;
    private CertificationEntity certificationEntity;

    private List<ProfileButtonEntity> bottom_buttons;
	//星盘
	private InformationListEntity astro_natal;
	private String uri;
	private boolean showAge;
	//帖子收藏数
	private int postCollectionCnt;
	private int followingCnt;
	private int follwerCnt;

	/**
	 * Kept apart from nextLevelExp and levelExp; nothing in this class derives one from another.
	 */
	private int level_up_exp;
	private int set_audio;
	private int set_backgrounds;
	private CommentAudioEntity audio;

	/**
	 * Returns intro unless TextUtils.isEmpty finds it null or "", so a blank " " comes back
	 * unchanged. For gender 0 and no intro the result is "她好像没说什么"; for gender 1 it starts with
	 * "他" instead. The fallback is built on each call and never written into the field.
	 */
	public String getIntro() {
		if(TextUtils.isEmpty(intro)) {
			return (gender == 0 ? "她" : "他") + "好像没说什么";
		}
		return intro;
	}
	/**
	 * Replaces the field with a fresh list holding the same elements, so later edits to the
	 * caller's list do not show here. A null argument throws NullPointerException at size(), after
	 * the field has already become the new empty list.
	 */
	public void setIdentities(List<String> identities) {
		this.identities = new ArrayList<String>();
		for (int i = 0; i < identities.size(); i++) {
			this.identities.add(identities.get(i));
		}
	}
	/**
	 * Unlike setIdentities, keeps one list object: created on first use, then cleared and
	 * refilled, so a list obtained earlier from getLabel sees the new labels. Passing that same
	 * list back in leaves it empty, since clear() runs before the copy loop reads it. A null
	 * argument leaves the list cleared and then throws NullPointerException.
	 */
	public void setLabel(ArrayList<String> label) {
		if(this.label == null) this.label = new ArrayList<String>();
		this.label.clear();
		for (int i = 0; i < label.size(); i++) {
			this.label.add(label.get(i));
		}
	}
	/**
	 * Returns the stored list itself; setAchievement, setBadges and setBackgrounds keep the
	 * caller's list without copying, so edits on either side are shared.
	 */
	public ArrayList<String> getAchievement() {
		return achievement;
	}
	public int getAge() {
		return age;
	}
	public int getAscription() {
		return ascription;
	}
	public String getAstroName() {
		return astroName;
	}
	public CommentAudioEntity getAudio() {
		return audio;
	}
	public String getAvatar() {
		return avatar;
	}
	public List<String> getBackgrounds() {
		return backgrounds;
	}
	public ArrayList<String> getBadges() {
		return badges;
	}
	public String getCountry_code() {
		return country_code;
	}
	public int getCredit() {
		return credit;
	}

	public String getDes() {
		return des;
	}

	public String getEra() {
		return era;
	}
	public int getFollowingCnt() {
		return followingCnt;
	}
	public int getFollwerCnt() {
		return follwerCnt;
	}
	public int getGender() {
		return gender;
	}
	
	/**
	 * Uses the same 0-versus-other test as getIntro's fallback.
	 */
	public String getGenderStr() {
		return gender == 0 ? "她" : "他";
	}
	
	public int getGive_time() {
		return give_time;
	}
	public String getHometownAddress() {
		return hometownAddress;
	}
	public String getId() {
		return id;
	}
	public List<String> getIdentities() {
		return identities;
	}
	public int getIs_foreign() {
		return is_foreign;
	}
	public int getIs_tarotMaster() {
		return is_tarotMaster;
	}
	public ArrayList<String> getLabel() {
		return label;
	}
	public int getLevel() {
		return level;
	}
	public int getLevelExp() {
		return levelExp;
	}
	public String getLevelLogo() {
		return levelLogo;
	}
	public int getLevel_up_exp() {
		return level_up_exp;
	}
	public String getName() {
		return name;
	}
	public int getNextLevel() {
		return nextLevel;
	}
	public int getNextLevelExp() {
		return nextLevelExp;
	}
	public String getNickName() {
		return nickName;
	}
	public int getPostCollectionCnt() {
		return postCollectionCnt;
	}
	public String getProfession() {
		return profession;
	}
	public RewardRankEntity getRewardRankEntity() {
		return rewardRankEntity;
	}
	public int getSet_audio() {
		return set_audio;
	}
	public int getSet_backgrounds() {
		return set_backgrounds;
	}
	public String getShengxiao() {
		return shengxiao;
	}
	public int getShow_earnings() {
		return show_earnings;
	}
	public int getStatus() {
		return status;
	}
	public int getTips_num() {
		return tips_num;
	}
	public String getUid() {
		return uid;
	}
	public String getUri() {
		return uri;
	}
	public boolean isDefaultNickName() {
		return isDefaultNickName;
	}
	public boolean isFollow() {
		return isFollow;
	}
	public void setDefaultNickName(boolean isDefaultNickName) {
		this.isDefaultNickName = isDefaultNickName;
	}
	public boolean isShowAge() {
		return showAge;
	}
	public void setAchievement(ArrayList<String> achievement) {
		this.achievement = achievement;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public void setAscription(int ascription) {
		this.ascription = ascription;
	}
	public void setAstroName(String astroName) {
		this.astroName = astroName;
	}

	public void setAudio(CommentAudioEntity audio) {
		this.audio = audio;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBackgrounds(List<String> backgrounds) {
		this.backgrounds = backgrounds;
	}
	public void setBadges(ArrayList<String> badges) {
		this.badges = badges;
	}
	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}
	public void setCredit(int credit) {
		this.credit = credit;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public void setEra(String era) {
		this.era = era;
	}
	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}
	public void setFollowingCnt(int followingCnt) {
		this.followingCnt = followingCnt;
	}
	public void setFollwerCnt(int follwerCnt) {
		this.follwerCnt = follwerCnt;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setGive_time(int give_time) {
		this.give_time = give_time;
	}
	public void setHometownAddress(String hometownAddress) {
		this.hometownAddress = hometownAddress;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setIs_foreign(int is_foreign) {
		this.is_foreign = is_foreign;
	}
	public void setIs_tarotMaster(int is_tarotMaster) {
		this.is_tarotMaster = is_tarotMaster;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setLevelExp(int levelExp) {
		this.levelExp = levelExp;
	}
	public void setLevelLogo(String levelLogo) {
		this.levelLogo = levelLogo;
	}
	public void setLevel_up_exp(int level_up_exp) {
		this.level_up_exp = level_up_exp;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNextLevel(int nextLevel) {
		this.nextLevel = nextLevel;
	}
	public void setNextLevelExp(int nextLevelExp) {
		this.nextLevelExp = nextLevelExp;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPostCollectionCnt(int postCollectionCnt) {
		this.postCollectionCnt = postCollectionCnt;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public void setRewardRankEntity(RewardRankEntity rewardRankEntity) {
		this.rewardRankEntity = rewardRankEntity;
	}
	public void setSet_audio(int set_audio) {
		this.set_audio = set_audio;
	}
	public void setSet_backgrounds(int set_backgrounds) {
		this.set_backgrounds = set_backgrounds;
	}
	public void setShengxiao(String shengxiao) {
		this.shengxiao = shengxiao;
	}
	public void setShowAge(boolean showAge) {
		this.showAge = showAge;
	}
	public void setShow_earnings(int show_earnings) {
		this.show_earnings = show_earnings;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTips_num(int tips_num) {
		this.tips_num = tips_num;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public InformationListEntity getAstro_natal() {
		return astro_natal;
	}

	public void setAstro_natal(InformationListEntity astro_natal) {
		this.astro_natal = astro_natal;
	}

	public List<ProfileButtonEntity> getBottom_buttons() {
		return bottom_buttons;
	}

	public void setBottom_buttons(List<ProfileButtonEntity> bottom_buttons) {
		this.bottom_buttons = bottom_buttons;
	}

    public CertificationEntity getCertificationEntity() {
        return certificationEntity;
    }

    public void setCertificationEntity(CertificationEntity certificationEntity) {
        this.certificationEntity = certificationEntity;
    }

    /**
     * Alias of getIs_tarotMaster: both read is_tarotMaster, so setIs_master(1) makes
     * getIs_tarotMaster() return 1.
     */
    public int getIs_master() {
		return is_tarotMaster;
	}

	public void setIs_master(int is_master) {
		this.is_tarotMaster = is_master;
	}
}
