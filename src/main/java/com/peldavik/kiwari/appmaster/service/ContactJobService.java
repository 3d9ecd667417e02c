/*
 * Keeps a ContactObserver listening for changes to the device contacts while its job runs.
 * onCreate makes the service foreground on API 26+ and schedules job 1 with any network
 * requirement, unless that id is already pending. When the job starts, the observer is registered
 * if READ_CONTACTS is granted, and onDestroy unregisters it.
 */
package com.peldavik.kiwari.appmaster.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.peldavik.kiwari.appmaster.model.ContactObserver;

import timber.log.Timber;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ContactJobService extends JobService {

    private ComponentName componentName;
    private ContentObserver contactObserver;

    /**
     * The Handler binds to the Looper of the thread that constructs the service, so the observer's
     * change callbacks are posted to that thread.
     */
    public ContactJobService() {
        contactObserver = new ContactObserver(new Handler(), this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        createNotification();
        Timber.d("Contact job service created");
        componentName = new ComponentName(this, ContactJobService.class);
        // Job id 1: scheduling again with that id replaces the pending job instead of adding one.
        // onCreate queues it only when no job with that id is pending or running.
        JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();


        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (jobScheduler != null) {
            for (JobInfo pending : jobScheduler.getAllPendingJobs()) {
                if (pending.getId() == 1) {
                    return;
                }
            }
            jobScheduler.schedule(jobInfo);
        }

    }

    private void createNotification() {
        // Notification channels exist only from API 26, and below that the service is not made
        // foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = "sync_01";
            String Ch_name = "Channel Sync";
            NotificationChannel channel = new NotificationChannel(channelId, Ch_name, NotificationManager.IMPORTANCE_DEFAULT);
            // The pattern {0} holds only a zero-length initial delay, so no vibration plays even
            // though vibration is enabled.
            channel.setVibrationPattern(new long[]{0});
            channel.enableVibration(true);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(com.peldavik.qisme.appmaster.R.drawable.ic_logo_chat_aja_28)
                    .setContentTitle("").setContentText("").build();

            // On API 26+ it goes foreground with id 1 on the channel created above; title and text
            // are empty. A foreground notification needs a small icon.
            startForeground(1, notification);

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 1 is START_STICKY: if the process is killed after a start, the system recreates the
        // service and calls this again with a null intent.
        return 1;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        Timber.d("Contact job service started");
        // Without READ_CONTACTS (checked at runtime from API 23), the service stops itself and
        // returning false reports the job as finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return false;
        }
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);

        // true tells JobScheduler the work goes on after this returns, which keeps the job, and
        // with it the registered observer, active until the job is stopped.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Timber.d("Contact job service stopped");
        // false asks JobScheduler not to reschedule the job after it is stopped.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy Contact Service");
        // Balances the registration in onStartJob so the observer does not outlive the service.
        getContentResolver().unregisterContentObserver(contactObserver);
    }
}
