/*
 * Replaces each parameter name, as a whole word, with the argument at the same position.
 */
package com.talvitec.model.system;

public class Translator {

	private String[] parameters;
	private String[] arguments;

	public Translator(String parameters, String arguments) {
		// Example: parameters "id, n" and arguments "1,2" turn "x == id" into "x == 1". Parameters
		// or arguments beyond the shorter list are ignored.
		this.parameters = parameters == null ? new String[0] : parameters.trim().split("\\s*,\\s*");
		this.arguments = arguments == null ? new String[0] : arguments.trim().split("\\s*,\\s*");
	}

	public String translate(String text) {
		for (int i = 0; text != null && i < parameters.length && i < arguments.length; i++)
			text = text.replaceAll("\\b" + parameters[i] + "\\b", arguments[i]);
		return text;
	}
}
