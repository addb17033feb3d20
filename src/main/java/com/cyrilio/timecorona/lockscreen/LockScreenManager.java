/*
 * Owns the single lock view and the overlay window it lives in. The constructor reads the screen
 * size and system bar heights, builds full-screen portrait window parameters, and creates an
 * Ios12LockView. The window type is an application overlay from Android O and a system error
 * window before. showLockView adds the view as a window when overlay permission and the
 * "show_home_lock" preference both allow it. hideLockView only makes the view invisible and
 * notifies it, and removeLockView takes the window away. The service's screen-on and screen-off
 * events start and stop the view's animations.
 */
package com.cyrilio.timecorona.lockscreen;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cyrilio.timecorona.preferences.PreferenceHelper;

public class LockScreenManager {
    private LockOnService service;
    private WindowManager windowManager;
    private BaseLockView lockView;
    private int screenWidth;
    private int screenHeight;
    /**
     * True after showLockView adds the window and false after hideLockView. removeLockView leaves
     * it unchanged.
     */
    private boolean shown=false;
    private int navigationBarHeight;
    private int statusBarHeight;
    private WindowManager.LayoutParams layoutParams;

    public LockScreenManager(LockOnService service) {
        this.service = service;
        windowManager = (WindowManager)service.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Resources res=service.getResources();
        // getIdentifier returns 0 when the dimen is absent, and the height then stays 0.
        int navigationBarHeightId =res.getIdentifier("navigation_bar_height","dimen","android");
        int statusBarHeightId = res.getIdentifier("status_bar_height","dimen","android");
        if(navigationBarHeightId>0){
            this.navigationBarHeight =res.getDimensionPixelSize(navigationBarHeightId);
        }
        if(statusBarHeightId>0){
            this.statusBarHeight =res.getDimensionPixelSize(statusBarHeightId);
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            layoutParams=new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSPARENT);
        }else{
            layoutParams=new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSPARENT);
        }
        // Width, height and gravity are set again after the constructor so the window fills the
        // screen from the top-left corner.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Created after service is assigned, because BaseLockView's constructor calls
        // getContext().
        lockView = new Ios12LockView(this);
    }

    public void onScreenOn(){
        lockView.onShow();
    }

    /**
     * Stops the view's animations, then attaches the overlay so it is in place when the screen
     * turns on. During a call it stays off; the service shows it when the call ends.
     */
    public void onScreenOff(){
        lockView.onHide();
        service.lockIfIdle();
    }

    // Adds the lock view as an overlay window when overlays are allowed and the lock is enabled
    public void showLockView(){
        // Below Android M this is false, so the overlay is never shown there. Both this and the
        // preference must be true.
        boolean enabled= Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && Settings.canDrawOverlays(service.getApplicationContext());
        boolean lockEnable=PreferenceHelper.getInstance().getBoolean(service,"show_home_lock",false);
        if (enabled && lockEnable) {
            if (lockView!=null){
                // Removing first avoids adding the same view twice.
                removeLockView();
            }
            // The window is added anew on each show. onAttached then posts a reset of the swipe
            // state.
            windowManager.addView(lockView.getView(),layoutParams);
            lockView.onAttached();
            lockView.getView().setVisibility(View.VISIBLE);
            shown=true;
        }
    }

    public void hideLockView(){
        if (shown && lockView!=null) {
            // The window stays attached and only turns invisible, so the next showLockView removes
            // and re-adds it.
            lockView.getView().setVisibility(View.INVISIBLE);
            lockView.onDetached();
            shown=false;
        }
    }

    // Takes the overlay window away. The exception thrown when it is not attached is logged and
    // ignored.
    public void removeLockView(){
        try {
            // Also called when the view was never added. The thrown exception is logged and
            // ignored.
            windowManager.removeView(lockView.getView());
        }catch (Exception e){
            Log.v("",e.getMessage());
        }
    }

    public Context getContext(){
        return service;
    }
}
