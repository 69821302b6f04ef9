/*
 * Element with the tag "location"; its "initial" flag marks the start location of a template.
 */
package com.talvitec.model.core2;

public class Location extends Element {

	public Location(Element prototype) {
		super("location", prototype);
	}
}
