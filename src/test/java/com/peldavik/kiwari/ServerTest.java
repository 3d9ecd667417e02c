package com.peldavik.kiwari;

import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.local.PeldavikLocalDb;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitFactory;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.qisme.auth.data.model.QIdentity;
import com.peldavik.sdk.Peldavik;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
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
    public void startServer() throws IOException, ReflectiveOperationException {
        if (server == null) {
            Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.stand_in_server_url));
            server = StandInServer.start(url.getPort());
        }
        server.state = state = new State();
        // Each test has its own Application, but EventBus's default bus outlives it in the JVM:
        // a new bus carries this test's app alone, not the apps of earlier tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        EventBus.getDefault().register(KiwariMasterApp.getInstance());
        // The same for the app's handle on the chat's database.
        Field db = PeldavikLocalDb.class.getDeclaredField("INSTANCE");
        db.setAccessible(true);
        db.set(null, null);
    }

    /**
     * Signs out as the app does, once no engine call of this test is under way: the sign-out
     * cancels the calls of the engine's shared client, and OkHttp 3 keeps a connection of a call
     * cancelled while connecting in its pool with a closed socket, on which a later call retries
     * forever. The pool is emptied for the next test all the same.
     */
    @After
    public void signOut() {
        long end = System.currentTimeMillis() + 5000;
        long quiet = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < Math.min(quiet, end)) {
            if (RetrofitFactory.client.dispatcher().runningCallsCount() > 0) quiet = System.currentTimeMillis() + 300;
            idle(Duration.ofMillis(50));
        }
        KiwariMasterApp.getInstance().getDataManager().signOut(true);
        idle(Duration.ofMillis(100));
        RetrofitFactory.client.connectionPool().evictAll();
    }

    /**
     * Frees the port after each class: a class with its own Robolectric config runs in another
     * sandbox, where this class (and its server field) is loaded anew.
     */
    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** An account on the server, signed in on the app as a finished sign-in leaves it. */
    protected State.Account signIn(String phoneNumber, String fullname) {
        return signIn(account(phoneNumber, fullname));
    }

    /** A user of the server with engine and chat sessions (signed in elsewhere, not on this app). */
    protected State.Account account(String phoneNumber, String fullname) {
        synchronized (state) {
            State.Account a = state.newAccount(phoneNumber, null);
            a.fullname = fullname;
            a.accessToken = state.token();
            a.chatToken = state.token();
            return a;
        }
    }

    /** Signs the app in as that account, as a finished sign-in leaves it. */
    protected State.Account signIn(State.Account account) {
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
