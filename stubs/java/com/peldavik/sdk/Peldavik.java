// Stand-in for the chat SDK's static entry point (written from the app's calls).
package com.peldavik.sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.peldavik.sdk.chat.core.PeldavikCore;
import com.peldavik.sdk.chat.core.data.local.PeldavikDataStore;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;

import java.util.List;

import rx.Observable;

/**
 * The chat's entry point: set it up with the chat server's base URL, sign a user in with the
 * identity token, reach the local store and the config, and open rooms. The state lives in
 * PeldavikCore; this class is its public face.
 */
public class Peldavik {

    private Peldavik() {
    }

    /**
     * Sets up the chat against the chat server at baseUrl. There is no real-time broker in this
     * build: while a user is signed in, new comments are fetched by polling, so mqttBrokerUrl is
     * only kept.
     */
    public static void initWithCustomServer(Application application, String appId, String baseUrl, String mqttBrokerUrl) {
        PeldavikCore.init(application, appId, baseUrl, mqttBrokerUrl);
    }

    public static Application getApps() {
        return PeldavikCore.getApps();
    }

    /** The application's label. */
    public static String getAppsName() {
        Application app = getApps();
        ApplicationInfo info = app.getApplicationInfo();
        return info.labelRes != 0 ? app.getString(info.labelRes) : String.valueOf(app.getPackageManager().getApplicationLabel(info));
    }

    public static String getAppId() {
        return PeldavikCore.getAppId();
    }

    public static PeldavikChatConfig getChatConfig() {
        return PeldavikCore.getChatConfig();
    }

    public static PeldavikDataStore getDataStore() {
        return PeldavikCore.getDataStore();
    }

    /** The signed-in chat account, or null. */
    public static PeldavikAccount getPeldavikAccount() {
        return PeldavikCore.getPeldavikAccount();
    }

    public static boolean hasSetupUser() {
        return PeldavikCore.hasSetupUser();
    }

    /**
     * Signs in on the chat server with the identity token, keeps the account, registers the FCM
     * token and starts fetching new comments. Emits the account.
     */
    public static Observable<PeldavikAccount> setUserAsObservable(String identityToken) {
        return PeldavikApi.getInstance().login(identityToken)
                .doOnNext(PeldavikCore::setAccount);
    }

    /** Signs out: stops fetching, drops the FCM token on the server, forgets the account and the local store. */
    public static void clearUser() {
        PeldavikCore.clearUser();
    }

    /** The FileProvider authority of the chat's files ("<package>.peldavik.provider"). */
    public static String getProviderAuthorities() {
        return getApps().getPackageName() + ".peldavik.provider";
    }

    /** Gets or creates the 1:1 room with the user of that email. */
    public static ChatRoomBuilder buildChatRoomWith(String email) {
        return new ChatRoomBuilder(email);
    }

    /** Creates a group room named name with those members (and the current user). */
    public static GroupChatRoomBuilder buildGroupChatRoom(String name, List<String> emails) {
        return new GroupChatRoomBuilder(name, emails);
    }

    public static class ChatRoomBuilder {
        private final String email;

        ChatRoomBuilder(String email) {
            this.email = email;
        }

        public Observable<PeldavikChatRoom> build() {
            return PeldavikApi.getInstance().getChatRoomWith(email);
        }
    }

    public static class GroupChatRoomBuilder {
        private final String name;
        private final List<String> emails;
        private String avatarUrl;

        GroupChatRoomBuilder(String name, List<String> emails) {
            this.name = name;
            this.emails = emails;
        }

        public GroupChatRoomBuilder withAvatar(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        /** Creates the group on the server and stores it locally. */
        public Observable<PeldavikChatRoom> build() {
            return PeldavikApi.getInstance().createGroupChatRoom(name, emails, avatarUrl)
                    .doOnNext(room -> getDataStore().addOrUpdate(room));
        }
    }
}
