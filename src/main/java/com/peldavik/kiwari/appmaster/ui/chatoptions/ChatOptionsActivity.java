/*
 * Per-room chat notification settings screen, keyed by the room id from the launching intent. It
 * offers switches for notifications and vibration, a LED colour picker and a ringtone chooser,
 * each writing straight to ChatPreferencesHelper. The global notification flag from the same
 * helper gates the room settings. When it is off, the notification switch starts unchecked,
 * vibration is disabled, and the light and ringtone clicks return without doing anything. On Oreo
 * and later, a ringtone change also replaces the room's notification channel through
 * NotificationChannelUtil.
 */
package com.peldavik.kiwari.appmaster.ui.chatoptions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldavik.kiwari.appmaster.model.local.ChatPreferencesHelper;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;
import com.peldavik.kiwari.appmaster.util.NotificationChannelUtil;
import com.peldavik.kiwari.appmaster.widget.ChatAJaQRingtone;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.util.BuildVersionUtil;

import java.util.Calendar;

public class ChatOptionsActivity extends AppCompatActivity {
    /**
     * Extra keys shared by generateIntent and resolvePeldavikRoomId.
     */
    private static final String EXTRA_ROOM_ID = "room_id";
    private static final String EXTRA_ROOM_NAME = "room_name";

    @BindView(R.id.sc_notification)
    SwitchCompat scNotification;
    @BindView(R.id.sc_vibrate)
    SwitchCompat scVibrate;

    private long peldavikRoomId;
    private String peldavikRoomName;
    /**
     * Filled on the first light click and reused afterwards. colorNames[i] labels colors[i], so
     * both arrays must keep the same length and order.
     */
    private String[] colorNames;
    private int[] colors;
    /**
     * -1 means not yet looked up. findSelectedColorIndex runs only while it is negative; after
     * that, the dialog choice keeps it current.
     */
    private int selectedColorIndex = -1;

    private NotificationChannelUtil notificationChannelUtil;

    /**
     * Cached in onCreate. The light and ringtone clicks combine this cached value with the room
     * flag, which they read fresh on each click.
     */
    private boolean globalNotification;

