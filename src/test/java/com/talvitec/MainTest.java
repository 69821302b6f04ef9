/*
 * Runs the editor and simulator GUI end to end: start launches Main on a model and takes the
 * newest frame, and helpers find components by type, open popups with a synthetic right press,
 * click items by text prefix and paint views off screen. The tests edit an element through its
 * popup, check the problem table for a faulty model, and step the simulator while checking
 * tooltips, pixels, zoom, hiding and PostScript saving.
 */
package com.talvitec;

import com.talvitec.gui.Main;
import com.talvitec.gui.editor.*;
import com.talvitec.gui.simulator.*;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;

import javax.swing.*;

import org.junit.Test;

import unnamed.*;

import static org.junit.Assert.*;

public class MainTest {

	/**
	 * Depth-first search collecting every descendant of the type; a JMenu is searched through
	 * getMenuComponents because its items sit in its popup rather than among its children.
	 */
	static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			found.addAll(all((Container) child, type));
		}
		return found;
	}

	static Frame start(String model) throws Exception {
		MouseEvent.getMouseModifiersText(0); // load it before any window: its class init can deadlock with X events
		Main.main(new String[] { model });
		// The last entry of getFrames is taken as the frame Main just opened.
		return Frame.getFrames()[Frame.getFrames().length - 1];
	}

	static AbstractButton item(Container menu, String text) {
		// Matches by text prefix; a null text becomes "null" through concatenation, so startsWith
		// cannot throw. Gives null when nothing matches.
		return all(menu, AbstractButton.class).stream().filter(i -> ("" + i.getText()).startsWith(text)).findAny().orElse(null);
	}

	static JPopupMenu popup(Component view, int x, int y) throws Exception {
		// Id 501 is MOUSE_PRESSED, sent with button 3 and popupTrigger set, so the view reacts as
		// to a right press; the first element of the selected path is the popup it opened.
		EventQueue.invokeAndWait(() -> view.dispatchEvent(new MouseEvent(view, 501, 0, 0, x, y, 1, true, 3)));
		return (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
	}

	static String errorsShown(JPopupMenu menu) {
		item(menu, "Show error").doClick();
		return all(Frame.getFrames()[Frame.getFrames().length - 1], JTextArea.class).get(0).getText();
	}

	static void next(Frame frame, int transition) throws Exception {
		JList enabled = all(frame, JList.class).get(0);
		// Polls at most 999 times at 20 ms, about 20 seconds, until the enabled list holds two
		// entries, then selects and clicks on the event thread together.
		for (int i = 0; i < 999 && enabled.getModel().getSize() < 2; i++)
			Thread.sleep(20);
		EventQueue.invokeAndWait(() -> {
			enabled.setSelectedIndex(transition);
			item(frame, "Next").doClick();
		});
	}

	static int[] pixels(PTDisplayPanel panel) {
		// Pixels come back row by row, so point (x, y) is at index y * 340 + x; the check below
		// reads (232, 40) at 40 * 340 + 232.
		BufferedImage image = new BufferedImage(340, 200, BufferedImage.TYPE_INT_RGB);
		panel.processView.paint(image.getGraphics());
		return image.getRGB(0, 0, 340, 200, null, 0, 340);
	}

	@Test
	public void editsThroughThePopup() throws Exception {
		ProcessView sender = all(start("example.xml"), ProcessView.class).get(0);
		assertNull(item(popup(sender, 140, 40), "Edit"));
		PopupMenuBase menu = (PopupMenuBase) popup(sender, 240, 40);
		item(menu, "Urgent").doClick();
		item(menu, "Committed").doClick();
		// Choosing Committed is expected to clear Urgent, so the two flags exclude each other.
		assertTrue(menu.element.hasFlag("committed") && !menu.element.hasFlag("urgent"));
		item(menu, "Red").doClick();
		assertTrue(item(popup(sender, 240, 40), "Red").isSelected());
		item(menu, "Default").doClick();
		assertEquals(new Color(0x3060c0), menu.element.getColor());
		assertEquals("No errors in this item.", errorsShown(menu));
		item(menu, "Delete").doClick();
		assertEquals(3, menu.element.parent.children.size());
	}

	@Test
	public void listsProblems() throws Exception {
		File model = File.createTempFile("model", ".xml");
		// Template A has no initial location and the second process names an undeclared template
		// C; three problem rows are expected, the third a warning.
		Files.write(model.toPath(), ("<nta><template name='A'><location id='a' x='9' y='9'/></template><template name='B'>"
			+ "<location id='b' x='9' y='9' initial='true'/></template><process template='A'/><process template='C'/></nta>").getBytes());
		Frame frame = start(model.getPath());
		JTable table = all(frame, JTable.class).get(0);
		assertEquals(3, table.getRowCount());
		assertTrue(((ProblemRow) table.getValueAt(2, 0)).warning);
		assertTrue(errorsShown(popup(all(frame, ProcessView.class).get(0), 60, 60)).contains("template[1] - error:   No initial"));
	}

	@Test
	public void simulatesAndDisplays() throws Exception {
		Frame frame = start("example.xml");
		JList trace = all(frame, JList.class).get(1);
		MscView chart = all(frame, MscView.class).get(0);
		next(frame, 0);
		// 0xff3060c0 is the default colour 0x3060c0 with full alpha.
		assertEquals(0xff3060c0, pixels(all(frame, PTDisplayPanel.class).get(1))[40 * 340 + 232]);
		assertEquals("Step 1: (sent, got, wait)", chart.getToolTipText());
		// Going back to the first trace entry and taking transition 1 instead replaces the later
		// step, so the trace still holds two entries and the chart shows the other order.
		EventQueue.invokeAndWait(() -> trace.setSelectedIndex(0));
		next(frame, 1);
		assertEquals(2, trace.getModel().getSize());
		assertEquals("Step 1: (sent, wait, got)", chart.getToolTipText());
		JMSCLog.unregisterLogging();
		assertTrue(all(new Simulator(new Main()), JMSCLog.class).isEmpty());
		Registry.register(JMSCLog.class, "msc");
		List<PTDisplayPanel> panels = all(frame, PTDisplayPanel.class);
		all(frame, JTabbedPane.class).get(0).setSelectedIndex(1);
		assertFalse(Arrays.equals(pixels(panels.get(1)), pixels(panels.get(2))));
		for (int i = 0; i < 9; i++)
			item(popup(panels.get(1).processView, 1, 1), "Zoom Out").doClick();
		assertEquals(85, panels.get(1).processView.getPreferredSize().width);
		item(popup(panels.get(1).processView, 1, 1), "Hide").doClick();
		assertNull(panels.get(1).getParent());
		File ps = File.createTempFile("process", ".ps");
		AbstractButton save = item(popup(panels.get(0).processView, 1, 1), "Save");
		// The click is queued without waiting so this thread can go on to find the dialog it opens
		// and answer it.
		EventQueue.invokeLater(save::doClick);
		Window dialog = null;
		for (int i = 0; i < 999 && !(dialog instanceof JDialog && dialog.isShowing()); i++, Thread.sleep(20))
			dialog = Window.getWindows()[Window.getWindows().length - 1];
		JFileChooser chooser = all(dialog, JFileChooser.class).get(0);
		EventQueue.invokeAndWait(() -> {
			chooser.setSelectedFile(ps);
			chooser.approveSelection();
		});
		// Waits until the file holds at least the four bytes of the "%!PS" header.
		for (int i = 0; i < 999 && ps.length() < 4; i++)
			Thread.sleep(20);
		assertTrue(new String(Files.readAllBytes(ps.toPath())).startsWith("%!PS"));
	}
}
