/*
 * Element with the tag "template"; its children are the locations and edges that a ProcessView
 * draws.
 */
package com.talvitec.model.core2;

public class Template extends Element {

	public Template(Element prototype) {
		super("template", prototype);
	}
}
