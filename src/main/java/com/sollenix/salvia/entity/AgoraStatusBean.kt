/*
 * Stores raw audio and network status codes from the Agora RTC SDK in mutable integer fields and
 * turns them into Chinese description text through the getters of the paired Str properties. Each
 * Str getter ignores its backing field and recomputes the text from the current code, so assigning
 * a Str property does not change what it returns. A code with no mapping falls back to an
 * unknown-status text.
 */
package com.sollenix.salvia.entity

import com.sollenix.salvia.api.resp.BirthdayResp

import io.agora.rtc.IRtcEngineEventHandler

class AgoraStatusBean : BirthdayResp {
	var muted = false
	var rxQuality = 0
	var txQuality = 0
	var localAudioState = 0
	var localAudioError = 0
	var netState = 0
	var netReason = 0
	/**
	 * The default of -1 makes routingStr report the default audio route before any update.
	 */
	var routing = -1
	/**
	 * Starts as an empty stats object, and remoteAudioStatusStr reads only its quality field.
	 */
	var remoteAudioStatus = IRtcEngineEventHandler.RemoteAudioStats()
	var remoteAudioStatusStr: String = ""
		get() {
			val quality = remoteAudioStatus.quality
			var str = "质量未知"
			// This mapping stops at 6, so a quality of 7 or 8 reads as unknown here, while
			// getQualityStr describes both.
			when (quality) {
				1 -> str = "质量极好"
				2 -> str = "用户主观感觉和极好差不多 ，但码率可能略低于极好"
				3 -> str = "用户主观感受有瑕疵，但不影响沟通"
				4 -> str = "勉强能沟通但不顺畅"
				5 -> str = "网络质量非常差，基本不能沟通"
				6 -> str = "网络连接已断开，完全无法沟通"
			}
			return str
		}
	var txQualityStr: String = ""
		get() = getQualityStr(txQuality)
	var rxQualityStr: String = ""
		get() = getQualityStr(rxQuality)
	var routingStr: String = ""
		get() {
			return when (routing) {
				-1 -> "使用默认的音频路由"
				0 -> "使用耳机为语音路由"
				1 -> "使用听筒为语音路由"
				2 -> "使用不带麦的耳机为语音路由"
				3 -> "使用手机的扬声器为语音路由"
				4 -> "使用外接的扬声器为语音路由"
				5 -> "使用蓝牙耳机为语音路由"
				else -> "使用未知的音频路由"
			}
		}
	var netStateStr: String = ""
		get() = when (netState) {
			1 -> "网络连接断开"
			2 -> "建立网络连接中"
			3 -> "网络已连接"
			4 -> "重新建立网络连接中"
			5 -> "网络连接失败"
			else -> "未知"
		}
	var netReasonStr: String = ""
		get() {
			return when (netReason) {
				0 -> "建立网络连接中"
				1 -> "成功加入频道"
				2 -> "网络连接中断"
				3 ->
					"网络连接被服务器禁止"
				4 ->
					"加入频道失败"
				5 ->
					"离开频道"

				6 ->
					"不是有效的 App ID"
				7 ->
					"不是有效的频道名"
				8 -> "生成的 Token 无效"
				9 -> "当前使用的 Token 过期"
				10 -> "此用户被服务器禁止"
				11 ->
					"由于设置了代理服务器，SDK 尝试重连"

				12 -> "更新 Token 引发网络连接状态改变"
				13 ->
					"客户端 IP 地址变更"

				14 ->
					"SDK 和服务器连接保活超时，进入自动重连状态"

				else -> "未知"
			}
		}
	var localAudioStateStr: String = ""
		get() = when (localAudioState) {
			0 -> "默认初始状态"
			1 -> "录制设备启动成功"
			2 -> "首帧编码成功"
			3 -> "启动失败"
			else -> "未知"
		}
	var localAudioErrorStr: String = ""
		get() {
			return when (localAudioError) {
				0 -> "状态正常"
				1 -> "出错原因不明确"
				2 -> "没有权限启动录制设备"
				3 -> "录制设备已经在使用中"
				4 ->
					"录制失败，建议你检查录制设备是否正常工作"

				5 -> "编码失败"
				else -> "未知"
			}
		}

	// Maps a network quality code (tx/rx) to a description
	private fun getQualityStr(quality: Int): String {
		// Any code without a branch, such as 0, returns this initial unknown-quality text.
		var front = "质量未知"
		when (quality) {
			1 -> front = "质量极好"
			2 -> front =
				"用户主观感觉和极好差不多 ，但码率可能略低于极好"
			3 -> front = "用户主观感受有瑕疵，但不影响沟通"
			4 -> front = "勉强能沟通但不顺畅 "
			5 -> front = "网络质量非常差，基本不能沟通 "
			6 -> front = "网络连接已断开，完全无法沟通"
			7 -> front = "网络质量探测不可用"
			8 -> front = "网络质量探测中"
		}
		return front
	}
}
