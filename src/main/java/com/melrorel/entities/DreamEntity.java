/*
 * A Realm object whose id field has no getter and is matched by name in queries.
 */
package com.melrorel.entities;

import io.realm.RealmObject;

public class DreamEntity extends RealmObject {

	private int id;
	private String name;

	public String getName() {
		return name;
	}
}
