/*
 * List model of trace states with a parallel vector holding the Edge[] transition that led into
 * each state. add and truncate keep the two the same length.
 */
package com.talvitec.gui.simulator;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.system.SystemState;

import java.util.Vector;

import javax.swing.DefaultListModel;

/** The states of the trace, each with the transition taken into it. */
public class TraceModel extends DefaultListModel {

	/**
	 * Row count, which add and truncate keep equal to both the list size and the length of
	 * transitions.
	 */
	public int size;
	private Vector transitions = new Vector();

	public void add(SystemState state, Edge[] transition) {
		transitions.add(transition);
		size++;
		addElement(state);
	}

	/**
	 * Example: with 5 rows, truncate(2) keeps rows 0 and 1, while any argument of 5 or more keeps
	 * all rows.
	 */
	public void truncate(int rows) {
		transitions.setSize(size = Math.min(rows, size));
		if (size < getSize())
			removeRange(size, getSize() - 1);
	}

	public SystemState getState(int row) {
		return (SystemState) get(row);
	}

	public Edge[] getTransition(int row) {
		return (Edge[]) transitions.get(row);
	}
}
