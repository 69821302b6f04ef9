/*
 * Builds the process list from a loaded Document: each "process" child whose "template" property
 * names a template adds parallel entries to names, templates and translators. It records an error
 * for each process with an unknown template and for each template without an initial location. It
 * records a warning for each template that no process uses.
 */
package com.talvitec.model.system;

import com.talvitec.engine.Problem;
import com.talvitec.model.core2.*;

import java.util.*;

/** Processes whose templates exist, and the problems found. */
public class TalvitecSystem {

	public Vector names = new Vector();
	public Vector templates = new Vector();
	public Vector translators = new Vector();
	public Vector problems = new Vector();

	public TalvitecSystem(Document doc) {
		Hashtable byName = new Hashtable();
		for (Object e : doc.children)
			if (e instanceof Template)
				byName.put(((Template) e).getPropertyValue("name"), e);
		int p = 0, t = 0;
		for (Object o : doc.children) {
			Element e = (Element) o;
			// The "" + forces a string key, so a process with no template property looks up
			// "null".
			Template template = (Template) byName.get("" + e.getPropertyValue("template"));
			if (e.tag.equals("process") && template == null)
				problems.add(new Problem("error", "/nta/process[" + ++p + "]", "Unknown template " + e.getPropertyValue("template")));
			else if (e.tag.equals("process")) {
				p++;
				names.add(e.getPropertyValue("name"));
				templates.add(template);
				translators.add(new Translator((String) template.getPropertyValue("parameters"), (String) e.getPropertyValue("arguments")));
			}
		}
		for (Object e : doc.children) {
			// t counts templates in the same way; the path is used only when e is a template.
			String path = "/nta/template[" + (e instanceof Template ? ++t : 0) + "]";
			if (e instanceof Template && initial((Element) e) == null)
				problems.add(new Problem("error", path, "No initial location"));
			// Element does not override equals, so contains checks whether this exact template
			// object is used by a process.
			if (e instanceof Template && !templates.contains(e))
				problems.add(new Problem("warning", path, "Template is not used"));
		}
	}

	private static Location initial(Element template) {
		for (Object e : template.children)
			if (((Element) e).hasFlag("initial"))
				return (Location) e;
		return null;
	}

	public SystemState getInitialState() {
		Location[] locations = new Location[templates.size()];
		// A slot is null when its template has no initial location, a case that was also recorded
		// as an error.
		for (int i = 0; i < locations.length; i++)
			locations[i] = initial((Element) templates.get(i));
		return new SystemState(locations);
	}
}
