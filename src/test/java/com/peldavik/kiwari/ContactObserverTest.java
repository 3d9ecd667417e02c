/*
 * Drives the app under Robolectric to check phone-book watching. Once the user is signed in and
 * READ_CONTACTS is granted, the main screen starts ContactJobService, which runs in the
 * foreground, schedules job 1 on itself and, when that job starts, reacts to a row inserted into
 * the phone-book provider. The test seeds the provider and the shared server state, picks the
 * service intent out of all started services and creates the service from it. It then inserts a
 * phone row and checks both the server account's contact set and the local store.
 */
package com.peldavik.kiwari;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.service.ContactJobService;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone book is watched while signed in; a new entry is synced and saved. */
public class ContactObserverTest extends ServerTest {
    /**
     * Robolectric's application; its shadow records started services and granted permissions, and
     * its content resolver reaches the registered provider.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void contactAddedToThePhoneBookIsSyncedAndSaved() {
        // ENTRIES is static, so it is emptied first; rows left by another test would otherwise be
        // read as phone-book contacts too.
        PhoneBookProvider.ENTRIES.clear();
        PhoneBookProvider.add("Budi", "0812-0000-0002");
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries, and the
        // insert below, to the in-memory phone book.
        Robolectric.setupContentProvider(PhoneBookProvider.class, ContactsContract.AUTHORITY);
        // Granted before the activity is built, so the permission check made during setup already
        // passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        State.Account me = signIn("+6281200000001", "Ani");
        State.Account dewi;
        // Writes to the shared state are made under its lock. Dewi's account name differs from the
        // phone-book name inserted later, so the final name check shows which name is kept.
        synchronized (state) {
            state.newAccount("+6281200000002", null).fullname = "Budi";
            dewi = state.newAccount("+6281200000004", null);
            dewi.fullname = "Dewi S.";
        }

        // The main screen starts the observer once the phone book may be read.
        Robolectric.buildActivity(MainTabbedActivity.class).setup();
        // Lets queued work run for two seconds of simulated time before the started services are
        // read.
        idle(Duration.ofSeconds(2));
        Intent started;
        // The condition itself consumes each started-service intent, so the body is empty; the
        // loop stops at the first ContactJobService intent, or with started null if none matched.
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !ContactJobService.class.getName().equals(started.getComponent().getClassName())) {
            // other services
        }
        assertNotNull("the contact observer service is started", started);

        // Android runs it: a foreground service that schedules its job, then the job.
        ServiceController<ContactJobService> service = Robolectric.buildService(ContactJobService.class, started).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // getPendingJob returns null when no job 1 is pending, so a missing job fails at
        // getService with a NullPointerException instead of at the assertion.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(ContactJobService.class.getName(), job.getService().getClassName());
        // Called directly with null parameters; a true result means the job stays active after
        // returning.
        assertTrue(service.get().onStartJob(null));
        // Dewi is absent from the local store before the insert, so the later lookup shows that
        // the observer saved her.
        assertNull(RealmHelper.getInstance().getContactById(dewi.id));

        ContentValues dewiRow = new ContentValues();
        // Written with spaces and a leading 0, unlike the account's +62 form, so the match depends
        // on the app normalising the phone-book number.
        dewiRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "0812 0000 0004");
        dewiRow.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Dewi");
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, dewiRow);
        // Two seconds of idle time let the observer's sync with the server and the local save both
        // finish.
        idle(Duration.ofSeconds(2));

        assertTrue("synced to the server", me.contacts.contains(dewi.id));
        User saved = RealmHelper.getInstance().getContactById(dewi.id);
        assertNotNull("saved locally", saved);
        // The phone-book name, not the account's full name, is what gets stored.
        assertEquals("Dewi", saved.getFullname());
        assertTrue(saved.isContact());
    }
}
