/*
 * Holds the title and text of a SHOW_WARNING alert dialog.
 */
package com.garreren.jni;

public class DialogMessage {
	public String title;
	public String msg;
}
