/*
 * Plain holder of five public string fields, set and read directly.
 */
package com.garreren.wdj;

public class WdjMsg {
	public String gameZone;
	public String roleName;
	public String rmb;
	public String serverID;
	public String userID;
}
