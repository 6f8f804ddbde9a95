/*
 * Shows files as grid cells built from griview_item, each with a thumbnail, a lock marker and a
 * checkbox, reused through a GridViewHolder kept in the view's tag. Plain files load through
 * ImageLoader. Encrypted files show the lock: layouts 2 and 3 get a placeholder and lock_one.
 * Other encrypted files get lock_two and load through ImageLoader only when a filekey is stored. A
 * thumbnail click enters a folder or opens a file, and ticks are kept in checkedItems by position.
 */
package com.QZ.mimisend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.QZ.mimisend.R;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileOpener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FileGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private AppCompatActivity activity;
    private List<File> files;
    /**
     * Ticked positions map to true; unticked ones are removed, so containsKey alone gives a cell's
     * state, and the map is cleared on each change of folder.
     */
    private HashMap<Integer, Boolean> checkedItems;

    public FileGridAdapter(AppCompatActivity activity, List<File> files) {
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
        // A null list or a position at or past the end gives the Integer 0 instead of a File.
        if (files != null && position < files.size()) {
            return files.get(position);
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    /**
     * Holds a cell's child views so a recycled cell skips findViewById.
     */
    public class GridViewHolder {
        public ImageView thumbnail;
        public ImageView lockIcon;
        public CheckBox checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        final GridViewHolder holder;

        // A null convertView means a new cell, so its children are looked up once and the holder
        // stored as the tag; otherwise the stored holder is reused.
        if (convertView == null) {
            holder = new GridViewHolder();
            view = inflater.inflate(R.layout.griview_item, null);
            holder.thumbnail = (ImageView) view.findViewById(R.id.id_item_image);
            holder.lockIcon = (ImageView) view.findViewById(R.id.image);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // A position past the current list leaves the cell as it was.
        if (position < files.size()) {

            final String filePath = files.get(position).getAbsolutePath();
            // An exception from the codec or loader is only printed; the click and checkbox below
            // are still bound because they come after this block.
            try {
                /**利用图片缓存库进行图片显示*/
                if (!EncryptedFileCodec.isEncryptedFile(filePath)) {
                    holder.lockIcon.setVisibility(View.GONE);
                    String imagePath = ImageDownloader.Scheme.FILE.wrap(filePath);
                    ImageLoader.getInstance().displayImage(imagePath, holder.thumbnail);
                } else {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                    // A reused cell drops its last picture and any load still coming for it.
                    ImageLoader.getInstance().cancelDisplayTask(holder.thumbnail);
                    holder.thumbnail.setImageDrawable(null);
                    // For a file that is not layout 2, the layout is read a second time.
                    if (EncryptedFileCodec.readLayoutFromFile(filePath) == 2 || EncryptedFileCodec.readLayoutFromFile(filePath) == 3) {
                        holder.lockIcon.setBackgroundResource(R.mipmap.lock_one);
                        holder.thumbnail.setBackgroundResource(R.mipmap.defaultpv);
                    } else {
                        holder.lockIcon.setBackgroundResource(R.mipmap.lock_two);
                        String imagePath = ImageDownloader.Scheme.FILE.wrap(filePath);
                        // When the stored filekey is the empty string the cell keeps the
                        // placeholder; otherwise ImageLoader is asked to show the file.
                        String fileKey = ConfigStore.getString(activity, "filekey", new String[0]);
                        if (fileKey.equals("")) {
                            holder.thumbnail.setBackgroundResource(R.mipmap.defaultpv);
                        } else {
                            ImageLoader.getInstance().displayImage(imagePath, holder.thumbnail);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clicking a folder replaces files with its sorted contents and empties checkedItems,
            // whose keys would otherwise index the new list.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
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

            // Attached before setChecked below, so restoring the box fires this position's
            // listener and not the one a recycled cell held for its old position.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (isChecked) {
                        getCheckedItems().put(position, isChecked);
                    } else {
                        getCheckedItems().remove(position);
                    }
                }
            });

            // For example, position 5 ticked, scrolled off and back, is found in the map and shown
            // ticked again.
            if (getCheckedItems() != null && getCheckedItems().containsKey(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        return view;
    }

    /**
     * Returns the live map, not a copy; the caller sees later ticks and its edits change what
     * getView restores.
     */
    public HashMap<Integer, Boolean> getCheckedItems() {
        return this.checkedItems;
    }
}
