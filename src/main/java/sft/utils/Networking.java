/*
 * Reports connectivity only when ConnectivityManager shows an active connected network and a DNS
 * lookup also succeeds. isConnected short-circuits, so no lookup is made without an active
 * network.
 */
package sft.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import java.net.InetAddress;

public class Networking {
    public static boolean isConnected(Context mContext){
        return isNetworkConnected(mContext) && isInternetAvailable();
    }


    private static boolean isNetworkConnected(Context context){
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }


    // Treats a successful DNS lookup of a well-known host as internet access
    public static boolean isInternetAvailable ()
    {

        try  {
            InetAddress ipAddr = InetAddress.getByName("google.com");
            // getByName throws when it cannot resolve the host, and any exception, including one
            // from a lookup on Android's main thread, yields false.
            return !ipAddr.equals("");

        } catch (Exception e) { return false;  }
    }
}
