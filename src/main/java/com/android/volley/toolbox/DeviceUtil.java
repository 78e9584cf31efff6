/*
 * Reads device facts from Linux pseudo-files for display, plus a short-toast helper. Each getter
 * goes through read, which gives a file's first line or the text after the colon on the first line
 * starting with a key, and otherwise the caller's fallback. memory then turns the kB count from
 * /proc/meminfo into bytes and formats it as file-size text.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备信息工具：提示、内存、CPU 与盒子码
 */
public final class DeviceUtil {

    private static final String CPU_INFO = "/proc/cpuinfo";
    private static final String CPU_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/";
    private static final String UNKNOWN = "unknown";

    /** 短提示 */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** 总内存 */
    public static String getTotalMemory(Context context) {
        return memory(context, "MemTotal");
    }

    /** 可用内存 */
    public static String getAvailMemory(Context context) {
        return memory(context, "MemAvailable");
    }

    /** CPU 名称 */
    public static String getCpuName() {
        String name = read(CPU_INFO, "Hardware", null);
        // A null fallback marks a missing Hardware line, so the model name line is tried before
        // the result becomes unknown.
        return name != null ? name : read(CPU_INFO, "model name", UNKNOWN);
    }

    /** CPU 最大频率(kHz) */
    public static String getMaxCpuFreq() {
        return read(CPU_FREQ + "cpuinfo_max_freq", null, UNKNOWN);
    }

    /** CPU 最小频率(kHz) */
    public static String getMinCpuFreq() {
        return read(CPU_FREQ + "cpuinfo_min_freq", null, UNKNOWN);
    }

    /** 盒子码：有线网卡 MAC，读不到时为 "0" */
    public static String getBoxCode() {
        // MainActivityTest treats this "0" fallback as having no wired MAC and uses getMacAddress
        // instead.
        return read("/sys/class/net/eth0/address", null, "0");
    }

    /** 无线网卡 MAC，读不到时为 "error" */
    public static String getMacAddress() {
        return read("/sys/class/net/wlan0/address", null, "error");
    }

    /** /proc/meminfo 中 key 一行的值(kB)，转为可读文本 */
    private static String memory(Context context, String key) {
        String kb = read("/proc/meminfo", key, null);
        // Non-digits are stripped before parsing: "2048000 kB" becomes 2048000, and times 1024
        // that is 2097152000 bytes.
        return kb == null ? UNKNOWN : Formatter.formatFileSize(context, Long.parseLong(kb.replaceAll("\\D", "")) * 1024);
    }

    /** 读文件首行，或以 key 开头那一行冒号后的值 */
    private static String read(String path, String key, String fallback) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // With no key only the first line is used, and a blank first line gives the
                // fallback even if later lines hold text.
                if (key == null) return line.trim().isEmpty() ? fallback : line.trim();
                // A line with no colon gives indexOf -1, so the whole line comes back trimmed.
                if (line.startsWith(key)) return line.substring(line.indexOf(':') + 1).trim();
            }
        } catch (IOException e) {
            // 设备没有该文件
        }
        return fallback;
    }
}
