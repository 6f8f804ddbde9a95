/*
 * Declares the contract a player screen implements to expose the tracks of its current source and
 * the chosen track for each track type.
 */
package com.QZ.mimisend.fragment;

import androidx.fragment.app.Fragment;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class TracksFragment extends Fragment {
    /**
     * Implemented by the player screen: the tracks of the current source and which one is chosen.
     */
    public interface TrackSelectionListener {
        int getSelectedTrack(int trackType);

        ITrackInfo[] getTrackInfo();

        void selectTrack(int stream);

        void deselectTrack(int stream);
    }
}
