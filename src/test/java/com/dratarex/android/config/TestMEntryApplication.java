package com.dratarex.android.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dratarex.stub.server.ApiServer;
import com.evrilin.android.common.utils.ActivityHolder;
import com.evrilin.android.common.utils.event.EventBus;
import com.evrilin.android.common.utils.location.CacheManager;
import com.evrilin.android.logic.operator.switches.SwitchManager;
import com.facebook.soloader.SoLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import rx.plugins.RxJavaPlugins;

/**
 * The host's part under Robolectric (robolectric.properties names it): before the real start it
 * fills ARouter's route cache, which ARouter would otherwise build by scanning dex files, puts
 * Fresco's SoLoader in test mode and starts the API server stand-in on 127.0.0.1 at a free port,
 * pointing the hosts in Constants at it before MApplication copies them.
 */
public class TestMEntryApplication extends MEntryApplication {

    /**
     * Classpath directory holding the generated route classes; only classes directly inside it are
     * cached.
     */
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    /**
     * Replaced on every onCreate, so a reference taken in an earlier test points at a stopped
     * server.
     */
    private static ApiServer server;

    /** The server stand-in this run of the app talks to (a fresh one per Application). */
    public static ApiServer server() {
        return server;
    }

    @Override
    public void onCreate() {
        fillRouteCache(this);
        SoLoader.setInTestMode();
        if (server != null) {
            server.stop();
        }
        try {
            server = new ApiServer().start();
        } catch (IOException e) {
            throw new IllegalStateException("API server stand-in", e);
        }
        Constants.HTTP_HOST = Constants.HTTPS_HOST = Constants.HTTP_HOST_DEV = Constants.HTTPS_HOST_DEV = server.getBaseUrl();
        Constants.CP_HOST = Constants.CP_HOST_DEV = server.getLogUrl();
        // Runs after the hosts are set and before super.onCreate, so the real start builds its
        // state again from scratch.
        freshProcess();
        super.onCreate();
    }

    /**
     * Robolectric runs every test in the same JVM, where Android starts each in a new process: the
     * process-wide state the app sets up once (RxJava's error handler, the running-screen holder,
     * the app's event bus, the location cache, the remote switches, ARouter and its interceptors
     * holding the Application) is dropped before the app starts again.
     */
    private static void freshProcess() {
        try {
            RxJavaPlugins.getInstance().reset();
            ActivityHolder.getInstance().reset();
            CacheManager.getInstance().clearAll(null);
            CacheManager.getInstance().release();
            // switchStates and initDefaults are private. Clearing the map and re-running
            // initDefaults puts every switch back to its default, dropping values an earlier
            // test's start fetched.
            Field switches = SwitchManager.class.getDeclaredField("switchStates");
            switches.setAccessible(true);
            ((Map<?, ?>) switches.get(SwitchManager.getInstance())).clear();
            Method defaults = SwitchManager.class.getDeclaredMethod("initDefaults");
            defaults.setAccessible(true);
            defaults.invoke(SwitchManager.getInstance());
            // EventBus's constructor is private. A new instance is written into its static
            // instance field, so subscribers from earlier tests no longer receive events.
            Constructor<EventBus> bus = EventBus.class.getDeclaredConstructor();
            bus.setAccessible(true);
            setStatic(EventBus.class, "instance", bus.newInstance());
            // ARouter and its internal _ARouter each keep a hasInit flag. Both are reset, and
            // Warehouse is cleared, so ARouter can be initialised afresh.
            setStatic(ARouter.class, "hasInit", false);
            setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a static field whatever its access modifier; the null receiver is allowed because the
     * field is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Collects route class names from every classpath location and writes them into
     * SP_AROUTER_CACHE under ROUTER_MAP. It also stores the installed version name and code there,
     * so the cache matches the current package.
     */
    private static void fillRouteCache(Context context) {
        try {
            Set<String> routes = new HashSet<>();
            // getResources yields one URL per classpath entry containing the directory, so routes
            // from several modules are merged into one set.
            Enumeration<URL> dirs = TestMEntryApplication.class.getClassLoader().getResources(ROUTES);
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    // The whole jar is enumerated; addRoute keeps only the entries under ROUTES.
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        addRoute(routes, e.nextElement().getName());
                    }
                } else {
                    // A directory lists bare file names, so the prefix is added to give the same
                    // form as jar entries.
                    for (String name : new File(url.toURI()).list()) {
                        addRoute(routes, ROUTES + "/" + name);
                    }
                }
            }
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SharedPreferences.Editor cache = context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit();
            // commit writes synchronously, so the values are stored before super.onCreate runs.
            cache.putStringSet("ROUTER_MAP", routes)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException("ARouter route cache", e);
        }
    }

    /**
     * Keeps only .class files directly in ROUTES and turns each path into a class name. For
     * example, .../routes/Foo.class becomes com.alibaba.android.arouter.routes.Foo, while
     * .../routes/a/Foo.class is rejected by the indexOf check; 6 is the length of ".class".
     */
    private static void addRoute(Set<String> routes, String path) {
        if (path.startsWith(ROUTES + "/") && path.endsWith(".class") && path.indexOf('/', ROUTES.length() + 1) < 0) {
            routes.add(path.substring(0, path.length() - 6).replace('/', '.'));
        }
    }
}
