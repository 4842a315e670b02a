/*
 * Gathers simple class names for one package in two ways. getClassesOfPackage first walks the
 * entries of the app's installed code file. If that throws anything at all, it instead asks the
 * class loader for the package's resource directories and walks each jar or folder it finds. Both
 * ways feed addName, which keeps direct members only and drops duplicates. Failures on the second
 * way are logged, and the names gathered up to that point are still returned.
 */
package com.fenmetix.libsupersdk.util;

import android.content.Context;

import com.fenmetix.supersdk.utils.LogUtil;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * Lists the app's classes in one package by their simple names, leaving out inner classes: from
 * the app's dex file on a device, or from the class path on a JVM.
 */
public class ClassUtil {

    public static String[] getClassesOfPackage(Context context, String packageName) {
        List<String> names = new ArrayList<>();
        // The trailing dot stops "com.a" from matching classes of "com.ab".
        String prefix = packageName + ".";
        try {
            Enumeration<String> entries = new DexFile(context.getPackageCodePath()).entries();
            while (entries.hasMoreElements()) {
                addName(names, entries.nextElement(), prefix);
            }
        } catch (Throwable notDex) {
            try {
                String path = packageName.replace('.', '/');
                Enumeration<URL> urls = ClassUtil.class.getClassLoader().getResources(path);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    // The whole jar is walked, not just the package. Entry "com/x/sub/" becomes
                    // "com.x.sub/" and then "com.x.sub.", and under prefix "com.x." the name
                    // "sub." holds a dot, so it is rejected.
                    if ("jar".equals(url.getProtocol())) {
                        JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            addName(names, e.nextElement().getName().replace('/', '.').replaceAll("\\.class$", ""), prefix);
                        }
                    } else {
                        // The URL path may be percent-encoded, for example a space as %20, so it
                        // is decoded first. list() gives null when the path is not a directory,
                        // and that case adds nothing.
                        String[] files = new File(URLDecoder.decode(url.getFile(), "UTF-8")).list();
                        for (String file : files == null ? new String[0] : files) {
                            if (file.endsWith(".class")) {
                                // Removes the 6 characters of ".class": "Foo.class" gives "Foo".
                                // The prefix is put back so addName applies the same filter, which
                                // drops "Foo$1".
                                addName(names, prefix + file.substring(0, file.length() - 6), prefix);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e("ClassUtil", e);
            }
        }
        return names.toArray(new String[0]);
    }

    private static void addName(List<String> names, String className, String prefix) {
        if (className.startsWith(prefix)) {
            String name = className.substring(prefix.length());
            // With prefix "com.a.", "com.a.B" gives "B", while "com.a.b.C" ("b.C") and
            // "com.a.B$Inner" are rejected. The list search keeps each name once.
            if (!name.contains(".") && !name.contains("$") && !names.contains(name)) {
                names.add(name);
            }
        }
    }
}
