/*
 * Feeds a list of files where each row shows the name, a thumbnail and a check box, plus a lock
 * icon for encrypted files. Plain files get thumbnails through ImageLoader's file scheme.
 * Encrypted files show a default picture and a lock chosen by their layout number. Tapping a
 * folder's thumbnail swaps the list for that folder's sorted contents and clears the checks, while
 * tapping a file opens it. Checked rows are tracked by position in checkedPositions, which callers
 * read through getCheckedPositions.
 */
package com.QZ.mimisend.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.QZ.mimisend.R;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.FileOpener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    /**
     * Keys are row positions and exist only while checked, so every stored value is true.
     */
    private HashMap<Integer, Boolean> checkedPositions;
    private AppCompatActivity activity;
    /**
     * Replaced on folder navigation, so positions and checks always refer to the current folder.
     */
    private List<File> files;
    private LayoutInflater inflater;

    public VideoListAdapter(AppCompatActivity activity, List<File> files) {
        super();
        this.activity = activity;
        this.files = files;
        inflater = LayoutInflater.from(activity);
        checkedPositions = new HashMap<>();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (files != null) {
            return files.size();
        };
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (files != null) {
            if (position < files.size())
                return files.get(position);
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The row position also serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ThumbHolder holder;
        // Views are looked up once per inflated row and kept in the tag, so recycled rows reuse
        // the holder.
        if (convertview == null) {
            holder = new ThumbHolder();
            convertview = inflater.inflate(R.layout.listview_item, null);
            holder.thumb = ((ImageView) convertview
                    .findViewById(R.id.id_item_image));
            holder.lockIcon = (ImageView) convertview
                    .findViewById(R.id.image);
            holder.videoIcon = (ImageView) convertview
                    .findViewById(R.id.videoicon);
            holder.checkBox = (CheckBox) convertview
                    .findViewById(R.id.checkBox1);
            holder.nameText =(TextView) convertview.findViewById(R.id.name);
            convertview.setTag(holder);
        } else {
            holder = (ThumbHolder) convertview.getTag();
        }
        // A position past the end of the list returns the row unchanged.
        if (position < files.size()) {
            String uriStr = files.get(position).getAbsolutePath();
            holder.nameText.setText(files.get(position).getName());
            // Every row shows the video icon, whatever the file type.
            holder.videoIcon.setVisibility(View.VISIBLE);
            try {
                // Any exception from the codec is only logged, and the row keeps whatever was
                // bound before it.
                if (!EncryptedFileCodec.isEncryptedFile(uriStr))
                {
                    holder.lockIcon.setVisibility(View.GONE);
                    holder.thumb.setTag(uriStr);
                    // Wraps the path as a file URI for ImageLoader, then decodes percent escapes
                    // in it.
                    uriStr = ImageDownloader.Scheme.FILE.wrap(uriStr);

                    uriStr = Uri.decode(uriStr);
                    ImageLoader.getInstance().displayImage(uriStr,
                            holder.thumb);

                }
                else
                {
                    // A reused cell drops its last picture and any load still coming for it.
                    ImageLoader.getInstance().cancelDisplayTask(holder.thumb);
                    holder.thumb.setImageDrawable(null);
                    holder.thumb.setBackgroundResource(R.mipmap.defaultpv);

                    holder.lockIcon.setVisibility(View.VISIBLE);
                    // Layouts 2 and 3 get lock_one, and every other layout gets lock_two; the
                    // layout is read from the file once per comparison.
                    if(EncryptedFileCodec.readLayoutFromFile(uriStr)==2||EncryptedFileCodec.readLayoutFromFile(uriStr)==3)
                    holder.lockIcon.setBackgroundResource(R.mipmap.lock_one);
                    else
                    {
                        holder.lockIcon.setBackgroundResource(R.mipmap.lock_two);
                    }

                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // The listener is set again on every bind, so it captures the current position rather
            // than that of the row's earlier use.
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A folder replaces the list and clears the checks, and notifyDataSetChanged
                    // rebinds every row with new listeners.
                    if (files.get(position).isDirectory()) {
                        files = AppUtils.listFilesSorted(activity,
                                files.get(position));
                        checkedPositions.clear();
                        notifyDataSetChanged();
                    } else {
                        FileOpener.openFile(
                                activity,
                                files.get(position));
                    }
                }
            });

            // Set before the setChecked call below, so restoring the state fires this row's own
            // listener. A true check puts the same key again, and a false one removes a key that
            // is absent.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        getCheckedPositions().put(position, isChecked);
                    } else {
                        getCheckedPositions().remove(position);
                    }
                }
            });
            // Restores the check from the map so a recycled row does not show the previous row's
            // state.
            if (getCheckedPositions() != null && getCheckedPositions().containsKey(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        return convertview;
    }

    public class ThumbHolder {
        public ImageView lockIcon;
        public ImageView videoIcon;
        public ImageView thumb;
        public TextView nameText;
        public CheckBox checkBox;
    }

    /**
     * Returns the live map, not a copy, so changes on either side are shared.
     */
    public HashMap<Integer, Boolean> getCheckedPositions() {
        return checkedPositions;
    }
}
