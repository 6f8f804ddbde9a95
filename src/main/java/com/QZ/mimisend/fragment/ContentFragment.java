/*
 * Shows one string from the fragment's arguments in twelve TextViews, using a portrait or
 * landscape layout chosen from the current configuration when the view is created.
 */
package com.QZ.mimisend.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.QZ.mimisend.R;

public class ContentFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=null;
        // Orientation is read only here, so a rotation changes the layout only when the fragment's
        // view is created again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            // Inflating with a null root means the inflater gives the XML root no layout params
            // from a parent.
            view=inflater.inflate(R.layout.fragment_content,null);
        }else{
            view=inflater.inflate(R.layout.fragment_layout_land,null);
        }
        // Both layouts must define all twelve ids, or findViewById returns null and the matching
        // setText throws.
        TextView layout11=view.findViewById(R.id.fragment_tag11);
        TextView layout13=view.findViewById(R.id.fragment_tag13);
        TextView layout21=view.findViewById(R.id.fragment_tag21);
        TextView layout22=view.findViewById(R.id.fragment_tag22);
        TextView layout31=view.findViewById(R.id.fragment_tag31);
        TextView layout32=view.findViewById(R.id.fragment_tag32);
        TextView layout41=view.findViewById(R.id.fragment_tag41);
        TextView layout42=view.findViewById(R.id.fragment_tag42);
        TextView layout51=view.findViewById(R.id.fragment_tag51);
        TextView layout52=view.findViewById(R.id.fragment_tag52);
        TextView layout61=view.findViewById(R.id.fragment_tag61);
        TextView layout62=view.findViewById(R.id.fragment_tag62);
        // getArguments must be non-null, so the fragment has to be created with a Bundle; a
        // missing "key" gives null, which the TextViews show as empty text.
        String text=getArguments().getString("key");
        layout11.setText(text);
        layout13.setText(text);
        layout21.setText(text);
        layout22.setText(text);
        layout31.setText(text);
        layout32.setText(text);
        layout41.setText(text);
        layout42.setText(text);
        layout51.setText(text);
        layout52.setText(text);
        layout61.setText(text);
        layout62.setText(text);
        return view;
    }
}
