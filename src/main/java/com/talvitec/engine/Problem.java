/*
 * Holds one problem found in the model: its type, such as "error" or "warning", the path of the
 * element it concerns, and a message.
 */
package com.talvitec.engine;

public class Problem {

	private String type;
	private String path;
	private String message;

	public Problem(String type, String path, String message) {
		this.type = type;
		this.path = path;
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public String getMessage() {
		return message;
	}
}
