/*
 * A model change that Document.execute runs before it repaints its views.
 */
package com.talvitec.model.core2;

public interface Command {
	void execute();
}
