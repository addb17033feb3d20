/*
 * Shows a dialog with three choice buttons and a back icon. Every one of them closes the dialog
 * and then passes the clicked view to the caller's listener. The caller tells the choices apart by
 * the view's id, since one listener serves all four. An ad is loaded into the dialog's container
 * under the same placement name the confirmation dialog uses.
 */
package com.cyrilio.timecorona.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.demo.kuky.thirdadpart.AdCallback;
import com.demo.kuky.thirdadpart.AdLoader;
import com.mera.time.R;

public class SetOptionDialog {

  /**
   * Shows the option dialog; every button dismisses it and forwards the click.
   */
  public static void show(Context activity, View.OnClickListener clickListener) {

    View rootView = LayoutInflater.from(activity).inflate(
        R.layout.dialog_set_option, null, false);
    AlertDialog dialog = new AlertDialog.Builder(activity).setView(rootView).create();

    // The placement string matches SetOkDialog's, so both dialogs request the same ad slot.
    AdLoader.loadAd(
        activity,
        rootView.findViewById(R.id.flt_container),
        "set_ok_ad",
        new AdCallback() {
        });

    rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so a listener that opens another
        // dialog does not stack it on this one.
        dialog.dismiss();
        // A null listener is allowed. The buttons then only close the dialog.
        if (clickListener != null) {
          clickListener.onClick(v);
        }
      }
    });
    rootView.findViewById(R.id.tv_think).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        if (clickListener != null) {
          clickListener.onClick(v);
        }
      }
    });
    rootView.findViewById(R.id.tv_lock).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        if (clickListener != null) {
          clickListener.onClick(v);
        }
      }
    });
    rootView.findViewById(R.id.tv_wallpaper).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        if (clickListener != null) {
          clickListener.onClick(v);
        }
      }
    });
    dialog.show();

  }
}
