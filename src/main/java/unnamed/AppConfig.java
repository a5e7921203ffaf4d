package unnamed;

import android.content.Context;

import com.yao.guang.base.services.function.FunctionInnerBuy;

/**
 * What the host app tells the SDK classes about itself: set once at start through init.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private static volatile Context context;
    private static volatile boolean debug;
    private static volatile FunctionInnerBuy functionInnerBuy;
    private volatile String appSid;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * @param functionInnerBuy the purchase module told about phone logins; may be null
     */
    public static void init(Context appContext, String appSid, boolean isDebug, FunctionInnerBuy functionInnerBuy) {
        context = appContext.getApplicationContext();
        INSTANCE.appSid = appSid;
        debug = isDebug;
        AppConfig.functionInnerBuy = functionInnerBuy;
    }

    public String getAppSid() {
        return appSid;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Context getContext() {
        return context;
    }

    public static FunctionInnerBuy getFunctionInnerBuy() {
        return functionInnerBuy;
    }
}
