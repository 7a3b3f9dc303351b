/*
 * Maps cached media to files in app-specific storage. getInstance creates the single instance and,
 * on that first call only, computes static base paths: images, overlays, APNG and sky under the
 * first external files directory, and video, audio and temp under the first external cache
 * directory. The create and get methods URL-encode a key into a file name under one of those
 * bases. Create methods make the parent directories and return a File without creating it, while
 * lookup methods return a path string only when the file already exists and null otherwise. The
 * delete methods remove single files or whole directory trees.
 */
package com.brinoto.managers;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.UrlTypes;
import com.brinoto.application.BaseApplication;

import java.io.File;
import java.net.URLEncoder;

public class SDCardManager {

    /**
     * Created by getInstance, which also fills the static paths below in the same first call, so
     * every other method depends on getInstance having run once.
     */
    private static SDCardManager mSdCardManager;
    /**
     * Image base without a trailing slash, unlike the other bases below, which end in '/'; getFile
     * and getPath add the separator themselves.
     */
    private static String EXTERNAL_STORAGE_PATH;
    private static String EXTERNAL_STORAGE_PATH_OVERLAY;
    private static String EXTERNAL_STORAGE_PATH_SKY;
    private static String EXTERNAL_STORAGE_PATH_APNG;
    private static String EXTERNAL_STORAGE_PATH_VIDEO;
    private static String EXTERNAL_STORAGE_PATH_TEMP;
    private static String EXTERNAL_STORAGE_PATH_AUDIO;
    private static String mDirectoryName = "/images";
    private static String mOverlayDirectoryName = "/.overlays";
    private static String mSkyDirectoryName = "/.sky";
    private static String mApngDirectoryName = "/.apng";
    private static String mVideoDirectoryName = "/.videos";
    private static String mAudioDirectoryName = "/.audio";
    private static String mTempVideoDirectoryName = "/.tmp";
    /**
     * Appended to encoded audio names by both createAudioFile and getAudioFilePath, so both
     * resolve to the same file name.
     */
    private static String AUDIO_EXTENTION = "";
    private static final String TAG = "SdCardManager";

    private SDCardManager() {
    }


    /**
     * Paths are computed only when the instance is first created; later calls return the stored
     * instance and never re-read the storage directories.
     */
    public static SDCardManager getInstance() {
        if (mSdCardManager == null) {
            mSdCardManager = new SDCardManager();

            // getExternalFilesDirs returns one entry per storage volume, with null for a volume
            // that is not available; only the first, primary entry is used, and if it is null the
            // four paths set below stay null.
            File f[] = ContextCompat.getExternalFilesDirs(BaseApplication.getInstance(), null);
            if (f[0] != null) {
                File o = f[0];
                EXTERNAL_STORAGE_PATH_OVERLAY = o.getAbsolutePath() + mOverlayDirectoryName + "/";
                EXTERNAL_STORAGE_PATH = o.getAbsolutePath() + mDirectoryName;
                EXTERNAL_STORAGE_PATH_APNG = o.getAbsolutePath() + mApngDirectoryName + "/";
                EXTERNAL_STORAGE_PATH_SKY = o.getAbsolutePath() + mSkyDirectoryName + "/";
            }

            // Video, audio and temp files prefer the second directory set, falling back to the first
            File ff[] = ContextCompat.getExternalCacheDirs(BaseApplication.getInstance());
            File s;
            if (ff[0] != null) {
                s = ff[0];
            } else {
                // The fallback may itself be null, in which case the check below leaves the video,
                // audio and temp paths null.
                s = f[0];
            }

            if (s != null) {
                EXTERNAL_STORAGE_PATH_VIDEO = s.getAbsolutePath() + mVideoDirectoryName + "/";

                EXTERNAL_STORAGE_PATH_AUDIO = s.getAbsolutePath() + mAudioDirectoryName + "/";

                EXTERNAL_STORAGE_PATH_TEMP = s.getAbsolutePath() + mTempVideoDirectoryName + "/";
            }
        }

        return mSdCardManager;
    }

    public File getFile(UrlTypes.TYPE type, String key) {

        // Encoding keeps the key a single path segment: a key 'a/b c' becomes the file name
        // 'a%2Fb+c', since '/' is escaped and spaces turn into '+'. This one-argument form uses
        // the platform default charset.
        String partialFilePath = URLEncoder.encode(key);

        String directoryPath = SDCardManager.getInstance().getExternalStoragePath() + "/" + type.toString();
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            // The result of mkdirs is ignored; if creation fails, the returned File still points
            // into the missing directory.
            directory.mkdirs();
        }

        // Only the path is built; the file itself is not created on disk.
        File newFile = new File(directory, partialFilePath);

