/*
 * Collects the files of one category, or of the save directory, and shows them in a ListView
 * through a FileAdapter. It runs encrypt, decrypt and send actions on the rows the adapter has
 * checked. Every rebuild replaces files and binds a fresh adapter. Loading by category is
 * asynchronous and ends by posting message 100, which the handler turns into a new adapter, so
 * setListView must be called before that message is handled. The chosen path, recipient, expiry
 * and day count stay in fields between the send dialog and saveAndRefresh.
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
import com.QZ.mimisend.adapter.FileAdapter;
import com.QZ.mimisend.bean.DataCallback;
import com.QZ.mimisend.bean.MediaFolder;
import com.QZ.mimisend.bean.UserDataDao;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.download.DecryptTask;
import com.QZ.mimisend.download.EncryptTask;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.view.ShareSettingsDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档列表管理器 - 管理文档列表的显示和操作
 */
public class DocumentListManager {
    
    AppCompatActivity activity;
    FileAdapter adapter;
    private ListView listView;
    
    // 当前分类
    String category;
    List<File> files = new ArrayList<>();
    
    // 选中的文件索引
    public List<Integer> selectedIndexes = new ArrayList<>();
    /**
     * Set by sendSelected and read by the send dialog and saveAndRefresh. It stays empty until
     * exactly one file is chosen.
     */
    String selectedPath = "";
    String expiry;
    int validDays;
    String recipient;
    
    // 数据库访问
    UserDataDao userDataDao;
    
    /**
     * Rebuilds the adapter on the looper of the thread that created the manager. Message 100 is
     * the only code it acts on, and loadCategory and saveAndRefresh post it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                adapter = new FileAdapter(activity, files);
                listView.setAdapter(adapter);
            }
            return false;
        }
    });
    
    /**
     * The category load only finishes through the handler, so the constructor needs no list view
     * yet. Fetching the DAO calls refreshSession, which replaces the session shared through
     * DatabaseManager.
     */
    public DocumentListManager(AppCompatActivity act, String typeName, TextView titleView) {
        activity = act;
        category = typeName;
        titleView.setText(category);
        
        // 根据类型加载文件
        loadCategory(category);
        
        // 初始化数据库
        userDataDao = DatabaseManager.getInstance().refreshSession().getUserDataDao();
        
        // 设置回调
        EncryptTask.setCallback(new DataCallback() {
            @Override
            public void onFinished() {
                removeMissingFiles();
            }
        });
        
        // When either task completes, entries whose files no longer exist are pruned and the list
        // is rebound.
        DecryptTask.setCallback(new DataCallback() {
            @Override
            public void onFinished() {
                removeMissingFiles();
            }
        });
    }
    
    /**
     * 更新选中的文件索引列表
     */
    private void updateSelectedIndexes() {
        // Copies the keys of the adapter's checked map. The adapter must already exist, which
        // holds only after message 100 or loadDocuments has run.
        selectedIndexes.clear();
        for (Integer key : adapter.getCheckedItems().keySet()) {
            selectedIndexes.add(key);
        }
    }
    
