package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where downloads go (the device's pictures) and how a saved image is handed to other apps.
 */
public final class FileUtils {
    /**
     * Computed once, when the class loads. This is only a path; the folder is not created here.
     */
    public static String baseDir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MateX3").getAbsolutePath();

    public static Uri uriFor(Context context, String path) {
        // The authority is the package name plus ".provider" and must match the declared
        // FileProvider, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    /** Opens the saved image in the user's viewer. */
    public static void openFile(Context context, String path) {
        // The read grant lets the viewer open the content URI.
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uriFor(context, path), "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