        return newFile;
    }

    /**
     * Resolves the same per-type directory as getFile, creating it if absent, and returns it as a
     * path string without a trailing slash.
     */
    public String getPath(UrlTypes.TYPE type) {
        String directoryPath = SDCardManager.getInstance().getExternalStoragePath() + "/" + type.toString();
        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return directoryPath;
    }

    public File createOverlayFile(String url, String key, boolean temp) {

        String partialFilePath = URLEncoder.encode(key);

        // The overlay base already ends in '/', so url is used raw as a subdirectory name and is
        // not encoded; a url containing '/' nests deeper directories.
        String directoryPath = EXTERNAL_STORAGE_PATH_OVERLAY + url;
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File newFile = null;
        // The temporary name is the final name plus '.tmp'; getOverlayFilePath looks up only the
        // final name, so a file still under its .tmp name is not reported as present.
        if (temp) {
            newFile = new File(directory, partialFilePath + ".tmp");
        } else {
            newFile = new File(directory, partialFilePath);
        }

        return newFile;
    }

    /**
     * Same layout and temp naming as createOverlayFile, under the sky base; getSkyFilePath finds
     * only the non-temporary name.
     */
    public File createSkyFile(String url, String key, boolean temp) {

        String partialFilePath = URLEncoder.encode(key);

        String directoryPath = EXTERNAL_STORAGE_PATH_SKY + url;
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File newFile = null;
        if (temp) {
            newFile = new File(directory, partialFilePath + ".tmp");
        } else {
            newFile = new File(directory, partialFilePath);
        }

        return newFile;
    }

    /**
     * Same layout and temp naming as createOverlayFile, under the APNG base; getApngFilePath finds
     * only the non-temporary name.
     */
    public File createApngFile(String url, String key, boolean temp) {

        String partialFilePath = URLEncoder.encode(key);

        String directoryPath = EXTERNAL_STORAGE_PATH_APNG + url;
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File newFile = null;
        if (temp) {
            newFile = new File(directory, partialFilePath + ".tmp");
        } else {
            newFile = new File(directory, partialFilePath);
        }

        return newFile;
    }

    /**
     * Places the encoded name directly in the video directory, with no per-url subdirectory;
     * getVideoFilePath resolves the same string to the same file.
     */
    public File createVideoFile(String name) {

        String partialFilePath = URLEncoder.encode(name);

        String directoryPath = EXTERNAL_STORAGE_PATH_VIDEO;
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File newFile = new File(directory, partialFilePath);

        return newFile;
    }

    public File createAudioFile(String name) {

        String partialFilePath = URLEncoder.encode(name);

        String directoryPath = EXTERNAL_STORAGE_PATH_AUDIO;
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File newFile = new File(directory, partialFilePath + AUDIO_EXTENTION);

        return newFile;
    }

    /**
     * Rebuilds the name exactly as createApngFile does with temp false, so the same url and key
     * give the written path; returns null while the file is absent.
     */
    public String getApngFilePath(String url, String key) {
        String partialFilePath = URLEncoder.encode(key);
        String directoryPath = EXTERNAL_STORAGE_PATH_APNG + url + "/";
        File file = new File(directoryPath, partialFilePath);
        if (file.exists()) {
            return directoryPath + partialFilePath;
        }

        return null;
    }

    public String getOverlayFilePath(String url, String key) {
        String partialFilePath = URLEncoder.encode(key);
        String directoryPath = EXTERNAL_STORAGE_PATH_OVERLAY + url + "/";
        File file = new File(directoryPath, partialFilePath);
        if (file.exists()) {
            return directoryPath + partialFilePath;
        }

        return null;
    }

    public String getSkyFilePath(String url, String key) {
        String partialFilePath = URLEncoder.encode(key);
        String directoryPath = EXTERNAL_STORAGE_PATH_SKY + url + "/";
        File file = new File(directoryPath, partialFilePath);
        if (file.exists()) {
            return directoryPath + partialFilePath;
        }

        return null;
    }

    public String getVideoFilePath(String url) {
        String partialFilePath = URLEncoder.encode(url);
        // The video base is null when neither a cache nor a files directory was available, so the
        // lookup is skipped and null returned.
        if (!TextUtils.isEmpty(EXTERNAL_STORAGE_PATH_VIDEO)) {
            File file = new File(EXTERNAL_STORAGE_PATH_VIDEO, partialFilePath);
            if (file.exists()) {
                return EXTERNAL_STORAGE_PATH_VIDEO + partialFilePath;
            }
        }

        return null;
    }

    public String getAudioFilePath(String url) {
        String partialFilePath = URLEncoder.encode(url);
        if (!TextUtils.isEmpty(EXTERNAL_STORAGE_PATH_AUDIO)) {
            File file = new File(EXTERNAL_STORAGE_PATH_AUDIO, partialFilePath + AUDIO_EXTENTION);
            if (file.exists()) {
                return EXTERNAL_STORAGE_PATH_AUDIO + partialFilePath + AUDIO_EXTENTION;
            }
        }

        return null;
    }

    public String getExternalStoragePath() {
        return EXTERNAL_STORAGE_PATH;
    }

    /**
     * Temp directory path ending in '/'; it is not created here, and deleteTemp removes the whole
     * directory.
     */
    public String getDestinationPath() {
        return EXTERNAL_STORAGE_PATH_TEMP;
    }

    /**
     * Removes the overlay subdirectory for one key, the same name passed as url to
     * createOverlayFile, with all its contents.
     */
    public void deletedDownload(String key){
        String directoryPath = SDCardManager.EXTERNAL_STORAGE_PATH_OVERLAY + key + "/";
        File directory = new File(directoryPath);
        if(directory.exists()){
            deleteRecursive(directory);
        }
    }

    /**
     * Deletes the overlay root itself too; createOverlayFile recreates it through mkdirs on its
     * next call.
     */
    public void deleteOverlays(){
        String directoryPath = SDCardManager.EXTERNAL_STORAGE_PATH_OVERLAY;
        File directory = new File(directoryPath);
        if(directory.exists()){
            deleteRecursive(directory);
        }
    }

    public void deleteTemp(){
        // Any exception, such as the NullPointerException from new File when the temp path was
        // never set, is swallowed.
        try {
            String directoryPath = SDCardManager.EXTERNAL_STORAGE_PATH_TEMP;
            File directory = new File(directoryPath);
            if (directory.exists()) {
                deleteRecursive(directory);
            }
        }catch (Exception e){

        }
    }

    /**
     * Depth-first: children are deleted before their directory because File.delete fails on a
     * non-empty directory. Failed deletes are not reported.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Takes a full file path despite the parameter name; File.delete removes a directory only when
     * it is empty.
     */
    public void delete(String url) {
        File file = new File(url);
        if (file.exists()) {
            file.delete();
        }
    }

}
