/*
 * Lists the classes that sit directly in one package by scanning every class-path root the app's
 * class loader returns for that package's path. Each root is either inside a jar, read entry by
 * entry, or a plain directory, listed file by file. Either way, a name ending in ".class" loses
 * that suffix and becomes a dotted class name. The results collect in a sorted set, so a class
 * seen under several roots appears once, in alphabetical order.
 */
package com.transsion.kolun.oxygenbus.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClassUtils {

    /**
     * The names of the classes directly in a package, found on the class path of the app's class
     * loader (class folders and jars). The checked exceptions are those of a scan of the app's
     * code, which callers handle.
     */
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        Set<String> classNames = new TreeSet<>();
        // The package becomes a resource path: "com.a" gives "com/a". getResources returns one URL
        // per class-path root that holds that path.
        String path = packageName.replace('.', '/');
        Enumeration<URL> roots = context.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URLConnection connection = roots.nextElement().openConnection();
            if (connection instanceof JarURLConnection) {
                // Turning caches off gives a JarFile of this connection's own. Without it,
                // getJarFile can return a shared cached instance, and closing it in the try block
                // would close it for any other user of that URL.
                connection.setUseCaches(false);
                try (JarFile jar = ((JarURLConnection) connection).getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // Keeps only direct children of the package. With path "com/a" (length 5),
                        // the search for '/' starts at index 6: "com/a/B.class" has none there and
                        // is kept, while "com/a/sub/C.class" has one at index 9 and is skipped.
                        if (name.startsWith(path + "/") && name.endsWith(".class")
                                && name.indexOf('/', path.length() + 1) < 0) {
                            // 6 is the length of ".class": "com/a/B.class" becomes "com/a/B", then
                            // "com.a.B".
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            } else {
                // The URL path is percent-encoded, so decoding turns sequences such as %20 back
                // into spaces before a File is made. listFiles returns null when that path is no
                // directory, which the next line treats as empty.
                File[] files = new File(URLDecoder.decode(connection.getURL().getPath(), "UTF-8")).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    String name = file.getName();
                    if (name.endsWith(".class")) {
                        // No depth check is needed here: listFiles only lists one directory level,
                        // and subfolders do not end in ".class".
                        classNames.add(packageName + "." + name.substring(0, name.length() - 6));
                    }
                }
            }
        }
        return classNames;
    }
}
