/*
 * Element with the tag "edge"; after loading, its source and target properties hold Location
 * objects.
 */
package com.talvitec.model.core2;

public class Edge extends Element {

	public Edge(Element prototype) {
		super("edge", prototype);
	}
}
