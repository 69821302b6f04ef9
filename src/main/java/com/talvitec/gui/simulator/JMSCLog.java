/*
 * Shows a simulation trace as a scrollable message sequence chart, with MscView as the viewport
 * and TimeHeader as the column header. Both receive this panel for access to the models and the
 * system. Any list data change repaints both. A selection change moves the highlighted event. A
 * system change only marks the view as out of date. Loading the class registers it with Registry
 * under "msc", and unregisterLogging removes that entry.
 */
package com.talvitec.gui.simulator;

import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.util.ObservablePointer;

import java.awt.Font;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.MscView;
import unnamed.Registry;
import unnamed.TimeHeader;

public class JMSCLog extends JScrollPane implements ListDataListener, ListSelectionListener {

	static {
		// Runs once at class initialization; the class is looked up by its name string, and a
		// failed lookup only prints a message.
		try {
			Registry.register(Class.forName("com.talvitec.gui.simulator.JMSCLog"), "msc");
		} catch (java.lang.ClassNotFoundException ex) {
			System.err.println("Do not obfuscate " + "com.talvitec.gui.simulator.JMSCLog");
		}
	}
	
	public static void unregisterLogging() {
		try {
			// A missing class is ignored silently here.
			Registry.unregister(Class.forName("com.talvitec.gui.simulator.JMSCLog"), "msc");
		} catch (java.lang.ClassNotFoundException ex) {
		}	
	}

    // Parameters
    public static String headerFontName = "SansSerif";
    /**
     * Public static and mutable, so any change affects every chart drawn afterwards.
     */
    public static int headerFontStyle = Font.BOLD;
    public static int headerFontSize = 12;
    public static int headerHeight = 18;
    public static String timeLineFontName = "SansSerif";
    public static int timeLineFontSize = 9;
    public static int timeLineWidth = 16;
    public static String logStateFontName ="SansSerif";
    public static int logStateFontStyle = Font.PLAIN;
    public static int logStateFontSize = 12;
    public static String logMessageFontName ="SansSerif";
    public static int logMessageFontStyle = Font.PLAIN;
    public static int logMessageFontSize = 10;
    public static int logEventHeight = 30;
    public static int logEventMargin = 5;
    public static int logRoundCorner = 5;
    public static int logTopMargin = 10;
    public static int logLeftMargin = 10;
    public static int logEventHorizontalSpacing = 10;
    /**
     * Fixed at class initialization: 5*2 gives 10, and 10/3 gives 3 by integer division. Changing
     * logRoundCorner later does not update these values.
     */
    public static int logArrowLength = logRoundCorner * 2;
    public static int logArrowWidth = logArrowLength / 3;

    public MscView mscView;
    public TimeHeader header;
    public ListModel listModel;
    public ListSelectionModel selectionModel;
    private ObservablePointer systemPointer;
    private TraceModel traceModel;

    public JMSCLog(ObservablePointer system,
                   TraceModel trace,
                   ListSelectionModel ssm) {
        systemPointer = system;
	traceModel = trace;
        // The same TraceModel serves as the typed trace, for its size, and as the generic list
        // model that this panel listens to.
        listModel = trace;
        selectionModel = ssm;
        mscView = new MscView(this);
        header = new TimeHeader(this);
        setViewportView(mscView);
        setColumnHeaderView(header);
        listModel.addListDataListener(this);
        selectionModel.addListSelectionListener(this);
        system.addObserver(
            new Observer() {
                public void update(Observable o, Object arg) {
                    // Sets no repaint; it only flags the view as stale so it can rebuild later.
                    mscView.upToDate = false;
                }
            }
        );
    }

    public boolean isBeyondEnd(int row) {
        // True for rows at or past the trace's size field, e.g. row 5 when size is 5.
        return row >= traceModel.size;
    }

    public TalvitecSystem getSystem() {
        return (TalvitecSystem)systemPointer.value;
    }

    public void contentsChanged(ListDataEvent e) {
        mscView.repaint();
        header.repaint();
    }

    public void intervalAdded(ListDataEvent e) {
        mscView.repaint();
        header.repaint();
    }

    public void intervalRemoved(ListDataEvent e) {
        mscView.repaint();
        header.repaint();
    }

    /**
     * An empty selection clears the highlight with -1. Otherwise the lowest selected index is
     * used, so a multi-row selection highlights its first row. Details are refreshed only in that
     * case.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (selectionModel.isSelectionEmpty())
            mscView.selectEvent(-1);
        else {
            mscView.selectEvent(selectionModel.getMinSelectionIndex());
	    mscView.refreshDetails(); 
        }
    }
}
