/*
 * Checks DevicesInfoCache: values saved through it read back, the verify flag toggles, and values
 * in system settings are used only once WRITE_SETTINGS is granted.
 */
package com.evdelix.union.dl_common.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;

import com.evdelix.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DevicesInfoCacheTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
        // The verify flag is static state that outlives the test, so it is put back to false for
        // the next one.
        DevicesInfoCache.setVerifyPass(false);
    }

    @Test
    public void savedValuesAreReadBackFromPreferences() {
        DevicesInfoCache.saveVirtualCode(context, "code-1");
        DevicesInfoCache.saveDeviceId(context, "device-1");
        assertEquals("code-1", DevicesInfoCache.getVirtualCode(context));
        assertEquals("device-1", DevicesInfoCache.getCacheDeviceId(context));

        assertFalse(DevicesInfoCache.isVerifyPass());
        DevicesInfoCache.setVerifyPass(true);
        assertTrue(DevicesInfoCache.isVerifyPass());
    }

    @Test
    public void systemSettingsAreReadOnlyWithWriteSettings() {
        // With nothing saved in this test and no permission granted, the device id reads as empty.
        assertEquals("", DevicesInfoCache.getCacheDeviceId(context));
        Settings.System.putString(context.getContentResolver(), "sdk_device_id_key", "device-2");
        Settings.System.putString(context.getContentResolver(), "sdk_virtual_code_key_", "code-2");
        // The settings values are already present, but they are still ignored until the permission
        // is granted below.
        assertEquals("", DevicesInfoCache.getCacheDeviceId(context));

        shadowOf(context).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // The same calls now return the settings values, so the permission is checked on each read
        // rather than once.
        assertEquals("device-2", DevicesInfoCache.getCacheDeviceId(context));
        assertEquals("code-2", DevicesInfoCache.getVirtualCode(context));
    }
}
