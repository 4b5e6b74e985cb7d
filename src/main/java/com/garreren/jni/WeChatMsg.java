/*
 * Holds three strings as the payload of a WECHAT handler message.
 */
package com.garreren.jni;

public class WeChatMsg {
	public String func;
	public String content1;
	public String content2;
}
