/*
 * Keeps the action bar's visibility in step with the media controls by overriding show and hide.
 */
package com.QZ.mimisend.view.widget.media;

import android.content.Context;
import android.widget.MediaController;

import androidx.appcompat.app.ActionBar;

/**
 * The platform media controller, which shows and hides the activity's action bar together with
 * its own controls.
 */
public class AndroidMediaController extends MediaController {
    private ActionBar mActionBar;

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    /**
     * The controls start hidden, so the bar is hidden here too.
     */
    public void setSupportActionBar(ActionBar actionBar) {
        mActionBar = actionBar;
        actionBar.hide();
    }

    @Override
    public void show(int timeout) {
        // setSupportActionBar must come first, since show and hide use the bar without a null
        // check.
        super.show(timeout);
        mActionBar.show();
    }

    @Override
    public void hide() {
        super.hide();
        mActionBar.hide();
    }
}
