// Stand-in for Realm: one default instance that keeps its objects in memory.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class Realm {
	private static final Realm DEFAULT = new Realm();

	private final List<RealmObject> objects = new ArrayList<>();

	public static Realm getDefaultInstance() {
		return DEFAULT;
	}

	public <E extends RealmObject> E copyToRealm(E object) {
		// Unlike Realm, this needs no write transaction and returns the object itself.
		objects.add(object);
		return object;
	}

	public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
		List<E> found = new ArrayList<>();
		for (RealmObject object : objects)
			if (clazz.isInstance(object))
				found.add(clazz.cast(object));
		return new RealmQuery<>(clazz, found);
	}
}
