/*
 * Sorts the same three Bean objects with ArraySorter by an int property and by a string property,
 * each ascending and descending, and checks the resulting name order. Sorting by a property that
 * returns a plain Object is expected to fail.
 */
package org.orm.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ArraySorterTest {

	public static class Bean {
		private final int _number;
		private final String _name;

		Bean(int number, String name) {
			_number = number;
			_name = name;
		}

		public int getNumber() {
			return _number;
		}

		public String getName() {
			return _name;
		}

		/**
		 * A new Object is not Comparable, so sorting by payload is expected to throw.
		 */
		public Object getPayload() {
			return new Object();
		}
	}

	private static String sorted(Object[] beans, ArraySorter sorter) {
		Arrays.sort(beans, sorter);
		StringBuilder names = new StringBuilder();
		for (Object bean : beans) {
			names.append(((Bean)bean).getName());
		}
		return names.toString();
	}

	@Test
	public void sortsByIntAndStringPropertiesBothWays() {
		Object[] beans = {new Bean(2, "c"), new Bean(3, "a"), new Bean(1, "b")};
		// Numbers 2, 3 and 1 belong to names c, a and b. Ascending by number gives 1 b, 2 c, 3 a,
		// so bca; descending reverses it to acb.
		assertEquals("bca", sorted(beans, new ArraySorter("number")));
		assertEquals("acb", sorted(beans, new ArraySorter("number", false)));
		assertEquals("abc", sorted(beans, new ArraySorter("name")));
		assertEquals("cba", sorted(beans, new ArraySorter("name", false)));
	}

	@Test(expected = RuntimeException.class)
	public void failsOnPropertyThatIsNotComparable() {
		Arrays.sort(new Object[] {new Bean(1, "a"), new Bean(2, "b")}, new ArraySorter("payload"));
	}
}
