/*
 * Builds outgoing PeldavikComment messages for a file attachment and for requesting or answering
 * the unlock of a file identified by an sft id. Each method gets a base comment from the parent's
 * generateMessage or generateCustomMessage and attaches a JSON object. JSON errors are only
 * printed, so a failed put leaves that object partly filled. Both unlock methods read the
 * logged-in user from PreferencesHelper and dereference it, so a user must be logged in.
 */
package com.peldavik.kiwari.custom.sdk.peldavik;

import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

import org.json.JSONException;
import org.json.JSONObject;

public class SFTPeldavikComment extends PeldavikComment {

    public static PeldavikComment generateFileAttachmentMessage(long roomId, String url, String caption, String fileName) {
        // The text body puts the url between [file] tags. The raw type and the extra payload carry
        // the url, caption, file name and an sft flag that is always true.
        PeldavikComment peldavikComment = generateMessage(roomId, String.format("[file] %s [/file]", url));
        peldavikComment.setRawType("file_attachment");
        JSONObject payload = new JSONObject();
        try {
            payload.put("url", url)
                    .put("caption", caption)
                    .put("file_name", fileName)
                    .put("sft", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        peldavikComment.setExtraPayload(payload.toString());
        return peldavikComment;
    }

    public static PeldavikComment generateRequestUnlockSFT(long sftId, long targetId, String fileName) {
        // The from field comes from the SDK account's username, while my_number and my_name come
        // from the stored logged-in user.
        PeldavikAccount me = Peldavik.getPeldavikAccount();
        JSONObject contentObject = new JSONObject();
        String myNumber;
        String mName;
        User user = PreferencesHelper.getInstance().getLoggedInUser();
        myNumber = user.getPhoneNumber();
        mName = user.getFullname();

        try {
            contentObject.put("sft_id", sftId);
            contentObject.put("from", me.getUsername());
            contentObject.put("my_number", myNumber);
            contentObject.put("file_name", fileName);
            contentObject.put("my_name", mName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request goes to targetId with an empty text and the type req_unlock_sft, the same
        // type string the response uses.
        PeldavikComment peldavikComment = generateCustomMessage(targetId, "", "req_unlock_sft", contentObject);
        return peldavikComment;
    }

    /**
     * Unlike the request, the caller passes in from and my_number. Only my_name is read from the
     * logged-in user, and an accept flag is added.
     */
    public static PeldavikComment generateResponseUnlockSFT(String fileName, String myNumber, long sftId, String mUsername, boolean accept, long targetMessage) {
        JSONObject contentObject = new JSONObject();
        Peldavik.getPeldavikAccount();
        String mName;

        User user = PreferencesHelper.getInstance().getLoggedInUser();
        mName = user.getFullname();

        try {
            contentObject.put("sft_id", sftId);
            contentObject.put("from", mUsername);
            contentObject.put("my_number", myNumber);
            contentObject.put("file_name", fileName);
            contentObject.put("accept", accept);
            contentObject.put("my_name", mName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // targetMessage fills the first argument of generateCustomMessage, the slot that targetId
        // fills in the request. The accept field is the only payload key that tells a response
        // apart from a request.
        PeldavikComment peldavikComment = generateCustomMessage(targetMessage, "", "req_unlock_sft", contentObject);
        return peldavikComment;
    }
}
