/*
 * The start, with Robolectric standing in for Android: it launches the manifest's launcher, hands
 * each activity it starts on as Android would, runs the main looper, and prints which activity is
 * in front and what the stand-ins logged. Run it with `mvn -q test-compile exec:exec`.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {

	private static final List<String> STAND_IN_TAGS = Arrays.asList(
			ShadowGarrerenJNIHelper.TAG, "TalkingDataGA", "SFOnlineHelper");

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity front = null;
		while (intent != null) {
			Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			System.out.println("start: " + next.getName());
			front = Robolectric.buildActivity(next, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			intent = shadowOf(front).getNextStartedActivity();
		}
		System.out.println("in front: " + front.getClass().getName());
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (STAND_IN_TAGS.contains(item.tag)) {
				System.out.println(item.tag + ": " + item.msg);
			}
		}
	}
}
