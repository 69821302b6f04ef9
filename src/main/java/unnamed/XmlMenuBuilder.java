/*
 * Turns an XML resource into a Swing menu tree: render parses it via the system class loader, and
 * build recurses over elements, making a JMenu, radio item or plain item per tag. Actions are read
 * by reflection from public fields of the target, and every radio item one builder makes joins one
 * shared button group.
 */
package unnamed;

import javax.swing.*;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Builds a menu from XML; action names a public Action field of the target. */
public class XmlMenuBuilder {

	private Object target;
	private ButtonGroup group = new ButtonGroup();

	public XmlMenuBuilder(Object target) {
		this.target = target;
	}

	public JMenuItem render(String resource) throws Exception {
		return build(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					 .parse(ClassLoader.getSystemResourceAsStream(resource)).getDocumentElement());
	}

	private JMenuItem build(Element x) throws Exception {
		String tag = x.getTagName();
		JMenuItem item = tag.equals("menu") ? new JMenu() : tag.equals("radio") ? new JRadioButtonMenuItem() : new JMenuItem();
		if (tag.equals("radio"))
			group.add(item);
		// setAction replaces text and action command, so it comes first.
		if (x.hasAttribute("action"))
			item.setAction((Action) target.getClass().getField(x.getAttribute("action")).get(target));
		item.setText(x.getAttribute("text"));
		if (x.hasAttribute("command"))
			item.setActionCommand(x.getAttribute("command"));
		// Only element children become sub-items; text and comment nodes between tags are skipped.
		for (Node node = x.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element)
				item.add(build((Element) node));
		return item;
	}
}
