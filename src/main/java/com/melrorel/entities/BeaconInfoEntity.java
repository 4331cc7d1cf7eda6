/*
 * Holds beacon settings that Gson fills from the backend's JSON by field name. It is Serializable
 * so it can travel as an Intent extra.
 */
package com.melrorel.entities;

import java.io.Serializable;

public class BeaconInfoEntity implements Serializable {

	private int major;
	private int minor;
	private int frequency;
	private boolean active_beacon;

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getFrequency() {
		return frequency;
	}

	public boolean isActive_beacon() {
		return active_beacon;
	}
}
