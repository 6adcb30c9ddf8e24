/*
 * Samples CPU and memory usage from /proc files and ActivityManager, and tracks whether the app
 * has any started activity. The constructor stores the context and listener, then registers
 * lifecycle callbacks on the Application object read by reflection from ActivityThread. A counter
 * of started activities reports foreground on 0→1 and background on 1→0. The CPU readers take two
 * samples 360 ms apart and block the calling thread for that time, and most readers return 0 when
 * their caught exceptions occur.
 */
package org.ar.rtc.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ARDeviceUtil {
    private Context context;
    /**
     * Changed only by the lifecycle callbacks, which Android delivers on the main thread.
     */
    private int activityCounter = 0;
    private LifecycleEvent lifecycleEvent;

    public ARDeviceUtil(Context context, LifecycleEvent lifecycleEvent) {
        this.context = context;
        this.lifecycleEvent = lifecycleEvent;
        // Each constructed instance registers its own callbacks, and only activity starts seen
        // after that point are counted.
        getApplication();
    }

    /**
     * The first /proc/stat line is "cpu" followed by two spaces, so splitting on one space leaves
     * an empty token at index 1. Index 5 is therefore idle time, while user, nice, system, iowait,
     * irq and softirq (indices 2–4 and 6–8) count as busy.
     */
    public double getCpuUsage() {
        long idle1;
        long cpu1;
        long idle2;
        long cpu2;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();

            String[] toks = load.split(" ");

            idle1 = Long.parseLong(toks[5]);
            cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            try {
                // The pause sets the sampling window. On interruption the interrupt flag is
                // restored and sampling continues at once.
                Thread.sleep(360);
            } catch (Exception ignored) {
                Thread.currentThread().interrupt();
            }

            // Rewinding and rereading the same /proc file yields fresh counters, so one handle
            // serves both samples.
            reader.seek(0);
            load = reader.readLine();
            reader.close();

            toks = load.split(" ");

            idle2 = Long.parseLong(toks[5]);
            cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
        } catch (IOException ex) {
            ex.printStackTrace();
            return 0;
        }

        // Busy delta over total delta: busy 100→160 and idle 900→940 give 60 * 100 / 100 = 60. If
        // neither counter moved, the double division gives NaN.
        return (cpu2 - cpu1) * 100.00 / ((cpu2 + idle2) - (cpu1 + idle1));
    }

    /**
     * Total PSS of this process in kilobytes, or 0 if the query fails.
     */
    public int getProcessMemUsage() {
        int totalPss = 0;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            totalPss = memoryInfoArray[0].getTotalPss();
        } catch (Exception e) {
            return 0;
        }
        return totalPss;
    }

    /**
     * Locale.US forces '.' as the decimal separator, which Double.parseDouble needs; the pattern
     * rounds to two decimals, e.g. 12.3456 becomes 12.35.
     */
    private DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));

    public double getProcessPercentValue() {
        try {
            int processMemUsage = getProcessMemUsage();
            long totleMem = getTotleMem();
            // Both values are in kilobytes, so the quotient is a plain percentage of device
            // memory.
            return Double.parseDouble(df.format((double) processMemUsage / (double) totleMem * 100.0));
        } catch (Exception e) {
            return 0;
        }
    }

    private long getTotleMem() {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // Converted from bytes to kilobytes to match the PSS units used by the caller.
            return info.totalMem/1024;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Reads MemTotal, which is the first line of /proc/meminfo, in kilobytes. Removing every
     * non-digit leaves just the number, and available memory is converted to kilobytes before
     * subtracting. Example: 4000000 kB total and 1000000 kB available give 75.0.
     */
    public double getSysUsedPercentValue() {
        double usedPercent;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 2048);
            String memoryLine = br.readLine();
            String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
            br.close();
            long totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));
            long availableSize = getAvailableMemory() / 1024;
            usedPercent = (double) (totalMemorySize - availableSize) / totalMemorySize * 100;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        return Double.parseDouble(df.format(usedPercent));
    }

    // Available memory in bytes.
    private long getAvailableMemory() {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.availMem;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Process CPU share over the window: total jiffies 10000→10100 and process jiffies 500→505
     * give 100 * 5 / 100 = 5.0. An interrupted sleep or any other exception returns 0.
     */
    public double getProcessCpuRate() {
        try {
            float totalCpuTime1 = getTotalCpuTime();
            float processCpuTime1 = getAppCpuTime();
            Thread.sleep(360);
            float totalCpuTime2 = getTotalCpuTime();
            float processCpuTime2 = getAppCpuTime();
            return Double.parseDouble(df.format(100 * (processCpuTime2 - processCpuTime1) / (totalCpuTime2 - totalCpuTime1)));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Unlike getCpuUsage, this total includes idle time (index 5), so it grows with wall time on
     * every core.
     */
    public long getTotalCpuTime() { // 获取系统总CPU使用时间
        String[] cpuInfos = null;
        long totalCpu = 0;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
            if (cpuInfos.length >= 8) {
                totalCpu = Long.parseLong(cpuInfos[2])
                        + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                        + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
                        + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
            }
        } catch (Exception e) {
        }
        return totalCpu;
    }

    /**
     * Fields 14 to 17 of /proc/<pid>/stat (zero-based 13 to 16) hold user, system and waited-for
     * children's user and system times, summed here in clock ticks.
     */
    public long getAppCpuTime() { // 获取当前进程的CPU使用时间
        // 获取应用占用的CPU时间
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + android.os.Process.myPid()
                            + "/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the read failed, cpuInfos is still null; the resulting exception is caught below, so
        // the method returns 0.
        long appCpuTime = 0;
        try {
            if (cpuInfos.length >= 16) {
                appCpuTime = Long.parseLong(cpuInfos[13])
                        + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                        + Long.parseLong(cpuInfos[16]);
            }
        } catch (Exception e) {
        }
        return appCpuTime;
    }

    /**
     * Reads the current ActivityThread's mInitialApplication field through reflection to reach the
     * Application without needing one passed in. If the lookup fails or returns null, nothing is
     * registered and no background events are ever reported.
     */
    public void getApplication() {
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            Field application = activityThread.getDeclaredField("mInitialApplication");
            Method currentActivityThread = activityThread.getMethod("currentActivityThread");
            Object object = currentActivityThread.invoke(null);
            application.setAccessible(true);
            Application app = (Application) application.get(object);
            if (app != null) {
                app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // The first started activity marks the app as foreground.
                        activityCounter++;
                        if (activityCounter == 1 && lifecycleEvent != null) {
                            lifecycleEvent.onBackGround(false);
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        // When the last started activity stops, the app is reported as background.
                        activityCounter--;
                        if (activityCounter == 0 && lifecycleEvent != null) {
                            lifecycleEvent.onBackGround(true);
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                });
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * isBackground is true when no counted activity remains started and false when the first one
     * starts.
     */
    public interface LifecycleEvent {
        void onBackGround(boolean isBackground);
    }

}
