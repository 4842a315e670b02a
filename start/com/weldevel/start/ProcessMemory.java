package com.weldevel.start;

import android.app.ActivityManager;
import android.os.Debug;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's per-process memory report, which Robolectric's ActivityManager answers
 * with nothing: each pid's figures are read from its /proc/<pid>/smaps (this JVM's for the app's
 * own pid) and sorted as the system sorts them, Dalvik's heap as dalvik, malloc's heap as native,
 * the rest as other. Pss and dirty pages are in KB; a pid that cannot be read reports zeros.
 */
@Implements(ActivityManager.class)
public class ProcessMemory extends ShadowActivityManager {
    private static final List<String> FIELDS = Arrays.asList("Pss:", "Shared_Dirty:", "Private_Dirty:");

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        // One result per pid, in the given order; an empty array gives an empty result.
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            // The app runs in this JVM, so its own pid reads /proc/self whatever number
            // Process.myPid() gives.
            int[][] kb = read(pids[i] == Process.myPid() ? "self" : String.valueOf(pids[i]));
            infos[i] = new Debug.MemoryInfo();
            infos[i].dalvikPss = kb[0][0];
            infos[i].dalvikSharedDirty = kb[0][1];
            infos[i].dalvikPrivateDirty = kb[0][2];
            infos[i].nativePss = kb[1][0];
            infos[i].nativeSharedDirty = kb[1][1];
            infos[i].nativePrivateDirty = kb[1][2];
            infos[i].otherPss = kb[2][0];
            infos[i].otherSharedDirty = kb[2][1];
            infos[i].otherPrivateDirty = kb[2][2];
        }
        return infos;
    }

    /**
     * Sums the fields per kind of mapping: [dalvik, native, other][Pss, Shared_Dirty, Private_Dirty].
     */
    private static int[][] read(String pid) {
        int[][] kb = new int[3][3];
        // Fields add to the kind named by the latest mapping header.
        int kind = 2;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/smaps"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // A header ending in "[heap]" splits into six words with [heap] as the name; "Pss:
                // 12 kB" gives 12 in words[1].
                String[] words = line.split("\\s+");
                if (!words[0].endsWith(":")) {
                    // a mapping's first line: address, perms, offset, device, inode, name
                    String name = words.length > 5 ? words[5] : "";
                    kind = name.startsWith("[anon:dalvik-") || name.startsWith("/dev/ashmem/dalvik-") ? 0
                            : name.equals("[heap]") || name.startsWith("[anon:libc_malloc") ? 1 : 2;
                } else if (FIELDS.contains(words[0])) {
                    // A field's place in FIELDS picks the column; VmFlags and other fields ending
                    // in a colon are skipped.
                    kb[kind][FIELDS.indexOf(words[0])] += Integer.parseInt(words[1]);
                }
            }
        } catch (IOException e) {
            // an ended or foreign process: nothing to report
        }
        // A read that fails midway keeps the sums made so far.
        return kb;
    }
}
