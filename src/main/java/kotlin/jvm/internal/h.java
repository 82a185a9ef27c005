/*
 * Basic reflection factory. It names a lambda by its first generic interface and makes a new b for
 * a class. It returns each function or property reference as it is, because those types already
 * serve as the requested reflection types.
 */
package kotlin.jvm.internal;

import kotlin.reflect.j;
import kotlin.reflect.k;
import kotlin.reflect.l;

public class h {

	public String a(Lambda f) {
		// Throws if the lambda's class declares no generic interface, since index 0 must exist.
		String name = f.getClass().getGenericInterfaces()[0].toString();
		String prefix = "kotlin.jvm.functions.";
		if (name.startsWith(prefix)) {
			// E.g. "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>" becomes
			// "Function1<java.lang.String, kotlin.Unit>"; only the leading prefix is removed.
			name = name.substring(prefix.length());
		}
		return name;
	}

	public kotlin.reflect.b a(Class jClass) {
		return new b(jClass);
	}

	public kotlin.reflect.d a(FunctionReference f) {
		return f;
	}

	public kotlin.reflect.f a(MutablePropertyReference0 f) {
		return f;
	}

	public kotlin.reflect.g a(MutablePropertyReference1 f) {
		return f;
	}

	public kotlin.reflect.h a(MutablePropertyReference2 f) {
		return f;
	}

	public j a(PropertyReference0 f) {
		return f;
	}

	public k a(PropertyReference1 f) {
		return f;
	}

	public l a(PropertyReference2 f) {
		return f;
	}
}
