/*
 * Scans /proc/meminfo line by line and converts each value from kB to bytes. Free memory prefers
 * MemAvailable and falls back to MemFree.
 */
package app.launcher;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's total and free memory in bytes, from /proc/meminfo: {total, free}; 0 where unread.
 */
public class MemoryInfo {

    public static long[] read() {
        long[] info = new long[2];
        long free = -1;
        long available = -1;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 2) {
                    continue;
                }
                // For "MemTotal: 2048 kB" the parts are MemTotal:, 2048 and kB, giving 2097152
                // bytes. A non-numeric second token throws, which ends the scan and keeps what was
                // read so far.
                long bytes = Long.parseLong(parts[1]) * 1024;
                if ("MemTotal:".equals(parts[0])) {
                    info[0] = bytes;
                } else if ("MemFree:".equals(parts[0])) {
                    free = bytes;
                } else if ("MemAvailable:".equals(parts[0])) {
                    available = bytes;
                }
            }
        } catch (Exception ignored) {
        }
        // If neither line is found, both values stay at -1, so free comes out as 0.
        info[1] = available >= 0 ? available : Math.max(free, 0);
        return info;
    }

    public static long[] getStats() {
        return read();
    }
}
