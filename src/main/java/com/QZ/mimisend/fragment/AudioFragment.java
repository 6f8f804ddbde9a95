/*
 * Inflates the audio placeholder view. Once the view exists, it places a ContentFragment in the
 * audio_watermark container and passes it the stored phone number under "key". Using the child
 * fragment manager ties the watermark's lifetime to this fragment.
 */
package com.QZ.mimisend.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.QZ.mimisend.R;
import com.QZ.mimisend.util.ConfigStore;

/**
 * Shown over the player for audio files, which have no picture of their own; like every viewer it
 * carries ContentFragment's phone-number watermark.
 */
public class AudioFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ContentFragment watermark = new ContentFragment();
        Bundle bundle = new Bundle();
        // Read from ConfigStore each time the view is built, so a changed number appears the next
        // time the view is created.
        bundle.putString("key", ConfigStore.getString(getContext(), "phoneNum"));
        watermark.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.audio_watermark, watermark).commit();
    }
}
