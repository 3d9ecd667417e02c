// Stand-in for the chat SDK's call activity (written from the app's calls). No media.
package com.peldavik.sdk.call.wrapper.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.peldavik.sdk.R;
import com.peldavik.sdk.call.wrapper.PeldavikCall;
import com.peldavik.sdk.call.wrapper.PeldavikCallConfig;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;
import com.peldavik.sdk.call.wrapper.ui.fragment.CallingFragment;

/**
 * Hosts the call screen for the PeldavikCall in EXTRA_CALL. It closes when the call is cancelled
 * or rejected, here or (through onCancelPressed/onRejectPressed, called by the app on the other
 * side's call events) remotely. While open it shows an ongoing-call notification when the call
 * config asks for one.
 */
public class PeldavikCallActivity extends AppCompatActivity implements CallingFragment.OnCallingListener {
    public static final String EXTRA_CALL = "extra_peldavik_call";
    private static final int NOTIFICATION_ID = 0x7ca11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peldavik_activity_call);
        PeldavikCall call = (PeldavikCall) getIntent().getSerializableExtra(EXTRA_CALL);
        if (call == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.peldavik_call_container, CallingFragment.newInstance(call))
                    .commit();
        }
        showOngoingNotification(call);
    }

    private void showOngoingNotification(PeldavikCall call) {
        PeldavikCallConfig config = PeldavikRtc.getCallConfig();
        if (!config.isOngoingNotificationEnable()) {
            return;
        }
        String channelId = getPackageName() + ".peldavik.call";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.peldavik_call_connected), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.peldavik_ic_notification)
                .setContentTitle(getString(R.string.peldavik_call_ongoing, call.getOtherDisplayName()))
                .setOngoing(true);
        if (config.getLargeOngoingNotifIcon() != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), config.getLargeOngoingNotifIcon()));
        }
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onCancelPressed() {
        runOnUiThread(this::finish);
    }

    @Override
    public void onRejectPressed() {
        runOnUiThread(this::finish);
    }

    @Override
    protected void onDestroy() {
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }
}
