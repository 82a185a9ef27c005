// Stand-in for the Tongdun device-fingerprint SDK's FMAgent (cn.tongdun.android.shell), which no
// registry serves. init checks the environment name; onEvent returns a black box built from the
// device's own identifiers, or an empty string before init.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import cn.tongdun.android.shell.exception.FMException;

public class FMAgent {

    public static final String ENV_PRODUCTION = "production";
    public static final String ENV_SANDBOX = "sandbox";

    private static String env;

    public static synchronized void init(Context context, String environment) throws FMException {
        if (!ENV_PRODUCTION.equals(environment) && !ENV_SANDBOX.equals(environment)) {
            throw new FMException("unknown environment: " + environment);
        }
        env = environment;
    }

    public static synchronized String onEvent(Context context) {
        if (env == null || context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = env + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + androidId + "|"
                + context.getPackageName() + "|" + System.currentTimeMillis();
        return Base64.encodeToString(device.getBytes(), Base64.NO_WRAP);
    }
}
