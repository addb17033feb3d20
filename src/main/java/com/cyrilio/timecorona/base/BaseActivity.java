/*
 * Base for the app's activities. It can lay the window out under a transparent status bar, reports
 * each pause and resume to the MobclickAgent analytics library, and wraps runtime permission
 * requests behind a callback. requestPermissions keeps only the permissions not yet granted. If
 * none are left it calls onAllGranted at once; otherwise it asks the system with request code 1,
 * and onRequestPermissionsResult matches that code and reports any denied permissions. The
 * callback lives in one field, so a second request replaces the callback of one still open.
 */
package com.cyrilio.timecorona.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set by each requestPermissions call and read when the system answers, so only the latest
     * request's callback is ever notified.
     */
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses opt in by overriding isFullScreen. The default false leaves the window as the
        // theme built it.
        if (isFullScreen()){
            // KitKat has only the translucent status flag, so that is set here. From Lollipop the
            // layout flags and a transparent status bar colour are used instead.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT&&
                    Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                WindowManager.LayoutParams params=getWindow().getAttributes();
                params.flags|=WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                getWindow().setAttributes(params);
            }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                // Draw behind a transparent status bar
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                // getSupportActionBar returns null when the theme has no action bar.
                if (getSupportActionBar()!=null) {
                    getSupportActionBar().hide();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback){
        // Trace: asked for two permissions, one of them already granted, only the other is
        // requested. An empty array leaves the list empty, so onAllGranted fires immediately.
        List<String> permissionList = new ArrayList<>();
        this.permissionCallback=callback;
        // The callback is stored before this check, but with a null activity neither callback
        // method is ever called.
        if (activity==null){
            return;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity,permission)!= PackageManager.PERMISSION_GRANTED){
                permissionList.add(permission);
            }
        }
        if (permissionList.isEmpty()){
            callback.onAllGranted();
        }else{
            // Request code 1 is the only code onRequestPermissionsResult handles.
            ActivityCompat.requestPermissions(activity,permissionList.toArray(new String[permissionList.size()]),1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A screen recreated while the request was open has no callback, and the answer is dropped.
        if (requestCode==1 && permissionCallback!=null){
            List<String> deniedList = new ArrayList<>();
            // An empty result, which the system delivers when the request is interrupted, calls
            // neither callback method.
            if (grantResults.length>0){
                for(int i=0;i<grantResults.length;i++){
                    if(grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                        // permissions and grantResults are parallel arrays, so index i names the
                        // permission whose result is grantResults[i].
                        deniedList.add(permissions[i]);
                    }
                }
                if (deniedList.isEmpty()) {
                    permissionCallback.onAllGranted();
                } else {
                    permissionCallback.onSomeDenied(deniedList);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected boolean isFullScreen(){
        return false;
    }

    public interface PermissionCallback {
        void onAllGranted();
        void onSomeDenied(List<String> permissions);
    }
}
