/*
 * Runs a live wallpaper whose engines hand the wallpaper surface to a ViewUtils renderer, and
 * starts LockOnService when a GET_UP broadcast arrives. The receiver is registered in onCreate and
 * removed in onDestroy. Each engine saves the holder from onSurfaceCreated and rebuilds its
 * renderer whenever it turns visible. Two static helpers let an Activity check whether this
 * service is the active wallpaper, and if it is not, open the system picker with this service
 * preselected.
 */
package com.cyrilio.timecorona;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.cyrilio.timecorona.lockscreen.LockOnService;
import com.cyrilio.timecorona.util.SetOkDialog;
import com.cyrilio.timecorona.view.ViewUtils;

public class CoronaWallpaperService extends WallpaperService {

    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only a broadcast whose action matches GET_UP starts LockOnService; other actions are
        // ignored, and TextUtils.equals also tolerates a null action.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "com.cyrilio.timecorona.Action.GET_UP")) {
                    startService(new Intent(CoronaWallpaperService.this, LockOnService.class));
                }
            }
        };
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyrilio.timecorona.Action.GET_UP");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; without this the destroyed service
        // would leak it.
        unregisterReceiver(receiver);
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }


    class WallpaperEngine extends Engine {
        SurfaceHolder surfaceHolder;
        ViewUtils renderer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            surfaceHolder = holder;
            System.out.println("===>onSurfaceCreated");
            renderer = new ViewUtils(getApplicationContext(), surfaceHolder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            System.out.println("===>onSurfaceDestroyed");

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            System.out.println("===>onSurfaceChanged");

        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                resetRenderer();
            }
            System.out.println("===>onVisibilityChanged：" + visible);
        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            if (renderer != null) {
                renderer.stop();
            }
            surfaceHolder = null;
        }

        /**
         * Stops the old renderer before building a new one on the saved holder. If no surface has
         * been created yet, the field keeps its previous value, which may be null, when handed to
         * setAnimating.
         */
        private void resetRenderer() {
            if (renderer != null) {
                renderer.stop();
            }
            if (null != surfaceHolder) {
                renderer = new ViewUtils(getApplicationContext(), surfaceHolder);
            }
            ViewUtils.setAnimating(renderer, false);
        }
    }


    /**
     * 打开设置壁纸界面
     */
    public static void openLiveWallpaperSetting(Activity activity) {
        try {
            if (!isLiveWallpaperActive(activity)) {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(activity, CoronaWallpaperService.class));
                activity.startActivity(intent);
            } else {
                SetOkDialog.show(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否是当前设置的壁纸
     */
    public static boolean isLiveWallpaperActive(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        WallpaperInfo info = manager.getWallpaperInfo();
        // getWallpaperInfo returns null when a static image rather than a live wallpaper is set,
        // which counts as not active.
        if (info == null) {
            return false;
        }
        String pkgName = info.getPackageName();
        String serviceName = info.getServiceName();
        // Both the package and the service's canonical class name must match, so another live
        // wallpaper from this same package would not count.
        return pkgName.equals(context.getPackageName())
                && serviceName.equals(CoronaWallpaperService.class.getCanonicalName());
    }
}
