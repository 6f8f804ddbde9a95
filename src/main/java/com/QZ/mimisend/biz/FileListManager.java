/*
 * Browses the file system for one category, starting from one or two root directories. Entries are
 * shown in a ListView through a FileAllAdapter that receives this manager. Encrypt, decrypt, send
 * and search act on the rows of the current directory. currentPath tracks the directory shown and
 * files holds its entries; each navigation replaces files and binds a new adapter, and callers
 * must rebind after changeDirectory. The chosen path, recipient and send settings stay in fields
 * between the send dialog and refresh.
 */
package com.QZ.mimisend.biz;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Toast;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.FileAllActivity;
import com.QZ.mimisend.activities.SearchActivity;
import com.QZ.mimisend.adapter.FileAllAdapter;
import com.QZ.mimisend.bean.DataCallback;
import com.QZ.mimisend.bean.UserDataDao;
import com.QZ.mimisend.constant.AppConstants;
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

/**
 * 文件列表管理器 - 管理文件列表的显示和操作
 */
public class FileListManager {
    
    FileAllActivity activity;
    FileAllAdapter adapter;
    private ListView listView;
    
    // 分类及目录
    String category;
    private String currentPath;
    /**
     * navigateUp stops at these directories. secondRootPath stays null except for the QQ and
     * WeChat categories, so for the others only rootPath stops it.
     */
    private String rootPath;
    private String secondRootPath;
    List<File> files = new ArrayList<>();
    
    // 选中的文件索引
    public List<Integer> selectedIndexes = new ArrayList<>();
    String selectedPath = "";
    String expiry;
    int validDays;
    String recipient;
    
    // 数据库访问
    UserDataDao userDataDao;
    
