package unnamed;

/**
 * The configuration last received from the server; null until one arrives.
 */
public class RemoteConfig {
    private static volatile RemoteConfig config;

    public int cacheExpireMinutes;

    public static RemoteConfig getConfig() {
        return config;
    }

    public static void setConfig(RemoteConfig remoteConfig) {
        config = remoteConfig;
    }
}
