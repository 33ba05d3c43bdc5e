/*
 * Keeps a device identifier in a hidden file named .ttycmagicid, placed in the same fixed list of
 * directories on write and on read. saveId writes the file into every listed directory that
 * exists. getStoredId walks the list in the same order and returns the first value longer than 10
 * characters, so a copy left in any one location is enough to recover the id. Read and write
 * failures are caught and printed per directory, so a missing or unwritable location never stops
 * the others from being tried. readAssetText is a separate helper that loads a text asset as one
 * string.
 */
package com.evnonix.rose.utils;

import android.os.Environment;

import com.evnonix.rose.TTYCApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;

public final class MagicIdStore {
    /**
     * Returns either null or a string of at least 11 characters. A file that is missing, empty,
     * unreadable or holding 10 characters or fewer counts as absent. The search then moves to the
     * next directory, in the order app files, external storage, system root, data, download cache,
     * and then the public music, podcasts, ringtones, alarms, notifications, pictures, movies,
     * downloads and DCIM directories.
     */
    public static String getStoredId() {
        /**
         * 依次从以下文件中读取可能存储的设备标识
         */
        String thisMagicId = null;
        //files
        if ((thisMagicId = readIdFile(TTYCApplication.context.getFilesDir())) == null || thisMagicId.length() <= 10) {
            //sd
            if ((thisMagicId = readIdFile(Environment.getExternalStorageDirectory())) == null || thisMagicId.length() <= 10) {
                //system
                if ((thisMagicId = readIdFile(Environment.getRootDirectory())) == null || thisMagicId.length() <= 10) {
                    //data
                    if ((thisMagicId = readIdFile(Environment.getDataDirectory())) == null || thisMagicId.length() <= 10) {
                        //cache
                        if ((thisMagicId = readIdFile(Environment.getDownloadCacheDirectory())) == null || thisMagicId.length() <= 10) {
                            //music
                            if ((thisMagicId = readIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC))) == null || thisMagicId.length() <= 10) {
                                //podcasts
                                if ((thisMagicId = readIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS))) == null || thisMagicId.length() <= 10) {
                                    //ringtones
                                    if ((thisMagicId = readIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES))) == null || thisMagicId.length() <= 10) {
                                        //alarms
                                        if ((thisMagicId = readIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS))) == null || thisMagicId.length() <= 10) {
                                            //notifications
                                            if ((thisMagicId = readIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS))) == null || thisMagicId.length() <= 10) {
                                                //pictures
                                                if ((thisMagicId = readIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))) == null || thisMagicId.length() <= 10) {
                                                    //movies
                                                    if ((thisMagicId = readIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES))) == null || thisMagicId.length() <= 10) {
                                                        //downloads
                                                        if ((thisMagicId = readIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))) == null || thisMagicId.length() <= 10) {
                                                            //dcim
                                                            if ((thisMagicId = readIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))) == null || thisMagicId.length() <= 10) {
                                                                // Reached only when every location has failed; it
                                                                // also clears a short value read from the last
                                                                // location so that value is not returned.
                                                                thisMagicId = null;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return thisMagicId;
    }

    /**
     * Writes to every location without checking what is already stored. Directories that do not
     * exist are skipped inside writeIdFile, and locations that reject the write only print a stack
     * trace.
     */
    public static void saveId(String id) {
        //分别尝试写入可能的存储文件
        //files
        writeIdFile(TTYCApplication.context.getFilesDir(), id);
        //sd
        writeIdFile(Environment.getExternalStorageDirectory(), id);
        //system
        writeIdFile(Environment.getRootDirectory(), id);
        //data
        writeIdFile(Environment.getDataDirectory(), id);
        //cache
        writeIdFile(Environment.getDownloadCacheDirectory(), id);
        //music
        writeIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), id);
        //podcasts
        writeIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS), id);
        //ringtones
        writeIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), id);
        //alarms
        writeIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS), id);
        //notifications
        writeIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS), id);
        //pictures
        writeIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), id);
        //movies
        writeIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), id);
        //downloads
        writeIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), id);
        //dcim
        writeIdFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), id);
    }

    /**
     * 从指定路径获取设备标识
     */
    private static String readIdFile(File dir) {
        // Returns null when the file is absent or empty or cannot be read in one call, and also
        // when dir is null, because the resulting exception is caught here.
        String thisMagicId = null;
        try {
            String ttycIdPath = dir.getAbsolutePath() + "/" + ".ttycmagicid";
            File ttycIdFile = new File(ttycIdPath);
            if (ttycIdFile.exists()) {
                FileInputStream inputStream = new FileInputStream(ttycIdFile);
                // available() is taken as the file size, and the content is accepted only if one
                // read fills the whole buffer, so a short read yields null rather than a truncated
                // id.
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                int readLength = inputStream.read(buffer);
                inputStream.close();
                if (length != 0 && length == readLength) {
                    thisMagicId = EncodingUtils.getString(buffer, "UTF-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thisMagicId;
    }

    /**
     * 写入设备标识至指定路径
     */
    private static void writeIdFile(File dir, String id) {
        try {
            if (dir != null && dir.exists()) {
                String ttycIdPath = dir.getAbsolutePath() + "/" + ".ttycmagicid";
                File ttycIdFile = new File(ttycIdPath);
                // FileOutputStream truncates an existing file, so an older id is replaced rather
                // than appended to.
                FileOutputStream outputStream = new FileOutputStream(ttycIdFile);
                // The id is written as UTF-8 bytes, matching the UTF-8 decoding in readIdFile.
                outputStream.write(EncodingUtils.getBytes(id, "UTF-8"));
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取asset中文件的文本内容
     */
    public static String readAssetText(String fileName) {
        String resString = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(TTYCApplication.getInstance().getResources().getAssets().open(fileName));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            resString = "";
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, so line breaks in the asset are dropped;
                // any exception discards the partial text and the method returns null.
                resString += line;
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            resString = null;
        }
        return resString;
    }
}
