package org.orm.ermodel;

/**
 * Column of a full-text index with its option.
 */
public class ERFullTextIndexColumn {
	private String _columnName;
	/**
	 * Null until set. The handler writes it only when it is not empty, so an empty option reads
	 * back as null.
	 */
	private String _option;

	public ERFullTextIndexColumn(String columnName) {
		_columnName = columnName;
	}

	public String getColumnName() {
		return _columnName;
	}

	public String getOption() {
		return _option;
	}

	public void setOption(String option) {
		_option = option;
	}
}
