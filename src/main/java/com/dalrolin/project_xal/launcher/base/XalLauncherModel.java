package com.dalrolin.project_xal.launcher.base;

import android.content.Context;
import android.util.SparseIntArray;

import com.dalrolin.xallauncher.LauncherModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.launcher.AllAppsEntry;
import app.launcher.BadgeComponentItem;
import app.launcher.FlaggedItem;
import app.launcher.FolderInfo;

/**
 * The launcher's model with what this launcher adds: the badge counts shown on its own icons and
 * the apps it recommends (the most used ones).
 */
public class XalLauncherModel extends LauncherModel {
    private final BadgeModel badgeModel = new BadgeModel();

    public XalLauncherModel(Context context) {
        super(context);
    }

    /** The badge counts, by allocation id. */
    public BadgeModel getBadgeModel() {
        return badgeModel;
    }

    public BadgeModel getBadgeCounter() {
        return badgeModel;
    }

    public BadgeModel getBadgeGroup() {
        return badgeModel;
    }

    /** The most launched apps, at most limit of them. */
    public List<FlaggedItem> getRecommendItems(int limit) {
        ArrayList<AllAppsEntry> apps = getAllApps();
        Collections.sort(apps, new Comparator<AllAppsEntry>() {
            @Override
            public int compare(AllAppsEntry a, AllAppsEntry b) {
                return Long.compare(b.usageCount, a.usageCount);
            }
        });
        return new ArrayList<FlaggedItem>(apps.subList(0, Math.min(limit, apps.size())));
    }

    /** The count shown on each of the launcher's own icons. */
    public static class BadgeModel {
        private final SparseIntArray counts = new SparseIntArray();

        public synchronized void setBadgeCount(int allocationId, int count) {
            counts.put(allocationId, count);
        }

        public void setCount(int allocationId, int count) {
            setBadgeCount(allocationId, count);
        }

        /** Takes a folder's count anew: the sum of the counts of the launcher icons it holds. */
        public synchronized void copyFrom(FolderInfo folder) {
            int sum = 0;
            for (BadgeComponentItem item : folder.contents) {
                sum += counts.get(item.allocationId);
            }
            folderCounts.put(folder.id, sum);
        }

        private final java.util.HashMap<Long, Integer> folderCounts = new java.util.HashMap<>();
    }
}
