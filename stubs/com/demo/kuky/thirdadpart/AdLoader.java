// Stand-in for the ad SDK, which no registry here serves and which is not rebuilt: it loads no
// ad and leaves the container empty, so the dialogs that host an ad still run.
package com.demo.kuky.thirdadpart;

import android.content.Context;
import android.widget.FrameLayout;

public class AdLoader {

    public static void loadAd(Context context, FrameLayout container, String key, AdCallback callback) {
    }
}