    /**
     * Both extras are needed, because resolvePeldavikRoomId finishes the activity when the id is
     * -1 or the name is null.
     */
    public static Intent generateIntent(Context context, long peldavikRoomId, String peldavikRoomName) {
        Intent intent = new Intent(context, ChatOptionsActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, peldavikRoomId);
        intent.putExtra(EXTRA_ROOM_NAME, peldavikRoomName);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_options);
        ButterKnife.bind(this);
        initToolbar();
        // Must run before the switches are set up, since every preference read below is keyed by
        // peldavikRoomId.
        resolvePeldavikRoomId(savedInstanceState);
        notificationChannelUtil = new NotificationChannelUtil(this);
        globalNotification = ChatPreferencesHelper.getInstance().isEnableNotification();
        // Shows on only when both the global and the room flag are on. For example, global off
        // with room on shows off, and the stored room value is left unchanged.
        scNotification.setChecked(globalNotification
                && ChatPreferencesHelper.getInstance().isEnableNotification(peldavikRoomId));
        // Toggling stores the room flag and makes vibration editable only while notifications are
        // on.
        scNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ChatPreferencesHelper.getInstance().setEnableNotification(peldavikRoomId, isChecked);
            scVibrate.setEnabled(isChecked);
        });
        scVibrate.setChecked(ChatPreferencesHelper.getInstance().isEnableVibration(peldavikRoomId));
        scVibrate.setOnCheckedChangeListener((buttonView, isChecked)
                -> ChatPreferencesHelper.getInstance().setEnableVibration(peldavikRoomId, isChecked));
        // Vibration is editable only when the stored room notification flag is on, and its own
        // stored value is kept either way.
        scVibrate.setEnabled(ChatPreferencesHelper.getInstance().isEnableNotification(peldavikRoomId));

        globalNotification = ChatPreferencesHelper.getInstance().isEnableNotification();
        if (!globalNotification) {
            // The switch already starts off while global notifications are off, so this does not
            // fire the listener or store anything for the room.
            scNotification.setChecked(false);
            scVibrate.setEnabled(false);
        }
    }

    private void resolvePeldavikRoomId(Bundle savedInstanceState) {
        // -1 marks an absent id.
        peldavikRoomId = getIntent().getLongExtra(EXTRA_ROOM_ID, -1);
        peldavikRoomName = getIntent().getStringExtra(EXTRA_ROOM_NAME);
        // Saved state is read only when the intent carried no id.
        if (peldavikRoomId == -1 && savedInstanceState != null) {
            peldavikRoomId = savedInstanceState.getInt(EXTRA_ROOM_ID, -1);
            peldavikRoomName = savedInstanceState.getString(EXTRA_ROOM_NAME);
        }

        if (peldavikRoomId == -1 || peldavikRoomName == null) {
            finish();
        }
    }

    @OnClick(R.id.ll_light)
    public void showLightDialog() {
        // Ignored unless both the global and the room notification flags are on, the same
        // condition that checks the switch.
        if (!(globalNotification && ChatPreferencesHelper.getInstance().isEnableNotification(peldavikRoomId))) {
            return;
        }

        if (colorNames == null || colorNames.length <= 0) {
            generateColorNames();
        }

        if (colors == null || colors.length <= 0) {
            generateColors();
        }

        if (selectedColorIndex < 0) {
            findSelectedColorIndex();
        }

        new AlertDialog.Builder(this)
                .setSingleChoiceItems(colorNames, selectedColorIndex, (dialog, which) -> {
                    selectedColorIndex = which;
                    ChatPreferencesHelper.getInstance().setLedColor(peldavikRoomId, colors[selectedColorIndex]);
                    dialog.dismiss();
                })
                .setNegativeButton("Batal", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void findSelectedColorIndex() {
        // Maps the stored colour back to a list index. For example, a stored Color.GREEN matches
        // index 3, and a value not in the list falls back to 0, labelled Default.
        int currentColor = ChatPreferencesHelper.getInstance().getLedColor(peldavikRoomId);

        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == currentColor) {
                selectedColorIndex = i;
                break;
            }
        }

        if (selectedColorIndex == -1) {
            selectedColorIndex = 0;
        }
    }

    private void generateColors() {
        colors = new int[8];
        // Index 0 is the app's primary colour, paired with the Default label at index 0 of
        // colorNames.
        colors[0] = ContextCompat.getColor(this, R.color.colorPrimary);
        colors[1] = Color.WHITE;
        colors[2] = Color.RED;
        colors[3] = Color.GREEN;
        colors[4] = Color.BLUE;
        colors[5] = Color.YELLOW;
        colors[6] = Color.CYAN;
        colors[7] = Color.MAGENTA;
    }

    private void generateColorNames() {
        colorNames = new String[8];
        colorNames[0] = "Default";
        colorNames[1] = "White";
        colorNames[2] = "Red";
        colorNames[3] = "Green";
        colorNames[4] = "Blue";
        colorNames[5] = "Yellow";
        colorNames[6] = "Cyan";
        colorNames[7] = "Magenta";
    }

    @OnClick(R.id.ll_ringtone)
    public void chooseRingtone() {
        // Same gate as the light dialog: both the global and the room notification flags must be
        // on.
        if (!(globalNotification && ChatPreferencesHelper.getInstance().isEnableNotification(peldavikRoomId))) {
            return;
        }

        ChatAJaQRingtone qRingtone = new ChatAJaQRingtone(this, getSupportFragmentManager())
                .setTitle("Pilih Nada Dering")
                .setCurrentRingtone(ChatPreferencesHelper.getInstance().getRingtoneUri(peldavikRoomId))
                .setRingtoneListener(ringtone -> {
                    // On Oreo+ the sound belongs to the notification channel, so a fresh channel is made per change
                    if (BuildVersionUtil.isOreoOrHigher()) {
                        // The room's current channel is deleted only when it differs, ignoring
                        // case, from the shared ringtone channel, so the shared channel is kept.
                        String channelId = ChatPreferencesHelper.getInstance().getRoomRingtoneChannel(peldavikRoomId);
                        if (!channelId.equalsIgnoreCase(ChatPreferencesHelper.getInstance().getRingtoneChannel())) {
                            notificationChannelUtil.deleteChannel(channelId);
                        }

                        // The current time in milliseconds becomes the new channel id, and the
                        // channel is named after the room with the chosen sound.
                        channelId = String.valueOf(Calendar.getInstance().getTimeInMillis());
                        notificationChannelUtil.createChannel(channelId, peldavikRoomName, ringtone.getUri());
                        ChatPreferencesHelper.getInstance().setRoomRingtoneChannel(peldavikRoomId, channelId);
                    }

                    Log.e("XLOGKRING", "4: " + ringtone);
                    // The URI string is stored on every Android version, after any channel change.
                    ChatPreferencesHelper.getInstance().setRingtone(peldavikRoomId, ringtone.getUri().toString());
                });

        qRingtone.show();
    }

    private void initToolbar() {
        ChatajaCommonUtil.setToolbar(this, "Opsi Percakapan");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