    /**
     * Picks the roots from the category label, lists them and binds the adapter at once, so the
     * list view passed in must be ready.
     */
    public FileListManager(FileAllActivity act, String typeName, ListView lv) {
        activity = act;
        category = typeName;
        listView = lv;
        
        // 初始化文件列表
        if (category.equals(activity.getString(R.string.qq_str))) {
            // QQ and WeChat each merge two directories. The second listing is appended after the
            // first, and navigateUp stops at either of them.
            rootPath = AppConstants.QQ_RECEIVE_PATH;
            secondRootPath = AppConstants.QQ_RECEIVE_PATH_ANDROID;
            files = AppUtils.listFilesSorted(activity, new File(rootPath));
            List<File> f = AppUtils.listFilesSorted(activity, new File(AppConstants.QQ_RECEIVE_PATH_ANDROID));
            for (int i = 0; i < f.size(); i++) {
                files.add(f.get(i));
            }
        } else if (category.equals(activity.getString(R.string.wei_str))) {
            rootPath = AppConstants.WECHAT_DOWNLOAD_PATH;
            secondRootPath = AppConstants.WECHAT_DOWNLOAD_PATH_ANDROID;
            files = AppUtils.listFilesSorted(activity, new File(rootPath));
            List<File> f = AppUtils.listFilesSorted(activity, new File(AppConstants.WECHAT_DOWNLOAD_PATH_ANDROID));
            for (int i = 0; i < f.size(); i++) {
                files.add(f.get(i));
            }
        } else if (category.equals(activity.getString(R.string.tou_str))) {
            // Lists the save directory that FileUtils gives for type 1, with no second root.
            rootPath = FileUtils.getSaveDirectory(activity, 1, "", "");
            files = AppUtils.listFilesSorted(activity, new File(rootPath));
        } else {
            // Any other label falls back to external storage.
            rootPath = AppConstants.EXTERNAL_STORAGE_PATH;
            files = AppUtils.listFilesSorted(activity, new File(rootPath));
        }
        
        // Browsing starts at the first root, even when entries from a second root are merged into
        // the first listing.
        currentPath = rootPath;
        
        // 初始化适配器
        adapter = new FileAllAdapter(activity, files, this);
        listView.setAdapter(adapter);
        
        // 初始化数据库
        userDataDao = DatabaseManager.getInstance().refreshSession().getUserDataDao();
        
        // 设置回调
        EncryptTask.setCallback(new DataCallback() {
            @Override
            public void onFinished() {
                removeMissingFiles();
            }
        });
        
        // When encryption or decryption completes, entries whose files are gone are pruned and the
        // list is rebound.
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
        // The adapter's checked-map keys become the selection, as positions in files.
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
                    // An encrypted file is never exported. Layout 0 or 1 gives a toast, any other
                    // layout does nothing, and the dialog stays open.
                    if (EncryptedFileCodec.isEncryptedFile(selectedPath)) {
                        if (EncryptedFileCodec.readLayoutFromFile(selectedPath) == 1 ||
                            EncryptedFileCodec.readLayoutFromFile(selectedPath) == 0) {
                            Toast.makeText(activity, R.string.jie_err2, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (result) {
                            // Postpay fixes expiry to "0" and days to 0, with config code 2.
                            // Without postpay the typed values are used with code 3.
                            if (postpay) {
                                recipient = promoCode;
                                expiry = "0";
                                validDays = 0;
                                
                                // 保存配置
                                AppUtils.saveSendConfig(activity, recipient, (short) 1, (short) 2, validDays, expiry,
                                        ConfigStore.getString(activity, "invitecode"));
                                
                                new ExportTask(activity, selectedPath, recipient, validDays, userDataDao).execute();
                                dialog.dismiss();
                            } else {
                                recipient = promoCode;
                                expiry = pass;
                                // For example, "45" gives 45 and is accepted, while "abc" or ""
                                // give 0 and land in the jie_err5 branch.
                                try { validDays = Integer.parseInt(days); } catch (NumberFormatException e) { validDays = 0; }
                                
                                if (validDays > 0 && validDays < 1000) {
                                    // 保存配置
                                    AppUtils.saveSendConfig(activity, recipient, (short) 1, (short) 3, validDays, expiry,
                                            ConfigStore.getString(activity, "invitecode"));
                                    
                                    new ExportTask(activity, selectedPath, recipient, validDays, userDataDao).execute();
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
     * 切换目录
     */
    public List<File> changeDirectory(File dir) {
        // Lists dir sorted and makes it current without touching the adapter. The returned list is
        // the same object now stored in files.
        files = AppUtils.listFilesSorted(activity, dir);
        currentPath = dir.getAbsolutePath();
        return files;
    }
    
    /**
     * 加密选中的文件
     */
    public void encryptSelected() {
        updateSelectedIndexes();
        if (selectedIndexes.size() > 0) {
            // The task works on the current files list and adapter.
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
     * 向上导航目录，已在根目录时返回true
     */
    public boolean navigateUp() {
        // At a root nothing is changed and true is returned. Otherwise the parent directory is
        // shown and false is returned.
        if (rootPath.equals(currentPath) || currentPath.equals(secondRootPath)) {
            return true;
        }
        
        // With root R and currentPath R/a/b, this shows R/a and returns false. The next call
        // reaches R, and the call after that returns true.
        files = changeDirectory(new File(currentPath).getParentFile());
        adapter = new FileAllAdapter(activity, files, this);
        listView.setAdapter(adapter);
        return false;
    }
    
    /**
     * 分享选中文件后刷新文件列表
     */
    public void refresh() {
        AppUtils.shareFile(activity, selectedPath, recipient);
        // After sharing, the view switches to the selected file's parent directory, which becomes
        // currentPath.
        files = changeDirectory(new File(selectedPath).getParentFile());
        adapter = new FileAllAdapter(activity, files, this);
        listView.setAdapter(adapter);
    }
    
    /**
     * 加载目录中的全部文件
     */
    public void loadDownloadFiles() {
        String dirPath = FileUtils.getSaveDirectory(activity, 8, "", "");
        File parent = new File(dirPath);
        File[] vaultFiles = parent.listFiles();
        files = new ArrayList<>();
        // Entries keep listFiles order, unsorted and unfiltered. currentPath is not changed, so
        // navigateUp and openSearch still use the directory shown before.
        for (int i = 0; vaultFiles != null && i < vaultFiles.length; i++) {
            files.add(vaultFiles[i]);
        }
        adapter = new FileAllAdapter(activity, files, this);
        listView.setAdapter(adapter);
    }
    
    /**
     * 发送文件
     */
    public void sendSelected() {
        updateSelectedIndexes();
        if (selectedIndexes.size() == 1) {
            // Only a single checked row proceeds. Document files also need checkVipOrPrompt to
            // return true before the dialog opens.
            selectedPath = files.get(selectedIndexes.get(0)).getAbsolutePath();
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
     * 打开搜索
     */
    public void openSearch(String searchText) {
        Intent intent = new Intent(activity, SearchActivity.class);
        // The current directory goes out under the "type" key and the query under "mode".
        intent.putExtra("type", currentPath);
        intent.putExtra("mode", searchText);
        activity.startActivity(intent);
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
        // Swapping in a new list leaves the list held by a running task untouched.
        files = existingFiles;
        adapter = new FileAllAdapter(activity, files, this);
        listView.setAdapter(adapter);
    }
}
