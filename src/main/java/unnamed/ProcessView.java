/*
 * Draws one template by asking each DisplayItem to paint it in order, scaled by zoom, with a
 * preferred size taken from the bounding box of the children's positions plus margins. When the
 * view is editable, a right click tests the items for a hit from last to first. It then opens a
 * PopupMenuBase for the element found, or for the template itself. Renames and deletes run as
 * commands through the document, so every registered view repaints.
 */
package unnamed;

import com.talvitec.gui.editor.PopupMenuBase;
import com.talvitec.model.core2.*;

import java.awt.*;
import java.awt.event.*;
import java.util.Iterator;

import javax.swing.*;

/** A template drawn by its items; when editable, right-click opens an element's popup. */
public class ProcessView extends JComponent {

	public double zoom = 1;
	public DisplayItem[] items;
	private Template template;
	private boolean editable;

	public ProcessView(DisplayItem[] items) {
		this.items = items;
		// Each item paints and hit-tests through this view.
		for (DisplayItem item : items)
			item.view = this;
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (editable && SwingUtilities.isRightMouseButton(e))
					popup(e.getX(), e.getY());
			}
		});
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
		revalidate();
		repaint();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setDocument(Document doc) {
		doc.addView(this);
	}

	public void setTemplate(Template template) {
		this.template = template;
		revalidate();
	}

	public Dimension getPreferredSize() {
		Rectangle box = new Rectangle();
		// The box starts at the origin; for example, children at (40,20) and (200,90) give 300 by
		// 150 at zoom 1.
		for (int i = 0; template != null && i < template.children.size(); i++)
			box.add(DisplayItem.position(template.children.get(i)));
		return new Dimension((int) ((box.width + 100) * zoom), (int) ((box.height + 60) * zoom));
	}

	protected void paintComponent(Graphics g) {
		// Painting on a copy keeps the scaling from affecting later painting with the original
		// graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.scale(zoom, zoom);
		for (int i = 0; template != null && i < items.length; i++)
			items[i].paint(g2, template);
	}

	private void popup(int x, int y) {
		// Off locations and edges, the menu is the template's.
		Element found = null;
		// Later items are tested first, so with the editor's item order a location wins over an
		// edge at the same spot; text items never hit.
		for (int i = items.length - 1; i >= 0 && found == null; i--)
			found = items[i].elementAt(template, new Point((int) (x / zoom), (int) (y / zoom)));
		final Element element = found == null ? template : found;
		final Document doc = template.getDocument();
		Action edit = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Cancelling the dialog returns null and leaves the name unchanged.
				Object name = JOptionPane.showInputDialog(ProcessView.this, "Name", element.getPropertyValue("name"));
				if (name != null)
					doc.execute(new SetPropertyCommand(element, "name", name));
			}
		};
		Action delete = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				doc.execute(new Command() {
					public void execute() {
						// Removes the element and every child whose source or target it is, so
						// deleting a location also drops its edges.
						for (Iterator it = template.children.iterator(); it.hasNext();) {
							Element c = (Element) it.next();
							if (c == element || c.getPropertyValue("source") == element || c.getPropertyValue("target") == element)
								it.remove();
						}
					}
				});
			}
		};
		boolean location = element instanceof Location;
		// Only locations can be renamed, and the template itself cannot be deleted.
		edit.setEnabled(location);
		delete.setEnabled(element != template);
		PopupMenuBase menu = new PopupMenuBase(element, element.tag + (element instanceof Edge ? "" : " " + element.getPropertyValue("name")), edit, delete);
		if (location) {
			menu.addSeparator();
			menu.addFlagItem("Initial", "initial");
			menu.addExclusiveFlagItem("Urgent", "urgent", "committed");
			menu.addExclusiveFlagItem("Committed", "committed", "urgent");
		}
		// Locations and edges get a colour menu, but the template does not.
		if (element != template)
			menu.addColorMenu();
		menu.show(this, x, y);
	}
}
