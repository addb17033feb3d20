/*
 * Background service that drives the lock overlay. It registers at runtime for screen on/off
 * broadcasts and for two package-scoped lock and unlock actions. It forwards these to a
 * LockScreenManager it creates, and it watches the call state so the overlay is hidden while a
 * call rings and shown again when the call ends. Screen-off reaches lockIfIdle through the
 * manager, which shows the view only when no call is active. The service returns START_STICKY. On
 * destroy it unregisters the receivers and the call listener, removes the overlay and broadcasts a
 * GET_UP action.
 */
package com.cyrilio.timecorona.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class LockOnService extends Service {
    private LockScreenManager lockScreenManager;
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any exception from the manager is printed and swallowed, so the receiver itself
                // never fails.
                if (TextUtils.equals(Intent.ACTION_SCREEN_ON, intent.getAction())) {
                    Log.e("", "screenon");
                    lockScreenManager.onScreenOn();
                } else if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, intent.getAction())) {
                    Log.e("", "screenoff");
                    lockScreenManager.onScreenOff();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver lockActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both action names come from the package name; see getLockAction.
            if (TextUtils.equals(getLockAction(getApplicationContext()),intent.getAction())){
                // A lock request goes through the same call check as screen-off.
                lockIfIdle();
            }else if(TextUtils.equals(getUnlockAction(getApplicationContext()),intent.getAction())){
                // Both receivers are registered before the manager is created in onCreate, and
                // this check covers that gap.
                if (lockScreenManager!=null)
                    lockScreenManager.hideLockView();
            }
        }
    };

    // Shows the lock view unless a call is in progress
    void lockIfIdle() {
        // If the phone is ringing or on a call, nothing is shown here. CallStateListener shows the
        // view when the call returns to idle.
        TelephonyManager tm = (TelephonyManager) getApplicationContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            try {
                lockScreenManager.showLockView();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (tm == null) {
            // Without a telephony service the call state is unknown, so the view is shown without
            // the check and outside the try.
            lockScreenManager.showLockView();
        }
    }

    /**
     * Starts idle and is compared with each new state, so only real transitions act.
     */
    private int callState = TelephonyManager.CALL_STATE_IDLE;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
        IntentFilter actionFilter=new IntentFilter();
        actionFilter.addAction(getLockAction(getBaseContext()));
        actionFilter.addAction(getUnlockAction(getBaseContext()));
        // The receivers are registered before the manager exists; the lock-action receiver checks
        // for null, and the screen receiver relies on its try.
        registerReceiver(lockActionReceiver,actionFilter);
        lockScreenManager = new LockScreenManager(this);
        try {
            TelephonyManager tm = (TelephonyManager) getApplicationContext().
                    getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Call-state callbacks update callState and hide or show the overlay (see
                // CallStateListener).
                tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers are unregistered before the overlay is removed, so no broadcast reaches
        // the manager after that.
        unregisterReceiver(screenReceiver);
        unregisterReceiver(lockActionReceiver);
        lockScreenManager.removeLockView();
        sendBroadcast(new Intent("com.cyrilio.timecorona.Action.GET_UP"));
        try {
            TelephonyManager tm = (TelephonyManager) getApplicationContext().
                    getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // LISTEN_NONE stops all further callbacks to the listener.
                tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after killing it. The start intent is not read.
        return Service.START_STICKY;
    }

    public static String getLockAction(Context ctx){
        // Example: a package named p.q yields the action p.q.lock, and getUnlockAction gives
        // p.q.unlock.
        return ctx.getPackageName()+".lock";
    }

    public static String getUnlockAction(Context ctx){
        return ctx.getPackageName()+".unlock";
    }

    private CallStateListener callStateListener = new CallStateListener();

    // Hides the lock view while a call rings and shows it again once the call ends
    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Only the first ringing callback hides the view, so repeated ringing reports
                    // do nothing.
                    if (callState != state) {
                        callState = TelephonyManager.CALL_STATE_RINGING;
                        if (lockScreenManager != null) {
                            lockScreenManager.hideLockView();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Trace: ringing hides, off-hook is recorded, idle shows again. A missed call
                    // (ringing, then idle) also shows it. Idle after idle does nothing.
                    if (callState != state)
                        if (callState == TelephonyManager.CALL_STATE_OFFHOOK
                                || callState == TelephonyManager.CALL_STATE_RINGING) {
                            if (lockScreenManager != null) {
                                lockScreenManager.showLockView();
                            }
                        }
                    callState = TelephonyManager.CALL_STATE_IDLE;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    callState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
