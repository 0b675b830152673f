/*
 * Adapts the SQL Server dialect it extends. Identifiers are quoted with a double quote on both
 * sides, and sequences are turned on, with create and drop statements built by joining keywords to
 * the given name.
 */
package org.hibernate.dialect;

public class SnowflakeDialect extends SQLServerDialect {
	@Override
	public char closeQuote() {
		return '"';
	}

	@Override
	public char openQuote() {
		return '"';
	}

	@Override
	public boolean supportsSequences() {
		return true;
	}

	@Override
	public String getCreateSequenceString(String sequenceName) {
		return "create sequence " + sequenceName;
	}

	@Override
	protected String getCreateSequenceString(String sequenceName, int initialValue, int incrementValue) {
		return getCreateSequenceString(sequenceName) + " start " + initialValue + " increment " + incrementValue;
	}

	@Override
	public String getDropSequenceString(String sequenceName) {
		return "drop sequence " + sequenceName;
	}
}
