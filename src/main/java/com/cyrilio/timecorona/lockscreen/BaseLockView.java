/*
 * Shared base for lock screen views: it takes the context and an inflater from the manager, builds
 * the view in its constructor, and gives empty onShow and onHide hooks.
 */
package com.cyrilio.timecorona.lockscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseLockView implements LockView {
    protected LockScreenManager manager;
    protected Context context;
    protected LayoutInflater inflater;
    protected View view;

    public BaseLockView(LockScreenManager manager) {
        this.manager = manager;
        this.context = manager.getContext();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initView runs inside this constructor, before a subclass's own field initializers, so it
        // may use only the fields set above.
        initView();
    }

    public View getView() {
        return view;
    }

    public abstract void initView();

    public void onShow() {

    }

    public void onHide() {

    }
}
