/*
 * Tests Utils.isNetAvailable on Robolectric's default connected network, on a context with no
 * ConnectivityManager and with every network disconnected. It also tests Utils.jsonToHashMap on an
 * object with nesting and a mixed array.
 */
package com.obriza.yaohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sdk.utils.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 16 and 17: the network check and JSON to maps. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void netIsAvailableOnlyWithAConnectedNetwork() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(Utils.isNetAvailable(app));
		// A context whose getSystemService returns null must give false rather than throw.
		assertFalse(Utils.isNetAvailable(new ContextWrapper(app) {
			@Override
			public Object getSystemService(String name) {
				return null;
			}
		}));
		// Marks every known network disconnected, so no connected network is left.
		for (NetworkInfo network : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		assertFalse(Utils.isNetAvailable(app));
	}

	@Test
	public void jsonBecomesNestedMapsAndListsOfMaps() throws Exception {
		JSONObject json = new JSONObject("{\"name\":\"仙\",\"level\":3,\"role\":{\"vip\":\"2\"},"
				+ "\"items\":[{\"id\":\"a\"},5,\"x\",[1],{\"id\":\"b\"}]}");
		HashMap<String, Object> map = new HashMap<>();
		Utils.jsonToHashMap(json, map);

		Map<String, Object> expected = new HashMap<>();
		expected.put("name", "仙");
		// level stays an Integer 3, not a string.
		expected.put("level", 3);
		expected.put("role", Collections.singletonMap("vip", "2"));
		// In the items array only the object entries survive, as maps, in order; 5, "x" and [1]
		// are dropped.
		expected.put("items", Arrays.asList(Collections.singletonMap("id", "a"), Collections.singletonMap("id", "b")));
		assertEquals(expected, map);
	}
}
