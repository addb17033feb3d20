/*
 * Sets up the launcher screen and links the drawer, the set-option dialog and the colour picker to
 * the preferences that the corona renderer reads. onCreate inflates the layout, keeps the
 * DrawerLayout for the menu fragment and wires the set button to SetOptionDialog, whose taps reach
 * optionClickListener. That listener either opens the live wallpaper setting or calls
 * enableHomeLock, and it stores show_home_lock only when the lock could start. Title and colour
 * choices are written through PreferenceHelper under the same keys ViewUtils reads for every
 * frame, so no redraw call is needed after they change.
 */
package com.cyrilio.timecorona.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Toast;

import com.cyrilio.timecorona.CoronaWallpaperService;
import com.cyrilio.timecorona.base.BaseActivity;
import com.cyrilio.timecorona.fragment.MenuFragment;
import com.cyrilio.timecorona.lockscreen.LockOnService;
import com.cyrilio.timecorona.preferences.PreferenceHelper;
import com.cyrilio.timecorona.util.SetOptionDialog;
import com.cyrilio.timecorona.view.ViewUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.a.a_2;
import com.flask.colorpicker.a.b_2;
import com.mera.time.R;

import java.util.List;

/**
 * Launcher screen: the full-screen corona preview, the drawer menu and the set-option dialog.
 */
public class MainActivity extends BaseActivity {
    /**
     * Titles for the colour picker, indexed like ViewUtils.COLOR_KEYS and ViewUtils.getColor, so
     * the three must keep the same order; a which outside 0 to 2 throws here, before anything is
     * stored.
     */
    private static final int[] COLOR_TITLES = {R.string.fragment_corona_text_color,
            R.string.fragment_corona_text_background_color, R.string.fragment_corona_text_select_color};

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before the menu fragment makes its view, so it can listen to the drawer.
        drawerLayout = findViewById(R.id.drawer_layout);
        // Only on a first start: after recreation the fragment manager restores the existing
        // MenuFragment, and replacing it again would discard its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_container, new MenuFragment()).commit();
        }
        findViewById(R.id.set_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands the tapped option's view to optionClickListener, which picks an
                // action by its id.
                SetOptionDialog.show(MainActivity.this, optionClickListener);
            }
        });
    }

    /**
     * Assigned as a field initializer, so it exists before onCreate wires the set button. The &&
     * means enableHomeLock runs only for the lock option, and show_home_lock is written only when
     * that call returns true; any other id, such as the think option, does nothing here.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_wallpaper) {
                CoronaWallpaperService.openLiveWallpaperSetting(MainActivity.this);
            } else if (v.getId() == R.id.tv_lock && enableHomeLock()) {
                PreferenceHelper.getInstance().putBoolean(MainActivity.this, "show_home_lock", true);
            }
        }
    };

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Defaults to true and uses the same key and default as ViewUtils, so the preview shows the
     * title on first run.
     */
    public boolean isShowTitle() {
        return PreferenceHelper.getInstance().getBoolean(this, "show_title", true);
    }

    public void setShowTitle(boolean showTitle) {
        PreferenceHelper.getInstance().putBoolean(this, "show_title", showTitle);
    }

    /**
     * Without the overlay permission, opens its settings screen and returns false. With it, asks
     * for the phone state (the lock hides during calls), starts LockOnService and returns true.
     */
    public boolean enableHomeLock() {
        // Returning false keeps the listener from storing show_home_lock, so the entry stays off
        // until the user comes back with the permission and taps again.
        if (!Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
            return false;
        }
        // Returns true before the answer arrives, so the caller stores the preference while the
        // request is still open. Both outcomes start LockOnService; a denial only adds a toast.
        requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                startService(new Intent(MainActivity.this, LockOnService.class));
            }

            @Override
            public void onSomeDenied(List<String> permissions) {
                Toast.makeText(MainActivity.this, R.string.phone_state_denied, Toast.LENGTH_SHORT).show();
                startService(new Intent(MainActivity.this, LockOnService.class));
            }
        });
        return true;
    }

    /**
     * which: 0 text colour, 1 background colour, 2 selected colour.
     */
    public void showColorPicker(final int which) {
        // The picker opens on the colour now in effect, stored or default. The positive listener
        // stores the choice under COLOR_KEYS[which]; the cancel button has no listener, so
        // cancelling leaves the preference untouched.
        b_2.a(this)
                .a(getString(COLOR_TITLES[which]))
                .a(ViewUtils.getColor(this, which))
                .a(ColorPickerView.a_2.FLOWER)
                .b(12)
                .a(getString(android.R.string.ok), new a_2() {
                    @Override
                    public void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        PreferenceHelper.getInstance().putInt(MainActivity.this, ViewUtils.COLOR_KEYS[which], selectedColor);
                    }
                })
                .a(getString(android.R.string.cancel), (DialogInterface.OnClickListener) null)
                .d()
                .show();
    }
}
