package com.peldavik.kiwari;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Test-wide shadow (robolectric.properties): records the activities that android.app.TaskStackBuilder starts (through startActivitiesAsUser,
 * which Robolectric leaves unrecorded) as started activities, like startActivities.
 */
@Implements(Instrumentation.class)
public class TaskStackShadow extends ShadowInstrumentation {
    @Implementation
    protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
                                            Intent[] intents, Bundle options, int userId) {
        execStartActivities(who, contextThread, token, target, intents, options);
        return 0;
    }
}
