/*
 * Static entry points that pass each reflection request to one shared factory. The static block
 * tries to load and create kotlin-reflect's ReflectionFactoryImpl by name. If that fails it falls
 * back to the basic factory h, whose methods return the reference unchanged or make a new b.
 */
package kotlin.jvm.internal;

import kotlin.reflect.j;
import kotlin.reflect.k;
import kotlin.reflect.l;

public class g {

	private static final h a;
	private static final kotlin.reflect.b[] b;

	// Uses the full reflection implementation when it is on the classpath
	static {
		h factory = null;
		try {
			// Only the four caught exception types lead to the fallback; anything else thrown here
			// leaves the static block.
			factory = (h) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
		} catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
		}
		a = factory == null ? new h() : factory;
		b = new kotlin.reflect.b[0];
	}

	public static String a(Lambda lambda) {
		return a.a(lambda);
	}

	public static kotlin.reflect.b a(Class jClass) {
		return a.a(jClass);
	}

	public static kotlin.reflect.d a(FunctionReference f) {
		return a.a(f);
	}

	public static kotlin.reflect.f a(MutablePropertyReference0 f) {
		return a.a(f);
	}

	public static kotlin.reflect.g a(MutablePropertyReference1 f) {
		return a.a(f);
	}

	public static kotlin.reflect.h a(MutablePropertyReference2 f) {
		return a.a(f);
	}

	public static j a(PropertyReference0 f) {
		return a.a(f);
	}

	public static k a(PropertyReference1 f) {
		return a.a(f);
	}

	public static l a(PropertyReference2 f) {
		return a.a(f);
	}
}
