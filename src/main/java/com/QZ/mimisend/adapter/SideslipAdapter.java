/*
 * Backs a list of stored file records. Each row is inflated fresh in getView and shows the
 * record's name, icon, time, size and key. Tapping a row opens the file in OpenActivity, tapping
 * the key area shows a popup, and the slide-out delete button removes the record through the DAO.
 * Edit mode is set by setEditMode and read on the next getView; it shows checkboxes whose checked
 * rows are kept in a position-keyed map. A single-row delete shifts that map so the checks stay on
 * the same records, while deleteChecked clears the map and reloads the list from the DAO.
 */
package com.QZ.mimisend.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.OpenActivity;
import com.QZ.mimisend.bean.FileRecord;
import com.QZ.mimisend.bean.UserDataDao;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.UiHelper;
import com.QZ.mimisend.view.DialogUtils;
import com.QZ.mimisend.view.SideslipView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SideslipAdapter extends BaseAdapter {
    private UserDataDao dao;
    /**
     * Keys are the positions of checked rows; the value is always true, because unchecking removes
     * the key instead of storing false.
     */
    private HashMap<Integer, Boolean> checkedPositions;
    /**
     * Read only when a row is built, and setEditMode does not call notifyDataSetChanged, so
     * visible rows keep their old checkbox state until the caller redraws the list.
     */
    boolean editMode = false;
    /**
     * Anchor view handed to DialogUtils.showPopup when a row's key area is tapped.
     */
    private Button actionButton;
    private Context context;
    /**
     * The caller's list instance; single-row deletes remove from it directly, until deleteChecked
     * replaces it with a fresh list from the DAO.
     */
    private List<FileRecord> items;

    public SideslipAdapter(Context context, Button actionButton, List<FileRecord> items, UserDataDao dao) {
        this.context = context;
        this.actionButton = actionButton;
        this.items = items;
        this.dao = dao;
        checkedPositions = new HashMap<>();
    }

    @Override
    public int getCount() {
        // A null list is treated as zero rows, so the list view shows nothing rather than failing.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so a record's id changes when a row above it is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call inflates a new row; all listeners below
        // capture this call's position.
        View view = View.inflate(context, R.layout.item_slideslip, null);
        final SideslipView sv = (SideslipView) view.findViewById(R.id.sv);
        TextView tv = (TextView) view.findViewById(R.id.filename);
        TextView tvTime = (TextView) view.findViewById(R.id.create_times);
        TextView tvFilesize = (TextView) view.findViewById(R.id.tv1);
        TextView keylinnum = (TextView) view.findViewById(R.id.keylinnum);
        ImageView fileIcon = (ImageView) view.findViewById(R.id.image);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.chbox);
        ImageView checkImage = (ImageView) view.findViewById(R.id.img);
        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.relate);
        RelativeLayout keyLayout = (RelativeLayout) view.findViewById(R.id.relate2);
        UiHelper.setCheckBoxVisibility(checkBox,checkImage,editMode);
        if (editMode) {
            // Attached before the restore below, so setChecked(true) also passes through this
            // listener and re-puts a key that is already present, which leaves the map unchanged.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        getCheckedPositions().put(position, isChecked);
                    } else {
                        getCheckedPositions().remove(position);
                    }
                }
            });
            // Restores the checkbox from the map, so checks survive scrolling even though each row
            // view is rebuilt.
            if (getCheckedPositions() != null && getCheckedPositions().containsKey(position)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The record is looked up by position when the click happens, so it reflects the
                // list as it is at that moment.
                File file = new File(items.get(position).getFilePath());
                if (file.exists()) {
                    Intent intent = new Intent(context, OpenActivity.class);
                    // The stored path string is parsed directly as the intent's data URI, without
                    // adding a scheme.
                    intent.setData(Uri.parse(items.get(position).getFilePath()));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context,R.string.file_unexit,Toast.LENGTH_SHORT).show();
                }
            }
        });
        keyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showPopup(context,
                        actionButton,
                        items.get(position).getFileName(),
                        items.get(position).getKey());
            }
        });
        tv.setText(items.get(position).getFileName());
        AppUtils.setFileIcon(context, items.get(position).getFileName(), null,
                fileIcon);
        // The stored create time is parsed with parseCompactTime into a time value and then
        // reformatted for display.
        tvTime.setText(AppUtils.formatDateTime(AppUtils.parseCompactTime(items.get(position).getCreateTime())));
        // The size is stored as a string; Long.parseLong throws NumberFormatException if it is not
        // a whole number, and building this row then fails.
        tvFilesize.setText(AppUtils.formatFileSize(Long.parseLong(items.get(position).getSize())));
        keylinnum.setText(items.get(position).getKey());

        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the slid-open row before the data changes, so the redraw does not start
                // from an open slide state.
                sv.close();

                dao.deleteByKey(items.get(position).getId());
                items.remove(position);
                // Checked rows below the deleted one move up with it.
                HashMap<Integer, Boolean> shifted = new HashMap<>();
                // Rebuilds the map with keys after the deleted row moved down by one. For example,
                // deleting row 2 with checks {1, 2, 4} gives {1, 3}.
                for (Integer checked : checkedPositions.keySet()) {
                    if (checked != position) {
                        shifted.put(checked > position ? checked - 1 : checked, true);
                    }
                }
                checkedPositions = shifted;
                // Needed because rows are only rebuilt when the list view redraws.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public HashMap<Integer, Boolean> getCheckedPositions() {
        return checkedPositions;
    }
    /**
     * Afterwards the map is emptied and items is replaced by dao.loadAll(), so the list matches
     * storage; this method does not call notifyDataSetChanged, so the caller must.
     */
    public void deleteChecked() {
        for (Integer position : checkedPositions.keySet()) {
            dao.deleteByKey(items.get(position).getId());
            items.remove(position);
        }
        checkedPositions = new HashMap<>();
        items = dao.loadAll();
    }
    public void setEditMode(boolean mode) {
        editMode = mode;
    }
}
