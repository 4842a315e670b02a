/*
 * Fingerprints the installed APK's META-INF entries as one MD5 hex string and caches it in the
 * SuperSDK preferences file. computerMd5 walks the archive at sourceDir and, for each matching
 * entry, adds two per-entry hashes to a list; the concatenated list is hashed again.
 * initMetaInfoMd5 computes and stores the value only when none is cached, while getMetaInfoMd5
 * only reads it, so it returns empty until init has run.
 */
package com.fenmetix.supersdk.utils.encypt;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.fenmetix.supersdk.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MetaInfMd5Util {
    private static final String SP_NAME = "SuperSDK";
    private static final String META_INF_MD5 = "package_meta_md5";

    private static String computerMd5(Activity activity) {
        String startFlag = "META-INF/";
        ApplicationInfo appinfo = activity.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;

        List<String> md5List = new ArrayList<>();
        ZipFile zipfile = null;
        StringBuilder md5 = new StringBuilder();

        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> e = zipfile.entries();
            while (e.hasMoreElements()) {
                ZipEntry ze2 = (ZipEntry) e.nextElement();
                String entryName = ze2.getName();
                // Matches the substring anywhere in the path, so an entry such as a/META-INF/x
                // also counts.
                if (entryName.contains(startFlag)) {
                    long size = ze2.getSize();
                    long dateTime = ze2.getTime();
                    Date date = new Date(dateTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    String resultDate = sdf.format(date);

                    LogUtil.d("META-INF file name:" + entryName);
                    LogUtil.d("META-INF file date:" + resultDate);
                    LogUtil.d("META-INF file time:" + dateTime);
                    LogUtil.d("META-INF file size:" + size);

                    // Entries over 30 MiB are not read, and their name and timestamp hashes stand
                    // in for content; smaller ones add the content hash and then the name hash,
                    // e.g. a 2 KB file adds md5(content) followed by md5(name).
                    if (size > 30 * 1024 * 1024) {
                        String nameMd5 = getMD5ByString(entryName);
                        String dateMd5 = getMD5ByString(String.valueOf(dateTime));
                        md5List.add(nameMd5);
                        md5List.add(dateMd5);
                    } else {
                        InputStream is = zipfile.getInputStream(ze2);
                        String InputMd5 = getMD5ByInputStream(is);
                        String nameMd5 = getMD5ByString(entryName);
                        md5List.add(InputMd5);
                        md5List.add(nameMd5);
                    }
                }
            }

            // Order follows the archive's entry order, so the same files stored in a different
            // order give a different final hash.
            for (int i = 0; i < md5List.size(); i++) {
                md5.append(md5List.get(i));
            }

            return getMD5ByString(md5.toString());

        } catch (IOException e1) {
            e1.printStackTrace();

        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // Reached only after an IOException; initMetaInfoMd5 saves this empty value, and because
        // empty counts as missing the next init call computes again.
        return "";
    }

    private static String getMD5ByInputStream(InputStream is) {
        MessageDigest messageDigest = null;
        byte buffer[] = new byte[1024];
        int len;
        StringBuilder md5Str = new StringBuilder();

        try {
            messageDigest = MessageDigest.getInstance("MD5");

            while ((len = is.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, len);
            }

            byte[] mdbytes = messageDigest.digest();
            for (int i = 0; i < mdbytes.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so
                // byte 0x0a becomes "0a" and every byte gives exactly two characters.
                md5Str.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On a failed read or missing algorithm this returns whatever was built so far, usually an
        // empty string.
        return md5Str.toString();
    }

    private static String getMD5ByString(final String psw) {
        String s = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Encodes as UTF-8 so the hash of an entry name does not depend on the platform's
            // default charset.
            md.update(psw.getBytes("UTF-8"));
            byte[] b = md.digest();

            StringBuilder md5Str = new StringBuilder();
            for (int i = 0, len = b.length; i < len; i++) {
                // Pads single-digit bytes with a leading zero, giving the same 32-character form
                // as getMD5ByInputStream.
                if (Integer.toHexString(0xFF & b[i]).length() == 1) {
                    md5Str.append("0").append(Integer.toHexString(0xFF & b[i]));
                } else {
                    md5Str.append(Integer.toHexString(0xFF & b[i]));
                }
            }
            s = md5Str.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {
        }
        return s;
    }

    /**
     * app 首次运行时，初始化 META-INF 摘要
     */
    public static String initMetaInfoMd5(Activity activity) {
        String md5 = "";
        if (activity != null) {
            SharedPreferences superSDKSp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            md5 = superSDKSp.getString(META_INF_MD5, "");
            if (md5.isEmpty()) {
                md5 = computerMd5(activity);
                // commit writes synchronously, so the stored value is on disk before the method
                // returns and getMetaInfoMd5 can read it.
                superSDKSp.edit().putString(META_INF_MD5, md5).commit();
            }
        }

        return md5;
    }

    public static String getMetaInfoMd5(Activity activity) {
        String md5 = "";
        if (activity != null) {
            SharedPreferences superSDKSp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // Never computes anything; the result is empty until initMetaInfoMd5 has stored a
            // value.
            md5 = superSDKSp.getString(META_INF_MD5, "");
        }

        return md5;
    }

}
