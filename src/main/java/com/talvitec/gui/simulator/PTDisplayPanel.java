/*
 * Shows one process's template, read-only, in a ProcessView under a label with the process name.
 * locationItem and edgeItem are kept separately so showLocation and showEdge can highlight the
 * current location or edge. Non-left or modified presses on the view open a menu for zoom, hiding
 * the process and saving Postscript. Hiding and saving are delegated to the Simulator. template
 * stays null until setTemplate is called, and that call also hands the template's document to the
 * view.
 */
package com.talvitec.gui.simulator;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.Translator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import unnamed.DisplayItem;
import unnamed.EdgeItem;
import unnamed.LocationItem;
import unnamed.ProcessView;
import unnamed.TextItem;

public class PTDisplayPanel extends JPanel implements MouseListener {

    private String processName;
    private LocationItem locationItem;
    private EdgeItem edgeItem;
    public ProcessView processView;
    public Template template;
    public Translator translator;
    private Simulator simulator;

    public PTDisplayPanel(Simulator sim, String name, Translator tr) {
        super(new BorderLayout());
        setBorder(new LineBorder(Color.black));
        simulator = sim;
        processName = name;
        translator = tr;
        locationItem = new LocationItem(10);
        edgeItem = new EdgeItem(8);
        // The first six items render text for location name and invariant and edge select, guard,
        // assignment and synchronisation through the translator; the last two are the highlight
        // items.
        DisplayItem items[] = new DisplayItem[8];
        items[0] = new TextItem(10, "#location", "name", translator);
        items[1] = new TextItem(10, "#location", "invariant", translator);
        items[2] = new TextItem(10, "#edge", "select", translator);
        items[3] = new TextItem(10, "#edge", "guard", translator);
        items[4] = new TextItem(10, "#edge", "assignment", translator);
        items[5] = new TextItem(10, "#edge", "synchronisation", translator);
        items[6] = edgeItem;
        items[7] = locationItem;
        processView = new ProcessView(items);
        processView.addMouseListener(this);
        // Read-only view; the mouse listener above is used only for the menu.
        processView.setEditable(false);
        JPanel viewPanel = new JPanel();
        viewPanel.add(processView);
        viewPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        viewPanel.setBackground(Color.white);
        JLabel nameLabel = new JLabel(processName);
        nameLabel.setBorder(new EmptyBorder(1, 3, 1, 3));
        nameLabel.setOpaque(true);
        // Light gray with alpha 230, so the label is slightly translucent.
        nameLabel.setBackground(new Color(230, 230, 230, 230));
        nameLabel.setForeground(new Color(49, 101, 255));
        nameLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
        add(nameLabel, BorderLayout.NORTH);
        add(viewPanel, BorderLayout.CENTER);
    }
    public void showLocation(Location loc) {
        locationItem.highlight(loc);
    }
    public void showEdge(Edge edge) {
        edgeItem.highlight(edge);
    }

    /**
     * No upper bound; from 1.0, three steps give about 1.728.
     */
    public void zoomIn() {
        setZoom(1.2 *getZoom());
    }

    public void zoomOut() {
        // Clamped at 0.25; from 0.28, 0.28/1.2 is about 0.233, so the result is 0.25.
        setZoom(Math.max(getZoom() / 1.2, 0.25));
    }

    public void setZoom(double z) {
        processView.setZoom(z);
    }

    public double getZoom() {
        return processView.zoom;
    }

    /**
     * A fixed minimum that ignores the current zoom.
     */
    public Dimension getMinimumSize() {
        return new Dimension(160, 120);
    }

    public void mousePressed(MouseEvent e) {
        // Any button but the left one, or a held Alt or Meta key, opens the menu.
        if (e.isAltDown() || e.isMetaDown() || !SwingUtilities.isLeftMouseButton(e)) {
            JPopupMenu menu = new JPopupMenu("Process " + processName);
            JMenuItem mit = new JMenuItem("Zoom In");
            menu.add(mit);
            mit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    zoomIn();
                }
            });
            mit = new JMenuItem("Zoom Out");
            menu.add(mit);
            mit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    zoomOut();
                }
            });
            menu.addSeparator();
            mit = new JMenuItem("Hide");
            menu.add(mit);
            mit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    simulator.hideProcess(processName);
                }
            });
            menu.addSeparator();
            mit = new JMenuItem("Save Postscript");
            menu.add(mit);
            mit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Passes the current template and translator, so before setTemplate the
                    // template is null.
                    simulator.savePostscript(template, translator);
                }
            });
            menu.show(processView, e.getX(), e.getY());
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void setTemplate(Template template) {
	this.template = template;
        // The document is set before the template on the view.
        processView.setDocument(this.template.getDocument());
        processView.setTemplate(this.template);
    }

}
