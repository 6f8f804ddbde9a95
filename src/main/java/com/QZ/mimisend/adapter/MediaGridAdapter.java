/*
 * Shows media files as grid cells built from griview_item, in one of two modes chosen by whether
 * type equals the video_str string. In video mode, plain videos get a small frame grabbed off the
 * UI thread by ThumbnailTask, and encrypted ones a placeholder and a lock marker. In any other
 * mode every file is treated as an image: plain ones load through ImageLoader, and encrypted ones
 * show a lock. Layouts 2 and 3 get lock_one and, for images, a placeholder; other encrypted files
 * get lock_two, and encrypted images of other layouts still load through ImageLoader. A thumbnail
 * click enters a folder or opens a file, and ticks go into checkedItems by position.
 */
package com.QZ.mimisend.adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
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
import com.QZ.mimisend.util.FileOpener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MediaGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private AppCompatActivity activity;
    private List<File> files;
    /**
     * Ticked positions map to true; unticked ones are removed, so containsKey alone gives a cell's
     * state, and the map is cleared on each change of folder.
     */
    private HashMap<Integer, Boolean> checkedItems;

    /**
     * Compared with the video_str string on every getView to pick video or image mode; it is never
     * changed after construction.
     */
    private String type;
    HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    public MediaGridAdapter(AppCompatActivity activity, List<File> files, String type) {
        this.type = type;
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
     * Holds a cell's child views, including the video marker, so a recycled cell skips
     * findViewById.
     */
    public class MediaViewHolder {
        public ImageView thumbnail;
        public ImageView lockIcon;
        public ImageView videoIcon;
        public CheckBox checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        final MediaViewHolder holder;

        // A null convertView means a new cell, so its children are looked up once and the holder
        // stored as the tag; otherwise the stored holder is reused.
        if (convertView == null) {
            holder = new MediaViewHolder();
            view = inflater.inflate(R.layout.griview_item, null);
            holder.thumbnail = (ImageView) view.findViewById(R.id.id_item_image);
            holder.lockIcon = (ImageView) view.findViewById(R.id.image);
            holder.videoIcon = (ImageView) view.findViewById(R.id.videoicon);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
            view.setTag(holder);
        } else {
            holder = (MediaViewHolder) convertView.getTag();
        }
        // A position past the current list leaves the cell as it was.
        if (position < files.size()) {

            final String filePath = files.get(position).getAbsolutePath();

            /**获取视频简略信息*/
            if (this.type.equals(activity.getString(R.string.video_str))) {
                // Shown on every video cell, encrypted or not.
                holder.videoIcon.setVisibility(View.VISIBLE);
                try {
                    if (!EncryptedFileCodec.isEncryptedFile(filePath)) {
                        holder.lockIcon.setVisibility(View.GONE);
                        // The tag records which path this cell is now for; ThumbnailTask compares
                        // it on finishing and drops frames meant for a path the cell no longer
                        // shows.
                        holder.thumbnail.setTag(filePath);
                        new ThumbnailTask(holder.thumbnail, filePath).execute(filePath);
                    } else {
                        // Encrypted videos are never decoded; they get the placeholder and a lock
                        // marker. The new tag drops a frame still coming for the cell's last video.
                        holder.thumbnail.setTag(filePath);
                        holder.thumbnail.setImageBitmap(null);
                        holder.thumbnail.setBackgroundResource(R.mipmap.defaultpv);
                        holder.lockIcon.setVisibility(View.VISIBLE);
                        // For a file that is not layout 2, the layout is read a second time.
                        if (EncryptedFileCodec.readLayoutFromFile(filePath) == 2 || EncryptedFileCodec.readLayoutFromFile(filePath) == 3) {
                            holder.lockIcon.setBackgroundResource(R.mipmap.lock_one);
                        } else {
                            holder.lockIcon.setBackgroundResource(R.mipmap.lock_two);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /**利用图片缓存库进行图片显示*/
            } else {
                // Hidden here because a recycled cell may have shown a video before.
                holder.videoIcon.setVisibility(View.GONE);
                try {
                    if (!EncryptedFileCodec.isEncryptedFile(filePath)) {
                        holder.lockIcon.setVisibility(View.GONE);
                        String imagePath = ImageDownloader.Scheme.FILE.wrap(filePath);
                        ImageLoader.getInstance().displayImage(imagePath, holder.thumbnail);
                    } else {
                        holder.lockIcon.setVisibility(View.VISIBLE);
                        // A reused cell drops its last picture and any load still coming for it.
                        ImageLoader.getInstance().cancelDisplayTask(holder.thumbnail);
                        holder.thumbnail.setImageDrawable(null);
                        if (EncryptedFileCodec.readLayoutFromFile(filePath) == 2 || EncryptedFileCodec.readLayoutFromFile(filePath) == 3) {
                            holder.lockIcon.setBackgroundResource(R.mipmap.lock_one);
                            holder.thumbnail.setBackgroundResource(R.mipmap.defaultpv);
                        } else {
                            holder.lockIcon.setBackgroundResource(R.mipmap.lock_two);
                            String imagePath = ImageDownloader.Scheme.FILE.wrap(filePath);
                            ImageLoader.getInstance().displayImage(imagePath, holder.thumbnail);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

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

            // For example, position 3 ticked, scrolled off and back, is found in the map and shown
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
     * 获取视频的截图
     * videoPath 视频绝对路径
     */
    public static Bitmap createThumbnail(String videoPath, int width, int height, int kind) {
        // Grabs a frame of the kind asked for by the kind argument, which ThumbnailTask gives as
        // the micro kind.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        /**按所要求的尺寸（width和height）, 新建一个thumbnail*/
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Makes a video thumbnail on a background thread and puts it on its ImageView only if the
     * view's tag still equals the path it was started for.
     */
    private class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageView;
        private String path;

        public ThumbnailTask(ImageView imageView, String path) {
            this.imageView = imageView;
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs off the UI thread and asks for a 60 by 60 thumbnail of the first path passed to
            // execute.
            return MediaGridAdapter.createThumbnail(params[0], 60, 60, MediaStore.Images.Thumbnails.MICRO_KIND);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread; a cell reused for another file has a different tag by now, so
            // the late bitmap is dropped.
            if (imageView.getTag().equals(path)) {
                imageView.setImageBitmap(result);
            }
        }
    }

    /**
     * Returns the live map, not a copy; the caller's edits change what getView restores.
     */
    public HashMap<Integer, Boolean> getCheckedItems() {
        return this.checkedItems;
    }
}
