/*
 * Command that sets one property when it executes; a null value removes the property, as in
 * Element.setProperty.
 */
package com.talvitec.model.core2;

public class SetPropertyCommand implements Command {

	private Element element;
	private String name;
	private Object value;

	public SetPropertyCommand(Element element, String name, Object value) {
		this.element = element;
		this.name = name;
		this.value = value;
	}

	public void execute() {
		element.setProperty(name, value);
	}
}
