/*
 * Lists the media files of one category and lets the user encrypt, decrypt or send the checked
 * entries. The constructor starts an asynchronous load through MediaLoader. Its callback fills
 * files and posts message 100, and the handler then builds a fresh VideoListAdapter on listView,
 * so setListView must have been called before that message is handled. Encrypt and decrypt tasks
 * receive the shared selection, file list, list view and adapter, and their finish callbacks call
 * removeDeletedFiles. Sending needs exactly one checked file and goes through a settings dialog
 * that saves a send config and starts an export.
 */
package com.QZ.mimisend.biz;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.QZ.mimisend.R;
import com.QZ.mimisend.adapter.VideoListAdapter;
import com.QZ.mimisend.bean.DataCallback;
import com.QZ.mimisend.bean.MediaFolder;
import com.QZ.mimisend.bean.UserDataDao;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.download.DecryptTask;
import com.QZ.mimisend.download.EncryptTask;
import com.QZ.mimisend.download.ExportTask;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.view.ShareSettingsDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaFileManager {
    /**
     * Rebuilt from the adapter's checked map by updateSelection before each action, and this same
     * list object is handed to the encrypt and decrypt tasks.
     */
    public List<Integer> selectedPositions = new ArrayList<>();
    String category;
    int duration;
    VideoListAdapter adapter;
    /**
     * Stays null until the loader callback or scanVideoFiles assigns it. Later updates replace it
     * with a new list rather than editing it in place.
     */
    List<File> files = null;  // 使用 List 接口
    /**
     * Set by sendSelected to the single chosen file, then read by the send dialog and by
     * saveAndRefresh.
     */
    String currentPath ="";
    UserDataDao userDataDao;
    private ListView listView;  // 列表视图
    /**
     * Built with only a callback, so it runs on the looper of the thread that constructs this
     * manager. Only message 100 is acted on, and returning false lets the message go on to
     * Handler's own handling.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==100){
                adapter = new VideoListAdapter(activity, files);
                listView.setAdapter(adapter);
            }
            return false;
        }
    });
    AppCompatActivity activity;
    /**
     * Hold the values from the last confirmed send dialog, and saveAndRefresh reuses the password.
     */
    String password,validity;

    /**
     * Sets the title and starts the load before the DAO is fetched. The callbacks are registered
     * through static setters, so a newer manager replaces the callbacks of an older one.
     */
    public MediaFileManager(AppCompatActivity  activity,String category,TextView tv_file_title) {
        this.activity = activity;
        this.category = category;
        tv_file_title.setText(category);
         loadFiles(category);
        userDataDao=DatabaseManager.getInstance().refreshSession().getUserDataDao();
        EncryptTask.setCallback(new DataCallback(){

            @Override
            public void onFinished() {
                removeDeletedFiles();
            }
        });
        DecryptTask.setCallback(new DataCallback(){

            @Override
            public void onFinished() {
                removeDeletedFiles() ;
            }
        });
    }

    // 加密处理方法
    public void encrypt() {
        // Refreshes the selection from the adapter first, so an empty check map gives a toast
        // instead of starting a task.
        updateSelection();
        if (selectedPositions.size()>0) {
            EncryptTask encryptTask=new EncryptTask(activity,selectedPositions,files,listView,adapter);
            encryptTask.execute();
        }else {
            Toast.makeText(activity, "请选择后，再进行加密", Toast.LENGTH_SHORT).show();;
        }

    }

    // 解密处理方法
    public void decrypt(  ) {
        updateSelection();
        if (selectedPositions.size()>0) {
            DecryptTask decryptTask=new DecryptTask(activity,selectedPositions,files,listView,adapter);
            decryptTask.execute();
        }else {
            Toast.makeText(activity, "请选择后，再进行解密", Toast.LENGTH_SHORT).show();;
        }

    }

    // 保存和刷新方法
    public void saveAndRefresh() {
      // Shares the file from the last send with the last confirmed password, then posts 100 so the
      // list is rebuilt from files.
      AppUtils.shareFile(activity,currentPath,password);
        handler.sendEmptyMessage(100);
   }

    /**
     * Filters the save directory by extension instead of querying MediaLoader. listFiles returns
     * null for a missing directory, and the loop guard then leaves files empty.
     */
    public void scanVideoFiles() {
        String dirPath = FileUtils.getSaveDirectory(activity, 8, "", "");
        File[] allFiles = new File(dirPath).listFiles();
        String extension;
        files=new ArrayList<>();
        // 过滤常见的视频文件后缀名
        for (int i = 0; allFiles != null && i < allFiles.length; i++) {
            // The extension is everything from the last dot of the full path onward. For example,
            // "/d/clip.MP4" gives ".MP4", which matches because the comparison ignores case. A
            // path with no dot gives "", and "/a.b/clip" gives ".b/clip", which matches nothing.
            int extensionIndex = allFiles[i].getAbsolutePath().lastIndexOf(".");
            if (extensionIndex < 0) {
                extension = "";
            } else {
                extension = allFiles[i].getAbsolutePath().substring(extensionIndex);
            }
            if (extension.equalsIgnoreCase(".rmvb") || extension.equalsIgnoreCase(".avi") || extension.equalsIgnoreCase(".mp4")
                    || extension.equalsIgnoreCase(".rm") || extension.equalsIgnoreCase(".3gp") || extension.equalsIgnoreCase(".wmv")
                    || extension.equalsIgnoreCase(".mpeg") || extension.equalsIgnoreCase(".mkv")
            ) {
                files.add(allFiles[i]);
            }
        }
        adapter = new VideoListAdapter(activity, files);
        listView.setAdapter(adapter);

    }



    /**
     * Positions are added in the key iteration order of the adapter's map.
     */
    private void updateSelection() {
        selectedPositions.clear();
        for (Integer position : adapter.getCheckedPositions().keySet()) {
            selectedPositions.add(position);
        }
    }

    // 发送处理方法
    public void sendSelected() {
        updateSelection();

        int selectedCount = selectedPositions.size();
        // Exactly one file may be sent. Two or more, or none, each get their own toast, and no
        // dialog opens.
        if (selectedCount == 1) { // 确保只选择了一个文件
            int selectedIndex = selectedPositions.get(0);
            currentPath = files.get(selectedIndex).getAbsolutePath();
             // Document files open the dialog only when checkVipOrPrompt returns true. Other files
             // open it directly.
             if(AppUtils.isDocumentFile(currentPath)){
                 if( AppUtils.checkVipOrPrompt(activity)){
                     showSendDialog();
                 }
             }else{
                 showSendDialog();
             }
        }else if(selectedCount > 1){
            Toast.makeText(activity, "请选择一个文件进行发送", Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(activity, "请选择后，再进行密发", Toast.LENGTH_SHORT).show();
        }

    }

    private void showSendDialog() {
        ShareSettingsDialog dialog = new ShareSettingsDialog(activity, R.style.dialog,
                new ShareSettingsDialog.ShareDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean isEncryptSwitchChecked, String password,
                                          String customCount, String expirationTime, boolean isPermanent) {
                    try {
                         // 已加密的文件不再发送
                         if (EncryptedFileCodec.isEncryptedFile(currentPath)) {
                            if (EncryptedFileCodec.readLayoutFromFile(currentPath) == 1
                                    || EncryptedFileCodec.readLayoutFromFile(currentPath) == 0) {
                                Toast.makeText(activity, R.string.jie_err2, Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        // With the encrypt switch off, nothing is saved and the dialog is not
                        // dismissed.
                        if (!isEncryptSwitchChecked) {
                            return ;
                        }
                        // A permanent send uses validity "0" and count 0, and passes 2 where a
                        // timed send passes 3.
                        if (isPermanent) {
                           MediaFileManager.this.password = password;
                           MediaFileManager.this.validity = "0";
                           MediaFileManager.this.duration = 0;
                            AppUtils.saveSendConfig(activity, MediaFileManager.this.password, (short) 1, (short) 2, duration, MediaFileManager.this.validity,
                                    ConfigStore.getString(activity, "invitecode"));
                            new ExportTask(activity,currentPath,MediaFileManager.this.password,duration,userDataDao).execute();
                            dialog.dismiss();
                          } else {
                            MediaFileManager.this.password = password;
                            MediaFileManager.this.validity = expirationTime;
                           // A non-numeric count becomes 0 and is then rejected. Only 1 to 999
                           // pass, so "1000" or "0" shows jie_err5 and keeps the dialog open.
                           try { MediaFileManager.this.duration = Integer.parseInt(customCount); } catch (NumberFormatException e) { MediaFileManager.this.duration = 0; }
                            if(MediaFileManager.this.duration <=0 || MediaFileManager.this.duration >= 1000){
                                Toast.makeText(activity,R.string.jie_err5,Toast.LENGTH_SHORT).show();
                                return ;
                            }
                            AppUtils.saveSendConfig(activity, MediaFileManager.this.password, (short) 1, (short) 3, duration, MediaFileManager.this.validity,
                                    ConfigStore.getString(activity, "invitecode"));
                            new ExportTask(activity,currentPath,MediaFileManager.this.password,duration,userDataDao).execute();
                            dialog.dismiss();
                          }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, R.string.jie_err3, Toast.LENGTH_SHORT).show();
                    }

                    }
                });
        dialog.show();
    }
    /**
     * Picks loader type 3 when the category equals the video string, and 0 for every other
     * category.
     */
    public void loadFiles(String category)   {
        int type=0;
        if(category.equals(activity.getString(R.string.video_str))){
            type=3;
        }
        MediaLoader mediaLoader=new MediaLoader(activity,type,null);
        mediaLoader.loadMedia(new MediaLoader.OnMediaLoadedListener() {
            @Override
            public void onMediaLoaded(List<MediaFolder> mediaFolders) {
                // Flattens every folder's files into one list, keeping folder order and then file
                // order within each folder.
                files=new ArrayList<>();
                for (int i = 0; i < mediaFolders.size(); i++) {
                    for (int j = 0; j <mediaFolders.get(i).getFiles().size(); j++) {
                        File file=mediaFolders.get(i).getFiles().get(j);
                        files.add(file);
                    }
                }
                // Posts 100 instead of touching the list view here, so the adapter is set by the
                // handler.
                handler.sendEmptyMessage(100);
            }
        });
    }
    // 设置 ListView 的方法
    public void setListView(ListView listView) {
        this.listView = listView;
    }

     /**
      * Keeps only files that still exist on disk, for example after a task removed its source
      * files. It then sets a new adapter over the filtered list.
      */
     public  void removeDeletedFiles() {
         List<File> remainingFiles = new ArrayList<>();
         for (File file : files) {
             if (file.exists()) {
                 remainingFiles.add(file);
             }
         }
         files = remainingFiles; // 更新 files 为仍存在的文件
         adapter = new VideoListAdapter(activity, files);
         listView.setAdapter(adapter);
    }

}
