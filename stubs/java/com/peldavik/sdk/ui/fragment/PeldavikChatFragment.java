// Stand-in for the chat SDK's default chat-room fragment (written from the app's ChatRoomFragment).
package com.peldavik.sdk.ui.fragment;

import com.peldavik.sdk.R;
import com.peldavik.sdk.ui.adapter.PeldavikChatAdapter;

/**
 * The chat fragment with the SDK's own layout and adapter.
 */
public class PeldavikChatFragment extends PeldavikBaseChatFragment {

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_peldavik_chat;
    }

    @Override
    protected PeldavikChatAdapter onCreateChatAdapter() {
        return new PeldavikChatAdapter(getActivity(), peldavikChatRoom.isGroup(), peldavikChatRoom.isChannel());
    }
}
