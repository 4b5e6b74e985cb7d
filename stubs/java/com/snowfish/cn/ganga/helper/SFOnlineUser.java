/*
 * Stand-in for the channel SDK's signed-in user (outside code, not served by any registry).
 */
package com.snowfish.cn.ganga.helper;

public class SFOnlineUser {

	private final String channelUserId;

	public SFOnlineUser(String channelUserId) {
		this.channelUserId = channelUserId;
	}

	public String getChannelUserId() {
		return channelUserId;
	}
}