    /**
     * 显示发送分享弹窗
     */
    private void showSendDialog() {
        new ShareSettingsDialog(activity, R.style.dialog, new ShareSettingsDialog.ShareDialogListener() {
            @Override
            public void onConfirm(Dialog dialog, boolean result, String promoCode, String days, String pass, boolean postpay) {
                try {
                    // An already encrypted file is never exported. For layout 0 or 1 a toast is
                    // shown, for any other layout nothing happens, and in both cases the dialog
                    // stays open.
                    if (EncryptedFileCodec.isEncryptedFile(selectedPath)) {
                        if (EncryptedFileCodec.readLayoutFromFile(selectedPath) == 1 ||
                            EncryptedFileCodec.readLayoutFromFile(selectedPath) == 0) {
                            Toast.makeText(activity, R.string.jie_err2, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (result) {
                            // Postpay sends with expiry "0", zero days and config code 2, and
                            // skips the day check.
                            if (postpay) {
                                recipient = promoCode;
                                expiry = "0";
                                validDays = 0;
                                
                                // 保存配置
                                AppUtils.saveSendConfig(activity, recipient, (short) 1, (short) 2, validDays, expiry,
                                        ConfigStore.getString(activity, "invitecode"));
                                
                                new com.QZ.mimisend.download.ExportTask(activity, selectedPath, recipient, validDays, userDataDao).execute();
                                dialog.dismiss();
                            } else {
                                recipient = promoCode;
                                expiry = pass;
                                // Non-numeric day text becomes 0, so it fails the range check
                                // below instead of throwing.
                                try { validDays = Integer.parseInt(days); } catch (NumberFormatException e) { validDays = 0; }
                                
                                // Only 1 to 999 days are accepted. For example, "30" exports with
                                // config code 3, while "0", "1000" or "abc" show jie_err5 and keep
                                // the dialog open.
                                if (validDays > 0 && validDays < 1000) {
                                    // 保存配置
                                    AppUtils.saveSendConfig(activity, recipient, (short) 1, (short) 3, validDays, expiry,
                                            ConfigStore.getString(activity, "invitecode"));
                                    
                                    new com.QZ.mimisend.download.ExportTask(activity, selectedPath, recipient, validDays, userDataDao).execute();
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(activity, R.string.jie_err5, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.jie_err3, Toast.LENGTH_SHORT).show();
                }
            }
        }).show();
    }
    
    /**
     * 加密选中的文件
     */
    public void encryptSelected() {
        updateSelectedIndexes();
        if (selectedIndexes.size() > 0) {
            // The task gets the current files list, list view and adapter, so the indexes refer to
            // the list as it is now.
            new EncryptTask(activity, selectedIndexes, files, listView, adapter).execute();
        } else {
            Toast.makeText(activity, "请选择后，再进行加密", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 解密选中的文件
     */
    public void decryptSelected() {
        updateSelectedIndexes();
        if (selectedIndexes.size() > 0) {
            new DecryptTask(activity, selectedIndexes, files, listView, adapter).execute();
        } else {
            Toast.makeText(activity, "请选择后，再进行解密", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 分享选中文件后刷新文件列表
     */
    public void saveAndRefresh() {
        AppUtils.shareFile(activity, selectedPath, recipient);
        // Rebinds the current files list without rescanning, so entries only change after
        // removeMissingFiles or a reload.
        handler.sendEmptyMessage(100);
    }
    
    /**
     * 按扩展名加载目录中的文档文件
     */
    public void loadDocuments() {
        String dirPath = FileUtils.getSaveDirectory(activity, 8, "", "");
        File parent = new File(dirPath);
        // listFiles returns null for a missing or unreadable directory, and the loop condition
        // then leaves the list empty.
        File[] vaultFiles = parent.listFiles();
        files = new ArrayList<>();
        
        for (int i = 0; vaultFiles != null && i < vaultFiles.length; i++) {
            String path = vaultFiles[i].getAbsolutePath();
            // The extension runs from the last dot in the whole path. For example,
            // "/d/Report.DOCX" gives ".DOCX", which matches case-insensitively. A path with no dot
            // keeps "" and is skipped.
            int indexLast = path.lastIndexOf(".");
            String extension = "";
            if (!(indexLast < 0)) {
                extension = vaultFiles[i].getAbsolutePath().substring(indexLast);
            }
            
            if (extension.equalsIgnoreCase(".doc") ||
                    extension.equalsIgnoreCase(".docx") ||
                    extension.equalsIgnoreCase(".xls") ||
                    extension.equalsIgnoreCase(".xlsx") ||
                    extension.equalsIgnoreCase(".et") ||
                    extension.equalsIgnoreCase(".ppt") ||
                    extension.equalsIgnoreCase(".pptx") ||
                    extension.equalsIgnoreCase(".wpp") ||
                    extension.equalsIgnoreCase(".xml") ||
                    extension.equalsIgnoreCase(".html") ||
                    extension.equalsIgnoreCase(".htm") ||
                    extension.equalsIgnoreCase(".log") ||
                    extension.equalsIgnoreCase(".txt") ||
                    extension.equalsIgnoreCase(".wps") ||
                    extension.equalsIgnoreCase(".dps")) {
                files.add(vaultFiles[i]);
            }
        }
        
        adapter = new FileAdapter(activity, files);
        listView.setAdapter(adapter);
    }
    
    /**
     * 发送文件
     */
    public void sendSelected() {
        updateSelectedIndexes();
        // Exactly one checked row is required, and its index is looked up in files as it is now.
        if (selectedIndexes.size() == 1) {
            selectedPath = files.get(selectedIndexes.get(0)).getAbsolutePath();
            // Document files open the dialog only when checkVipOrPrompt returns true. Other files
            // open it directly.
            if (AppUtils.isDocumentFile(selectedPath)) {
                if (AppUtils.checkVipOrPrompt(activity)) {
                    showSendDialog();
                }
            } else {
                showSendDialog();
            }
        } else if (selectedIndexes.size() > 1) {
            Toast.makeText(activity, "请选择一个文件进行发送", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "请选择后，再进行密发", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 根据类型加载不同的文件
     */
    public void loadCategory(String category) {
        // A category that matches neither label loads with type 0. The audio label maps to 2 and
        // the document label to 4.
        int fileType = 0;
        
        if (category.equals(activity.getString(R.string.audio_str))) {
            fileType = 2;
        }
        
        if (category.equals(activity.getString(R.string.wendang_str))) {
            fileType = 4;
        }
        
        new MediaLoader(activity, fileType, null)
                .loadMedia(new MediaLoader.OnMediaLoadedListener() {
                    @Override
                    public void onMediaLoaded(List<MediaFolder> folders) {
                        // 汇总各文件夹中的文件
                        files = new ArrayList<>();
                        // Flattens all folders into one list, keeping folder order and each
                        // folder's file order, then leaves the rebind to the handler.
                        for (int i = 0; i < folders.size(); i++) {
                            for (int j = 0; j < folders.get(i).getFiles().size(); j++) {
                                File file = folders.get(i).getFiles().get(j);
                                files.add(file);
                            }
                        }
                        handler.sendEmptyMessage(100);
                    }
                });
    }
    
    public void setListView(ListView lv) {
        listView = lv;
    }
    
    /**
     * 清理不存在的文件
     */
    public void removeMissingFiles() {
        List<File> existingFiles = new ArrayList<>();
        for (File file : files) {
            if (file.exists()) {
                existingFiles.add(file);
            }
        }
        // files is replaced rather than edited in place, so a running task keeps the list it was
        // given while the adapter shows the pruned one.
        files = existingFiles;
        adapter = new FileAdapter(activity, files);
        listView.setAdapter(adapter);
    }
}
