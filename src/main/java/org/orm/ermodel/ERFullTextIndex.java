/*
 * Holds an entity's full-text index settings as plain strings, plus an ordered list of
 * ERFullTextIndexColumn entries. Setters store their values unchecked and with no defaults, so any
 * setting never set stays null. Columns are appended by addColumn and come back from
 * columnIterator in the order they were added.
 */
package org.orm.ermodel;

import java.util.Iterator;
import java.util.Vector;

/**
 * The full-text index of an entity, with its key index, storage options and columns.
 */
public class ERFullTextIndex {
	private String _keyIndex;
	private String _fulltextCatalogName;
	private String _filegroup;
	private String _changeTracking;
	private String _stoplist;
	private String _searchPropertyList;
	/**
	 * A Vector keeps insertion order, and its iterator is fail-fast, so adding a column while
	 * iterating throws ConcurrentModificationException.
	 */
	private Vector<ERFullTextIndexColumn> _columns = new Vector<ERFullTextIndexColumn>();

	public String getKeyIndex() {
		return _keyIndex;
	}

	public void setKeyIndex(String keyIndex) {
		_keyIndex = keyIndex;
	}

	public String getFulltextCatalogName() {
		return _fulltextCatalogName;
	}

	public void setFulltextCatalogName(String fulltextCatalogName) {
		_fulltextCatalogName = fulltextCatalogName;
	}

	public String getFilegroup() {
		return _filegroup;
	}

	public void setFilegroup(String filegroup) {
		_filegroup = filegroup;
	}

	public String getChangeTracking() {
		return _changeTracking;
	}

	public void setChangeTracking(String changeTracking) {
		_changeTracking = changeTracking;
	}

	public String getStoplist() {
		return _stoplist;
	}

	public void setStoplist(String stoplist) {
		_stoplist = stoplist;
	}

	public String getSearchPropertyList() {
		return _searchPropertyList;
	}

	public void setSearchPropertyList(String searchPropertyList) {
		_searchPropertyList = searchPropertyList;
	}

	public void addColumn(ERFullTextIndexColumn column) {
		_columns.add(column);
	}

	public Iterator<ERFullTextIndexColumn> columnIterator() {
		return _columns.iterator();
	}
}
