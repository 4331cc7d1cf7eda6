// Stand-in for Realm's RealmQuery: filters the in-memory objects of one class by a field's value.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
	private final Class<E> clazz;
	private final List<E> results;

	RealmQuery(Class<E> clazz, List<E> results) {
		this.clazz = clazz;
		this.results = results;
	}

	public RealmQuery<E> equalTo(String fieldName, Integer value) {
		try {
			// A dotted path through a link fails here, whereas Realm follows links.
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			List<E> kept = new ArrayList<>();
			for (E object : results)
				if (Objects.equals(field.get(object), value))
					kept.add(object);
			return new RealmQuery<>(clazz, kept);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public E findFirst() {
		return results.isEmpty() ? null : results.get(0);
	}
}
