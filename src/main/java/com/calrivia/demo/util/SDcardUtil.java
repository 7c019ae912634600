/*
 * Tells whether external storage is mounted and whether its root directory is both readable and
 * writable, using Android's Environment.
 */
package com.calrivia.demo.util;

import android.os.Environment;

import java.io.File;

/**
 * SDcard tool
 *
 */
public class SDcardUtil {

    /**
     * Determine whether SD card loading
     *
     * @return
     */
    public static boolean isSDMounted() {
        // A read-only mount reports a different state, so this returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * SD card is available
     *
     * @return
     */
    public static boolean isSDAvailable() {
        boolean flag = false;
        if (isSDMounted()) {
            File file = Environment.getExternalStorageDirectory();
            // Mounted storage lacking either permission leaves flag false.
            if (file.canRead() && file.canWrite()) {
                flag = true;
            }
        }
        return flag;
    }
}
