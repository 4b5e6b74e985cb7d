/*
 * Plain holder for a target URL and the body to POST to it.
 */
package com.garreren.popup;

public class PopUpMsg {
	public String postData;
	public String url;
}
