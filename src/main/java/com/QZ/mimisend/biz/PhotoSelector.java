/*
 * Drives a grid of local media files. It loads one category, or the image files of a folder, into
 * a FileGridAdapter, lets the user check items, and runs encrypt, decrypt or send actions on the
 * checked positions. Loading refills the shared files list and rebuilds the adapter, either
 * directly or by posting message 100 to the handler, so setGridView must be called before any load
 * completes. The action methods read the checked positions from the current adapter and use them
 * as indexes into files, so the adapter and files must come from the same load.
 */
package com.QZ.mimisend.biz;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.QZ.mimisend.R;
import com.QZ.mimisend.adapter.FileGridAdapter;
import com.QZ.mimisend.bean.DataCallback;
import com.QZ.mimisend.bean.FileDataDao;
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

    public class PhotoSelector {
        AppCompatActivity activity;
        UserDataDao userDataDao;
        FileDataDao fileDataDao;
        private GridView gridView;
        FileGridAdapter adapter;
        List<File> files = null;
        /**
         * Refilled from the adapter's checked items by collectSelected before each action; each
         * value indexes files.
         */
        public List<Integer> selectedPositions = new ArrayList<>();
        /**
         * Absolute path of the single file chosen in sendSingle; the send dialog and recordSend
         * both act on it.
         */
        String selectedPath = "";
        /**
         * targetName, passphrase and sendNumber are filled when the send dialog is confirmed, and
         * recordSend reuses targetName.
         */
        String targetName;
        String passphrase;
        int sendNumber;
        String category;
        /**
         * The handler is bound to the looper of the thread that constructs this object, so message
         * 100 from a loader or share callback rebuilds the adapter on that thread.
         */
        private Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 100) {
                    adapter = new FileGridAdapter(activity, files);
                    gridView.setAdapter(adapter);
                }
                return false;
            }
        });

        public PhotoSelector(AppCompatActivity activity, String category, TextView textView) {
            this.activity = activity;
            this.category = category;
            textView.setText(category);
            queryFilesByCategory(category);
            userDataDao = DatabaseManager.getInstance().refreshSession().getUserDataDao();
            // The finish callbacks are set through static setters on the task classes. Both
            // re-filter files, so entries that no longer exist on disk after a task drop out of
            // the grid.
            EncryptTask.setCallback(new DataCallback() {
                @Override
                public void onFinished() {
                    refreshFiles();
                }
            });
            DecryptTask.setCallback(new DataCallback() {
                @Override
                public void onFinished() {
                    refreshFiles();
                }
            });
        }

        private void collectSelected() {
            // Clearing first stops a repeated call from accumulating positions. The adapter is
            // null until a load has set it, so the actions need a completed load.
            selectedPositions.clear();
            for (Integer selectedPosition : adapter.getCheckedItems().keySet()) {
                selectedPositions.add(selectedPosition);
            }
        }


        private void showInviteDialog() {

            ShareSettingsDialog dlg = new ShareSettingsDialog(activity, R.style.dialog, new ShareSettingsDialog.ShareDialogListener() {
                @Override
                public void onConfirm(Dialog dialog, boolean canNumber, String who, String number, String pass, boolean isValid) {
                    try {
                        // A file the codec recognises as encrypted is never exported here. Layouts
                        // 0 and 1 show jie_err2, and the dialog stays open.
                        if (EncryptedFileCodec.isEncryptedFile(selectedPath)) {
                            if (EncryptedFileCodec.readLayoutFromFile(selectedPath) == 1 || EncryptedFileCodec.readLayoutFromFile(selectedPath) == 0) {
                                Toast.makeText(activity, R.string.jie_err2, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Only a true canNumber leads to a send. When isValid is true, the
                            // config is saved with 2, a zero count and passphrase "0"; otherwise
                            // it is saved with 3 and the typed count and passphrase.
                            if (canNumber) {
                                if (isValid) {
                                    targetName = who;
                                    passphrase = "0";
                                    sendNumber = 0;
                                    AppUtils.saveSendConfig(activity, targetName, (short) 1, (short) 2, sendNumber, passphrase, ConfigStore.getString(activity, "invitecode"));
                                    // The dialog is dismissed only on the paths that start an
                                    // ExportTask, so any error leaves it open for another try.
                                    new ExportTask(activity, selectedPath, targetName, sendNumber, userDataDao).execute();
                                    dialog.dismiss();
                                } else {
                                    targetName = who;
                                    passphrase = pass;
                                    // A count that does not parse counts as out of range.
                                    try { sendNumber = Integer.parseInt(number); } catch (NumberFormatException e) { sendNumber = 0; }
                                    // Counts from 1 to 999 are accepted. Typing 5 starts an export
                                    // with sendNumber 5, while 0, 1000 or a negative number shows
                                    // jie_err5.
                                    if (sendNumber > 0 && sendNumber < 1000) {
                                        AppUtils.saveSendConfig(activity, targetName, (short) 1, (short) 3, sendNumber, passphrase, ConfigStore.getString(activity, "invitecode"));
                                        new ExportTask(activity, selectedPath, targetName, sendNumber, userDataDao).execute();
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(activity, R.string.jie_err5, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        // Errors from the codec checks end here with a jie_err3 toast, and the
                        // dialog stays open.
                        e.printStackTrace();
                        Toast.makeText(activity, R.string.jie_err3, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dlg.show();
        }

        public void decryptSelected() {
            collectSelected();
            if (selectedPositions.size() > 0) {
                // DecryptTask gets a null list view together with the same files list and adapter
                // whose checks were just collected.
                DecryptTask task = new DecryptTask(activity, selectedPositions, files, null, adapter);
                task.execute();
            } else {
                Toast.makeText(activity, "请选择后，再进行解密", Toast.LENGTH_SHORT).show();
            }
        }

        public void refresh() {
            adapter.notifyDataSetChanged();
        }

        /**
         * Shares selectedPath with targetName, so it belongs after a confirmed send dialog.
         * Message 100 then rebuilds the grid adapter from files.
         */
        public void recordSend() {
            AppUtils.shareFile(activity, selectedPath, targetName);
            handler.sendEmptyMessage(100);
        }

        public void loadFolderFiles() {
            // Lists only the top level of the directory returned by getSaveDirectory, without
            // scanning subfolders. An unreadable directory gives an empty grid.
            String root = FileUtils.getSaveDirectory(activity, 8, "", "");
            File rootDir = new File(root);
            File[] tempList = rootDir.listFiles();

            files = new ArrayList<File>();

            for (int i = 0; tempList != null && i < tempList.length; i++) {
                // The extension is cut at the last dot of the whole absolute path, ignoring case.
                // /x/IMG.JPG gives .JPG and is kept, while /x/a.b/photo gives .b/photo and is
                // skipped.
                int index = tempList[i].getAbsolutePath().lastIndexOf(".");
                String endName = "";
                if (index < 0) {
                    endName = "";
                } else {
                    endName = tempList[i].getAbsolutePath().substring(index);
                }
                if (endName.equalsIgnoreCase(".jpg") //jpg图片
                        || endName.equalsIgnoreCase(".png")//png图片
                        || endName.equalsIgnoreCase(".gif")//gif图片
                        || endName.equalsIgnoreCase(".jpeg")//jpeg图片
                        || endName.equalsIgnoreCase(".psd")//photoshop
                        || endName.equalsIgnoreCase(".swf")//flash动画
                        || endName.equalsIgnoreCase(".bmp")
                        || endName.equalsIgnoreCase(".heic")//heic
                        || endName.equalsIgnoreCase(".heif")) {//heif
                    files.add(tempList[i]);
                }
            }
            // Sets the adapter directly rather than through the handler, so this method must run
            // on the thread that owns the grid.
            adapter = new FileGridAdapter(activity, files);
            gridView.setAdapter(adapter);
        }


        public void sendSingle() {
            collectSelected();
            // Exactly one checked file is needed. Two or more checked files, and none at all, each
            // get their own message.
            if (selectedPositions.size() == 1) {
                File selectedFile = files.get(selectedPositions.get(0));
                selectedPath = selectedFile.getAbsolutePath();
                //检测文档密发权限
                if (AppUtils.isDocumentFile(selectedPath)) {
                    //文档的话  判断是否是VIP
                    if (AppUtils.checkVipOrPrompt(activity)) {
                        //是VIP
                        showInviteDialog();
                    }
                } else {
                    //分享的是其他文件
                    showInviteDialog();
                }
            } else if (selectedPositions.size() > 1) {
                Toast.makeText(activity, "请选择一个文件进行发送", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "请选择后，再进行密发", Toast.LENGTH_SHORT).show();
            }
        }


        public void queryFilesByCategory(String category) {
            // The photo category string maps to loader type 1; every other category string loads
            // type 0.
            int type = 0;
            if (category.equals(activity.getString(R.string.photo_str))) {
                type = 1;
            } else {
                type = 0;
            }
            MediaLoader mediaLoader = new MediaLoader(activity, type, null);
            mediaLoader.loadMedia(new MediaLoader.OnMediaLoadedListener() {
                @Override
                public void onMediaLoaded(List<MediaFolder> mediaFolders) {
                    // A fresh list replaces files, and the folders are flattened in order, so
                    // positions follow folder order and then each folder's own file order.
                    files = new ArrayList<File>();
                    for (int i = 0; i < mediaFolders.size(); i++) {
                        for (int j = 0; j < mediaFolders.get(i).getFiles().size(); j++) {
                            File file = mediaFolders.get(i).getFiles().get(j);
                            files.add(file);
                        }
                    }
                    handler.sendEmptyMessage(100);
                }
            });
        }

        public void encryptSelected() {
            collectSelected();
            if (selectedPositions.size() > 0) {
                // EncryptTask receives the shared files list and adapter, and the callback set in
                // the constructor refreshes the grid when it finishes.
                EncryptTask task = new EncryptTask(activity, selectedPositions, files, null, adapter);
                task.execute();
            } else {
                Toast.makeText(activity, "请选择后，再进行加密", Toast.LENGTH_SHORT).show();
            }
        }

        public void setGridView(GridView gridView) {
            this.gridView = gridView;
        }

        public void refreshFiles() {
            // Builds a new list and swaps it in, so positions collected before the refresh no
            // longer match and must be collected again.
            List<File> temp = new ArrayList<>();
            for (File file : files) {
                if (file.exists()) {
                    temp.add(file);
                }
            }
            files = temp;
            adapter = new FileGridAdapter(activity, files);
            gridView.setAdapter(adapter);
        }
    }
