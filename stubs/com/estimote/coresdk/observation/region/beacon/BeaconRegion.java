// Stand-in for the Estimote SDK's beacon region.
package com.estimote.coresdk.observation.region.beacon;

import java.util.UUID;

public class BeaconRegion {
	public BeaconRegion(String identifier, UUID proximityUUID, Integer major, Integer minor) {
	}
}
