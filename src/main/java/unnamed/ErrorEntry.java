/*
 * Holds one problem's path, type and message, in the form stored in an element's "errors" vector.
 */
package unnamed;

public class ErrorEntry {

	public String path;
	public String type;
	public String message;

	public ErrorEntry(String path, String type, String message) {
		this.path = path;
		this.type = type;
		this.message = message;
	}
}
