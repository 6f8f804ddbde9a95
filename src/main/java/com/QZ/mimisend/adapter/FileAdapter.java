/*
 * Shows the entries of one folder as rows built from activity_item, reusing each row through a
 * FileViewHolder kept in the view's tag. Folder rows get a folder icon and a click that swaps the
 * list for that folder's sorted contents. File rows get a checkbox, size, modified time and a
 * click that goes through openFile. Ticked rows live in checkedItems, keyed by position and
 * cleared on every change of folder. openFile sends a file to OpenActivity or FileOpener by the
 * layout number the codec reads from it.
 */
package com.QZ.mimisend.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.OpenActivity;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.FileOpener;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 *文件列表显示的adapter
 */
public class FileAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private AppCompatActivity activity;
    /**
     * The entries now shown; a folder click replaces this reference with a new list, so the list
     * given to the constructor stops being the one displayed.
     */
    private List<File> files;

    HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
    /**
     * Ticked positions map to true; unticked ones are removed rather than stored as false, so
     * containsKey alone gives a row's state.
     */
    private HashMap<Integer, Boolean> checkedItems;
    /**
     * Starts true and is only read in getView, where false hides the checkbox on file rows.
     */
    private boolean showCheckBox = true;

    public FileAdapter(AppCompatActivity activity, List<File> files) {
        this.activity = activity;
        this.files = files;
        this.inflater = LayoutInflater.from(this.activity);
        this.checkedItems = new HashMap<Integer, Boolean>();
    }

    @Override
    public int getCount() {
        if (files != null) {
            return files.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // A null list or a position at or past the end gives the Integer 0 instead of a File, so
        // callers cannot cast the result blindly.
        if (files != null && position < files.size()) {
            return files.get(position);
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids refer to different files once the list is replaced.
        return position;
    }

    /**
     * Holds a row's child views so a recycled row needs no further findViewById calls.
     */
    public class FileViewHolder {
        public ImageView icon;
        public ImageView thumbnail;
        public TextView nameText;
        public TextView dateText;
        public TextView sizeText;
        public CheckBox checkBox;
        public RelativeLayout container;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        final FileViewHolder holder;

        // A null convertView means a new row: inflate it, look up each child once and store the
        // holder as the tag; otherwise the stored holder is reused.
        if (convertView == null) {
            holder = new FileViewHolder();
            view = inflater.inflate(R.layout.activity_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.image);
            holder.thumbnail = (ImageView) view.findViewById(R.id.img);
            holder.dateText = (TextView) view.findViewById(R.id.create_times);
            holder.nameText = (TextView) view.findViewById(R.id.filename);
            holder.sizeText = (TextView) view.findViewById(R.id.tv1);
            holder.checkBox = (CheckBox) view.findViewById(R.id.chbox);
            holder.container = (RelativeLayout) view.findViewById(R.id.relate);
            view.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }
        // A position past the current list leaves the row as it was and returns it.
        if (position < files.size()) {
            // Runs for folders as well; the folder branch then sets the folder background and
            // hides the thumbnail.
            AppUtils.setFileIcon(this.activity, files.get(position).getAbsolutePath(), holder.thumbnail, holder.icon);
            if (files.get(position).isDirectory()) {
                holder.icon.setBackgroundResource(R.mipmap.folder);
                holder.dateText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.GONE);
                // A recycled file row may have left these shown, so they are hidden here and shown
                // again in the file branch.
                holder.checkBox.setVisibility(View.GONE);
                // A folder click replaces files with its sorted contents and empties checkedItems,
                // whose keys would otherwise index the new list.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position was fixed when the listener was set and files may have been
                        // replaced since, so the entry is fetched and tested again at click time.
                        if (files.get(position).isDirectory()) {
                            files = AppUtils.listFilesSorted(activity, files.get(position));
                            checkedItems.clear();
                            notifyDataSetChanged();
                        } else {
                            FileOpener.openFile(activity, files.get(position));
                        }
                    }
                });
            } else {
                if (showCheckBox) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    // The new listener is attached before setChecked below, so restoring the box
                    // fires it for this position; in the reverse order a recycled row's old
                    // listener would tick or untick the position it showed before.
                    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {
                                getCheckedItems().put(position, isChecked);
                            } else {
                                getCheckedItems().remove(position);
                            }
                        }
                    });
                    // For example, with position 4 ticked, scrolling it away and back rebuilds the
                    // row, finds key 4 and ticks the box again.
                    if (getCheckedItems() != null && getCheckedItems().containsKey(position)) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
                holder.dateText.setVisibility(View.VISIBLE);
                holder.sizeText.setVisibility(View.VISIBLE);
                holder.sizeText.setText(AppUtils.formatFileSize(files.get(position).length()));
                Long lastModified = files.get(position).lastModified();
                // The pattern puts two spaces between date and time and does not pad the hour, so
                // nine o'clock shows as 9:00:00, not 09:00:00.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  H:mm:ss");
                String sd = sdf.format(new Date(lastModified));
                holder.dateText.setText(sd);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Files go through openFile rather than straight to FileOpener, so the
                        // layout check runs first.
                        openFile(files.get(position));
                    }
                });
            }
            holder.nameText.setText(files.get(position).getName());
        }
        return view;
    }

    /**
     * Returns the live map, not a copy, so the caller sees later ticks and its own edits change
     * what getView restores.
     */
    public HashMap<Integer, Boolean> getCheckedItems() {
        return this.checkedItems;
    }

    /**
     * Layouts 2 and 3 open in OpenActivity; every other file, including one whose layout reads
     * differently, goes to FileOpener. Any exception is printed and toasted as a failed open.
     */
    public void openFile(File file) {
        try {
            // For a file that is not layout 2, the layout is read from the file a second time.
            if (EncryptedFileCodec.readLayoutFromFile(file.getAbsolutePath()) == 2 || EncryptedFileCodec.readLayoutFromFile(file.getAbsolutePath()) == 3) {
                Intent intent = new Intent(activity, OpenActivity.class);
                // The absolute path is wrapped in the file scheme and passed to OpenActivity as
                // the intent's data Uri.
                Uri uri = Uri.parse(ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath()));
                intent.setData(uri);
                activity.startActivity(intent);
            } else {
                FileOpener.openFile(activity, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.error_1, Toast.LENGTH_SHORT).show();
        }
    }
}
