package com.brinoto.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceResourceManagerTest {

    @Test
    public void eachTypeRoundTripsAndNullRemovesAString() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, DeviceResourceManager.getIntPreferences(context, "PREFF_SESSION_COUNTER", 0));

        DeviceResourceManager.writeToPreferences(context, "PREFF_SESSION_COUNTER", 3);
        DeviceResourceManager.writeToPreferences(context, "APP_UPDATE_ISSUED_TIME", 1234567890123L);
        DeviceResourceManager.writeToPreferences(context, "PREFF_IS_AD_ENABLED", false);
        DeviceResourceManager.writeToPreferences(context, "PREFERENCE_REFERRAL_INSTALL_CAPTURED", "{}");

        assertEquals(3, DeviceResourceManager.getIntPreferences(context, "PREFF_SESSION_COUNTER", 0));
        assertEquals(1234567890123L, DeviceResourceManager.getLongPreferences(context, "APP_UPDATE_ISSUED_TIME", 0));
        assertFalse(DeviceResourceManager.getBooleanPreference(context, "PREFF_IS_AD_ENABLED", true));
        assertEquals("{}", DeviceResourceManager.getStringPreferences(context, "PREFERENCE_REFERRAL_INSTALL_CAPTURED"));

        DeviceResourceManager.writeToPreferences(context, "PREFERENCE_REFERRAL_INSTALL_CAPTURED", null);
        assertNull(DeviceResourceManager.getStringPreferences(context, "PREFERENCE_REFERRAL_INSTALL_CAPTURED"));
        assertTrue(DeviceResourceManager.getBooleanPreference(context, "PREFF_REFERRAL_ENABLED", true));
    }
}
