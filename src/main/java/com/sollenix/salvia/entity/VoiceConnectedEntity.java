/*
 * Holds a status, a msg, an int time, a user and a list of recharge options. Each option is a
 * Config with an int num and an isDefault flag. Accessors store and return references as given.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;

import java.io.Serializable;
import java.util.ArrayList;

public class VoiceConnectedEntity implements Serializable, BirthdayResp {
	private ArrayList<Config> recharge_config;
	private String msg;
	private int status;
	private int time ;
	private User user;
	
	public String getMsg() {
		return msg;
	}
	public ArrayList<Config> getRecharge_config() {
		return recharge_config;
	}
	public int getStatus() {
		return status;
	}
	public int getTime() {
		return time;
	}
	public User getUser() {
		return user;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setRecharge_config(ArrayList<Config> recharge_config) {
		this.recharge_config = recharge_config;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTime(int time) {
		this.time = time;
	}
	
	public void setUser(User user) {
		this.user = user;
	}
	
	/**
	 * Static and Serializable, so recharge_config entries serialize with their parent. Serializing
	 * the parent also serializes user, whose class then has to be Serializable as well.
	 */
	public static class Config implements Serializable,BirthdayResp{
		private boolean isDefault;
		private int num;
		
		public int getNum() {
			return num;
		}
		public boolean isDefault() {
			return isDefault;
		}
		public void setDefault(boolean isDefault) {
			this.isDefault = isDefault;
		}
		public void setNum(int num) {
			this.num = num;
		}
	}

}
