/*
 * Builds a context menu tied to one model element. It always offers an error listing, then an edit
 * entry if one is available, then a delete entry. The public add methods append flag checkboxes
 * and a color submenu. Each choice becomes a SetPropertyCommand run through the element's Document
 * rather than changing the element directly. All listeners read the shared element field when they
 * fire. addColorMenu finds the color entries by comparing each item's action with the
 * setColorAction field.
 */
package com.talvitec.gui.editor;

import com.talvitec.gui.Main;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import unnamed.ErrorEntry;
import unnamed.XmlMenuBuilder;

public class PopupMenuBase extends JPopupMenu {

    /**
     * The element that every item in this menu reads or edits; listeners look up its Document only
     * when they fire, not when the menu is built.
     */
    public Element element;

    /**
     * The error item is always added first. The edit item appears only if actionEdit is enabled at
     * construction time, so enabling it later adds nothing to an existing menu.
     */
    public PopupMenuBase(Element element, String elementName, Action actionEdit, Action actionDelete) {
        this.element = element;
        setLabel(elementName);
        JMenuItem mit;
        mit = new JMenuItem("Show error(s)");
        mit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showErrors();
            }
        });
        add(mit);
        addSeparator();
        if (actionEdit.isEnabled()) {
            mit = new JMenuItem("Edit " + elementName);
            mit.addActionListener(actionEdit);
            add(mit);
        }
        // Built from the action so its enabled state follows actionDelete; the action's own text
        // is then replaced so the label names the element, e.g. "Delete edge" for elementName
        // "edge".
        mit = new JMenuItem(actionDelete);
        mit.setText("Delete " + elementName);
        add(mit);
    }

    private void showErrors() {
		// The "errors" property is cast to a Vector of ErrorEntry; a null or empty value gives the
		// fixed message instead of an empty "Errors:" header.
		Vector errors = (Vector)element.getPropertyValue("errors");
		String text;
		if (errors != null && !errors.isEmpty()) {
			StringBuffer buf = new StringBuffer();
			buf.append("Errors:\n");
			for (Iterator it = errors.iterator(); it.hasNext();) {
				ErrorEntry entry = (ErrorEntry) it.next();
				// One line per entry in the form "path - type:   message"; the leading "" makes
				// the expression string concatenation.
				buf.append("" + entry.path + " - " + entry.type + ":   " + entry.message + "\n");
			}
			text = buf.toString();
		} else {
			text = "No errors in this item.";
		}
        Main.showText(text);
	}
	
	/**
	 * The checkbox starts from hasFlag, and the listener is attached only afterwards, so setting
	 * the initial state issues no command. Each toggle stores a Boolean property named by flag,
	 * true when selected and false when cleared.
	 */
	public final void addFlagItem(String title, final String flag) {
        JCheckBoxMenuItem cbmit;
        cbmit = new JCheckBoxMenuItem(title, element.hasFlag(flag));
        cbmit.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Document doc = element.getDocument();
                boolean newValue = (e.getStateChange() == ItemEvent.SELECTED);
                Command command = new SetPropertyCommand(element, flag, Boolean.valueOf(newValue));
                doc.execute(command);
            }
        });
        add(cbmit);
    }

    // Setting the flag always clears the exclusive flag first.
    public final void addExclusiveFlagItem(String title, final String flag, final String exclusiveFlag) {
        JCheckBoxMenuItem cbmit;
        cbmit = new JCheckBoxMenuItem(title, element.hasFlag(flag));
        cbmit.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Document doc = element.getDocument();
                boolean newValue = (e.getStateChange() == ItemEvent.SELECTED);
                // The exclusive flag is cleared on every change, including unchecking. Both
                // commands go to the document in one array, with the clear placed first.
                Command clearExclusive = new SetPropertyCommand(element, exclusiveFlag, Boolean.valueOf(false));
                Command command = new SetPropertyCommand(element, flag, Boolean.valueOf(newValue));
                doc.execute(new Command[] { clearExclusive, command });
            }
        });
        add(cbmit);
    }

    public AbstractAction setColorAction = new AbstractAction() {
        public final void actionPerformed(ActionEvent e) {
            // The color comes from the firing item's action command, so each color entry must
            // carry a string Color.decode accepts, such as "#FF0000"; anything else throws
            // NumberFormatException.
            Color newColor = Color.decode(e.getActionCommand());
            Document doc = element.getDocument();
            Command command = new SetPropertyCommand(element, "color", newColor);
            doc.execute(command);
        }
    };
    public AbstractAction setDefaultColorAction = new AbstractAction() {
        public final void actionPerformed(ActionEvent e) {
            Document doc = element.getDocument();
            // Stores null as the "color" property rather than copying the prototype's color.
            Command command = new SetPropertyCommand(element, "color", null);
            doc.execute(command);
        }
    };

    /**
     * Renders the color submenu from XML and paints its first item with the prototype's color. It
     * then selects the radio item whose decoded command equals the element's current color. If no
     * entry matches, for example when the color is null, nothing is selected. Any failure while
     * building is rethrown unchecked.
     */
    public final void addColorMenu() {
        Color color = element.getColor();
        Color defColor = element.getPrototype().getColor();
        try {
            XmlMenuBuilder builder = new XmlMenuBuilder(this);
            JMenu colorMenu = (JMenu) builder.render("xml/ColorPopup.xml");
            add(colorMenu);
            colorMenu.getItem(0).setForeground(defColor);
            for (Component item : colorMenu.getMenuComponents()) {
                if (((JMenuItem) item).getAction() == setColorAction) {
                    JRadioButtonMenuItem mit = (JRadioButtonMenuItem) item;
                    Color c = Color.decode(mit.getActionCommand());
                    if (c.equals(color)) {
                        mit.setSelected(true);
                    }
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Gives outside code access to the private error display for a given menu.
     */
    public static void showErrorsFor(PopupMenuBase base) {
		base.showErrors();
	}

}
