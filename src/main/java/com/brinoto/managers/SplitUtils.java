/*
 * Reads this app's own content providers, broadcast receivers and services from the package
 * manager and switches their enabled state together. getComponents gathers them into one list,
 * which disable and reset pass to setComponentsEnabledSetting, and areAllComponentsEnabled checks
 * the current setting of each one in turn.
 */
package com.brinoto.managers;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SplitUtils {

    private final PackageManager packageManager;
    private final Context context;

    SplitUtils(Context context, PackageManager packageManager) {
        this.context = context;
        this.packageManager = packageManager;
    }

    /**
     * Returns an empty list when the package cannot be found; absent arrays are skipped, and
     * activities are not collected at all.
     */
    private final List<ComponentInfo> getComponents() {
        try {
            ArrayList<ComponentInfo> components = new ArrayList<>();
            PackageInfo packageInfo = this.packageManager.getPackageInfo(this.context.getPackageName(), 526);
            ProviderInfo[] providers = packageInfo.providers;
            if (providers != null) {
                Collections.addAll(components, providers);
            }

            ActivityInfo[] receivers = packageInfo.receivers;
            if (receivers != null) {
                Collections.addAll(components, receivers);
            }

            ServiceInfo[] services = packageInfo.services;
            if (services != null) {
                Collections.addAll(components, services);
            }

            return components;
        } catch (PackageManager.NameNotFoundException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Returns true only when every component's setting equals 2, PackageManager's disabled state,
     * and also for an empty list; it returns false at the first component in any other state.
     */
    final boolean areAllComponentsEnabled() {
        Iterator<ComponentInfo> iterator = this.getComponents().iterator();

        ComponentInfo info;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            info = iterator.next();
        } while (this.packageManager.getComponentEnabledSetting(new ComponentName(info.packageName, info.name)) == 2);

        return false;
    }

    private final void setComponentsEnabledSetting(List<ComponentInfo> components, int newState) {
        Iterator<ComponentInfo> iterator = components.iterator();

        while (iterator.hasNext()) {
            ComponentInfo info = iterator.next();
            // Flag 1 asks the platform not to kill the app when the setting changes.
            this.packageManager.setComponentEnabledSetting(new ComponentName(info.packageName, info.name), newState, 1);
        }

    }

    final void disable() {
        // State 2 sets each component to disabled.
        this.setComponentsEnabledSetting(this.getComponents(), 2);
    }

    final void reset() {
        // State 0 returns each component to the default declared in the manifest.
        this.setComponentsEnabledSetting(this.getComponents(), 0);
    }
}
