/*
 * Maps an int namespace code to its settings namespace string.
 */
package app.battery.ui;

/**
 * Names of the settings namespaces, as the settings provider and the settings command take them.
 */
public final class SettingsCommand
{
    /**
     * Namespace 2 is "system" and namespace 1 is "global", the two that putSetting writes.
     */
    public static String getNamespace(int namespace)
    {
        // Any value other than 2, such as 0 or a negative, falls through to "global".
        return namespace == 2 ? "system" : "global";
    }
}
