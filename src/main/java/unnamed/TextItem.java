/*
 * Writes one translated property beside each child with a given tag, such as an edge's guard,
 * offset below the element by a line number. Items sharing a tag stack on separate lines in the
 * order they appear in the view's item array.
 */
package unnamed;

import com.talvitec.model.core2.*;
import com.talvitec.model.system.Translator;

import java.awt.*;

/** A translated property beside each element of a tag, on a line per item of the tag. */
public class TextItem extends DisplayItem {

	private String tag;
	private String property;
	private Translator translator;

	public TextItem(int fontSize, String tag, String property, Translator translator) {
		super(fontSize, null);
		// Drops the leading character, so "#edge" matches elements tagged "edge".
		this.tag = tag.substring(1);
		this.property = property;
		this.translator = translator;
	}

	public void paint(Graphics2D g, Template template) {
		int line = 1;
		for (int i = 0; view.items[i] != this; i++)
			if (view.items[i] instanceof TextItem && ((TextItem) view.items[i]).tag.equals(tag))
				line++;
		g.setFont(new Font("SansSerif", Font.PLAIN, size));
		g.setColor(Color.darkGray);
		for (Object e : template.children) {
			String text = ((Element) e).tag.equals(tag) ? translator.translate((String) ((Element) e).getPropertyValue(property)) : null;
			if (text != null)
				g.drawString(text, position(e).x + 12, position(e).y + line * (size + 2) + 2);
		}
	}
}
