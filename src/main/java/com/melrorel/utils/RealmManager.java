/*
 * Returns the first object of the class in the default Realm whose field "id" equals id, or null
 * when there is none.
 */
package com.melrorel.utils;

import io.realm.Realm;
import io.realm.RealmObject;

public class RealmManager {

	public static <T extends RealmObject> T getSingleObject(int id, Class<T> clazz) {
		return Realm.getDefaultInstance().where(clazz).equalTo("id", id).findFirst();
	}
}
