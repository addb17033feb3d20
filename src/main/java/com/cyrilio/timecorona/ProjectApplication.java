/*
 * Initializes UMConfigure once per process at application start, using the key, channel and secret
 * that ConfigReader loads and the phone device type, then turns its logging off.
 */
package com.cyrilio.timecorona;

import android.app.Application;

import com.cyrilio.timecorona.util.ConfigReader;
import com.umeng.commonsdk.UMConfigure;

public class ProjectApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigReader.UmengConfig umengConfig = ConfigReader.loadUmengConfig(getApplicationContext());
        UMConfigure.init(this, umengConfig.getAppKey(), umengConfig.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, umengConfig.getPushSecret());
        UMConfigure.setLogEnabled(false);
    }
}
