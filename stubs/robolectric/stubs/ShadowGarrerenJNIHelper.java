/*
 * Stand-in for the game's native library (libcocos2dcpp, libgangaOnlineUnityHelper): a Robolectric
 * shadow of GarrerenJNIHelper's native methods. getConfig answers from
 * stubs/config/native-config.properties; each call into native is logged under the tag "native",
 * so that a run or a test can read what native got.
 */
package stubs;

import android.util.Log;

import com.garreren.jni.GarrerenJNIHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GarrerenJNIHelper.class)
public class ShadowGarrerenJNIHelper {

	public static final String TAG = "native";

	/** The native config as the game's C++ half holds it. */
	public static String setting(String key) {
		Properties config = new Properties();
		try (InputStream in = ShadowGarrerenJNIHelper.class.getResourceAsStream("/native-config.properties")) {
			config.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return config.getProperty(key);
	}

	@Implementation
	protected static String getConfig(String type) {
		String value = setting(type);
		Log.i(TAG, "getConfig " + type + " = " + value);
		return value;
	}

	@Implementation
	protected static void excuteCFunc(String eventname, String content) {
		Log.i(TAG, "excuteCFunc " + eventname + " " + content);
	}

	@Implementation
	protected static void returnChatContent(String content) {
		Log.i(TAG, "returnChatContent " + content);
	}

	@Implementation
	protected static void returnLoginName(String content) {
		Log.i(TAG, "returnLoginName " + content);
	}

	@Implementation
	protected static void returnRoleName(String content) {
		Log.i(TAG, "returnRoleName " + content);
	}

	@Implementation
	protected static void returnUidAndToken(String uid, String token) {
		Log.i(TAG, "returnUidAndToken " + uid + " " + token);
	}
}
