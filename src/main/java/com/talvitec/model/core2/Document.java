/*
 * Builds an element tree from an XML file and serves as its root, with the tag "nta". Loading
 * reads child elements recursively, creates one shared prototype per tag name that supplies
 * default colours, and links each edge's source and target ids to Location objects. Commands run
 * through execute, after which every registered view repaints. resolveXPath walks the tree by tag
 * and 1-based index.
 */
package com.talvitec.model.core2;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.util.*;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.*;

/** Root of a model: a prototype per tag, and views to repaint. */
public class Document extends Element {

	/**
	 * One prototype Element per tag name; elements read with that tag inherit its properties.
	 */
	private Hashtable prototypes = new Hashtable();
	private Vector views = new Vector();

	public Document() {
		super("nta", null);
	}

	public void addView(Component view) {
		views.add(view);
	}

	public void execute(Command command) {
		execute(new Command[] { command });
	}

	/**
	 * All commands run first, followed by a single repaint pass.
	 */
	public void execute(Command[] commands) {
		for (int i = 0; i < commands.length; i++)
			commands[i].execute();
		for (Object view : views)
			((Component) view).repaint();
	}

	/** Resolves /nta/template[2]/location[1]; null when nothing matches. */
	public Element resolveXPath(String path) {
		// Example: "/nta/template[2]/location[1]" splits into "", "nta", "template", "2",
		// "location", "1", and after "nta" the steps pair as tag and index.
		String[] steps = path.split("[/\\[\\]]+");
		Element element = steps[1].equals(tag) ? this : null;
		for (int i = 2; i + 1 < steps.length && element != null; i += 2) {
			int n = Integer.parseInt(steps[i + 1]);
			Element found = null;
			for (Object child : element.children)
				if (((Element) child).tag.equals(steps[i]) && --n == 0)
					found = (Element) child;
			element = found;
		}
		return element;
	}

	public static Document load(File file) throws Exception {
		Document doc = new Document();
		// The XML root element stands for this Document, so its attributes are not read and only
		// its children become Elements.
		doc.read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement(), doc);
		return doc;
	}

	private void read(Node from, Element into) {
		// Ids are looked up only among siblings read in this call, so an edge can link only to
		// locations that share its parent.
		Hashtable locations = new Hashtable();
		for (Node node = from.getFirstChild(); node != null; node = node.getNextSibling()) {
			String name = node.getNodeName();
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element proto = (Element) prototypes.get(name);
			if (proto == null) {
				prototypes.put(name, proto = new Element(name, null));
				// Each tag's prototype gets its default colour once: a fixed colour for "location"
				// and black for every other tag.
				proto.setProperty("color", name.equals("location") ? new Color(0x3060c0) : Color.black);
			}
			Element element = name.equals("template") ? new Template(proto) : name.equals("location")
				? new Location(proto) : name.equals("edge") ? new Edge(proto) : new Element(name, proto);
			NamedNodeMap attributes = node.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				String key = attributes.item(i).getNodeName(), value = attributes.item(i).getNodeValue();
				// A "color" attribute is decoded as a Color and exact "true" or "false" becomes a
				// Boolean; everything else stays a String, so x and y remain text.
				element.setProperty(key, key.equals("color") ? Color.decode(value)
					: value.matches("true|false") ? (Object) Boolean.valueOf(value) : value);
			}
			if (element instanceof Location)
				locations.put(element.getPropertyValue("id"), element);
			into.add(element);
			// Depth-first: the element is added first, so its parent is set before its children
			// are read.
			read(node, element);
		}
		// String ids are replaced by Location objects. An unknown id yields null, which
		// setProperty turns into removing the property.
		for (Object edge : into.children)
			for (int i = 0; i < 2 && edge instanceof Edge; i++) {
				String end = i == 0 ? "source" : "target";
				((Edge) edge).setProperty(end, locations.get(((Edge) edge).getPropertyValue(end)));
			}
	}
}
