/*
 * Declares the listener through which GestureLockView reports a finished pattern, either as a
 * check result or as the drawn digits.
 */
package com.QZ.mimisend.view;

/**
 * Callbacks of GestureLockView.
 */
public class GestureEvents {

    public interface Callback {
        /** Verify mode: the pattern equals the stored one. */
        void onCheckSuccess();

        /** Verify mode: the pattern differs from the stored one. */
        void onCheckFail();

        /** Set mode: the drawn pattern, the digits 1-9 of the touched points in order. */
        void onPatternDrawn(String pattern);
    }
}
