/*
 * Maps a numeric type code to a directory path under the app's external-storage folder. The
 * directory is created only for types 7 and 8; the other types just build the path.
 * deleteRecursively removes a single file, or a whole directory tree depth-first.
 */
package com.QZ.mimisend.util;

import android.content.Context;

import com.QZ.mimisend.base.BaseApplication;
import com.QZ.mimisend.constant.AppConstants;

import java.io.File;

public class FileUtils {
    public static String getSaveDirectory(Context context, int type, String extra, String userFolder)
    {
        // Stays null for type codes without a case (for example 4 or 5), so callers get null back.
        String saveDir = null;

        switch(type)
        {
            case 1:
                // Type 1 is the only per-user-style path that does not use userFolder.
                saveDir = AppConstants.EXTERNAL_STORAGE_PATH
                        + "/MiMiSend/tuo";
                break;

            case 2:            //照片
                saveDir = AppConstants.EXTERNAL_STORAGE_PATH
                        + "/MiMiSend/" + userFolder
                        + "/photo";
                break;

            case 3:              //摄像
                saveDir = AppConstants.EXTERNAL_STORAGE_PATH
                        + "/MiMiSend/" + userFolder
                        + "/video";
                break;
            case 6:
                saveDir = AppConstants.EXTERNAL_STORAGE_PATH
                        + "/MiMiSend/" + userFolder;
                break;
            case 7:
                // Type 7 takes the send path from BaseApplication instead of building one, and
                // creates it if it is not already a directory; the result of mkdirs is not
                // checked.
                saveDir = BaseApplication.getSendPath();

                File file1 = new File(saveDir);
                if (!file1.isDirectory()) {
                    file1.mkdirs();
                }
                break;
            case 8:
                saveDir = AppConstants.EXTERNAL_STORAGE_PATH
                        + "/MiMiSend/" + userFolder
                        + "/.Mi";

                File file2 = new File(saveDir);
                if (!file2.isDirectory()) {
                    file2.mkdirs();
                }
                break;
        }

        return saveDir;
    }

    public static boolean deleteRecursively(File file)
    {
        // Anything that is not a directory, including a path that does not exist, is deleted
        // directly, and delete's result is returned.
        if (!file.isDirectory())
        {
            return file.delete();

        }

        String children[] = file.list();

        int count = children.length;
        for (int i = 0;i  < count ; i++) {
            // Stops at the first child that fails to delete, so part of the tree may already be
            // gone when false comes back.
            if (!deleteRecursively(new File(file, children[i])))
            {
                return false;
            }

        }

        // The directory is deleted only after its children, since File.delete does not remove a
        // non-empty directory.
        return file.delete();
    }
}
