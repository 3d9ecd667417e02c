/*
 * Runs pin and unpin requests for one chatroom in the background and retries failures through an
 * alarm. Callers build the Intent with newInstance (action key, chatroom JSON, request code) and
 * pass it to start, and onHandleIntent picks the handler by key. Each handler sends the request,
 * fetches the chatroom by its room id and saves it to Realm. On success the retry PendingIntent
 * for that intent is cancelled, and on error handleRetry schedules the same intent to run again
 * one second later.
 */
package com.peldavik.kiwari.appmaster.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class AppJobService extends IntentService {
    public static final String TAG = "AppJobService";
    public static final String KEY = "key";
    public static final String DATA = "data";
    public static final String REQUEST_CODE = "request_code";

    private DataManager mDataManager;
    private RealmHelper mRealmHelper;
    private AlarmManager mAlarmManager;

    /**
     * These hold the values of the most recently handled intent and are read only by the log
     * lines.
     */
    private String mKey;
    private int mRequestCode = 0;

    public AppJobService() {
        super("AppJobService");
        initDataManager();
    }

    /**
     * The request code is also the PendingIntent request code for this job's retry alarm, and 0 is
     * the default read back when the extra is missing.
     */
    public static Intent newInstance(String key, String data, int requestCode) {
        Intent jobIntent = new Intent(KiwariMasterApp.getInstance(), AppJobService.class);
        jobIntent.putExtra(KEY, key);
        jobIntent.putExtra(DATA, data);
        jobIntent.putExtra(REQUEST_CODE, requestCode);
        return jobIntent;
    }

    public static void start(Intent jobIntent) {
        KiwariMasterApp.getInstance().startService(jobIntent);
    }

    private void initDataManager() {
        RetrofitService retrofitService = RetrofitService.Creator.getInstance();
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();
        RealmHelper realmHelper = RealmHelper.getInstance();
        mDataManager = new DataManager(retrofitService, preferencesHelper, realmHelper);
        mRealmHelper = mDataManager.getRealmHelper();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            mRequestCode = intent.getIntExtra(REQUEST_CODE, 0);
            mKey = intent.getStringExtra(KEY);

            // A key that matches no case leaves the intent ignored.
            switch (mKey) {
                case TYPE.ADD_PIN:
                    Gson gson = new Gson();
                    // DATA must be Chatroom JSON whose peldavikRoomId is numeric; otherwise parsing
                    // the id throws before any request is sent.
                    Chatroom pinChatroom = gson.fromJson(intent.getStringExtra(DATA), Chatroom.class);
                    handleAddPin(intent, pinChatroom);
                    break;
                case TYPE.DELETE_PIN:
                    Gson gsonDelete = new Gson();
                    Chatroom deleteChatroom = gsonDelete.fromJson(intent.getStringExtra(DATA), Chatroom.class);
                    handleDeletePin(intent, deleteChatroom);
                    break;
            }

        }
    }

    private void handleAddPin(final Intent intent, final Chatroom chatroom) {
        // The pin API takes a list of room ids, and here the list holds just this one room.
        List<Long> pinPeldavikRoomId = new ArrayList<>();
        pinPeldavikRoomId.add(Long.valueOf(chatroom.getPeldavikRoomId()));
        mDataManager.addPinChats(pinPeldavikRoomId)
                .flatMap(response -> mDataManager.getChatroomByPeldavikRoomId(Integer.parseInt(chatroom.getPeldavikRoomId())))
                .doOnNext(mRealmHelper::saveChatroom)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // This runs on the main thread because of observeOn, and cancelling the
                    // PendingIntent stops an earlier retry for an equal intent from firing.
                    Log.d(TAG, "SUCCESS-" + mKey + "-" + mRequestCode);
                    getAlarmIntent(intent).cancel();

                }, throwable -> {
                    Log.d(TAG, "ERROR-" + mKey + "-" + mRequestCode);
                    // Errors from either request or from the Realm save in doOnNext arrive here.
                    handleRetry(intent);
                });
    }

    private void handleDeletePin(final Intent intent, final Chatroom chatroom) {
        List<Long> pinPeldavikRoomId = new ArrayList<>();
        pinPeldavikRoomId.add(Long.valueOf(chatroom.getPeldavikRoomId()));
        // Mirrors handleAddPin with the delete request, and refreshes the stored chatroom the same
        // way after unpinning.
        mDataManager.deletePinChats(pinPeldavikRoomId)
                .flatMap(response -> mDataManager.getChatroomByPeldavikRoomId(Integer.parseInt(chatroom.getPeldavikRoomId())))
                .doOnNext(mRealmHelper::saveChatroom)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Log.d(TAG, "SUCCESS-" + mKey + "-" + mRequestCode);
                    getAlarmIntent(intent).cancel();

                }, throwable -> {
                    Log.d(TAG, "ERROR-" + mKey + "-" + mRequestCode);
                    handleRetry(intent);
                });
    }

    private PendingIntent getAlarmIntent(Intent intent, int requestCode) {
        // An existing PendingIntent for an equal intent and code is reused, so cancel and set
        // address the same alarm; its extras become this intent's, so the latest pin or unpin of
        // the room is the one retried. Immutable, as Android 12 requires.
        return PendingIntent.getService(getApplicationContext(), requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent getAlarmIntent(Intent intent) {
        // Takes the request code from the intent's own extra, so the alarm set by handleRetry and
        // the cancel on success resolve to the same PendingIntent.
        return getAlarmIntent(intent, intent.getIntExtra(REQUEST_CODE, 0));
    }

    private int getTempRequestCode() {
        return mDataManager.getPreferencesHelper().getAlarmRequestCode();
    }

    /**
     * Re-queues the job through AlarmManager: RTC_WAKEUP fires at wall-clock time plus 1000 ms, so
     * a failure at t ms retries at t + 1000 ms, waking the device if needed. The alarm restarts
     * this service with the same intent, and each further failure schedules another retry one
     * second later.
     */
    private void handleRetry(Intent intent) {
        Log.d(TAG, "RETRY-" + mKey + "-" + mRequestCode);
        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, getAlarmIntent(intent));
        // Stores the retried job's request code in preferences, where getTempRequestCode reads it
        // back.
        mDataManager.getPreferencesHelper().saveAlarmRequestCode(mRequestCode);

    }

    /**
     * Values of the KEY extra that onHandleIntent dispatches on.
     */
    public static final class TYPE {
        public static final String ADD_PIN = "add_pin";
        public static final String DELETE_PIN = "delete_pin";
    }
}
