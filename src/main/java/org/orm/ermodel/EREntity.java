/*
 * Holds one table's model: its elements in insertion order, indices, named unique keys and check
 * constraints, comments on constraints, and table-level settings such as tablespace, schema,
 * primary key options and an extra DDL clause. Callers fill it through add and set methods and
 * read it back through iterators and getters. The iterators run over the live Vector and Hashtable
 * collections, so changing the entity during iteration can make them throw
 * ConcurrentModificationException. The keyed collections are Hashtables, so a null key or value
 * throws NullPointerException, and their key iterators follow no fixed order.
 */
package org.orm.ermodel;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EREntity extends ERElement {
	/**
	 * Elements of any kind may be stored here; getColumnByName filters for ERColumn.
	 */
	private Vector<ERElement> _elements;
	private Vector<ERIndex> _indices;
	/**
	 * Maps each key name to its column names in the order they were added.
	 */
	private Map<String, List<String>> _uniqueKeys;

	// CHECK constraints are stored as:
	// name, checkText
	private Map<String, String>	_checkConstraints;

	// Constraint Comments are stored as
	// name, comment
	private Map<String, String> _constraintComments;

	private boolean _unlogged = false;
	private String _tablespace;
	private String _pkConstraintName;
	private String _pkTablespace;
	private String _pkDdlClauses;
	private String _comment;
	private String _schema;
	private String _extraDDLClause;
	private ERFullTextIndex _fullTextIndex;
	/**
	 * Primary key clustering setting, stored and returned as given; it is 0 until set.
	 */
	private int _pkClustered = 0;

	public EREntity(ERModel pModel) {
		super(pModel);
		_elements = new Vector<ERElement>();
		_uniqueKeys = new Hashtable<String, List<String>>();
		_indices = new Vector<ERIndex>();
		_checkConstraints = new Hashtable<String, String>();
		_constraintComments = new Hashtable<String, String>();
	}

	public void addElement(ERElement element) {
		_elements.add(element);
	}

	@SuppressWarnings("unchecked")
	public Iterator<ERElement> elementIterator() {
		return _elements.iterator();
	}

	/**
	 * Scans the elements in insertion order and returns the first ERColumn whose name equals the
	 * argument, compared case-sensitively. Returns null if none matches; elements of other kinds
	 * with that name are skipped.
	 */
	public ERColumn getColumnByName(String name) {
		ERColumn result = null;
		for(Iterator<ERElement> it = elementIterator(); it.hasNext();) {
			ERElement e = it.next();
			if ((e instanceof ERColumn)
				&& (e.getName().equals(name))) {
				result = (ERColumn)e;
				break;
			}
		}

		return result;
	}

	/* Unique Keys */

	@SuppressWarnings("unchecked")
	public Iterator<String> uniqueKeysIterator() {
		return _uniqueKeys.keySet().iterator();
	}

	@SuppressWarnings("unchecked")
	public Iterator<String> uniqueKeyColumnsIterator(String keyName) {
		Iterator<String> result = null;
		List<String> uniqueKey = _uniqueKeys.get(keyName);
		if (uniqueKey != null) {
			result = uniqueKey.iterator();
		}
		
		return result;
	}

	/**
	 * The list for a key is created with its first column, so addUniqueKey("uk", "a") then
	 * addUniqueKey("uk", "b") leaves uk mapped to [a, b]; a repeated column name is stored twice.
	 */
	public void addUniqueKey(String keyName, String columnName) {
		List<String> uniqueKey = _uniqueKeys.get(keyName);
		if (uniqueKey == null) {
			uniqueKey = new Vector<String>();
			_uniqueKeys.put(keyName, uniqueKey);
		}

		uniqueKey.add(columnName);
	}
	
	/* Indices */

	@SuppressWarnings("unchecked")
	public Iterator<ERIndex> indicesIterator() {
		return _indices.iterator();
	}

	public void addIndex(ERIndex index) {
		_indices.add(index);
	}

	/* Constraints */

	@SuppressWarnings("unchecked")
	public Iterator<String> checkConstraintKeysIterator() {
		return _checkConstraints.keySet().iterator();
	}

	/**
	 * A second call with the same key name replaces the first. Hashtable throws
	 * NullPointerException on a null key or value.
	 */
	public void addCheckConstraint(String keyName, String checkText) {
		_checkConstraints.put(keyName, checkText);
	}

	public String getCheckConstraints(String keyName) {
		return _checkConstraints.get(keyName);
	}

	/* Table level */

	public boolean isUnlogged() {
		return _unlogged;
	}

	public void setUnlogged(boolean pUnlogged) {
		_unlogged = pUnlogged;
	}
	
	public String getTablespace() {
		return _tablespace;
	}

	public void setTablespace(String pTablespace) {
		_tablespace = pTablespace;
	}

	public String getPkConstraintName() {
		return _pkConstraintName;
	}

	public void setPkConstraintName(String pkConstraintName) {
		_pkConstraintName = pkConstraintName;
	}

	public String getPkTablespace() {
		return _pkTablespace;
	}

	public void setPkTablespace(String pkTablespace) {
		_pkTablespace = pkTablespace;
	}

	public String getPkDdlClauses() {
		return _pkDdlClauses;
	}

	public void setPkDdlClauses(String pkDdlClauses) {
		_pkDdlClauses = pkDdlClauses;
	}

	public String getComment() {
		return _comment;
	}

	public void setComment(String pComment) {
		_comment = pComment;
	}

	/**
	 * An empty schema string reads back as null, so setSchema("") and setSchema(null) look the
	 * same to callers.
	 */
	public String getSchema() {
		if(_schema != null && _schema.length() == 0)
			return null;
		return _schema;
	}

	public void setSchema(String pSchema) {
		_schema = pSchema;
	}

	public String getExtraDDLClause() {
		return _extraDDLClause;
	}

	public void setExtraDDLClause(String pExtraDDLClause) {
		_extraDDLClause = pExtraDDLClause;
	}

	public ERFullTextIndex getFullTextIndex() {
		return _fullTextIndex;
	}

	public void setFullTextIndex(ERFullTextIndex fullTextIndex) {
		_fullTextIndex = fullTextIndex;
	}

	public int getPkClustered() {
		return _pkClustered;
	}

	public void setPkClustered(int pkClustered) {
		_pkClustered = pkClustered;
	}

	/**
	 * Holds one comment per key: a later call with the same key replaces the earlier comment.
	 */
	public void setConstraintComment(String pkey, String pComment) {
		_constraintComments.put(pkey, pComment);
	}

	public String getConstraintComments(String pkey) {
		return _constraintComments.get(pkey);
	}

	@SuppressWarnings("unchecked")
	public Iterator<String> constraintCommentKeysIterator() {
		return _constraintComments.keySet().iterator();
	}
}
