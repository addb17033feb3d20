/*
 * Shows a confirmation dialog built from the set_ok layout, with an ad loaded into its container.
 * The back icon and the confirm button both just close the dialog. Nothing is reported back to the
 * caller.
 */
package com.cyrilio.timecorona.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.demo.kuky.thirdadpart.AdCallback;
import com.demo.kuky.thirdadpart.AdLoader;
import com.mera.time.R;

public class SetOkDialog {

  /**
   * Shows the "set ok" dialog with an ad in its container.
   */
  public static void show(Context activity) {
    // The view is inflated with no parent because the AlertDialog supplies its own container when
    // setView attaches it.
    View rootView = LayoutInflater.from(activity).inflate(
        R.layout.set_ok, null,
        false);
    AlertDialog dialog = new AlertDialog.Builder(activity).setView(rootView).create();

    // The empty callback means no ad events are acted on here.
    AdLoader.loadAd(
        activity,
        rootView.findViewById(R.id.flt_container),
        "set_ok_ad",
        new AdCallback() {
        });

    rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    rootView.findViewById(R.id.set_ok_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }
}
