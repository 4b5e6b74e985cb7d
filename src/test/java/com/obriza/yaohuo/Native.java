package com.obriza.yaohuo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garreren.jni.GarrerenJNIHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

import stubs.ShadowGarrerenJNIHelper;

/** Calls GarrerenJNIHelper as the game's C++ half does through JNI, and reads what was logged. */
final class Native {

	/** Reflection on the private static method, then the main looper runs what it posted. */
	static Object call(String name, Object... args) throws Exception {
		// Matched by name and argument count only, so the arguments must be boxed types that
		// reflection can unbox to the parameter types.
		for (Method method : GarrerenJNIHelper.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				Object result = method.invoke(null, args);
				// idle runs only what is due now; delayed posts need idleFor, and replies from
				// other threads need waitUntil.
				shadowOf(Looper.getMainLooper()).idle();
				return result;
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** What reached native, each call as one line starting with its name. */
	static List<String> received(String call) {
		return logs(ShadowGarrerenJNIHelper.TAG, call);
	}

	static List<String> logs(String tag, String start) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// A prefix match: "on" takes in onCreate, onResume and the rest, and "return" every
			// return call.
			if (item.msg.startsWith(start)) {
				lines.add(item.msg);
			}
		}
		return lines;
	}

	/** Runs the main looper until a reply from another thread has arrived. */
	static void waitUntil(BooleanSupplier arrived) throws InterruptedException {
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (!arrived.getAsBoolean()) {
			// Fails the test after 10 s instead of hanging it.
			assertTrue("no reply in 10 s", System.nanoTime() < deadline);
			// Gives the other thread time to post before the looper runs again.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
