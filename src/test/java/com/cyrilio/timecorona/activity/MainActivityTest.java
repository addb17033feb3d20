/*
 * Robolectric tests for the launcher screen, each on a freshly built MainActivity. The helpers
 * open the drawer, tap a row by position and reopen it, advancing the main looper while drawing
 * the screen so the drawer's slide completes. Rows are then checked through their icon's resource
 * id, the stored preferences, the started intents and services, and renderer frames on a
 * BitmapSurfaceHolder. Row order is fixed: show time, home lock, text, selected and background
 * colour. A WallpaperManager shadow with a static field stands for the live wallpaper currently
 * set.
 */
package com.cyrilio.timecorona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilio.timecorona.BitmapSurfaceHolder;
import com.cyrilio.timecorona.CoronaWallpaperService;
import com.cyrilio.timecorona.lockscreen.LockOnService;
import com.cyrilio.timecorona.preferences.PreferenceHelper;
import com.cyrilio.timecorona.view.TimeCoronaSurfaceView;
import com.flask.colorpicker.ColorPickerView;
import com.mera.time.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainActivityTest.WallpaperManagerShadow.class)
public class MainActivityTest {
    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks, so it
     * cannot load; this one answers with the wallpaper the test sets, as the system does.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperManagerShadow {
        /**
         * Static because Robolectric creates the shadow instances itself; start() resets it so
         * every test begins with no live wallpaper set.
         */
        static ComponentName wallpaper;

        @Implementation
        protected WallpaperInfo getWallpaperInfo() throws Exception {
            if (wallpaper == null) {
                return null;
            }
            // GET_META_DATA is needed because the WallpaperInfo constructor reads the wallpaper
            // description from the service's meta-data.
            ResolveInfo service = new ResolveInfo();
            service.serviceInfo = RuntimeEnvironment.getApplication().getPackageManager()
                    .getServiceInfo(wallpaper, PackageManager.GET_META_DATA);
            return new WallpaperInfo(RuntimeEnvironment.getApplication(), service);
        }
    }

    private MainActivity activity;
    private RecyclerView menu;

    @Before
    public void start() {
        WallpaperManagerShadow.wallpaper = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu = activity.findViewById(R.id.menu_rv);
    }

