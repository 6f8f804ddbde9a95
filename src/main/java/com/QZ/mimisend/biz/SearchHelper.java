/*
 * Runs keyword file searches for SearchActivity and applies encrypt, decrypt and send actions to
 * the checked results. The four media categories search through MediaLoader. Any other category
 * string is treated as a directory that a background SearchTask walks recursively while a
 * LoadingDialog is shown. Both paths refill the shared files list and post to the handler, which
 * shows the list and rebuilds the FileAdapter, so checked positions index the latest results. For
 * a send, sendOne sets selectedPath, then the confirmed dialog sets targetName, which recordSend
 * uses.
 */
package com.QZ.mimisend.biz;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.SearchActivity;
import com.QZ.mimisend.adapter.FileAdapter;
import com.QZ.mimisend.bean.MediaFolder;
import com.QZ.mimisend.bean.UserDataDao;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.download.DecryptTask;
import com.QZ.mimisend.download.EncryptTask;
import com.QZ.mimisend.download.ExportTask;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.view.ShareSettingsDialog;
import com.QZ.mimisend.view.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

    //搜索帮助类
    public class SearchHelper {
        private SearchActivity activity;
        private ListView listView;
        private String category;
        UserDataDao userDataDao;
        private FileAdapter adapter;
        private List<File> files;
        private RelativeLayout container;
        private int categoryType;
        private SearchView searchView;
        /**
         * Compared with the mifa_str string; in that mode the container's visibility is left
         * unchanged when results arrive.
         */
        String mode;
        /**
         * Created only by initCategory for non-media categories, and SearchTask needs it to be
         * non-null.
         */
        LoadingDialog loadingDialog;
        private boolean cancelable = false;
        /**
         * When true, each delivery of results also clears the search view's focus; it is set
         * through setClearFocusOnDone.
         */
        private boolean clearFocusOnDone = false;
        /**
         * Refilled from the adapter's checked items by collectSelected before each action; each
         * value indexes files.
         */
        public List<Integer> selectedPositions = new ArrayList<>();
        String selectedPath = "";
        String targetName;
        String passphrase;
        int sendNumber;
        /**
         * Every message shows the list and rebuilds the adapter. Only 100 dismisses loadingDialog,
         * which exists only for non-media categories; the media search and an empty directory
         * search send 0, and recordSend sends 100 for every category.
         */
        private Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 100 && loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (!mode.equals(activity.getString(R.string.mifa_str))) {
                    container.setVisibility(View.VISIBLE);
                }
                listView.setVisibility(View.VISIBLE);
                adapter = new FileAdapter(activity, files);
                listView.setAdapter(adapter);
                if (clearFocusOnDone) {
                    searchView.clearFocus();
                }
                return false;
            }
        });

        public SearchHelper(SearchActivity activity,
                            ListView listView,
                            String category,
                            String mode, RelativeLayout container,
                            SearchView searchView) {
            this.activity = activity;
            this.listView = listView;
            this.category = category;
            this.container = container;
            this.searchView = searchView;
            this.mode = mode;
            initCategory(category);
            // userDataDao is handed to each ExportTask that the send dialog starts.
            userDataDao = DatabaseManager.getInstance().refreshSession().getUserDataDao();
        }

        /**
         * audio, video, wendang and photo map to loader types 2, 3, 4 and 1. For any other
         * category, categoryType stays 0 and a LoadingDialog is created instead, since only the
         * directory walk shows one.
         */
        private void initCategory(String category) {
            if (category.equals(activity.getString(R.string.audio_str))) {
                categoryType = 2;
            } else if (category.equals(activity.getString(R.string.video_str))) {
                categoryType = 3;
            } else if (category.equals(activity.getString(R.string.wendang_str))) {
                categoryType = 4;
            } else if (category.equals(activity.getString(R.string.photo_str))) {
                categoryType = 1;
            } else {
                loadingDialog = new LoadingDialog(activity);
            }
        }

        private void collectSelected() {
            // Clearing first stops a repeated call from doubling positions. The adapter exists
            // only after the handler has delivered results, so the actions need a completed
            // search.
            selectedPositions.clear();
            for (Integer selectedPosition : adapter.getCheckedItems().keySet()) {
                selectedPositions.add(selectedPosition);
            }
        }

        private void showSendDialog() {

            ShareSettingsDialog dlg = new ShareSettingsDialog(activity, R.style.dialog, new ShareSettingsDialog.ShareDialogListener() {
                @Override
                public void onConfirm(Dialog dialog, boolean canNumber, String who, String number, String pass, boolean isValid) {
                    try {
                        // Recognised encrypted files are not exported. Layouts 0 and 1 show
                        // jie_err2, and the dialog stays open.
                        if (EncryptedFileCodec.isEncryptedFile(selectedPath)) {
                            if (EncryptedFileCodec.readLayoutFromFile(selectedPath) == 1 || EncryptedFileCodec.readLayoutFromFile(selectedPath) == 0) {
                                Toast.makeText(activity, R.string.jie_err2, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Only a true canNumber reaches a send. With isValid, the config is
                            // saved with 2, count 0 and passphrase "0"; otherwise it is saved with
                            // 3 and the typed count and passphrase.
                            if (canNumber) {
                                if (isValid) {
                                    targetName = who;
                                    passphrase = "0";
                                    sendNumber = 0;
                                    AppUtils.saveSendConfig(activity, targetName, (short) 1, (short) 2, sendNumber, passphrase, ConfigStore.getString(activity, "invitecode"));
                                    new ExportTask(activity, selectedPath, targetName, sendNumber, userDataDao).execute();
                                    dialog.dismiss();
                                } else {
                                    targetName = who;
                                    passphrase = pass;
                                    // A count that does not parse counts as out of range.
                                    try { sendNumber = Integer.parseInt(number); } catch (NumberFormatException e) { sendNumber = 0; }
                                    // Counts from 1 to 999 are accepted. A count of 12 starts an
                                    // export, while 0, 1000 or text such as x shows jie_err5 and
                                    // leaves the dialog open.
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

        public void sendOne() {
            collectSelected();
            if (selectedPositions.size() == 1) {//发送一个
                // Exactly one checked result is required, and its position indexes the files list
                // that the current adapter was built from.
                File selectedFile = files.get(selectedPositions.get(0));
                selectedPath = selectedFile.getAbsolutePath();
                //检测文档密发权限
                if (AppUtils.isDocumentFile(selectedPath)) {
                    //文档的话  判断是否是VIP
                    if (AppUtils.checkVipOrPrompt(activity)) {
                        //是VIP
                        showSendDialog();
                    }
                } else {
                    //分享的是其他文件
                    showSendDialog();
                }
            } else if (selectedPositions.size() > 1) {
                Toast.makeText(activity, "请选择一个文件进行发送", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "请选择后，再进行密发", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Meant to follow a confirmed send. It shares selectedPath with targetName, then message
         * 100 redisplays the list and, for directory searches, also dismisses the loading dialog.
         */
        public void recordSend() {
            AppUtils.shareFile(activity, selectedPath, targetName);
            handler.sendEmptyMessage(100);
        }

        /**
         * The keyword is the file name fragment to match; media categories ask MediaLoader, and any
         * other category is treated as the root directory to walk.
         */
        public void search(final String keyword) {
            // These four strings select the MediaLoader path. The match is exact, so any other
            // text, such as a path, takes the directory walk.
            if (category.equals(activity.getString(R.string.audio_str))
                    || category.equals(activity.getString(R.string.video_str))
                    || category.equals(activity.getString(R.string.wendang_str))
                    || category.equals(activity.getString(R.string.photo_str))) {
                // categoryType serves as the loader type, and below as the id of the loader that
                // is destroyed once results arrive.
                MediaLoader mediaLoader = new MediaLoader(activity, categoryType, keyword);
                mediaLoader.searchMedia(new MediaLoader.OnMediaLoadedListener() {
                    @Override
                    public void onMediaLoaded(List<MediaFolder> mediaFolders) {
                        // A new list replaces files, and the folders are flattened in order, so
                        // result positions follow folder order.
                        files = new ArrayList<File>();
                        for (int i = 0; i < mediaFolders.size(); i++) {
                            for (int j = 0; j < mediaFolders.get(i).getFiles().size(); j++) {
                                File file = mediaFolders.get(i).getFiles().get(j);
                                files.add(file);
                            }
                        }
                        handler.sendEmptyMessage(0);
                        // Destroying the loader under id categoryType after delivery means the
                        // next search starts with no loader holding that id.
                        activity.getSupportLoaderManager().destroyLoader(categoryType);
                    }
                });
            } else {
                SearchTask task = new SearchTask(category, keyword);
                task.execute();
            }
        }

        public void encryptSelected() {
            collectSelected();
            List<String> records = new ArrayList<>();
            // With at least one checked result, EncryptTask gets the list view, the shared files
            // list and the current adapter; with none, a choose_file toast is shown instead.
            if (selectedPositions.size() > 0) {
                for (int i = 0; i < selectedPositions.size(); i++) {
                    records.add(files.get(selectedPositions.get(i)).getAbsolutePath());
                }
                EncryptTask task = new EncryptTask(activity, selectedPositions, files, listView, adapter);
                task.execute();
            } else {
                Toast.makeText(activity, R.string.choose_file, Toast.LENGTH_SHORT).show();
            }
        }

        public void setClearFocusOnDone(boolean clearFocusOnDone) {
            this.clearFocusOnDone = clearFocusOnDone;
        }

        public void decryptSelected() {
            collectSelected();
            List<String> records = new ArrayList<>();
            if (selectedPositions.size() > 0) {
                for (int i = 0; i < selectedPositions.size(); i++) {
                    records.add(files.get(selectedPositions.get(i)).getAbsolutePath());
                }
                // DecryptTask receives the same list view, files list and adapter as the encrypt
                // path.
                DecryptTask task = new DecryptTask(activity, selectedPositions, files, listView, adapter);
                task.execute();
            } else {
                Toast.makeText(activity, R.string.choose_file, Toast.LENGTH_SHORT).show();
            }
        }


        /**
         * Walks the directory on a background thread; onPreExecute and onPostExecute run on the
         * main thread before and after it.
         */
        private class SearchTask extends AsyncTask<Void, Void, Void> {

            String directory;
            String keyword;

            public SearchTask(String directory, String keyword) {
                this.directory = directory;
                this.keyword = keyword;
            }

            @Override
            protected Void doInBackground(Void... params) {
                scanFiles(directory, keyword);
                return null;
            }

            @Override
            protected void onPreExecute() {
                // cancelable is never set to true, so the dialog cannot be cancelled while
                // scanning.
                loadingDialog.setCancelable(cancelable);
                loadingDialog.setMessage("正在搜素...");
                loadingDialog.show();
                // The list is reset here, before doInBackground starts appending, so results never
                // mix with the previous search.
                files = new ArrayList<>();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // An empty result shows a toast, closes the dialog and shows the empty list, so no
                // position of the previous list is checked against it.
                if (files.size() == 0) {
                    Toast.makeText(activity, R.string.search_end, Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    handler.sendEmptyMessage(0);
                } else {
                    // Message 100 shows the results and also dismisses the loading dialog in the
                    // handler.
                    handler.sendEmptyMessage(100);
                }
                super.onPostExecute(aVoid);
            }
        }

        /**
         * Searches depth-first and recursively, scanning each subdirectory before the next entry.
         * Matching is a case-sensitive contains on the name only, so keyword abc finds xabc.txt
         * but not ABC.txt, and an empty keyword matches every file. Directories themselves are
         * never added.
         */
        private void scanFiles(String directory, String keyword) {
            File file = new File(directory);
            // This local array shadows the files field, which is why matches are added through
            // this.files.
            File[] files = file.listFiles();
            // 无法读取的目录返回null，跳过
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    scanFiles(f.getAbsolutePath(), keyword);
                } else {
                    if (f.getName().contains(keyword)) {
                        this.files.add(f);
                    }
                }
            }
        }
    }
