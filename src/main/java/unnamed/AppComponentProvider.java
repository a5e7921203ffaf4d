package unnamed;

import android.content.Context;

/**
 * Holds the component the host app registers for its process.
 */
public final class AppComponentProvider {
    private static final AppComponentProvider INSTANCE = new AppComponentProvider();

    private volatile Object component;

    /**
     * Ad configuration component of the host.
     */
    public interface AdConfigComponent {
    }

    public static AppComponentProvider get(Context context) {
        return INSTANCE;
    }

    public void setComponent(Object component) {
        this.component = component;
    }

    public Object getComponent() {
        return component;
    }
}
