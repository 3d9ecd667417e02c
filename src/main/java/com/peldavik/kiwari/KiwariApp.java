package com.peldavik.kiwari;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.FirebaseApp;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.config.SignInMethod;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.custom.utils.SFTUtils;
import com.peldavik.sdk.chat.core.event.PeldavikCommentReceivedEvent;
import com.peldavik.sdk.data.model.PeldavikNotificationBuilderInterceptor;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.one.EmojiOneProvider;

import org.greenrobot.eventbus.Subscribe;

import sft.service.api.SFTApiService;
import sft.service.api.spi.SFTApiServiceImpl;
import sft.service.config.SFTConfig;

/**
 * The branded app: phone sign-in, the onboarding, chats, contacts, discover and call screens, and
 * the secure-file-transfer client. Every server address (app engine, chat SDK, SFT API and object
 * store) comes from the one setting R.string.stand_in_server_url.
 */
public class KiwariApp extends KiwariMasterApp {

    private SFTApiService sftApiService;

    @Override
    public void onCreate() {
        // Firebase starts from its content provider before this on a device; a host that installs
        // no providers starts it here. Either way it is up before the tracker asks for it.
        FirebaseApp.initializeApp(this);
        super.onCreate();
        // The chat screens' emoji text views need their emoji set before they inflate.
        EmojiManager.install(new EmojiOneProvider());
    }

    /**
     * Unlock requests and answers for secure files reach the open secure chat room as a broadcast.
     * (KiwariMasterApp registers this application on EventBus.)
     */
    @Subscribe
    public void onReceivedSftComment(PeldavikCommentReceivedEvent received) {
        SFTUtils.broadcastUnlockComment(this, received.getPeldavikComment());
    }

    /**
     * Outside the room, an unlock request's notification carries the owner's answers (SFTService).
     */
    @Override
    protected PeldavikNotificationBuilderInterceptor getNotificationBuilderInterceptor() {
        PeldavikNotificationBuilderInterceptor interceptor = super.getNotificationBuilderInterceptor();
        return (builder, comment) -> {
            SFTUtils.addUnlockActions(this, builder, comment);
            return interceptor.intercept(builder, comment);
        };
    }

    /**
     * The app's one SFT client, built on first use.
     */
    public SFTApiService getSftApiService() {
        if (sftApiService == null) {
            String serverUrl = getString(R.string.stand_in_server_url);
            sftApiService = new SFTApiServiceImpl(new SFTConfig(
                    serverUrl + "sft/",
                    serverUrl + "sft/store/",
                    getString(R.string.sft_api_secret),
                    getString(R.string.sft_bucket),
                    "", "",
                    30000, 60000, 120000));
        }
        return sftApiService;
    }

    @Override
    public void setSpecificAppConfig() {
        String serverUrl = getString(R.string.stand_in_server_url);

        // SmsReceiver looks for the tag in the lower-cased SMS.
        SpecificAppConfig.APP_TAG = getString(R.string.app_tag).toLowerCase();
        SpecificAppConfig.SIGN_IN_METHOD = SignInMethod.PHONE_NUMBER;

        SpecificAppConfig.QISME_ENGINE_APP_ID = getString(R.string.engine_app_id);
        SpecificAppConfig.QISME_ENGINE_BASE_URL_PRODUCTION = serverUrl;
        SpecificAppConfig.QISME_ENGINE_BASE_URL_STAGING = serverUrl;
        SpecificAppConfig.PELDAVIK_SDK_APP_ID = getString(R.string.chat_sdk_app_id);
        SpecificAppConfig.PELDAVIK_SDK_BASE_URL = serverUrl;
        SpecificAppConfig.AGORA_APP_ID = getString(R.string.call_app_id);
        SpecificAppConfig.MIXPANEL_TOKEN = getString(R.string.mixpanel_token);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            SpecificAppConfig.APP_VERSION = packageInfo.versionName;
            SpecificAppConfig.APP_BUILDCODE = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SpecificAppConfig.ONBOARDING_FEATURE = true;
        SpecificAppConfig.CHATS_FEATURE = true;
        SpecificAppConfig.CONTACTS_FEATURE = true;
        SpecificAppConfig.OFFICIAL_FEATURE = true;
        SpecificAppConfig.CALL_FEATURE = true;
        SpecificAppConfig.TIMELINE_FEATURE = false;
        SpecificAppConfig.PAYMENT_FEATURE = false;
    }
}
