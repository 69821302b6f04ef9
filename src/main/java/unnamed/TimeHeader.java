/*
 * Strip above the chart that writes each process name centred over its MscView column, with the
 * chart's width and a fixed header height.
 */
package unnamed;

import com.talvitec.gui.simulator.JMSCLog;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.*;

import static com.talvitec.gui.simulator.JMSCLog.*;

import javax.swing.JComponent;

public class TimeHeader extends JComponent {

	private JMSCLog log;

	public TimeHeader(JMSCLog log) {
		this.log = log;
	}

	public Dimension getPreferredSize() {
		return new Dimension(log.mscView.getPreferredSize().width, headerHeight);
	}

	protected void paintComponent(Graphics g) {
		TalvitecSystem system = log.getSystem();
		g.setFont(new Font(headerFontName, headerFontStyle, headerFontSize));
		for (int i = 0; system != null && i < system.names.size(); i++) {
			String name = (String) system.names.get(i);
			// Centring on mscView.column keeps each name aligned with its time line.
			g.drawString(name, log.mscView.column(i) - g.getFontMetrics().stringWidth(name) / 2, headerHeight - 4);
		}
	}
}
