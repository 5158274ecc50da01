/*
 * Matches a running-service entry only when its component class name equals the fully qualified
 * name of BatteryService, so it can filter the list of running services.
 */
package app.battery.ui;

import android.app.ActivityManager;

import com.valrivo.sbatterytweaks.BatteryService;

import java.util.function.Predicate;

public final class BatteryServiceFilter implements Predicate<ActivityManager.RunningServiceInfo>
{
    @Override
    public final boolean test(ActivityManager.RunningServiceInfo service)
    {
        return BatteryService.class.getName().equals(service.service.getClassName());
    }
}
