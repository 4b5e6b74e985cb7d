package com.garreren.jni;

/**
 * Values of Message.what passed from GarrerenJNIHelper to GodHelp's handler; they must stay unique
 * and match on both sides.
 */
public class MessageIndex {
	public static final int SHOW_WARNING = 1;
	public static final int WECHAT = 2;
	public static final int POPUP = 3;

    public static final int WDJLOGIN = 4;           // 调起登录界面
    public static final int WDJPAY = 5;             // 开始支付
    public static final int WDJCREATEROLE = 6;      // 创建角色
    public static final int ANDROIDDEVICEID = 7;
    public static final int INPUTROLENAME = 8;

    public static final int ANDROIDCHAT = 9;
    /**
     * Not in order: TURNACCOUNT is 18 and UPINFO is 19.
     */
    public static final int ANDROIDLOGIN = 16;
    public static final int WDJLOGOUT = 17;
    public static final int UPINFO = 19;
    public static final int TURNACCOUNT = 18;
    public static final int FLOATVIEW = 20;
    
    /**
     * The tracking codes begin at 256, away from the UI command codes.
     */
    public static final int ADTRACKING_ONREGISTER = 256;
    public static final int ADTRACKING_ONLOGIN = 257;
    public static final int ADTRACKING_ONCREATEROLE = 258;
    public static final int ADTRACKING_ONPAY = 259;
    public static final int ADTRACKING_ONEVENT = 260;
}
