/*
 * Base of the layers a ProcessView paints for a template. Each layer has a size, an optional
 * element class used for hit testing, and a highlighted element.
 */
package unnamed;

import com.talvitec.model.core2.*;

import java.awt.*;

public abstract class DisplayItem {

	/**
	 * Set by the ProcessView constructor; highlight repaints through this view.
	 */
	public ProcessView view;
	public int size;
	protected Element highlighted;
	private Class kind;

	/** Elements of the kind, if any, are hit within size of their positions. */
	public DisplayItem(int size, Class kind) {
		this.size = size;
		this.kind = kind;
	}

	public void highlight(Element element) {
		highlighted = element;
		view.repaint();
	}

	public abstract void paint(Graphics2D g, Template template);

	/**
	 * Returns the first child of the given class within size pixels of its position; an item built
	 * without a class never hits anything.
	 */
	public Element elementAt(Template template, Point p) {
		for (Object e : template.children)
			if (kind != null && kind.isInstance(e) && position(e).distance(p) <= size)
				return (Element) e;
		return null;
	}

	/**
	 * A location uses its x and y string properties, and an edge uses the midpoint of its source
	 * and target; for example, (0,0) and (40,20) give (20,10).
	 */
	public static Point position(Object element) {
		Element e = (Element) element;
		if (e instanceof Edge) {
			Point a = position(e.getPropertyValue("source")), b = position(e.getPropertyValue("target"));
			return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
		}
		return new Point(Integer.parseInt((String) e.getPropertyValue("x")), Integer.parseInt((String) e.getPropertyValue("y")));
	}
}
