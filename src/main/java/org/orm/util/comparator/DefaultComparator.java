package org.orm.util.comparator;

import java.util.Comparator;

/**
 * Compares Comparable values in their natural order, reversed when not ascending.
 */
public class DefaultComparator implements Comparator {

	private final boolean _ascending;

	public DefaultComparator(boolean ascending) {
		_ascending = ascending;
	}

	/**
	 * @see Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
		if (_ascending) {
			// Values must be mutually Comparable; a null receiver (o1 here, o2 when descending)
			// throws NullPointerException.
			return ((Comparable)o1).compareTo(o2);
		}
		return ((Comparable)o2).compareTo(o1);
	}
}
