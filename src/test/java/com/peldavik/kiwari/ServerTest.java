package com.peldavik.kiwari;

import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.qisme.auth.data.model.QIdentity;
import com.peldavik.sdk.Peldavik;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import standin.server.StandInServer;
import standin.server.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests against the stand-in server, started once in this JVM where the app's setting points;
 * each test gets a fresh server state and ends with the app signed out as its own sign-out leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    private static StandInServer server;
    protected State state;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.stand_in_server_url));
            server = StandInServer.start(url.getPort());
        }
        server.state = state = new State();
    }

    @After
    public void signOut() {
        KiwariMasterApp.getInstance().getDataManager().signOut(true);
        idle(Duration.ofMillis(100));
    }

    /** An account on the server, signed in on the app as a finished sign-in leaves it. */
    protected State.Account signIn(String phoneNumber, String fullname) {
        State.Account account;
        synchronized (state) {
            account = state.newAccount(phoneNumber, null);
            account.fullname = fullname;
            account.accessToken = state.token();
        }
        QAuthCache.Companion.putAccessToken(account.accessToken);
        QAuthCache.Companion.putIdentityToken(account.identityToken);
        QAuthCache.Companion.putLoggedInUser(new Gson().fromJson(state.engineUser(account, null), QIdentity.class));
        Peldavik.setUserAsObservable(account.identityToken).toBlocking().first();
        return account;
    }

    /** Runs the main looper for that long, letting background work finish. */
    protected static void idle(Duration duration) {
        long end = System.currentTimeMillis() + duration.toMillis();
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }
}
