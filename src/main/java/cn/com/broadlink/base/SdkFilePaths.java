package cn.com.broadlink.base;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Where the SDK keeps its files: SDK_FILE_PATH, or a folder in the app's files.
 */
public final class SdkFilePaths {
    public static String rootPath;

    public static void init(Context context, String path) {
        rootPath = TextUtils.isEmpty(path) ? new File(context.getFilesDir(), "broadlink").getPath() : path;
        new File(rootPath, "script").mkdirs();
    }

    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Where a downloaded file is kept: the script folder.
     */
    public static String primaryPath(String url) {
        return new File(new File(rootPath, "script"), fileName(url)).getPath();
    }

    /**
     * Where a file downloaded straight into the SDK folder is.
     */
    public static String fallbackPath(String url) {
        return new File(rootPath, fileName(url)).getPath();
    }
}
