/*
 * Robolectric tests that drive LockOnService through broadcasts, phone call states and touch
 * events, and check the lock overlay it adds to the window manager. The service is created fresh
 * for each test. allow sets the two switches the lock depends on: overlay permission and the
 * show_home_lock preference. send broadcasts an action and drains the main looper, and overlays
 * lists the views the window now holds. lockedScreen chains these to reach a shown lock, which
 * most tests then act on.
 */
package com.cyrilio.timecorona.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrilio.timecorona.preferences.PreferenceHelper;
import com.cyrilio.timecorona.util.TickTimer;
import com.cyrilio.timecorona.view.TimeCoronaSurfaceView;
import com.cyrilio.timecorona.widget.SwipeToUnlockView;
import com.mera.time.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LockOnServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<LockOnService> service;

    @Before
    public void start() {
        // The permission is granted before create(), so anything the service sets up at creation
        // already has it; the call-state test relies on the service following the phone's call
        // state.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        service = Robolectric.buildService(LockOnService.class).create();
    }

    private void allow(boolean overlays, boolean lockOn) {
        ShadowSettings.setCanDrawOverlays(overlays);
        // Written through the PreferenceHelper singleton, so the service reads the same file as
        // the test.
        PreferenceHelper.getInstance().putBoolean(app, "show_home_lock", lockOn);
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Robolectric delivers the broadcast on the paused main looper; without idle() the
        // receiver would not have run when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> overlays() {
        WindowManager windowManager = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager keeps every view added to it; a hidden lock stays in this list
        // as INVISIBLE rather than leaving it.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private View lockedScreen() {
        allow(true, true);
        send(Intent.ACTION_SCREEN_OFF);
        // Exactly one overlay, so an earlier screen-off that was refused must not have left a view
        // behind.
        assertEquals(1, overlays().size());
        View lock = overlays().get(0);
        assertEquals(View.VISIBLE, lock.getVisibility());
        return lock;
    }

    @Test
    public void screenOffShowsTheLockOnlyWithOverlaysAllowedAndTheLockOn() {
        // Each switch on its own is tried with the other off, and both attempts must add nothing
        // before lockedScreen turns both on.
        allow(false, true);
        send(Intent.ACTION_SCREEN_OFF);
        allow(true, false);
        send(Intent.ACTION_SCREEN_OFF);
        assertTrue(overlays().isEmpty());
        lockedScreen();
    }

    @Test
    public void screenOnShowsTimeDateHintAndCoronaUntilHidden() throws Exception {
        View lock = lockedScreen();
        send(Intent.ACTION_SCREEN_ON);
        // One format call gives date and time together, split on the space: "03/07 14:05" becomes
        // {"03/07", "14:05"}.
        String[] now = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(new Date()).split(" ");
        assertEquals(now[1], ((TextView) lock.findViewById(R.id.time_extra)).getText().toString());
        // The date line is month/day, two spaces, then the weekday name from TickTimer.
        assertEquals(now[0] + "  " + TickTimer.getWeekdayName(),
                ((TextView) lock.findViewById(R.id.date_extra)).getText().toString());
        FrameLayout container = lock.findViewById(R.id.swipe_container);
        // The corona surface is expected as the last child of the swipe container.
        TimeCoronaSurfaceView corona = (TimeCoronaSurfaceView) container.getChildAt(container.getChildCount() - 1);
        // The surface arrives as the system hands it over: the view's own callback first.
        List<SurfaceHolder.Callback> callbacks = new ArrayList<>(shadowOf(corona).getFakeSurfaceHolder().getCallbacks());
        callbacks.remove(corona);
        callbacks.add(0, corona);
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceCreated(corona.getHolder());
        }
        // The controller exists only once surfaceCreated has reached the view.
        assertNotNull(corona.getTimeCoronaController());

        // The first tick, 3 s after showing, sets the clock again and plays the hint.
        TextView time = lock.findViewById(R.id.time_extra);
        // Cleared so that the HH:mm check below proves the tick wrote the clock again.
        time.setText("");
        TextView hint = lock.findViewById(R.id.ios12x_lock_indicator_swipe_to_unlock_textView);
        assertEquals(View.INVISIBLE, hint.getVisibility());
        // Sleeps real time instead of advancing the looper clock, so a tick timed outside the main
        // looper can come due; it stops as soon as the hint shows, after 8 s at most (80 × 100
        // ms).
        for (int i = 0; i < 80 && hint.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertNotNull(hint.getAnimation());
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));

        send(Intent.ACTION_SCREEN_OFF);
        // Turning the screen off takes the corona out of the container, so indexOfChild gives -1.
        assertEquals(-1, container.indexOfChild(corona));
    }

    @Test
    public void lockAndUnlockBroadcastsShowAndHideTheLock() {
        allow(true, true);
        // The lock and unlock actions are built from the context by LockOnService rather than
        // being fixed strings.
        send(LockOnService.getLockAction(app));
        assertEquals(View.VISIBLE, overlays().get(0).getVisibility());
        send(LockOnService.getUnlockAction(app));
        // Unlocking hides the overlay but keeps it in the window, so the same view is still at
        // index 0.
        assertEquals(View.INVISIBLE, overlays().get(0).getVisibility());
    }

    @Test
    public void ringingCallHidesTheLockAndIdleShowsItAgain() {
        // The screen turning off during a call leaves the call uncovered until it ends.
        allow(true, true);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow reports each call-state change to registered listeners at once, so no looper
        // idle is needed between these steps.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        send(Intent.ACTION_SCREEN_OFF);
        // While off hook, turning the screen off adds no overlay.
        assertTrue(overlays().isEmpty());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The call going idle is what adds the lock.
        View lock = overlays().get(0);
        assertEquals(View.VISIBLE, lock.getVisibility());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // A ringing call hides the overlay without removing it; idle shows it again.
        assertEquals(View.INVISIBLE, lock.getVisibility());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(View.VISIBLE, overlays().get(0).getVisibility());
    }

    /** Drags the handle up by distance over the given time, lets it go or not, and draws it. */
    private void swipe(View lock, int distance, long millis, boolean release) {
        View swipe = lock.findViewById(R.id.ios12x_lock_swipe_to_unlock_view);
        View handle = lock.findViewById(R.id.ios12x_lock_swipe_to_unlock_handle);
        // The touch starts at the handle's centre, with the handle resting on the swipe view's
        // bottom edge.
        float x = handle.getWidth() / 2f;
        float y = swipe.getHeight() - handle.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten evenly spaced moves upward: with distance 100 and millis 1000, step 3 is at y -
            // 30 and 300 ms after the down. Only the tenth is an UP, and only when release is set;
            // otherwise the finger stays down.
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + millis * step / 10,
                    step == 10 && release ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y - distance * step / 10f, 0));
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(lock.getWidth(), lock.getHeight(), Bitmap.Config.ARGB_8888));
        // Thirty frames of 50 ms each give 1.5 s of looper time; drawing after each frame lets
        // animations that run on draw move on.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            lock.draw(canvas);
        }
    }

    @Test
    public void swipeUpUnlocksAndAShortSwipeSpringsBack() {
        View lock = lockedScreen();
        View swipe = lock.findViewById(R.id.ios12x_lock_swipe_to_unlock_view);
        View handle = lock.findViewById(R.id.ios12x_lock_swipe_to_unlock_handle);
        // A sixteenth of the height over a full second is too short to unlock.
        swipe(lock, swipe.getHeight() / 16, 1000, true);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // The handle's bottom back at the swipe view's height shows it sprang back to rest.
        assertEquals(swipe.getHeight(), handle.getBottom());

        // Half the height in 100 ms unlocks, which hides the overlay.
        swipe(lock, swipe.getHeight() / 2, 100, true);
        assertEquals(View.INVISIBLE, lock.getVisibility());
    }

    @Test
    public void aSettledSwipeIsReportedOnce() {
        View lock = lockedScreen();
        SwipeToUnlockView swipe = lock.findViewById(R.id.ios12x_lock_swipe_to_unlock_view);
        // A one-element array so the anonymous listener can count.
        final int[] cancelled = {0};
        swipe.setSwipeListener(new SwipeToUnlockView.SwipeListener() {
            @Override
            public void onDragPositionChanged(int y, int height, boolean protective) {
            }

            @Override
            public void onSwipeComplete(boolean protective) {
            }

            @Override
            public void onSwipeCancelled(boolean protective) {
                cancelled[0]++;
            }
        });
        swipe(lock, swipe.getHeight() / 16, 1000, true);
        // The cancel must come once, although both the release and the settling spring-back
        // follow.
        assertEquals(1, cancelled[0]);
    }

    @Test
    public void protectiveSwipeFadesTheHandleOutAndTheNextLockShowsTheClockWhole() {
        View lock = lockedScreen();
        SwipeToUnlockView swipe = lock.findViewById(R.id.ios12x_lock_swipe_to_unlock_view);
        // Protective mode is set on this lock only; the next lockedScreen checks that the fade it
        // causes does not carry over.
        swipe.setProtective(true);
        swipe(lock, swipe.getHeight() / 2, 100, true);
        assertEquals(View.INVISIBLE, lock.getVisibility());

        lock = lockedScreen();
        // After a protective unlock the next lock shows its container at full alpha.
        assertEquals(1f, lock.findViewById(R.id.swipe_container).getAlpha(), 0f);
        View handle = lock.findViewById(R.id.ios12x_lock_swipe_to_unlock_handle);
        // Half the handle's height without release, so the drag is still in progress when drawn.
        swipe(lock, handle.getHeight() / 2, 1000, false);
        // Mid-drag the handle stays more opaque than the indicator.
        assertTrue(handle.getAlpha() > lock.findViewById(R.id.ios12x_lock_indicator).getAlpha());
    }

    @Test
    public void destroyingTheServiceBroadcastsGetUp() {
        service.destroy();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // After destroy the most recent broadcast is the GET_UP action.
        assertEquals("com.cyrilio.timecorona.Action.GET_UP", sent.get(sent.size() - 1).getAction());
    }
}
