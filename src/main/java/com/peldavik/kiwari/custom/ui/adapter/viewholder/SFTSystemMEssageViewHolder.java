/*
 * Renders SFT system messages in a text row through a data binding that the caller supplies. bind
 * reads the comment's JSON payload and sets either the response fields or the request fields,
 * while the SDK's config loading and message display are left empty.
 */
package com.peldavik.kiwari.custom.ui.adapter.viewholder;

import android.util.Log;
import android.view.View;

import com.peldavik.kiwari.databinding.ItemPeldavikChatSftSystemMessageBinding;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.OnItemClickListener;
import com.peldavik.sdk.ui.adapter.OnLongItemClickListener;
import com.peldavik.sdk.ui.adapter.viewholder.PeldavikTextViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class SFTSystemMEssageViewHolder extends PeldavikTextViewHolder {

    ItemPeldavikChatSftSystemMessageBinding mBinding;
    public SFTSystemMEssageViewHolder(View itemView, OnItemClickListener onItemClickListener, OnLongItemClickListener onLongItemClickListener, ItemPeldavikChatSftSystemMessageBinding binding) {
        super(itemView, onItemClickListener, onLongItemClickListener);
        mBinding = binding;
    }

    /**
     * A content object with an accept key is a response: for {"content":{"accept":false}} the
     * binding gets the comment, accept false and response true. Without that key it is a request,
     * and from and file_name must both be present.
     */
    @Override
    public void bind(PeldavikComment data) {
        Log.e("XYDATA", data.getExtraPayload() + " <<<");
        try
        {
            JSONObject payload = new JSONObject(data.getExtraPayload());
            if(payload.getJSONObject("content").has("accept")) {
                mBinding.setC(data);
                mBinding.setAccept(payload.getJSONObject("content").getBoolean("accept"));
                mBinding.setResponse(true);
            } else {
                String sender = payload.getJSONObject("content").getString("from");
                String fileName = payload.getJSONObject("content").getString("file_name");
                mBinding.setSender(sender);
                mBinding.setFileName(fileName);
                mBinding.setResponse(false);
            }


        }
        catch (JSONException e) {
            // On any JSON error the binding keeps its earlier values.
            e.printStackTrace();
        }
    }

    /**
     * Empty, so the SDK's chat config step does nothing for this row.
     */
    @Override
    protected void loadChatConfig() {
    }

    /**
     * Empty, leaving the binding set in bind as the only shown content.
     */
    @Override
    protected void showMessage(PeldavikComment peldavikComment) {
    }
}
