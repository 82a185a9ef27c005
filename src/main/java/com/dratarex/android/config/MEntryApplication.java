/*
 * Acts as the app's Application, giving Tinker the MApplication delegate class and loader class to
 * start.
 */
package com.dratarex.android.config;

import com.tencent.tinker.loader.app.TinkerApplication;

public class MEntryApplication extends TinkerApplication {
    public MEntryApplication() {
        super(7,
                MApplication.class.getName(),
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}
