/*
 * Answers SFT file unlock requests, handling one intent at a time on the IntentService worker
 * thread. An intent flagged REQUEST_SFT carries the file id, room id, file name, sender, the
 * user's number and a status string. These become an accept or reject response comment that is
 * posted to the chat room, and the room's notification is cancelled. An accept first waits for the
 * API service's status update and keeps its comment in acceptingComments, keyed by file id, until
 * the callback posts it.
 */
package com.peldavik.kiwari.custom.sft;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.peldavik.kiwari.KiwariApp;
import com.peldavik.kiwari.custom.sdk.peldavik.SFTPeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;
import com.peldavik.sdk.chat.core.util.PeldavikNumberUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sft.service.api.SFTApiService;

public class SFTService extends IntentService implements SFTApiService.UpdateStatusCallback {

    /**
     * Worker thread name passed to IntentService, and the log tag for failed status updates.
     */
    public static final String NAME = "SFTService";
    public static final String FLAG = "FLAG";
    /**
     * FLAG must equal this value exactly, compared case-sensitively; intents with any other flag
     * do nothing.
     */
    public static final String FLAG_REQUEST_SFT = "REQUEST_SFT";

    /**
     * Set in onCreate, which the service lifecycle runs before any onHandleIntent call.
     */
    private SFTApiService mSftApiService;
    /** The accepting response comment of each accept under way, by file, posted once the status is updated. */
    private final Map<Long, PeldavikComment> acceptingComments = new ConcurrentHashMap<>();

    public SFTService() {
        super(NAME);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSftApiService = ((KiwariApp)getApplication()).getSftApiService();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Intents without FLAG do nothing; for the rest, every extra is logged before the flag is
        // read.
        if(intent.hasExtra(FLAG)) {
            for(String key: intent.getExtras().keySet())
            {
                Log.e("XLOGT", "TRACE1 " + key + " " + intent.getExtras().get(key));
            }


            String flag = intent.getStringExtra(FLAG);
            if(flag.equals(FLAG_REQUEST_SFT)) {
                // Missing numeric extras default to -1.
                long sftId = intent.getLongExtra("EXTRA_SFTID", -1);
                long roomId = intent.getLongExtra("EXTRA_ROOM_ID", -1);
                String fname = intent.getStringExtra("EXTRA_FNAME");
                String from = intent.getStringExtra("EXTRA_FROM");
                String myNumber = intent.getStringExtra("EXTRA_RECEIVER");
                String fileStatus = intent.getStringExtra("EXTRA_STATUS");
                // Only a status that reads accept in any letter case gives ACCEPT: Accept
                // lowercases to accept, while reject or any other text keeps the REJECT default.
                SFTApiService.FILE_STATUS status = SFTApiService.FILE_STATUS.REJECT;
                switch (fileStatus.toLowerCase())
                {
                    case "accept":
                        status = SFTApiService.FILE_STATUS.ACCEPT;
                        break;


                }
                Log.e("XLOG", "STATUPDATE " + sftId + " " + fileStatus + " " + myNumber);
                // An accept goes through the API service with a callback passed on to this service, which
                // then posts the response comment with accept set to true. A reject posts a response
                // comment with accept set to false straight to the room.
                if(status == SFTApiService.FILE_STATUS.ACCEPT) {
                    // Stored before the update call so the entry is already in place when the
                    // callback looks it up.
                    acceptingComments.put(sftId, SFTPeldavikComment.generateResponseUnlockSFT(fname, myNumber, sftId, from, true, roomId));
                    mSftApiService.updateStatusFile(sftId, myNumber, status, new SFTApiService.UpdateStatusCallback() {
                        @Override
                        public void onStatusUpdated(long updatedId, String updatedNumber, SFTApiService.FILE_STATUS updatedStatus) {
                            SFTService.this.onStatusUpdated(updatedId, updatedNumber, updatedStatus);
                            // Cancelled only after a successful update; on failure the
                            // notification stays.
                            NotificationManagerCompat.from(SFTService.this).cancel(PeldavikNumberUtil.convertToInt(roomId));
                        }

                        @Override
                        public void onStatusUpdateFailure(Exception e) {
                            // Drops the stored comment so a failed accept leaves no entry behind
                            // and posts nothing.
                            acceptingComments.remove(sftId);
                            SFTService.this.onStatusUpdateFailure(e);
                        }
                    });
                } else {
                    PeldavikComment responseComment = SFTPeldavikComment.generateResponseUnlockSFT(fname, myNumber, sftId, from, false, roomId);
                    // subscribe() with no arguments starts the post without observing its result.
                    PeldavikApi.getInstance().postComment(responseComment).subscribe();
                    // The notification id is the room id converted to int. The room's notification is
                    // cancelled here for a reject and once the status is updated for an accept.
                    NotificationManagerCompat.from(this).cancel(PeldavikNumberUtil.convertToInt(roomId));
                }
            }
        }
    }

    /**
     * Removes the stored comment under the id the API service reports and posts it, so each map
     * entry is used once.
     */
    @Override
    public void onStatusUpdated(long sftId, String myNumber, SFTApiService.FILE_STATUS status) {
        PeldavikApi.getInstance().postComment(acceptingComments.remove(sftId)).subscribe();
    }
    /**
     * Only logs; the anonymous callback in onHandleIntent clears the map entry before calling
     * this.
     */
    @Override
    public void onStatusUpdateFailure(Exception e) {
        Log.e(NAME, "File status update failed", e);
    }

    /**
     * Sends an implicit broadcast with the action <package>.sft.unlock_file, carrying the file
     * name, user number, file id, sender and the fixed state rejecting; a receiver must register
     * for that exact action string to get it.
     */
    public void broadcastReject(String fileName, String myNumber, long id, String from) {
        Intent i = new Intent();
        i.setAction(getPackageName()+".sft.unlock_file");
        i.putExtra("extra_file_name", fileName);
        i.putExtra("extra_my_number", myNumber);
        i.putExtra("extra_sft_id", id);
        i.putExtra("extra_from", from);
        i.putExtra("extra_state", "rejecting");
        sendBroadcast(i);
    }
}
