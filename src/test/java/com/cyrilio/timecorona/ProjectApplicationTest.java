/*
 * Checks that Robolectric starts the app with ProjectApplication and that ConfigReader's loader
 * reads the bundled config, or returns empty fields without throwing when resources cannot be
 * read.
 */
package com.cyrilio.timecorona;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.cyrilio.timecorona.util.ConfigReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectApplicationTest {

    @Test
    public void startReadsTheShippedAnalyticsConfig() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ProjectApplication);
        ConfigReader.UmengConfig config = ConfigReader.loadUmengConfig(app);
        assertEquals("", config.getAppKey());
        // An empty channel becomes the package name.
        assertEquals("com.mera.time", config.getChannel());
        assertEquals("", config.getPushSecret());
    }

    @Test
    public void unreadableConfigLeavesEveryFieldEmpty() {
        // Null resources make the config unreadable. Unlike the shipped case, the channel here
        // stays empty instead of becoming the package name.
        Context noAssets = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return null;
            }
        };
        ConfigReader.UmengConfig config = ConfigReader.loadUmengConfig(noAssets);
        assertEquals("", config.getAppKey());
        assertEquals("", config.getChannel());
        assertEquals("", config.getPushSecret());
    }
}
