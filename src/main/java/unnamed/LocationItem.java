/*
 * Draws each location of a template as concentric circles, filled white, or filled in its colour
 * when highlighted, with a U or C mark in the centre.
 */
package unnamed;

import com.talvitec.model.core2.*;

import java.awt.*;

/** Location circles: initial double, U or C marked, highlighted filled. */
public class LocationItem extends DisplayItem {

	public LocationItem(int radius) {
		super(radius, Location.class);
	}

	public void paint(Graphics2D g, Template template) {
		for (Object o : template.children) {
			Element e = (Element) o;
			Point p = e instanceof Location ? position(e) : null;
			// Rings shrink by 4 pixels, so with size 10 an initial location gets rings of radius
			// 10 and 6, and any other location gets one ring of 10.
			for (int r = size; p != null && r > size - (e.hasFlag("initial") ? 8 : 4); r -= 4) {
				g.setColor(e == highlighted ? e.getColor() : Color.white);
				g.fillOval(p.x - r, p.y - r, 2 * r, 2 * r);
				g.setColor(e == highlighted ? Color.white : e.getColor());
				g.drawOval(p.x - r, p.y - r, 2 * r, 2 * r);
			}
			if (p != null)
				g.drawString(e.hasFlag("urgent") ? "U" : e.hasFlag("committed") ? "C" : "", p.x - 4, p.y + 5);
		}
	}
}
