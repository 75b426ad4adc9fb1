/*
 * Robolectric unit tests run against a plain Application; each builds its object directly, sets
 * package fields by hand where needed and checks a return value or an exact exception message, so
 * renaming those fields or changing the message breaks them.
 */
package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsTest {

    @Test
    public void initialisingWithoutContextFails() {
        // The call must throw IllegalStateException; fail() turns a normal return into a failure,
        // and the message is compared word for word.
        try {
            i.a(null);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Context can not be null.", e.getMessage());
        }
    }

    @Test
    public void nativeAdShowsHeadlineAndCallToAction() {
        t ad = new t(RuntimeEnvironment.getApplication(), "placement");
        ad.a.fields.put("headline", "Modi Selfie");
        ad.a.fields.put("call_to_action", "Install");
        assertEquals("Modi Selfie", ad.d());
        assertEquals("Install", ad.e());
    }

    @Test
    public void rewardedVideoTellsWhetherItIsLoaded() {
        z ad = new z(RuntimeEnvironment.getApplication(), "placement");
        assertFalse(ad.a());
        ad.b.d.a = com.facebook.ads.internal.d.a_2.a_3.LOADED;
        assertTrue(ad.a());
        // A loaded adapter's own flag wins over the load state.
        ad.b.f = new com.facebook.ads.internal.d.i.Loaded();
        // This false is checked only after the true above, so it shows that the value set on b.f
        // overrides the LOADED state.
        assertFalse(ad.a());
    }
}
