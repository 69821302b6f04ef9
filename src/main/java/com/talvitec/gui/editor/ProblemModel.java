/*
 * Holds engine problems as ProblemRow objects for a two-column table. setProblems replaces the
 * whole row array and notifies listeners.
 */
package com.talvitec.gui.editor;

import com.talvitec.engine.Problem;
import com.talvitec.model.core2.Document;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import unnamed.ProblemRow;

public class ProblemModel extends AbstractTableModel {

    private String[] columnNames = {"Position", "Description"};
    private ProblemRow[] rows;

    public ProblemModel() {
        rows = new ProblemRow[0];
    }

    /**
     * Each problem's path is resolved through doc. A type equal to "warning" sets the row's
     * boolean to true, and any other type sets it to false. fireTableDataChanged runs last so the
     * table reads the new array.
     */
    public final void setProblems(Vector problems, Document doc) {
        rows = new ProblemRow[problems.size()];
        int ix = 0;
        for (Iterator it = problems.iterator(); it.hasNext();) {
            Problem pr = (Problem) it.next();
            rows[ix++] = new ProblemRow(
                doc.resolveXPath(pr.getPath()),
                pr.getMessage(),
                pr.getType().equals("warning"));
        }
        fireTableDataChanged();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return rows.length;
    }

    /**
     * Every column gets the whole ProblemRow, so a renderer must pick the field to show.
     */
    public Object getValueAt(int row, int column) {
        return rows[row];
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }
}
