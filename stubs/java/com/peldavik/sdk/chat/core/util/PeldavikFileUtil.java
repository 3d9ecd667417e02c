// Stand-in for the chat SDK's file helper (written from the app's calls).
package com.peldavik.sdk.chat.core.util;

import android.content.Intent;
import android.net.Uri;

import com.peldavik.sdk.Peldavik;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The chat keeps its files under the app's external files folder ("<files>/<app name>/"),
 * falling back to internal storage.
 */
public class PeldavikFileUtil {

    /** The chat's files folder, made when missing. */
    public static File getFilesDir() {
        File base = Peldavik.getApps().getExternalFilesDir(null);
        if (base == null) {
            base = Peldavik.getApps().getFilesDir();
        }
        File dir = new File(base, Peldavik.getAppsName().replaceAll("[^A-Za-z0-9._-]", "_"));
        dir.mkdirs();
        return dir;
    }

    /** A path in the chat's files folder for that name; an existing file is not overwritten: "a.pdf" becomes "a-1.pdf". */
    public static String generateFilePath(String fileName) {
        File dir = getFilesDir();
        File file = new File(dir, fileName);
        int dot = fileName.lastIndexOf('.');
        String stem = dot < 0 ? fileName : fileName.substring(0, dot);
        String ext = dot < 0 ? "" : fileName.substring(dot);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, stem + "-" + i + ext);
        }
        return file.getAbsolutePath();
    }

    /** Copies the file into the chat's files folder; returns the copy (the file itself when already there). */
    public static File saveFile(File file) {
        if (file.getParentFile() != null && file.getParentFile().equals(getFilesDir())) {
            return file;
        }
        File copy = new File(generateFilePath(file.getName()));
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            copy.delete();
            return file;
        }
        return copy;
    }

    /** Tells the media scanner about the file, so galleries and file apps list it. */
    public static void notifySystem(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        Peldavik.getApps().sendBroadcast(intent);
    }
}