    /** Runs the main looper; the screen is drawn as time passes, so the drawer's slide moves on. */
    private void idle() {
        View screen = activity.getWindow().getDecorView();
        // Twenty 50 ms steps advance one second of looper time, drawing the screen after each
        // step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(canvas);
        }
    }

    private void openDrawer() {
        // Opened without animation, yet idle() still runs so the rows are laid out and rebuilt for
        // the current preferences before they are read.
        activity.getDrawerLayout().openDrawer(Gravity.START, false);
        idle();
    }

    private String text(int position) {
        View item = menu.getChildAt(position);
        // Rows 0 and 1 use the selectable layout, whose text view has its own id; the others use
        // the plain one.
        TextView text = item.findViewById(position < 2 ? R.id.menu_item_sel_content_tv : R.id.menu_item_content_tv);
        return text.getText().toString();
    }

    private int choiceIcon(int position) {
        ImageView choice = menu.getChildAt(position).findViewById(R.id.menu_item_sel_choice_iv);
        // Compares the resource id the drawable was created from, so on and off are told apart
        // without reading pixels.
        return shadowOf(choice.getDrawable()).getCreatedFromResId();
    }

    private void click(int position) {
        openDrawer();
        menu.getChildAt(position).performClick();
        idle();
        // A row tap must close the drawer; it is reopened so callers can read the rebuilt rows.
        assertFalse(activity.getDrawerLayout().isDrawerOpen(Gravity.START));
        openDrawer();
    }

    @Test
    public void launcherShowsTheFullScreenPreviewAndADrawerOfFiveEntriesRebuiltOnOpen() {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        assertTrue(activity.findViewById(R.id.corona_surface) instanceof TimeCoronaSurfaceView);
        openDrawer();
        assertEquals(5, menu.getChildCount());
        String[] expected = {"Show time", "Home lock", "Text colour", "Selected colour", "Background colour"};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], text(i));
        }
        // Defaults: title shown, home lock off.
        assertEquals(R.drawable.on, choiceIcon(0));
        assertEquals(R.drawable.off, choiceIcon(1));

        activity.getDrawerLayout().closeDrawers();
        idle();
        // Written directly, not through the row, to show that the drawer reads the preference on
        // each opening.
        PreferenceHelper.getInstance().putBoolean(activity, "show_home_lock", true);
        openDrawer();
        assertEquals(R.drawable.on, choiceIcon(1));
    }

    @Test
    public void showTimeEntryTurnsTheTitleOffAndOn() throws Exception {
        click(0);
        assertFalse(activity.isShowTitle());
        assertEquals(R.drawable.off, choiceIcon(0));
        // With the default colours, the title band holds no green-dominant pixel while the title
        // is off and more than 50 once it is back on.
        assertEquals(0, BitmapSurfaceHolder.oneFrame(activity).countDominant(1, 110, 200, 210, 270));
        click(0);
        assertTrue(activity.isShowTitle());
        assertEquals(R.drawable.on, choiceIcon(0));
        assertTrue(BitmapSurfaceHolder.oneFrame(activity).countDominant(1, 110, 200, 210, 270) > 50);
    }

    @Test
    public void lockEntryWithoutOverlayPermissionOpensItsSettingsAndStaysOff() {
        // Sets what Settings.canDrawOverlays answers, which chooses the branch taken in
        // enableHomeLock.
        ShadowSettings.setCanDrawOverlays(false);
        click(1);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.mera.time", settings.getDataString());
        assertEquals(R.drawable.off, choiceIcon(1));
        assertFalse(PreferenceHelper.getInstance().getBoolean(activity, "show_home_lock", false));
    }

    @Test
    public void lockEntryWithOverlayPermissionTurnsOnAndStartsTheLockService() {
        ShadowSettings.setCanDrawOverlays(true);
        click(1);
        assertEquals(R.drawable.on, choiceIcon(1));
        assertTrue(PreferenceHelper.getInstance().getBoolean(activity, "show_home_lock", false));
        // The phone-state request is answered with a denial: the lock still starts.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The result is delivered by hand as a denial; the callback shows a toast and still starts
        // LockOnService.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(LockOnService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // A screen recreated while the request is open takes the answer without a crash.
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        recreated.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private ColorPickerView picker(View view) {
        if (view instanceof ColorPickerView) {
            return (ColorPickerView) view;
        }
        // Depth-first search of the dialog's view tree for the wheel.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ColorPickerView found = picker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens a colour entry, touches the rim of the wheel on the right (hue 0, full saturation). */
    private AlertDialog pickRed(int position) {
        click(position);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = picker(dialog.getWindow().getDecorView());
        // Right of centre on the horizontal axis, near the rim.
        float x = wheel.getWidth() * 0.95f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        return dialog;
    }

    @Test
    public void colourPickedInTheDialogIsStoredForItsEntryAndDrawn() throws Exception {
        // Row 4 is the background colour.
        pickRed(4).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The background was black: a lightness of 0 keeps it black.
        assertEquals(Color.BLACK, PreferenceHelper.getInstance().getInt(activity, "background_color", 0));
        pickRed(2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The test takes the default text colour as grey 0xFFBBBBBB. The wheel keeps its
        // lightness, 187 of 255, while hue becomes 0 and saturation 1, so the stored colour is
        // expected to be 0xFFBB0000.
        int grey = 0xFFBBBBBB;
        float[] hsv = new float[3];
        Color.colorToHSV(grey, hsv);
        int red = Color.HSVToColor(new float[]{0f, 1f, hsv[2]});
        assertEquals(red, PreferenceHelper.getInstance().getInt(activity, "text_color", 0));
        // Over 100 red-dominant pixels show that the new text colour reaches the renderer.
        assertTrue(BitmapSurfaceHolder.oneFrame(activity).countDominant(0, 0, 0, 320, 470) > 100);

        // Cancel on the selected colour row must store nothing, so the key stays absent from the
        // preferences file.
        pickRed(3).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.getSharedPreferences("time_corona", 0).contains("select_color"));
    }

    /**
     * Opens the set-option dialog, taps one option and checks that the tap dismissed the dialog.
     */
    private void chooseOption(int id) {
        activity.findViewById(R.id.set_btn).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setOptionDialogOpensTheLiveWallpaperPickerOrTheSetOkDialog() throws Exception {
        chooseOption(R.id.tv_think);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no live wallpaper set, the picker is launched with CoronaWallpaperService
        // preselected.
        chooseOption(R.id.tv_wallpaper);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName service = new ComponentName(activity, CoronaWallpaperService.class);
        assertEquals(service, picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Once the shadow reports this service as current, no picker starts and a dialog with
        // set_ok_btn shows instead.
        WallpaperManagerShadow.wallpaper = service;
        chooseOption(R.id.tv_wallpaper);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.set_ok_btn));
    }
}
