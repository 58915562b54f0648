package testing;

import java.lang.reflect.Field;

/** Reads a view's private field, for screens that expose no getter for the view under test. */
public final class Fields {

	private Fields() {
	}

	public static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
