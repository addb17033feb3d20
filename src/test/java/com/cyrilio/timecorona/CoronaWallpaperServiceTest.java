/*
 * Checks the live wallpaper engine and the corona renderer on a BitmapSurfaceHolder under
 * Robolectric's native graphics. Pure stored colours let each role be recognised by its strongest
 * channel, posted frames are counted through the holder's semaphore, and a broadcast test checks
 * that the service leads to LockOnService.
 */
package com.cyrilio.timecorona;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.cyrilio.timecorona.lockscreen.LockOnService;
import com.cyrilio.timecorona.preferences.PreferenceHelper;
import com.cyrilio.timecorona.view.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoronaWallpaperServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void engineDrawsTheCoronaInTheStoredColoursAndStopsOnDestroy() throws Exception {
        PreferenceHelper preferences = PreferenceHelper.getInstance();
        // Pure blue background, green text and red selection, so countDominant can tell each role
        // apart by channel.
        preferences.putInt(app, "background_color", 0xFF0000FF);
        preferences.putInt(app, "text_color", 0xFF00FF00);
        preferences.putInt(app, "select_color", 0xFFFF0000);
        preferences.putBoolean(app, "show_title", false);
        BitmapSurfaceHolder untitled = drawOnEngine();
        assertEquals(0xFF0000FF, untitled.bitmap.getPixel(0, 0));
        assertTrue(untitled.countDominant(1, 0, 0, 320, 470) > 100);
        // The current second, minute and hour sit on the right of the centre, in the selected colour.
        assertTrue(untitled.countDominant(0, 160, 200, 320, 270) > 10);
        // With the title off, the middle band where the HH:MM title would sit holds no red pixel;
        // the same band must turn red once the title is back on.
        assertEquals(0, untitled.countDominant(0, 110, 200, 210, 270));

        preferences.putBoolean(app, "show_title", true);
        assertTrue(drawOnEngine().countDominant(0, 110, 200, 210, 270) > 50);
    }

    /**
     * A fresh engine for each call, so it reads the current preferences. After destroy, leftover
     * permits are drained, and the 1500 ms sleep covers more than one 1000 ms tick, so any new
     * permit would mean the renderer kept drawing.
     */
    private BitmapSurfaceHolder drawOnEngine() throws InterruptedException {
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(320, 470);
        WallpaperService.Engine engine = Robolectric.setupService(CoronaWallpaperService.class).onCreateEngine();
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        engine.onVisibilityChanged(true);
        assertTrue(surface.frames.tryAcquire(5, TimeUnit.SECONDS));
        engine.onDestroy();
        surface.frames.drainPermits();
        Thread.sleep(1500);
        assertEquals(0, surface.frames.availablePermits());
        return surface;
    }

    @Test
    public void animatingRendererTurnsTheRingsOverSeveralFramesATick() throws Exception {
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(320, 470);
        ViewUtils renderer = new ViewUtils(app, surface);
        // At one frame a tick, 4 s would bring about 4 frames, so 12 are only reached by turning.
        // The first tick compares against -1 and turns all three rings, and each new second turns
        // the seconds ring again.
        ViewUtils.setAnimating(renderer, true);
        // Stepping draws one frame a tick; turning draws ten for a tick.
        assertTrue(surface.frames.tryAcquire(12, 4, TimeUnit.SECONDS));
        renderer.stop();
    }

    @Test
    public void getUpBroadcastStartsTheLockService() {
        Robolectric.setupService(CoronaWallpaperService.class);
        // The service is created before the broadcast is sent; idling the main looper delivers it,
        // after which the next started service must be LockOnService.
        app.sendBroadcast(new Intent("com.cyrilio.timecorona.Action.GET_UP"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LockOnService.class.getName(), started.getComponent().getClassName());
    }
}
