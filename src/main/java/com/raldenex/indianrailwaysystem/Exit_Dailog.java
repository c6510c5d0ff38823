package com.raldenex.indianrailwaysystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Asks whether to leave the app, in place of the back key's finish. Yes shows the exit ad when one
 * has loaded and finishes the activity; No leaves everything as it is; Rate opens the app's store
 * page.
 */
public class Exit_Dailog {

    public Exit_Dailog(final Context context, final Activity activity, final InterstitialAd interstitialAd, final String packageName) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (interstitialAd.isLoaded())
                            interstitialAd.show();
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .setNeutralButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a store app on the device there is nothing to open.
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        } catch (Exception e) {
                        }
                    }
                })
                .show();
    }
}
