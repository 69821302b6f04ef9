/*
 * Simulator panel with a list of enabled transitions for the selected trace state, the trace
 * itself, one PTDisplayPanel per process and, optionally, a chart built from the class registered
 * under "msc". Selecting a trace row shows each process's location and incoming edge, stores that
 * state as pending and signals UpdateThread. UpdateThread asks the engine for transitions away
 * from the event thread and posts the result back, and showTransitions drops results for any state
 * that is no longer selected. Pressing Next cuts the trace after the selected row and appends the
 * successor reached by the chosen transition.
 */
package com.talvitec.gui.simulator;

import com.talvitec.engine.Engine;
import com.talvitec.gui.Main;
import com.talvitec.model.core2.*;
import com.talvitec.model.system.*;
import com.talvitec.util.ObservablePointer;

import java.awt.*;
import java.awt.event.*;
import java.awt.print.*;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.print.*;
import javax.swing.*;
import javax.swing.event.*;

import unnamed.*;

/** Enabled transitions, trace, processes and the "msc" chart. */
public class Simulator extends JPanel implements ActionListener, ListSelectionListener {

	private Main main;
	/**
	 * Holds the current TalvitecSystem. Setting it notifies observers, and the chart is
	 * constructed with it.
	 */
	private ObservablePointer systemPointer = new ObservablePointer();
	private TraceModel trace = new TraceModel();
	private JList traceList = new JList(trace);
	/**
	 * The transitions last shown, one Edge[] per entry with one slot per process, indexed like the
	 * rows of transitionList.
	 */
	private Vector transitions = new Vector();
	private JList transitionList = new JList();
	private JPanel processPanel = new JPanel(new GridLayout(0, 2));
	/**
	 * One panel per process, indexed like system.names; the array is empty until setSystem is
	 * called.
	 */
	private PTDisplayPanel[] panels = new PTDisplayPanel[0];
	/**
	 * Latest selected state; it is written on the event thread and read by the update thread.
	 */
	private SystemState pendingState;
	/**
	 * Constructing the thread starts it, and it waits until the first signal.
	 */
	private UpdateThread updateThread = new UpdateThread(this);

