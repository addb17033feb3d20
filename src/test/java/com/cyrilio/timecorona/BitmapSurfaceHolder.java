package com.cyrilio.timecorona;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cyrilio.timecorona.view.ViewUtils;

import org.junit.Assert;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A surface as the system hands one to a wallpaper engine: its canvas draws into a bitmap, and
 * each posted frame releases one permit of {@link #frames}.
 */
public class BitmapSurfaceHolder implements SurfaceHolder {
    public final Bitmap bitmap;
    public final Semaphore frames = new Semaphore(0);

    public BitmapSurfaceHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * One frame of the corona renderer, as every corona surface draws it.
     */
    public static BitmapSurfaceHolder oneFrame(Context context) throws InterruptedException {
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(320, 470);
        ViewUtils renderer = new ViewUtils(context, surface);
        Assert.assertTrue(surface.frames.tryAcquire(5, TimeUnit.SECONDS));
        renderer.stop();
        return surface;
    }

    /**
     * Pixels in the area whose strongest channel is the given one: 0 red, 1 green, 2 blue. Text
     * drawn in a pure colour over another keeps its colour's channel strongest.
     */
    public int countDominant(int channel, int left, int top, int right, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int pixel = bitmap.getPixel(x, y);
                int[] rgb = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
                if (rgb[channel] > rgb[(channel + 1) % 3] && rgb[channel] > rgb[(channel + 2) % 3]) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public Canvas lockCanvas() {
        return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        frames.release();
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Surface getSurface() {
        return null;
    }
}
