/*
 * Paints the trace as a chart with one vertical time line per process and one row per trace step.
 * Each newly entered location is boxed by name, and a blue arrow links a label ending in "!" to a
 * label ending in "?" within the same step. Layout constants come from JMSCLog, and column widths
 * are measured once per system and reused while upToDate stays true.
 */
package unnamed;

import com.talvitec.gui.simulator.*;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.system.*;

import java.awt.*;

import static com.talvitec.gui.simulator.JMSCLog.*;

import javax.swing.JComponent;

/** A column per process, a row per step, c! to c? arrows. */
public class MscView extends JComponent {

	/**
	 * While true, column reuses the cached width; when false, the next call measures the process
	 * names again.
	 */
	public boolean upToDate;
	private JMSCLog log;
	private int selected = -1;
	private int columnWidth;
	private Font stateFont = new Font(logStateFontName, logStateFontStyle, logStateFontSize);

	public MscView(JMSCLog log) {
		this.log = log;
	}

	public int column(int process) {
		TalvitecSystem system = log.getSystem();
		// The width is the widest process name in the state font, and at least 80; for example,
		// names of 50 and 95 pixels give 95.
		columnWidth = upToDate ? columnWidth : 80;
		for (int i = 0; !upToDate && system != null && i < system.names.size(); i++)
			columnWidth = Math.max(columnWidth, getFontMetrics(stateFont).stringWidth("" + system.names.get(i)));
		upToDate = system != null;
		// Returns the centre of the column; for example, with a width of 100, process 2 sits at
		// timeLineWidth + logLeftMargin + 250.
		return timeLineWidth + logLeftMargin + columnWidth * process + columnWidth / 2;
	}

	public Dimension getPreferredSize() {
		// column(count) lies one column past the centre of the last column, which leaves half a
		// column of margin on the right.
		return new Dimension(column(log.getSystem() == null ? 0 : log.getSystem().names.size()),
							 2 * logTopMargin + log.listModel.getSize() * logEventHeight);
	}

	public void selectEvent(int row) {
		selected = row;
		repaint();
	}

	public void refreshDetails() {
		setToolTipText("Step " + selected + ": " + log.listModel.getElementAt(selected));
		scrollRectToVisible(new Rectangle(0, logTopMargin + selected * logEventHeight, 1, logEventHeight));
	}

	protected void paintComponent(Graphics g) {
		// Asks for a new layout when the preferred size no longer fits, for example after the
		// trace has grown.
		if (!new Rectangle(getSize()).contains(new Rectangle(getPreferredSize())))
			revalidate();
		TraceModel trace = (TraceModel) log.listModel;
		int h = logEventHeight, m = logEventMargin, c = logRoundCorner;
		for (int r = 0; !log.isBeyondEnd(r); r++) {
			int y = logTopMargin + r * h, from = 0, to = 0;
			g.setColor(r == selected ? new Color(0xdde8ff) : Color.white);
			g.fillRect(0, y, getWidth(), h);
			g.setColor(Color.gray);
			g.setFont(new Font(timeLineFontName, Font.PLAIN, timeLineFontSize));
			g.drawString("" + r, 2, y + h / 2);
			SystemState state = trace.getState(r);
			Edge[] t = trace.getTransition(r);
			String sync = null;
			for (int i = 0; i < state.locations.length; i++) {
				int x = column(i);
				// A moving process is labelled with its edge's synchronisation, with parameters
				// replaced. When the edge has no synchronisation the label is null and a dot is
				// drawn, while a process that stayed put gets an empty label and no mark.
				String label = t[i] == null ? ""
					: ((Translator) log.getSystem().translators.get(i)).translate((String) t[i].getPropertyValue("synchronisation"));
				g.setColor(Color.black);
				g.drawLine(x, y, x, y + h);
				if (label == null)
					g.fillOval(x - 3, y + m - 3, 6, 6);
				else if (label.endsWith("!")) {
					// When several processes send or receive in one step, the last in column order
					// is used; an arrow needs both a sender and a receiver.
					from = x;
					sync = label.substring(0, label.length() - 1);
				} else if (label.endsWith("?"))
					to = x;
				// A location box is drawn in row 0 and whenever the process's location differs by
				// identity from the one in the previous row.
				if (r == 0 || state.locations[i] != trace.getState(r - 1).locations[i]) {
					String name = "" + state.locations[i].getPropertyValue("name");
					int w = getFontMetrics(stateFont).stringWidth(name) + 2 * m;
					g.setColor(Color.white);
					g.fillRoundRect(x - w / 2, y + 2 * m, w, h - 2 * m - 2, c, c);
					g.setColor(Color.black);
					g.drawRoundRect(x - w / 2, y + 2 * m, w, h - 2 * m - 2, c, c);
					g.setFont(stateFont);
					g.drawString(name, x - w / 2 + m, y + h - m - 2);
				}
			}
			if (from > 0 && to > 0) {
				// d points the head back along the arrow, so its tip lands on the receiver's line.
				int d = to > from ? logArrowLength : -logArrowLength;
				g.setColor(Color.blue);
				g.setFont(new Font(logMessageFontName, logMessageFontStyle, logMessageFontSize));
				g.drawLine(from, y + m, to, y + m);
				g.fillPolygon(new int[] { to, to - d, to - d }, new int[] { y + m, y + m - logArrowWidth, y + m + logArrowWidth }, 3);
				g.drawString(sync, (from + to) / 2, y + m - 1);
			}
		}
	}
}
