package app.launcher;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's CPU: its number of cores and the top clock of core 0 (kHz as the kernel gives
 * it, "" when it can't be read).
 */
public final class CpuInfo {
    private CpuInfo() {
    }

    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getFrequency() {
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
