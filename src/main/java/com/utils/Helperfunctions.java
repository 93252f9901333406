package com.utils;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and file helpers of the HR, attendance and support screens.
 */
public class Helperfunctions {

    /**
     * yyyy-MM-dd HH:mm:ss to "12 Dec 09:30 AM"; unparseable input is returned unchanged.
     */
    public static String convert_date_short_form_date_month_with_time(String date_) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date_);
            return new SimpleDateFormat("dd MMM hh:mm a", Locale.ENGLISH).format(date);
        } catch (Exception e) {
            return date_;
        }
    }

    /**
     * Copies a picked image into the folder of the app's external files and returns the copy's path
     * (the original path where it can't be copied).
     */
    public static String copyImageToAppFolder(String path, Activity activity, String folder) {
        File storageDir = activity.getExternalFilesDir(folder);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String name = new File(path).getName();
        File copy = new File(storageDir, timeStamp + "_" + name);
        try (FileChannel src = new FileInputStream(path).getChannel();
             FileChannel dst = new FileOutputStream(copy).getChannel()) {
            dst.transferFrom(src, 0, src.size());
        } catch (IOException e) {
            return path;
        }
        return copy.getAbsolutePath();
    }
}
