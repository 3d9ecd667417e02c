/*
 * Opens a chat room for the Peldavik account. It reads the contact from a JSON intent extra,
 * resolves the room and its starting data, and places the chat fragment under a fixed tag. The
 * rejectSFT flag, true when the contact is official or a bot, is passed into that fragment and
 * recomputed whenever showContact delivers a contact, which swaps in a fresh fragment. Room
 * members and the contact survive recreation through the saved state, after which binRoomData
 * redraws the title and avatar. Online status is pushed as true on resume and false on pause, and
 * follows window focus in between.
 */
package com.peldavik.kiwari.custom.ui.chatroom;

import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.chatroom.ChatRoomActivity;
import com.peldavik.kiwari.appmaster.util.NotifBadgeUtil;
import com.peldavik.kiwari.custom.sdk.peldavik.ChatAjaPeldavikPusherApi;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;
import com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment;

import java.util.ArrayList;
import java.util.List;

public class SFTChatRoomActivity extends ChatRoomActivity {


    private Bundle savedInstanceState;
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


}
    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        peldavikAccount = Peldavik.getPeldavikAccount();
        // The contact arrives as a JSON string parsed with Gson; without the extra, user keeps its
        // inherited value, and a null user makes rejectSFT false.
        if (getIntent().hasExtra(USER_DATA))
            user = new Gson().fromJson(getIntent().getStringExtra(USER_DATA), User.class);

        // These steps fill the room, starting message, share files, auto-send extra, forward
        // comments and scroll target that onCreateChatFragment passes on, so they must run before
        // the fragment is created.
        resolveChatRoom(savedInstanceState);
        resolveStartingMessage();
        resolveStartingJoined();
        resolveShareFiles();
        resolveAutoSendExtra();
        resolveForwardComments();
        resolveScrollToComment();
        binRoomData();
        applyChatConfig();
        // On recreation the FragmentManager restores the existing fragment, so a new one is placed
        // only on first creation.
        if (savedInstanceState == null) {
            // A null user gives false; otherwise the flag is true for an official or bot contact.
            rejectSFT = user != null ? (user.isOfficial()||user.isBot()) : false;
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, onCreateChatFragment(), PeldavikBaseChatFragment.class.getName())
                    .commit();
        }

        initPresenter();


        if (savedInstanceState == null) {
            // Runs only on first creation, so the room's unread count is not subtracted from the
            // badge again after a configuration change.
            NotifBadgeUtil.decreaseUnreadCount(peldavikChatRoom.getUnreadCount());
        }

    }
    /**
     * Handed to each new chat fragment; stays false until onViewReady or showContact sets it.
     */
    boolean rejectSFT =false;
    private static final String USER_DATA = "extra_user_data";
    @Override
    public void showContact(User user) {
        super.showContact(user);

        Log.e("XLOGCS2", "SEND USER  " + user.isOfficial());
        rejectSFT = (user.isOfficial() || user.isBot());
        // The fragment takes rejectSFT only when it is created, so a new one replaces the current
        // fragment under the same tag to carry the updated value.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, onCreateChatFragment(), PeldavikBaseChatFragment.class.getName())
                .commit();

    }

    @Override
    public void showContactBot(User user) {
        super.showContactBot(user);
    }

    @Override
    protected PeldavikBaseChatFragment onCreateChatFragment() {
        return SFTChatRoomFragment.newInstance(peldavikChatRoom, startingMessage, shareFiles, autoSendExtra, forwardCommentsData, scrollToComment, user,rejectSFT);
    }
    public void submitOTP(String otp){
        // Relies on the fragment having been placed under PeldavikBaseChatFragment's class name
        // and being an SFTChatRoomFragment, as onCreateChatFragment returns.
        SFTChatRoomFragment sftChatRoomFragment = (SFTChatRoomFragment) getSupportFragmentManager().findFragmentByTag(PeldavikBaseChatFragment.class.getName());
        sftChatRoomFragment.submitOTP(otp);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("EXTRA_USER_SAVED",user);
        // The member list is cast to ArrayList because putParcelableArrayList takes one;
        // onRestoreInstanceState reads it back under the same key.
        outState.putParcelableArrayList("EXTRA_ROOM_MEMBERS", (ArrayList<PeldavikRoomMember>) peldavikChatRoom.getMember());




    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        try{

            user = savedInstanceState.getParcelable("EXTRA_USER_SAVED");
            Log.e("XLOG","NUSERS"+user);
            // Non-official contacts are loaded from Realm into users, which binRoomData searches
            // to replace member usernames with contact full names.
            users = new DataManager(
                    RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance())
                    .getRealmHelper().getAllNonOfficialContacts();
            List<PeldavikRoomMember> rm = savedInstanceState.getParcelableArrayList( "EXTRA_ROOM_MEMBERS" );
            peldavikChatRoom.setMember(rm);

            Log.e("XLOG","RESTORE USERS GOT "+ users.size());
            binRoomData(  rm    );


        }catch(Exception ex){
            // Any failure during this restore is caught and printed, leaving the screen as the
            // parent's restore left it.
            ex.printStackTrace();
        }

    }

    /**
     * Every member except the current account is listened to for online status. The first other
     * member, compared by email ignoring case, sets the title and avatar. Its username becomes the
     * full name of the contact whose Peldavik email matches; with no match it keeps its own. An
     * empty list changes nothing.
     */
    protected void binRoomData(List<PeldavikRoomMember> members){




        //MAKE SURE SUBSCRIBE USER STATUS ONLINE TO THIS USER

        Log.e("XLOG","finding for account  "+peldavikAccount.getEmail());
        for(PeldavikRoomMember account : members  ) {



            // Compares against the account fetched from Peldavik at this point, while the loop
            // below uses the peldavikAccount field set in onViewReady.
            if(!account.getEmail().equalsIgnoreCase(Peldavik.getPeldavikAccount().getEmail())){

                userStatusPresenter.listenUser(account.getEmail());
            }
        }
        for(PeldavikRoomMember account : members  ){

            Log.e("XLOG","COMPARING ACCOUNT "+account.getUsername() + " with account "+peldavikAccount.getUsername() +" "+peldavikAccount.getEmail());
            if(!account.getEmail().equalsIgnoreCase(peldavikAccount.getEmail())) {
                Log.e("XLOG","COMPARING ACCOUNT "+account.getUsername() + " with account "+peldavikAccount.getUsername() +" IS NOT THE SAME,LOOKING FOR USERS at size "+users.size());
                // Stops at the first contact whose Peldavik email matches ignoring case, so later
                // contacts with the same email are never used.
                for(User user : users){

                    Log.e("XLOG","GETTING USERS "+user.getEmail() +" as "+user.getFullname() + " what we looking "+account.getEmail());
                    if(account.getEmail().equalsIgnoreCase(user.getPeldavikEmail())){
                        Log.e("XLOG","GETTING USERS "+user.getEmail() +" as "+user.getFullname() + " IS EQUALS SETTING MEMBER TO "+user.getFullname());
                        account.setUsername(user.getFullname());
                        break;
                    }
                }
                tvTitle.setText(account.getUsername());
                Nirmana.getInstance().get()
                        .setDefaultRequestOptions(new RequestOptions()
                                .error(R.drawable.ic_person_white_24dp)
                                .placeholder(R.drawable.ic_person_white_24dp)
                                .dontAnimate())
                        .load(account.getAvatar())
                        .into(image);
                // Only the first other member drives the header; in a room with several others,
                // the rest keep their usernames untouched.
                break;
            }
        }


    }

    protected int getResourceLayout() {
        return R.layout.chataja_activity_chatroom;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the user offline when the screen is paused; onResume and focus changes set it
        // back.
        ChatAjaPeldavikPusherApi.getInstance().setUserStatus(false);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


        // Follows focus, so a dialog or panel that takes the window's focus reports the user
        // offline until focus returns.
        ChatAjaPeldavikPusherApi.getInstance().setUserStatus(hasFocus);

    }

    @Override
    protected void onResume() {
        super.onResume();

        ChatAjaPeldavikPusherApi.getInstance().setUserStatus(true);

    }

}
