/*
 * Draws each edge of a template as a line from source to target, with a filled arrow head at the
 * midpoint pointing toward the target.
 */
package unnamed;

import com.talvitec.model.core2.*;

import java.awt.*;

/** Lines with an arrow head half way; the highlighted edge stronger. */
public class EdgeItem extends DisplayItem {

	public EdgeItem(int arrowSize) {
		super(arrowSize, Edge.class);
	}

	public void paint(Graphics2D g, Template template) {
		for (Object e : template.children) {
			if (!(e instanceof Edge))
				continue;
			Point a = position(((Edge) e).getPropertyValue("source")), b = position(((Edge) e).getPropertyValue("target")), m = position(e);
			// Each edge gets its own graphics copy, so its translate and rotate do not affect
			// later edges.
			Graphics2D head = (Graphics2D) g.create();
			head.setColor(((Edge) e).getColor());
			head.setStroke(new BasicStroke(e == highlighted ? 3 : 1));
			head.drawLine(a.x, a.y, b.x, b.y);
			head.translate(m.x, m.y);
			// Rotating to the line's angle lets the head be drawn along the x axis, with the tip
			// at the midpoint and the base size pixels behind it.
			head.rotate(Math.atan2(b.y - a.y, b.x - a.x));
			head.fillPolygon(new int[] { 0, -size, -size }, new int[] { 0, -size / 2, size / 2 }, 3);
		}
	}
}
