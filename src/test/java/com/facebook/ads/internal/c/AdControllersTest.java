/*
 * Robolectric tests for the controllers f and g. Most tests wrap a controller with a listener that
 * records loaded ads and error codes, feed it a payload map through its four-argument a method,
 * and then check which list got what. One test toggles the platform's cleartext policy instead of
 * loading anything.
 */
package com.facebook.ads.internal.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static com.facebook.ads.internal.r.a_2.CLEAR_TEXT_SUPPORT_NOT_ALLOWED;
import static com.facebook.ads.internal.r.a_2.INTERNAL_ERROR;
import static com.facebook.ads.internal.r.a_2.NO_FILL;

import android.app.Application;
import android.content.Context;
import android.security.NetworkSecurityPolicy;

import com.facebook.ads.internal.b.l;
import com.facebook.ads.internal.b.n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdControllersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so both lists start empty every time and the
     * isEmpty checks mean something.
     */
    private final List<Object> loaded = new ArrayList<>();
    private final List<Object> errors = new ArrayList<>();

    /**
     * Replaces the controller's d field with a recorder: each loaded ad goes to loaded, and the a
     * field of each error object goes to errors. It returns the same controller so it can wrap a
     * constructor call.
     */
    private <C extends c_2> C listened(C controller) {
        controller.d = new c_2.Listener() {
            @Override
            public void a(com.facebook.ads.internal.b.a_2 ad) {
                loaded.add(ad);
            }

            @Override
            public void a(com.facebook.ads.internal.r.c_2 errorInfo) {
                errors.add(errorInfo.a);
            }
        };
        return controller;
    }

    private void loadInterstitial(f controller, l ad, JSONObject payload) {
        controller.f_3 = ad;
        Map<String, Object> data = new HashMap<>();
        data.put("data", payload);
        controller.a(ad, new com.facebook.ads.internal.n.c_2(), new com.facebook.ads.internal.n.a_2(), data);
    }

    @Test
    public void interstitialLoadReachesListener() throws Exception {
        f controller = listened(new f(context, new a_2()));
        l ad = new l();
        loadInterstitial(controller, ad, new JSONObject().put("ct", "token"));
        assertEquals(List.of(ad), loaded);
        assertSame(ad, controller.g_3);
        assertEquals("token", ad.d);
        assertEquals(200, ad.k_3);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void interstitialRefusedByNoFillCheckReportsNoFill() {
        f controller = listened(new f(context, new a_2()));
        l ad = new l();
        // An empty payload, without the "ct" key that the test above supplies, must yield exactly
        // one NO_FILL and no loaded ad.
        loadInterstitial(controller, ad, new JSONObject());
        assertTrue(loaded.isEmpty());
        assertNull(controller.g_3);
        assertEquals(List.of(NO_FILL), errors);
    }

    @Test
    public void interstitialNeedingClearTextWhereNotAllowedIsRefused() {
        a_2 config = new a_2();
        config.j_3 = com.facebook.ads.internal.w.c_2.ALL;
        f controller = new f(context, config);
        // The policy is global, so the finally block restores it; otherwise later tests would run
        // with cleartext refused.
        NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(false);
        try {
            assertEquals(CLEAR_TEXT_SUPPORT_NOT_ALLOWED, controller.c().a);
        } finally {
            NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(true);
        }
        // With cleartext allowed again, the same config must make c() return null.
        assertNull(controller.c());
    }

    @Test
    public void rewardedVideoWithoutVideoUrlReportsFailure() {
        g controller = listened(new g(context, new a_2()));
        n ad = new n();
        Map<String, Object> data = new HashMap<>();
        // The map has placementId, requestTime, definition and an empty data object; the test
        // checks only the first error, which must be INTERNAL_ERROR, and that ad.i stays null.
        data.put("placementId", "123_456");
        data.put("requestTime", 1L);
        data.put("definition", new com.facebook.ads.internal.n.d_2());
        data.put("data", new JSONObject());
        controller.a(ad, new com.facebook.ads.internal.n.c_2(), new com.facebook.ads.internal.n.a_2(), data);
        assertEquals(INTERNAL_ERROR, errors.get(0));
        assertTrue(loaded.isEmpty());
        assertNull(ad.i);
    }
}
