/*
 * Holds one location per process, indexed like the system's processes, and computes the state
 * reached by a transition.
 */
package com.talvitec.model.system;

import com.talvitec.model.core2.*;

public class SystemState {

	public Location[] locations;

	public SystemState(Location[] locations) {
		this.locations = locations;
	}

	public SystemState successor(Edge[] transition) {
		// The array is cloned, so this state stays unchanged.
		Location[] next = (Location[]) locations.clone();
		for (int i = 0; i < next.length; i++)
			if (transition[i] != null)
				next[i] = (Location) transition[i].getPropertyValue("target");
		return new SystemState(next);
	}

	public String toString() {
		String text = "";
		for (int i = 0; i < locations.length; i++)
			text += (i > 0 ? ", " : "") + locations[i].getPropertyValue("name");
		return "(" + text + ")";
	}
}
