/*
 * Table row for one problem: the element it concerns, its message, and whether it is a warning.
 */
package unnamed;

import com.talvitec.model.core2.Element;

public class ProblemRow {

	public Element element;
	public String message;
	public boolean warning;

	public ProblemRow(Element element, String message, boolean warning) {
		this.element = element;
		this.message = message;
		this.warning = warning;
	}
}
