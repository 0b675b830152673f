/*
 * Describes one index of an entity: a name fixed at construction, unique, full-text and bitmap
 * flags, free-text DDL pieces such as tablespace, function, criteria and comment, a clustered code
 * and ordered ERIndexColumn entries. Setters store values unchecked, so string settings stay null
 * until set and the flags start false. Columns come back from columnIterator in the order
 * addColumn received them; the entity handler test reads them in that order to check each column's
 * sort code.
 */
package org.orm.ermodel;

import java.util.Iterator;
import java.util.Vector;

/**
 * Index of an entity with its columns in order.
 */
public class ERIndex {
	private String _name;
	private boolean _unique = false;
	private boolean _fullText = false;
	private boolean _bitmap = false;
	private String _tablespace;
	private String _ddlClauses;
	private String _function;
	private String _criteria;
	private String _comment;
	/**
	 * Stored and written as a plain int, like EREntity's pkClustered.
	 */
	private int _clustered = 0;
	private Vector<ERIndexColumn> _columns = new Vector<ERIndexColumn>();

	/**
	 * There is no setter for the name, so it cannot change after construction.
	 */
	public ERIndex(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public boolean isUnique() {
		return _unique;
	}

	public void setUnique(boolean unique) {
		_unique = unique;
	}

	public boolean isFullText() {
		return _fullText;
	}

	public void setFullText(boolean fullText) {
		_fullText = fullText;
	}

	public boolean isBitmap() {
		return _bitmap;
	}

	public void setBitmap(boolean bitmap) {
		_bitmap = bitmap;
	}

	public String getTablespace() {
		return _tablespace;
	}

	public void setTablespace(String tablespace) {
		_tablespace = tablespace;
	}

	public String getDdlClauses() {
		return _ddlClauses;
	}

	public void setDdlClauses(String ddlClauses) {
		_ddlClauses = ddlClauses;
	}

	public String getFunction() {
		return _function;
	}

	public void setFunction(String function) {
		_function = function;
	}

	public String getCriteria() {
		return _criteria;
	}

	public void setCriteria(String criteria) {
		_criteria = criteria;
	}

	public String getComment() {
		return _comment;
	}

	public void setComment(String comment) {
		_comment = comment;
	}

	public int getClustered() {
		return _clustered;
	}

	public void setClustered(int clustered) {
		_clustered = clustered;
	}

	public void addColumn(ERIndexColumn column) {
		_columns.add(column);
	}

	public Iterator<ERIndexColumn> columnIterator() {
		return _columns.iterator();
	}
}
