/*
 * Plays simple view animations: fade out, fade in while rising, and a one-time up-and-down bounce.
 * Each one clears any running animation first, and each keeps its final frame with fill-after.
 * Distances are given in dp and converted to pixels with the screen density.
 * SimpleAnimationListener is a no-op listener, so callers override only the callback they need.
 */
package com.cyrilio.timecorona.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class ViewAnimations {

    public static void fadeOut(final View view, long duration) {
        // Clearing first stops a half-finished animation from fighting the new one over the same
        // view.
        view.clearAnimation();
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0f);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(duration);
        // Fill-after only holds the drawn frame. The view would still be laid out and clickable,
        // which is why the end callback sets it INVISIBLE.
        alpha.setFillAfter(true);
        alpha.setRepeatCount(0);
        alpha.setFillEnabled(true);
        alpha.setAnimationListener(new SimpleAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE keeps the view's space in the layout, so nearby views do not jump when
                // it vanishes.
                view.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(alpha);
    }

    public static void fadeInUp(final View view, long duration) {
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        // Passing false lets each child keep its own decelerate interpolator instead of sharing
        // one set on the AnimationSet.
        AnimationSet animSet = new AnimationSet(false);
        int distance = 20;
        float density = view.getContext().getApplicationContext().getResources().getDisplayMetrics().density;
        // Rounds dp to pixels. At density 2.0, 20 * 2.0 + 0.5 = 40.5 gives 40 px, and at 1.5 it
        // gives 30.5, so 30 px.
        int distancePx = (int) (distance * density + 0.5f);

        // The view ends 20 dp above its layout position and stays there because of fill-after. Its
        // touch area does not move with it.
        TranslateAnimation translate = new TranslateAnimation(0, 0f, 0f, -distancePx);
        translate.setInterpolator(new DecelerateInterpolator());
        translate.setDuration(duration);
        translate.setFillAfter(true);
        translate.setRepeatCount(0);
        translate.setFillEnabled(true);

        AlphaAnimation alpha = new AlphaAnimation(0.f, 1.0f);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(duration);
        alpha.setFillAfter(true);
        alpha.setRepeatCount(0);
        alpha.setFillEnabled(true);

        animSet.addAnimation(translate);
        animSet.addAnimation(alpha);
        animSet.setFillAfter(true);
        animSet.setFillEnabled(true);
        animSet.setRepeatCount(0);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animSet);
    }

    public static void bounce(final View view, long duration) {
        view.clearAnimation();

        int distance = 18;
        float density = view.getContext().getApplicationContext().getResources().getDisplayMetrics().density;
        int distancePx = (int) (distance * density + 0.5f);

        // moves up once and back down again
        TranslateAnimation translate = new TranslateAnimation(0, 0f, 0f, -distancePx);
        translate.setInterpolator(new DecelerateInterpolator());
        translate.setDuration(duration);
        // REVERSE with one repeat plays the rise and then the same path back down. The whole
        // bounce takes twice the duration and ends at the starting position.
        translate.setRepeatMode(Animation.REVERSE);
        translate.setFillAfter(true);
        translate.setRepeatCount(1);
        translate.setFillEnabled(true);

        view.setVisibility(View.VISIBLE);
        view.startAnimation(translate);
    }

    /**
     * All three callbacks are empty, so a subclass such as the one in fadeOut overrides only
     * onAnimationEnd.
     */
    public static class SimpleAnimationListener implements Animation.AnimationListener {
        public SimpleAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