	public Simulator(Main main) throws Exception {
		super(new BorderLayout());
		this.main = main;
		JButton next = new JButton("Next");
		next.addActionListener(this);
		traceList.addListSelectionListener(this);
		JPanel lists = new JPanel(new GridLayout(0, 1));
		lists.add(new JScrollPane(transitionList));
		lists.add(new JScrollPane(traceList));
		add(next, BorderLayout.SOUTH);
		Component right = new JScrollPane(processPanel);
		// A registered chart class must be a Component with a public constructor taking an
		// ObservablePointer, a TraceModel and a ListSelectionModel.
		Class chart = (Class) Registry.lookup("msc");
		if (chart != null)
			right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, right, (Component) chart.getConstructor(ObservablePointer.class,
				TraceModel.class, ListSelectionModel.class).newInstance(systemPointer, trace, traceList.getSelectionModel()));
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, lists, right));
	}

	public Main getEngineHolder() {
		return main;
	}

	public ObservablePointer getSystemPointer() {
		return systemPointer;
	}

	/** Called by the update thread while it holds its own monitor; not synchronized here. */
	public SystemState takePendingState() {
		return pendingState;
	}

	public void setSystem(TalvitecSystem system) {
		systemPointer.set(system);
		processPanel.removeAll();
		// names, templates and translators are parallel vectors, so index i describes the same
		// process in each.
		panels = new PTDisplayPanel[system.names.size()];
		for (int i = 0; i < panels.length; i++) {
			panels[i] = new PTDisplayPanel(this, (String) system.names.get(i), (Translator) system.translators.get(i));
			panels[i].setTemplate((Template) system.templates.get(i));
			processPanel.add(panels[i]);
		}
		// The trace restarts at the initial state with an all-null transition, meaning no process
		// moved into it; selecting row 0 then fires valueChanged, which queues the first query.
		trace.truncate(0);
		trace.add(system.getInitialState(), new Edge[panels.length]);
		traceList.setSelectedIndex(0);
	}

	public void valueChanged(ListSelectionEvent e) {
		int row = traceList.getSelectedIndex();
		// The visible list is emptied at once, so Next does nothing until the new results arrive.
		transitionList.setListData(new Vector());
		// Each panel gets its process's location in the row and the edge it took into that row.
		// When the selection is cleared the row is -1, and nothing is shown or queried.
		for (int i = 0; row >= 0 && i < panels.length; i++) {
			panels[i].showLocation(trace.getState(row).locations[i]);
			panels[i].showEdge(trace.getTransition(row)[i]);
		}
		if (row >= 0) {
			pendingState = trace.getState(row);
			updateThread.signal();
		}
	}

	public void showTransitions(SystemState state, Vector result) {
		int row = traceList.getSelectedIndex();
		// Results are compared with the selected row's state by identity, so results for an older
		// selection are dropped.
		if (row < 0 || trace.getState(row) != state)
			return;
		transitions = result;
		Vector targets = new Vector();
		for (int i = 0; i < result.size(); i++)
			targets.add("-> " + state.successor((Edge[]) result.get(i)));
		transitionList.setListData(targets);
	}

	public void actionPerformed(ActionEvent e) {
		// Example: with rows 0 to 4 and row 2 selected, rows 3 and 4 are dropped, the successor
		// becomes row 3 and is selected, and that selection starts a new query.
		int t = transitionList.getSelectedIndex(), row = traceList.getSelectedIndex();
		if (t < 0 || row < 0)
			return;
		Edge[] edges = (Edge[]) transitions.get(t);
		trace.truncate(row + 1);
		trace.add(trace.getState(row).successor(edges), edges);
		traceList.setSelectedIndex(row + 1);
	}

	public void hideProcess(String name) {
		// Removes the panel at the process's index in names; the panels array still keeps that
		// panel.
		processPanel.remove(panels[((TalvitecSystem) systemPointer.value).names.indexOf(name)]);
		processPanel.revalidate();
		processPanel.repaint();
	}

	public void savePostscript(Template template, Translator translator) {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		// Translator does not override equals, so indexOf finds the same instance that was passed
		// in.
		final ProcessView view = panels[((TalvitecSystem) systemPointer.value).translators.indexOf(translator)].processView;
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		try (FileOutputStream out = new FileOutputStream(chooser.getSelectedFile())) {
			// Prints one page through the first stream print service for PostScript. Any failure,
			// including no service being found, is shown in the error dialog.
			StreamPrintServiceFactory.lookupStreamPrintServiceFactories(flavor, "application/postscript")[0].getPrintService(out)
				.createPrintJob().print(new SimpleDoc(new Printable() {
					public int print(Graphics g, PageFormat format, int page) {
						// Moves the origin to the imageable area so the view starts inside the
						// page margins.
						g.translate((int) format.getImageableX(), (int) format.getImageableY());
						view.print(g);
						// Only page 0 exists, so the whole view goes on a single page.
						return page == 0 ? PAGE_EXISTS : NO_SUCH_PAGE;
					}
				}, flavor, null), null);
		} catch (Exception e) {
			Main.infoError.showError(e.getMessage());
		}
	}

	/**
	 * Worker that computes the transitions of the pending state away from the event thread and hands
	 * the results back to it with invokeLater.
	 */
	public static class UpdateThread extends Thread
	{
		/**
		 * Set by signal and cleared by run, always under this object's monitor.
		 */
		private boolean ready = false;
		public final Simulator owner;

		public UpdateThread(Simulator parentHost) {
		    super();
		    owner = parentHost;
		    // The thread starts as soon as it is constructed.
		    start();
		}

		public void run() 
		{
		    try  {
	    		for (;;) {
	    		    SystemState curState;
	    		    synchronized (this) {
	    			// The loop guards against spurious wakeups. Several signals before a wakeup
	    			// collapse into one pass that takes only the current pending state.
	    			while (!ready)
	    			    wait();
	    			ready = false;
	    			// signal is called after pendingState is stored, and both use this monitor, so
	    			// the stored state is visible here.
	    			curState = owner.takePendingState();
	    		    }
	    		    final Engine engine = owner.getEngineHolder().engine;
	    		    // Holding the engine's lock keeps other users of the same engine from interleaving
	    		    // with this query.
	    		    synchronized (engine) {
	    		        try {
	    		            // The query runs outside this thread's own monitor, so signals that
	    		            // arrive meanwhile set ready and cause another pass.
	    		            final Vector transitions =
	    		                engine.getTransitions((TalvitecSystem)owner.getSystemPointer().value, curState);
	    		            EventQueue.invokeLater( new TransitionUpdate(this, curState, transitions) );

	    		        } catch (Exception e) {
	    		            // Failures are reported on the event thread, and the loop keeps waiting
	    		            // for the next signal.
	    		            EventQueue.invokeLater(new Runnable() {
	    		            public void run() {
	    	            	e.printStackTrace();
	    			        Main.infoError.showError(e.getMessage());
	    		            }
	    		            });
	    		        }
	    		    }
	    		}
		    } catch (InterruptedException e) {
		    }
		}

		/**
		 * Must be synchronized so that notify runs while holding the monitor that run waits on.
		 */
		public synchronized void signal() {
		    ready = true;
		    notify();
	    }

	}
}
