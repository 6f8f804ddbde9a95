/*
 * Helpers for the extras tests: one checks only the stub server's log text after a remembered
 * length, and the other flushes the main looper and then pops the next activity start the app
 * recorded.
 */
package com.QZ.mimisend.extras;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Helpers the extras tests share. */
final class Extras {
    private Extras() {
    }

    /** Whether the stand-in logged text after the log had length mark (the log spans the test run). */
    static boolean logged(int mark, String text) throws Exception {
        return StubServer.log().substring(mark).contains(text);
    }

    /** The next activity intent the app started, e.g. a browser or share target outside the app. */
    static Intent started() {
        // Running posted main-thread work first means a start queued by a click handler is
        // recorded before it is read; if none was made, the result is null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
