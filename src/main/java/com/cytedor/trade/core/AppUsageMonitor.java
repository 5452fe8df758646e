/*
 * Polls the packages behind running and recent tasks every 3 seconds, on a thread the constructor
 * starts. It calls the listener for each package stored in the "com.cytedor.TradeServiceStorage"
 * preferences whose stored state is not 3. Packages are gathered into a set that is rebuilt on
 * each pass, so a package found in both lists triggers one call per pass. A package is reported
 * again on every pass for as long as it stays listed.
 */
package com.cytedor.trade.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.cytedor.util.Logger;
import com.cytedor.util.Preferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppUsageMonitor implements Runnable {
    public interface ForegroundListener {
        void onForegroundApp(String packageName);
    }

    private Context context = null;
    private ForegroundListener listener = null;
    private Thread thread = null;
    private boolean running = false;
    /**
     * Used only by the monitor thread, which clears and refills it on each pass.
     */
    private Set<String> runningPackages = new HashSet<String>();

    /**
     * The thread starts inside the constructor, so run may begin before the constructor returns to
     * its caller. No method stops the loop.
     */
    public AppUsageMonitor(Context context, ForegroundListener listener) {
        this.context = context;
        this.listener = listener;

        thread = new Thread(this);
        thread.start();
    }

    @Override public final void run() {
        Logger.debug("AppUsageMonitor run");
        Preferences preferences = new Preferences(context, "com.cytedor.TradeServiceStorage");

        try {
            while (true) {
                try {
                    runningPackages.clear();
                    PackageManager pm = context.getPackageManager();
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                    /*
                     * Result from getRunningTasks
                     */
                    List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(100);
                    for (int i = 0; i < runningTasks.size(); i++) {
                        ActivityManager.RunningTaskInfo runningTaskinfo = runningTasks.get(i);
                        String packageName = runningTaskinfo.baseActivity.getPackageName();
                        runningPackages.add(packageName);
                    }

                    /*
                     * Result from getRecentTasks
                     */
                    List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(100, 0);
                    for (int i = 0; i < recentTasks.size(); i++) {
                        ActivityManager.RecentTaskInfo recentTaskInfo = recentTasks.get(i);

                        // Copies the base intent so that setting a component and changing flags
                        // does not touch the system's RecentTaskInfo. origActivity, when present,
                        // replaces the component.
                        Intent intent = new Intent(recentTaskInfo.baseIntent);
                        if (recentTaskInfo.origActivity != null) {
                            intent.setComponent(recentTaskInfo.origActivity);
                        }

                        // Find the activity name
                        intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Returns null when no activity matches, and such tasks are skipped.
                        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);

                        if (null != resolveInfo) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            runningPackages.add(packageName);
                        }
                    }

                    for (String packageName : runningPackages) {
                        if (preferences.contains(packageName)) {
                            int state = preferences.getInt(packageName, -1);
                            if (state != 3) {
                                if (null != listener) {
                                    listener.onForegroundApp(packageName);
                                }
                            }
                        }
                    }
                    Thread.sleep(3000);
                } catch (Exception e) {
                    Logger.logException(e);
                    Thread.sleep(10 * 1000);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
