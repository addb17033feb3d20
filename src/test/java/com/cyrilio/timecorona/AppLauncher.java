package com.cyrilio.timecorona;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.cyrilio.timecorona.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, Robolectric: `mvn test -Dtest=AppLauncher`. ProjectApplication and
 * the launcher MainActivity start as Android starts them; the screen and one frame of the live
 * wallpaper (the system's part: a surface drawing into a bitmap) are saved as PNGs under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        save(shot, "target/launcher.png");

        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(screen.getWidth(), screen.getHeight());
        WallpaperService.Engine engine = Robolectric.setupService(CoronaWallpaperService.class).onCreateEngine();
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        engine.onVisibilityChanged(true);
        surface.frames.tryAcquire(2, 5, TimeUnit.SECONDS);
        engine.onDestroy();
        save(surface.bitmap, "target/wallpaper.png");
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + new File(path).getAbsolutePath());
    }
}
