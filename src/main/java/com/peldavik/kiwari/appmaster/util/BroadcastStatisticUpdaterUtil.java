/*
 * Reports delivery or read status of broadcast messages to the server. A lazily created singleton
 * owns a DataManager built from the shared Retrofit service, preferences and Realm helpers.
 * handleComment keeps only comments whose extras mark them as broadcast and passes their room id
 * to updateByRoom, which sends the status and only logs the outcome.
 */
package com.peldavik.kiwari.appmaster.util;

import android.util.Log;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class BroadcastStatisticUpdaterUtil {
    /**
     * These are the values passed as status to the update methods.
     */
    public static final String DELIVERED_STATUS = "delivered";
    public static final String READ_STATUS = "read";
    private DataManager dataManager;

    private static BroadcastStatisticUpdaterUtil INSTANCE;

    public static BroadcastStatisticUpdaterUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BroadcastStatisticUpdaterUtil();
            DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
            INSTANCE.setDataManager(dataManager);
        }

        return INSTANCE;
    }

    public void updateByComment(PeldavikComment peldavikComment, String status) {
        updateByRoom(peldavikComment.getRoomId(), status);
    }

    public void updateByRoom(long roomId, String status) {
        // The result is observed on the main thread and only logged, as are errors, so callers
        // never learn whether the update succeeded.
        dataManager.updateBroadcastStatus(roomId, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((object) -> {
                    Log.d("Status", object.toString());
                }, (throwable -> {
                    Log.d("Error", throwable.toString());
                }));
    }

    public void handleComment(PeldavikComment peldavikComment, String status) {
        JSONObject extras = peldavikComment.getExtras();
        try {
            // Comments without the flag, or with it false, are ignored; a flag value that is not a
            // boolean throws JSONException, which is printed and ignored.
            if (extras.has("is_broadcast")) {
                if (extras.getBoolean("is_broadcast")) {
                    updateByComment(peldavikComment, status);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDataManager(DataManager dataManager) {
        this.dataManager = dataManager;
    }
}
