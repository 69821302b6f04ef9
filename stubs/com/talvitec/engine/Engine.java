/*
 * Stand-in for the verification engine, a server this machine does not have: it offers edges
 * without synchronisation and c!/c? pairs, and evaluates no guards, invariants or clocks.
 */
package com.talvitec.engine;

import com.talvitec.model.core2.*;
import com.talvitec.model.system.*;

import java.util.*;

public class Engine {

	public Vector getTransitions(TalvitecSystem system, SystemState state) {
		Vector result = new Vector();
		int n = state.locations.length;
		for (int p = 0; p < n; p++)
			for (Object e : leaving(state, p)) {
				Edge[] t = new Edge[n];
				t[p] = (Edge) e;
				String sync = label(system, p, t[p]);
				if (sync == null)
					result.add(t);
				for (int q = 0; sync != null && sync.endsWith("!") && q < n; q++)
					for (Object f : leaving(state, q))
						if (q != p && sync.replaceAll("!$", "?").equals(label(system, q, (Edge) f))) {
							Edge[] pair = (Edge[]) t.clone();
							pair[q] = (Edge) f;
							result.add(pair);
						}
			}
		return result;
	}

	private static Vector leaving(SystemState state, int p) {
		Vector edges = new Vector();
		for (Object e : state.locations[p].parent.children)
			if (((Element) e).getPropertyValue("source") == state.locations[p])
				edges.add(e);
		return edges;
	}

	private static String label(TalvitecSystem system, int p, Edge e) {
		return ((Translator) system.translators.get(p)).translate((String) e.getPropertyValue("synchronisation"));
	}
}
