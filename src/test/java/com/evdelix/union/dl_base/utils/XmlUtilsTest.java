/*
 * Checks the XmlUtils readers of the application's manifest meta-data by replacing the package's
 * meta-data bundle through Robolectric's package manager shadow. Values of each kind come back as
 * stored. Missing keys fall back to null, false, the given default or an empty string, and with no
 * bundle at all the tag lookup still returns empty.
 */
package com.evdelix.union.dl_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.evdelix.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlUtilsTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void metaDataValuesAndDefaults() {
        Application context = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("channel", "huawei");
        metaData.putBoolean("debug", true);
        metaData.putInt("game_id", 42);
        // Writes straight into the package info that Robolectric serves, so XmlUtils sees this
        // bundle as the manifest's meta-data.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;

        assertEquals("huawei", XmlUtils.getStringValue(context, "channel"));
        assertTrue(XmlUtils.getBooleanValue(context, "debug"));
        assertEquals(42, XmlUtils.getIntValue(context, "game_id", 0));
        // getXmlTagWithKey returns text even for an int value, so 42 comes back as "42".
        assertEquals("42", XmlUtils.getXmlTagWithKey(context, "game_id"));

        assertNull(XmlUtils.getStringValue(context, "missing"));
        assertFalse(XmlUtils.getBooleanValue(context, "missing"));
        assertEquals(7, XmlUtils.getIntValue(context, "missing", 7));
        assertEquals("", XmlUtils.getXmlTagWithKey(context, "missing"));
    }

    @Test
    public void getXmlTagWithKeyWithoutMetaData() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = null;

        assertEquals("", XmlUtils.getXmlTagWithKey(context, "channel"));
    }
}
