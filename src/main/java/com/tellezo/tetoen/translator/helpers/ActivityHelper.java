/*
 * Reports whether the active network is connected; a missing connectivity service and a missing
 * active network both give false.
 */
package com.tellezo.tetoen.translator.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ActivityHelper {

    public static boolean isConnectedInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
