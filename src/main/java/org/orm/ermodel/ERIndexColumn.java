package org.orm.ermodel;

/**
 * Column of an index with its sort order: 0 none, 1 ascending, 2 descending.
 */
public class ERIndexColumn {
	private String _columnName;
	private int _order = 0;

	public ERIndexColumn(String columnName) {
		_columnName = columnName;
	}

	public ERIndexColumn(String columnName, boolean ascending) {
		this(columnName);
		// A column built with a direction always gets 1 or 2; only the one-argument constructor
		// leaves 0.
		_order = ascending ? 1 : 2;
	}

	public String getColumnName() {
		return _columnName;
	}

	public int getOrder() {
		return _order;
	}
}
