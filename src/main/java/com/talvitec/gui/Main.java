/*
 * Loads the model file named by the first argument, checks it by building a TalvitecSystem, and
 * opens a window with an editor tab and a simulator tab. Each problem found is attached to its
 * element under the "errors" property and is listed in a table. The editor tab holds one editable
 * ProcessView per template, each registered with the document so that commands repaint it. The
 * simulator is given the system only when no problem has the type "error".
 */
package com.talvitec.gui;

import com.talvitec.engine.*;
import com.talvitec.gui.editor.*;
import com.talvitec.gui.simulator.*;
import com.talvitec.model.core2.*;
import com.talvitec.model.system.*;

import java.awt.*;
import java.io.*;
import java.util.*;

import javax.swing.*;
import javax.swing.table.*;

import unnamed.*;

/** Edits the model and, when it has no error, simulates it. */
public class Main {

	public Engine engine = new Engine();

	/**
	 * Shared static reporter that the simulator code uses to show a failure message in an error
	 * dialog.
	 */
	public static InfoError infoError = new InfoError();

	public static class InfoError {
		public void showError(String message) {
			JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public static void showText(String text) {
		JFrame frame = new JFrame("Errors");
		frame.add(new JScrollPane(new JTextArea(text, 10, 60)));
		frame.pack();
		frame.setVisible(true);
	}

	public static void main(String[] args) throws Exception {
		Document doc = Document.load(new File(args[0]));
		TalvitecSystem system = new TalvitecSystem(doc);
		ProblemModel problems = new ProblemModel();
		problems.setProblems(system.problems, doc);
		boolean errors = false;
		for (Object o : system.problems) {
			Problem problem = (Problem) o;
			Element element = doc.resolveXPath(problem.getPath());
			// Appends to the element's existing "errors" vector, or to a new one when the property
			// is absent, and then stores the vector back on the element.
			Vector entries = element.getPropertyValue("errors") == null ? new Vector() : (Vector) element.getPropertyValue("errors");
			entries.add(new ErrorEntry(problem.getPath(), problem.getType(), problem.getMessage()));
			element.setProperty("errors", entries);
			// A single problem of type "error" keeps the simulator without a system.
			errors |= problem.getType().equals("error");
		}
		// Class.forName initialises the class, so any static setup it performs has run before the
		// Simulator constructor looks up "msc" in Registry.
		Class.forName("com.talvitec.gui.simulator.JMSCLog");
		JTabbedPane views = new JTabbedPane();
		// A Translator with no parameters returns text unchanged, so the editor shows the raw
		// property text.
		Translator none = new Translator(null, null);
		for (Object template : doc.children) {
			if (!(template instanceof Template))
				continue;
			ProcessView view = new ProcessView(new DisplayItem[] { new TextItem(10, "#location", "name", none),
				new TextItem(10, "#location", "invariant", none), new TextItem(10, "#edge", "select", none),
				new TextItem(10, "#edge", "guard", none), new TextItem(10, "#edge", "assignment", none),
				new TextItem(10, "#edge", "synchronisation", none), new EdgeItem(8), new LocationItem(10) });
			view.setEditable(true);
			view.setDocument(doc);
			view.setTemplate((Template) template);
			views.add("" + ((Template) template).getPropertyValue("name"), view);
		}
		JTable table = new JTable(problems);
		table.setPreferredScrollableViewportSize(new Dimension(600, 100));
		// Every cell value is a ProblemRow. Column 1 shows its message and the other columns show
		// the element's tag and name, in orange for warnings and in red otherwise.
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
				ProblemRow problem = (ProblemRow) value;
				super.getTableCellRendererComponent(t, column == 1 ? problem.message : problem.element.tag + " " + problem.element.getPropertyValue("name"), selected, focus, row, column);
				setForeground(problem.warning ? Color.orange.darker() : Color.red);
				return this;
			}
		});
		// The simulator keeps a new Main, and its update thread runs transition queries on that
		// instance's engine field.
		Simulator simulator = new Simulator(new Main());
		if (!errors)
			simulator.setSystem(system);
		JTabbedPane tabs = new JTabbedPane();
		tabs.add("Editor", new JSplitPane(JSplitPane.VERTICAL_SPLIT, views, new JScrollPane(table)));
		tabs.add("Simulator", simulator);
		JFrame frame = new JFrame(args[0]);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(tabs);
		frame.setSize(1000, 700);
		frame.setVisible(true);
	}
}
