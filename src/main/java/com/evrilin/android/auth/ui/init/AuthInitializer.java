/*
 * Starts the auth module. init first registers H5 handler classes under page keys in the shared
 * H5Registry. It then loads the auth resource caches by creating an Observable, composing it with
 * RxSchedulers.applySchedulers() and subscribing to it. Registration finishes before init returns;
 * cache loading runs whenever that scheduler executes the subscription.
 */
package com.evrilin.android.auth.ui.init;

import android.content.Context;

import com.evrilin.android.auth.logic.sms.cache.AddressResourceCache;
import com.evrilin.android.auth.logic.sms.cache.BankResourceCache;
import com.evrilin.android.auth.logic.sms.cache.CategoryResourceCache;
import com.evrilin.android.auth.logic.sms.cache.IndustryResourceCache;
import com.evrilin.android.auth.logic.sms.cache.ProductResourceCache;
import com.evrilin.android.auth.logic.sms.cache.ServiceResourceCache;
import com.evrilin.android.auth.logic.sms.cache.StaticResourceCache;
import com.evrilin.android.auth.logic.sms.cache.StaticResourceListCache;
import com.evrilin.android.auth.ui.h5.AuthCodeH5Handler;
import com.evrilin.android.auth.ui.h5.LoginH5Handler;
import com.evrilin.android.auth.ui.h5.PhoneAuthH5Handler;
import com.evrilin.android.auth.ui.h5.ProfileH5Handler;
import com.evrilin.android.auth.ui.h5.ZhiMaH5Handler;
import com.evrilin.android.common.h5.registry.H5Registry;
import com.evrilin.android.common.ui.module.BizModule;
import com.evrilin.android.common.utils.rx.RxSchedulers;

import rx.Observable;

public class AuthInitializer extends BizModule {
    /**
     * Each key is a page name, and the registry receives the handler class rather than an
     * instance.
     */
    private void registerH5Pages() {
        H5Registry.getInstance().register("zhima", LoginH5Handler.class);
        H5Registry.getInstance().register("operator", PhoneAuthH5Handler.class);
        H5Registry.getInstance().register("zhimaAuthSuccess", ZhiMaH5Handler.class);
        H5Registry.getInstance().register("personalInfoPage", ProfileH5Handler.class);
        H5Registry.getInstance().register("share", AuthCodeH5Handler.class);
    }

    private void subscribeInit(final Context context) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                AddressResourceCache.getInstance().init(context);
                CategoryResourceCache.getInstance().init(context);
                StaticResourceCache.getInstance().init(context);
                ServiceResourceCache.getInstance().init(context);
                BankResourceCache.getInstance().init(context);
                ProductResourceCache.getInstance().init(context);
                StaticResourceListCache.getInstance().init(context);
                IndustryResourceCache.getInstance().init(context);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe();
    }

    @Override
    public void init(Context context) {
        // Registration runs before cache loading starts.
        registerH5Pages();
        subscribeInit(context);
    }
}
