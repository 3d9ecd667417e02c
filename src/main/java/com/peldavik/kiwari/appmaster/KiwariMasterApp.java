/*
 * Sets up the app's services once per process. onCreate reads a stored flag to pick the production
 * or staging configuration and builds the shared DataManager. It then starts auth, analytics, the
 * comment handler, local Realm storage, the chat SDK and calling, in an order where later steps
 * read the DataManager. The app registers itself on the default EventBus: each received chat
 * comment updates chatrooms, drives call handling and may save a new contact, and an
 * authentication failure forces a sign-out. A static INSTANCE and the listener of the live call
 * screen are shared state, and subclasses can override the three empty config hooks.
 */
package com.peldavik.kiwari.appmaster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.facebook.stetho.Stetho;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.JsonObject;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.exception.AuthenticationException;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.ChatPreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.service.ContactJobService;
import com.peldavik.kiwari.appmaster.service.ContactService;
import com.peldavik.kiwari.appmaster.ui.forward.ForwardActivity;
import com.peldavik.kiwari.appmaster.ui.messageinfo.MessageInfoActivity;
import com.peldavik.kiwari.appmaster.util.BroadcastStatisticUpdaterUtil;
import com.peldavik.kiwari.appmaster.util.CallHandler;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.kiwari.appmaster.util.DataUtil;
import com.peldavik.kiwari.appmaster.util.NotifBadgeUtil;
import com.peldavik.kiwari.appmaster.util.NotificationChannelUtil;
import com.peldavik.kiwari.appmaster.util.RealTimeChatroomHandler;
import com.peldavik.kiwari.appmaster.util.SystemEventUtil;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.qisme.auth.QAuth;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;
import com.peldavik.sdk.call.wrapper.ui.PeldavikCallActivity;
import com.peldavik.sdk.call.wrapper.ui.fragment.CallingFragment;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikImageCompressionConfig;
import com.peldavik.sdk.chat.core.event.PeldavikCommentReceivedEvent;
import com.peldavik.sdk.data.model.PeldavikNotificationBuilderInterceptor;
import com.peldavik.sdk.data.model.PeldavikNotificationChannelInterceptor;
import com.peldavik.tracker.Tracker;
import com.uphyca.stetho_realm.RealmInspectorModulesProvider;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.matomo.sdk.TrackerBuilder;
import org.matomo.sdk.extra.DimensionQueue;
import org.matomo.sdk.extra.DownloadTracker;
import org.matomo.sdk.extra.MatomoApplication;
import org.matomo.sdk.extra.TrackHelper;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class KiwariMasterApp extends MatomoApplication {

    /**
     * Assigned at the start of onCreate, so getInstance returns null until the Application has
     * been created.
     */
    protected static KiwariMasterApp INSTANCE;
    /**
     * Loaded by reflection when the class loads; null if that class cannot be found, and the stack
     * trace is only printed.
     */
    public static final Class mainActivityClass = getMainActivityClass();
    protected RealTimeChatroomHandler chatroomHandler;
    public DataManager dataManager;

    /**
     * Set and cleared by the lifecycle callbacks from initActivityCallback and passed as is to
     * CallHandler, so it is null whenever no call screen exists.
     */
    protected CallingFragment.OnCallingListener onCallingListener;

    /**
     * Logo taps on the auth screen since the last time the hidden dialog opened.
     */
    protected int changingProductionCount = 0;

    private DimensionQueue mDimensionQueue;

    public static KiwariMasterApp getInstance() {
        return INSTANCE;
    }

    private static Class getMainActivityClass() {
        try {
            return Class.forName("com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any init step, so getInstance is already non-null while those steps run.
        INSTANCE = this;
        try {
            // Updates the security provider through Google Play services when needed; both failure
            // types are only printed, so startup continues with the current provider.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        Timber.d("Application onCreate...");

        // Hook for a subclass, run before the environment branch and before every init step below.
        setSpecificAppConfig();

        // The flag is toggled by the hidden dialog in openDialogForChangingProductionStatus and is
        // read here and in getQismeBaseUrl during startup, which is why a switch only takes effect
        // after the app restarts.
        if (PreferencesHelper.getInstance().isProduction()) {
            setProductionConfig();
        } else {
            setStagingConfig();
        }

        // Must come before initQismeAuth, initCommentHandler and initAgora, which all use
        // dataManager.
        initDataManager();
        initQismeAuth();
        initPeldavikTracker();
        // Turns on StrictMode logging and sets up Matomo tracking and Timber logging.
        initChatajaTracker();
        initCommentHandler();
        initRealm();
        setupPeldavikSdk();
        initAgora();
        // Crashlytics is started first so the user details below can be attached to it.
        Fabric.with(this, new Crashlytics());

        // Phone number, email and name are attached to crash reports only when a user is stored as
        // logged in.
        if (PreferencesHelper.getInstance().getLoggedInStatus()) {
            User localUser = PreferencesHelper.getInstance().getLoggedInUser();
            Crashlytics.setUserIdentifier(localUser.getPhoneNumber());
            Crashlytics.setUserEmail(localUser.getPeldavikEmail());
            Crashlytics.setUserName(localUser.getFullname());
        }

        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initDefaultNotificationChannel();
        initActivityCallback();
    }

    /**
     * Keeps a reference to the live call screen so incoming call events can reach it. The cast
     * assumes every PeldavikCallActivity implements OnCallingListener. The reference is cleared on
     * destroy so a finished screen is not kept.
     */
    private void initActivityCallback() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof PeldavikCallActivity) {
                    onCallingListener = (CallingFragment.OnCallingListener) activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof PeldavikCallActivity) {
                    onCallingListener = null;
                }
            }
        });
    }

    /**
     * Notification channels exist only from Android O, so older versions skip this; the chat
     * channel uses the stored channel id and the default notification sound.
     */
    private void initDefaultNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationChannelUtil notificationChannelUtil = new NotificationChannelUtil(this);
            notificationChannelUtil.createChannel(ChatPreferencesHelper.getInstance().getRingtoneChannel(), "chat", ringtoneUri);
        }
    }

    /**
     * Starts the contact watcher as a foreground service on O and later, and as a plain service
     * before that. An IllegalStateException from the start is caught and ignored, so a refused
     * start leaves contacts unobserved without any error.
     */
    public void initContactObserver() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        try {
            if (currentapiVersion >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(KiwariMasterApp.this, ContactJobService.class));
            } else {
                startService(new Intent(KiwariMasterApp.this, ContactService.class));
            }
        } catch (IllegalStateException e) {

        }
    }

    private void initDataManager() {
        // Joins the network, preferences and Realm helpers into the single DataManager that other
        // code reads through getDataManager or the public field.
        dataManager = new DataManager(RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(),
                RealmHelper.getInstance());
    }

    protected String getQismeBaseUrl() {
        String url = null;
        // Uses the same stored production flag that onCreate checked.
        if (dataManager.getPreferencesHelper().isProduction()) {
            url = SpecificAppConfig.QISME_ENGINE_BASE_URL_PRODUCTION;
        } else {
            url = SpecificAppConfig.QISME_ENGINE_BASE_URL_STAGING;
        }
        return url;
    }

    protected void initQismeAuth() {

        // A verified login is handled by QAuthVerificationCallback. Logo taps go to
        // changeProductionStatus, and the label reads "Staging" outside production and is empty in
        // production.
        QAuth.Config config = new QAuth.ConfigBuilder()
                .setAppId(SpecificAppConfig.QISME_ENGINE_APP_ID)
                .setBaseUrl(getQismeBaseUrl())
                .setAuthType(SpecificAppConfig.SIGN_IN_METHOD)
                .setLogo(R.drawable.kiwari_colored_logo)
                .setisShowAppName(false)
                .setVerificationCallback(new QAuthVerificationCallback(this))
                .setOnClickLogo(this::changeProductionStatus)
                .setTextLabel(dataManager.getPreferencesHelper().isProduction() ? "" : "Staging")
                .build();

        QAuth.Companion.init(this, config);
    }

    protected void changeProductionStatus(View v) {
        // Every tap counts. The seventh tap (count 7 > 6) opens the dialog and resets the counter
        // to 0, so seven more taps are needed to open it again.
        changingProductionCount++;
        if (changingProductionCount > 6) {
            openDialogForChangingProductionStatus(v);
            changingProductionCount = 0;
        }
    }

    private void openDialogForChangingProductionStatus(View v) {
        // Built from the tapped view's context, because a dialog needs an activity context rather
        // than the application.
        AlertDialog.Builder productionStatusDialog = new AlertDialog.Builder(v.getContext());
        productionStatusDialog.setMessage("You will go to backyard of the app. Proceed?")
                .setPositiveButton("Proceed", (dialog, which) -> {
                    boolean currentProductionStatus = PreferencesHelper.getInstance().isProduction();
                    // Only the stored flag is flipped; the running process keeps the environment
                    // chosen in onCreate, hence the toast asking the user to kill the app.
                    PreferencesHelper.getInstance().setProduction(!currentProductionStatus);
                    Toast.makeText(v.getContext(), "Please kill the app...", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setCancelable(false)
                .show();
    }

    private void initPeldavikTracker() {
        // Sets up the analytics tracker with the chat SDK app id and the token taken from
        // SpecificAppConfig.
        Tracker.init(this, Tracker.Config.Builder()
                .setPeldavikAppId(SpecificAppConfig.PELDAVIK_SDK_APP_ID)
                .setMixpanelToken(SpecificAppConfig.MIXPANEL_TOKEN)
                .build());
    }

    private void initChatajaTracker() {

        // Detects every VM policy violation type and only logs it, so a violation does not stop
        // the app.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());

        onInitTracker();
    }

    private void initAgora() {
        // Starts the calling library, then sets its call screen background, ongoing-call
        // notification, and the cancel and reject handlers.
        PeldavikRtc.init(KiwariMasterApp.this, SpecificAppConfig.AGORA_APP_ID);

        PeldavikRtc.getCallConfig().setBackgroundDrawble(R.drawable.bg_call)
                .setOngoingNotificationEnable(true)
                .setLargeOngoingNotifIcon(R.drawable.ic_call_white_24dp)
                .setOnCancelCallClickListener(call -> {
                    // When the user cancels a call, a "cancel" system event goes to the callee,
                    // tagged with the user's own call role and whether it was a video call; the
                    // result is ignored and errors are only logged.
                    dataManager.systemEventMessege(call.getCalleeUsername(),
                            call.getCallAs().name(),
                            call.getRoomId(),
                            call.getCallType() == PeldavikRtc.CallType.VIDEO,
                            "cancel")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(peldavikComment -> {
                                //do nothing
                            }, throwable -> {
                                Timber.e(throwable);
                            });
                })
                .setOnRejectCallClickListener(call -> {
                    // When the user rejects a call, a "reject" event goes to the caller with the
                    // role fixed to "caller"; as with cancel, only errors are logged.
                    dataManager.systemEventMessege(call.getCallerUsername(),
                            "caller",
                            call.getRoomId(),
                            call.getCallType() == PeldavikRtc.CallType.VIDEO,
                            "reject")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(peldavikComment -> {
                                //do nothing
                            }, throwable -> {
                                Timber.e(throwable);
                            });
                });
    }

    private void initCommentHandler() {
        chatroomHandler = new RealTimeChatroomHandler(dataManager);
    }

    private void initStetho() {
        Stetho.initialize(
                Stetho.newInitializerBuilder(this)
                        .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                        .enableWebKitInspector(RealmInspectorModulesProvider.builder(this).build())
                        .build());
    }

    private void initRealm() {
        Realm.init(this);
        // With deleteRealmIfMigrationNeeded, a model change that needs a migration deletes the
        // local database instead of migrating it.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(2)
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only on emulated processes, so on real devices this close does
        // not run.
        Realm.getDefaultInstance().close();

        super.onTerminate();
    }

    protected void setupPeldavikSdk() {
        // Points the chat SDK at the app's own server and at a TLS MQTT endpoint for real-time
        // messages.
        Peldavik.initWithCustomServer(this, SpecificAppConfig.PELDAVIK_SDK_APP_ID,
                SpecificAppConfig.PELDAVIK_SDK_BASE_URL,
                "ssl://mqtt.peldavik.com:1885");

        // Push notifications are on but are shown only while the user is outside the open chat
        // room. Images are scaled to at most 1080 by 1920 at quality 100. The forward and
        // comment-info handlers start activities from the application context, which is why they
        // add FLAG_ACTIVITY_NEW_TASK. Comment deletion is enabled, including hard delete.
        Peldavik.getChatConfig().setEnableLog(false)
                .setEnableFcmPushNotification(true)
                .setOnlyEnablePushNotificationOutsideChatRoom(true)
                .setNotificationBigIcon(R.drawable.ic_logo_chat_aja_28)
                .setNotificationSmallIcon(R.drawable.ic_logo_chat_aja_28)
                .setRingtone(Uri.parse(ChatPreferencesHelper.getInstance().getRingtone()))
                .setNotificationClickListener(((context, comment) -> {

                    // Tapping the notification of a "remove_member" system event does nothing.
                    if (SystemEventUtil.isSystemEvent(comment) &&
                            SystemEventUtil.getExtraPayloadType(comment).equals("remove_member")) {
                        return;
                    }
                    // Any other tapped comment is first counted as read in the broadcast
                    // statistics, then its chat room opens with the main screen as parent.
                    BroadcastStatisticUpdaterUtil.getInstance().handleComment(comment, "read");
                    ChatRoomNavigator.ChatRoomActivityBuilder navigator = ChatRoomNavigator.openChatRoom(context, comment)
                            .withParentClass(mainActivityClass);
                    navigator.start();
                }))
                .setSwipeRefreshColorScheme(R.color.colorPrimary, R.color.colorAccent)
                .setLeftBubbleColor(R.color.leftBubble)
                .setLeftBubbleTextColor(R.color.peldavik_primary_text)
                .setLeftBubbleTimeColor(R.color.peldavik_secondary_text)
                .setLeftLinkTextColor(R.color.peldavik_primary_text)
                .setLeftProgressFinishedColor(R.color.colorPrimary)
                .setTitleColor(R.color.peldavik_primary_text)
                .setSubtitleColor(R.color.peldavik_secondary_text)
                .setRightBubbleColor(R.color.rightBuble)
                .setRightProgressFinishedColor(R.color.colorPrimaryLight)
                .setSelectedBubbleBackgroundColor(R.color.colorPrimary)
                .setReadIconColor(R.color.colorPrimary)
                .setAppBarColor(R.color.white)
                .setSystemMessageBubbleColor(R.color.eventMessageBuble)
                .setAccentColor(R.color.colorAccent)
                .setAccountLinkingTextColor(R.color.colorPrimary)
                .setAccountLinkingBackground(R.color.accountLinkingBackground)
                .setButtonBubbleTextColor(R.color.colorPrimary)
                .setButtonBubbleBackBackground(R.color.accountLinkingBackground)
                .setReplyBarColor(R.color.colorPrimary)
                .setReplySenderColor(R.color.colorPrimary)
                .setCancelRecordIcon(R.drawable.ic_cancel_record)
                .setEmptyRoomImageResource(R.drawable.ic_empty_chat_room)
                .setEmptyRoomTitle(getString(R.string.txt_empty_room_title))
                .setEmptyRoomSubtitle(getString(R.string.txt_empty_room_subtitle))
                .setEnableTakePicture(false)
                .setPeldavikImageCompressionConfig(new PeldavikImageCompressionConfig()
                        .setMaxHeight(1920)
                        .setMaxWidth(1080)
                        .setQuality(100))
                .setNotificationBuilderInterceptor(getNotificationBuilderInterceptor())
                .setCustomNotificationChannel(true)
                .setNotificationChannelInterceptor(new PeldavikNotificationChannelInterceptor() {
                    @Override
                    public String intercept(PeldavikComment peldavikComment) {
                        // Each room can have its own notification channel, looked up by the
                        // comment's room id, so per-room ringtones apply.
                        return ChatPreferencesHelper.getInstance().getRoomRingtoneChannel(peldavikComment.getRoomId());
                    }
                }).setEnableForwardComment(true)
                .setForwardCommentHandler(comments -> startActivity(ForwardActivity.generateIntent(KiwariMasterApp.this,
                        comments).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .setEnableCommentInfo(true)
                .setCommentInfoHandler(comment -> startActivity(MessageInfoActivity.generateIntent(KiwariMasterApp.this,
                        comment).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .getDeleteCommentConfig().setEnableDeleteComment(true).setEnableHardDelete(true);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M &&
                android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            Peldavik.getChatConfig().setStatusBarColor(R.color.white);

        } else {
            Peldavik.getChatConfig().setStatusBarColor(R.color.white);
        }

        // Inline reply from a notification is enabled only from Android N onward.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Peldavik.getChatConfig().setEnableReplyNotification(true)
                    .setInlineReplyColor(R.color.colorPrimary);
        }
    }

    public void setProductionConfig() {
        // non-debug configuration
    }

    public void setStagingConfig() {
        // debug configuration
    }

    public void setSpecificAppConfig() {
        // specific app using this lib
    }

    @Subscribe
    public void onReceivedComment(PeldavikCommentReceivedEvent received) {
        chatroomHandler.updateChatrooms(received.getPeldavikComment());
        CallHandler.handle(received, KiwariMasterApp.this, onCallingListener);
        handleNewUserInConntact(received.getPeldavikComment());
    }

    private void handleNewUserInConntact(PeldavikComment peldavikComment) {
        // Only "new_user_in_contact" system events are used: the "user" object in the payload is
        // parsed into a User and saved as a contact. Any exception, such as a missing "user"
        // field, is printed and ignored, so the steps before it in onReceivedComment stay in
        // effect.
        try {
            if (SystemEventUtil.isSystemEvent(peldavikComment) &&
                    SystemEventUtil.isSystemEventType(peldavikComment, "new_user_in_contact")) {
                JsonObject payload = SystemEventUtil.getPayloadInsideExtraPayload(peldavikComment);
                JsonObject userJsonobj = payload.get("user").getAsJsonObject();
                User newUserInContact = DataUtil.getGson().fromJson(userJsonobj, User.class);
                dataManager.getRealmHelper().saveContact(newUserInContact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public RealTimeChatroomHandler getChatroomHandler() {
        return chatroomHandler;
    }

    @Subscribe
    public void forceLogout(AuthenticationException e) {
        // Posted when authentication fails: signs out with true passed to signOut and reopens the
        // auth screen in a fresh task that clears every existing activity, with "isForceLogout"
        // set in the extras.
        dataManager.signOut(true);
        Intent intent = new Intent(this, QismeAuthActivity.class);
        intent.putExtra("isForceLogout", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    protected PeldavikNotificationBuilderInterceptor getNotificationBuilderInterceptor() {
        // Returning false stops the SDK from showing a notification for that comment. A system
        // event that removes the logged-in user from a room, or records that user leaving it,
        // deletes the local chat room and shows nothing. Call system events are never shown.
        return new PeldavikNotificationBuilderInterceptor() {
            @Override
            public boolean intercept(NotificationCompat.Builder builder, PeldavikComment peldavikComment) {
                if (SystemEventUtil.isSystemEvent(peldavikComment)) {
                    JsonObject extraPayload = SystemEventUtil.getExtraPayload(peldavikComment);
                    JsonObject payload = extraPayload.get("payload").getAsJsonObject();
                    if (peldavikComment.getExtraPayload() != null) {
                        String userPeldavikEmail = PreferencesHelper.getInstance().getLoggedInUser().getPeldavikEmail();
                        String systemEventType = SystemEventUtil.getExtraPayloadType(extraPayload);
                        switch (systemEventType) {
                            case "remove_member":
                                // "object_email" names the affected member; the room is deleted
                                // only when that member is the logged-in user.
                                if (userPeldavikEmail.equals(extraPayload.get("object_email").getAsString())) {
                                    long roomId = peldavikComment.getRoomId();
                                    Peldavik.getDataStore().deleteChatRoom(roomId);
                                    return false;
                                }
                                break;
                            case "left_room":
                                if (userPeldavikEmail.equals(extraPayload.get("object_email").getAsString())) {
                                    long roomId = peldavikComment.getRoomId();
                                    Peldavik.getDataStore().deleteChatRoom(roomId);
                                    return false;
                                }
                                break;
                        }
                    }
                    if (payload.has("system_event_type")) {
                        if (payload.get("system_event_type").getAsString().equals("call")) {
                            return false;
                        }
                    }
                }
                // Every comment that reaches this point raises the badge count by one, even when
                // its notification is then turned off.
                NotifBadgeUtil.increaseUnreadCount(1);
                // Both the global switch and the room's own switch must be on; the room's
                // ringtone, LED colour and optional vibration are then applied to the builder.
                if (ChatPreferencesHelper.getInstance().isEnableNotification() && ChatPreferencesHelper.getInstance().isEnableNotification(peldavikComment.getRoomId())) {
                    Uri customRingtone = Uri.parse(ChatPreferencesHelper.getInstance().getRingtone(peldavikComment.getRoomId()));
                    boolean customVybration = ChatPreferencesHelper.getInstance().isEnableVibration(peldavikComment.getRoomId());
                    int oddNumber = ChatPreferencesHelper.getInstance().getLedColor(peldavikComment.getRoomId());
                    // The values alternate off and on in ms: wait 100, vibrate 300, wait 600,
                    // vibrate 300, wait 100.
                    long[] pattern = {100, 300, 600, 300, 100};
                    // The LED stays on for 3000 ms, then off for 2000 ms.
                    builder.setSound(customRingtone).setLights(oddNumber, 3000, 2000);

                    if (customVybration) {
                        builder.setVibrate(pattern);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        };
    }

    @Override
    public TrackerBuilder onCreateTrackerConfig() {
        //noinspection ConstantConditions
        return TrackerBuilder.createDefault(getResources().getString(R.string.matomo_site_url), 1);
    }

    private void onInitTracker() {
        // Timber calls made earlier in onCreate run before this tree is planted.
        Timber.plant(new Timber.DebugTree());

        // Records an app download event identified by the APK checksum.
        TrackHelper.track().download().identifier(new DownloadTracker.Extra.ApkChecksum(this)).with(getTracker());

        // A template on how to set custom dimensions
        // The dimension MUST be configured within you Matomo admin interface first and then set their dimension IDs
        //noinspection ConstantConditions
        mDimensionQueue = new DimensionQueue(getTracker());
        mDimensionQueue.add(0, "test");

        // a common listener example for logging/debugging purposes
        getTracker().addTrackingCallback(model -> {
            // Each tracked event is logged, and returning the model unchanged lets it go on to be
            // sent.
            Timber.i("Tracker.Callback.onTrack(%s)", model);
            return model;
        });
    }

}
