/*
 * Node of the model tree with a tag, a parent, ordered children, and a property table that falls
 * back to a prototype element for names it lacks.
 */
package com.talvitec.model.core2;

import java.awt.Color;
import java.util.*;

public class Element {

	public String tag;
	public Element parent;
	public Vector children = new Vector();
	private Element prototype;
	private Hashtable properties = new Hashtable();

	public Element(String tag, Element prototype) {
		this.tag = tag;
		this.prototype = prototype;
	}

	public void add(Element child) {
		child.parent = this;
		children.add(child);
	}

	public Object getPropertyValue(String name) {
		Object value = properties.get(name);
		// Lookups follow the prototype chain until a value is found or the chain ends.
		return value == null && prototype != null ? prototype.getPropertyValue(name) : value;
	}

	public void setProperty(String name, Object value) {
		// Setting null removes the local value, so the prototype's value shows through again.
		if (value == null)
			properties.remove(name);
		else
			properties.put(name, value);
	}

	public boolean hasFlag(String name) {
		// Only a Boolean TRUE counts as set; the string "true" does not.
		return Boolean.TRUE.equals(getPropertyValue(name));
	}

	public Color getColor() {
		return (Color) getPropertyValue("color");
	}

	public Element getPrototype() {
		return prototype;
	}

	public Document getDocument() {
		// Climbs to the root, which must be a Document for the cast to succeed.
		return parent == null ? (Document) this : parent.getDocument();
	}
}
