/*
 * Checks that records created through the server's operator HTTP routes come back through the
 * app's DataManager. The test signs in, then POSTs an official, two bots, a channel, an
 * announcement, features and a minimum version. It then reads each one back with the blocking
 * first value of a DataManager observable. Joining the channel is confirmed in the server state
 * under its lock. The minimum version is set and then cleared to flip the must-update check both
 * ways.
 */
package com.peldavik.kiwari;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.Channel;
import com.peldavik.kiwari.appmaster.model.pojo.User;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What the server's operator makes over HTTP reaches the app where it reads it. */
public class OperatorTest extends ServerTest {

    /** POSTs the form fields (name, value, ...) to /operator/{route}; answers the HTTP status. */
    private static int post(String route, String... fields) throws IOException {
        // Fields are taken as name/value pairs, and only the values are form-encoded. An odd count
        // throws on fields[i + 1]. For example ("text", "Maintenance tonight") gives
        // text=Maintenance+tonight. A repeated name such as feature gives
        // feature=call&feature=discover.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // The base URL comes from a string resource and must end in a slash, because "operator/"
        // is appended directly.
        String base = RuntimeEnvironment.getApplication().getString(R.string.stand_in_server_url);
        HttpURLConnection c = (HttpURLConnection) new URL(base + "operator/" + route).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the body and returns error statuses such as 422 instead of
        // throwing, so callers can assert on them.
        int status = c.getResponseCode();
        c.disconnect();
        return status;
    }

    @Test
    public void officialsBotsChannelsAnnouncementsFeaturesAndVersionsReachTheApp() throws IOException {
        State.Account me = signIn("+6281200000001", "Ani");
        DataManager data = KiwariMasterApp.getInstance().getDataManager();
        assertEquals(200, post("official", "username", "helpdesk", "fullname", "Help Desk", "description", "We answer in a day",
                "auto_starter", "Hi, I need help", "auto_responder", "Thanks, we reply soon"));
        assertEquals(200, post("bot", "username", "weatherbot", "fullname", "Weather Bot", "password", "s3cret"));
        // A bot posted without a password must be refused with 422, and it must not appear later.
        assertEquals(422, post("bot", "username", "rainbot", "fullname", "Rain Bot"));
        assertEquals(200, post("channel", "username", "news", "fullname", "Channel News"));
        assertEquals(200, post("announcement", "text", "Maintenance tonight"));
        assertEquals(200, post("features", "feature", "call", "feature", "discover"));

        // Page 1 with size 25 is expected to hold exactly the channel and the official, in that
        // order, so index 1 below is the official.
        List<User> discover = data.getOfficialContact(1, 25).toBlocking().first();
        List<String> names = new ArrayList<>();
        for (User u : discover) names.add(u.getFullname());
        assertEquals(Arrays.asList("Channel News", "Help Desk"), names);
        assertEquals("We answer in a day", discover.get(1).getDescription());
        assertEquals("Hi, I need help", discover.get(1).getAdditionalInfos().getAutoStarter());
        assertEquals("Weather Bot", data.searchBot("weatherbot").toBlocking().first().getFullname());
        Channel channel = data.getChannelChatroom("news").toBlocking().first();
        // Joining uses the channel creator's id and the channel's unique id, both read from the
        // fetched channel.
        data.joinChannelRoom(channel.getChatRoomChannel().getCreator().getId(), channel.getUniqueId()).toBlocking().first();
        // The server mutates the same state object, so it is read under its lock.
        synchronized (state) {
            assertNotNull(state.rooms.get((long) channel.getRoomId()).member(me.chatEmail));
        }
        assertEquals("Maintenance tonight", data.getLastAnnouncement().toBlocking().first().getTextContent());
        // The features result's toString is its JSON text. The two posted values come back in
        // posting order.
        assertEquals("[\"call\",\"discover\"]", data.getMeFeatures().toBlocking().first().toString());

        assertEquals(200, post("version", "app_id", "kiwari", "platform", "android", "minimum", "1.0.1"));
        assertTrue(data.checkForMustUpdateApp().toBlocking().first());
        // Posting an empty minimum clears the requirement, so the next check answers false.
        assertEquals(200, post("version", "app_id", "kiwari", "platform", "android", "minimum", ""));
        assertFalse(data.checkForMustUpdateApp().toBlocking().first());
    }
}
