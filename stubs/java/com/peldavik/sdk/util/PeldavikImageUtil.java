// Stand-in for the chat SDK's image helper (written from the app's calls).
package com.peldavik.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;

import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.local.PeldavikCacheManager;
import com.peldavik.sdk.chat.core.data.model.PeldavikImageCompressionConfig;
import com.peldavik.sdk.chat.core.util.PeldavikFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PeldavikImageUtil {

    /** True when the file decodes as an image. */
    public static boolean isImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Scales the image down to the chat config's compression limits and writes it as a JPEG (PNG
     * stays PNG) in the chat's files folder. A file that does not decode throws
     * NullPointerException.
     */
    public static File compressImage(File imageFile) {
        PeldavikImageCompressionConfig config = Peldavik.getChatConfig().getPeldavikImageCompressionConfig();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= config.getMaxWidth() || bounds.outHeight / (sample * 2) >= config.getMaxHeight()) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new NullPointerException("Not an image: " + imageFile);
        }
        float scale = Math.min(1f, Math.min(config.getMaxWidth() / (float) bitmap.getWidth(),
                config.getMaxHeight() / (float) bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        boolean png = imageFile.getName().toLowerCase(Locale.US).endsWith(".png");
        String name = imageFile.getName();
        int dot = name.lastIndexOf('.');
        name = (dot < 0 ? name : name.substring(0, dot)) + (png ? ".png" : ".jpg");
        File out = new File(PeldavikFileUtil.generateFilePath(name));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, config.getQuality(), stream);
        } catch (IOException e) {
            return imageFile;
        }
        return out;
    }

    /**
     * A new empty JPEG file for the camera to write into; its "file:" URI is kept as
     * PeldavikCacheManager's last image path.
     */
    public static File createImageFile() throws IOException {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = File.createTempFile("JPEG_" + stamp + "_", ".jpg", PeldavikFileUtil.getFilesDir());
        PeldavikCacheManager.getInstance().cacheLastImagePath(Uri.fromFile(file).toString());
        return file;
    }

    /** The bitmap cut to a circle (the largest centred one). */
    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
