/*
 * Orders objects by a named property, for use as the Comparator passed to Arrays.sort. The
 * property is read through a getter found by reflection and cached, and the two values are handed
 * to a DefaultComparator built with the ascending flag. The getter is prepared either up front by
 * a protected constructor or on the first compare from the first argument's class, so every
 * element sorted by one instance must be an instance of that getter's declaring class.
 */
package org.orm.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.hibernate.internal.util.ReflectHelper;
import org.orm.util.comparator.DefaultComparator;

/**
 * Utility class to sort an Object array.
 * <pre><code>
 * List organizations = OrganizationFactory.list(OrganizationFactory.createCriteria().add(Expression.eq("parentType", 100)));
 * Object[] arrOrganizations = organizations.toArray();
 * Arrays.sort(arrOrganizations, new ArraySorter("name"));
 * </code></pre>
 */
public class ArraySorter implements Comparator {

	private final String _propertyName;

	private Method _getter;
	/**
	 * Stays null when the property type is not Comparable; compare calls after the one that
	 * prepared the getter then throw.
	 */
	private Comparator _comparator;
	private boolean _ascending = true;

	public ArraySorter(String propertyName) {
		_propertyName = propertyName;
	}

	public ArraySorter(String propertyName, boolean ascending) {
		this(propertyName);
		_ascending = ascending;
	}

	protected ArraySorter(Class objectType, String propertyName) {
		this(propertyName);
		prepareGetter(objectType);
	}

	protected ArraySorter(Class objectType, String propertyName, boolean ascending) {
		// _ascending is assigned before prepareGetter so the comparator built there gets the
		// caller's direction instead of the default true.
		this(propertyName);
		_ascending = ascending;
		prepareGetter(objectType);
	}

	public void prepareGetter(Class objectType) {
		_getter = ReflectHelper.findGetterMethod(objectType, _propertyName);
		
		// Primitives are boxed first because Comparable.class.isAssignableFrom is false for any
		// primitive; for getValue in main, int maps to Integer, so a comparator is set.
		Class classProperty = _getter.getReturnType();
		if(classProperty.isPrimitive()) {
			classProperty = getWrapperClass(classProperty);
		}
		if (Comparable.class.isAssignableFrom(classProperty)) {
			_comparator = new DefaultComparator(_ascending);
		}
	}

	private Class getWrapperClass(Class primitive) {
		if (primitive.equals(int.class)) {
			return Integer.class;
		} else if (primitive.equals(long.class)) {
			return Long.class;
		} else if (primitive.equals(short.class)) {
			return Short.class;
		} else if (primitive.equals(byte.class)) {
			return Byte.class;
		} else if (primitive.equals(float.class)) {
			return Float.class;
		} else if (primitive.equals(double.class)) {
			return Double.class;
		} else if (primitive.equals(boolean.class)) {
			return Boolean.class;
		} else if (primitive.equals(char.class)) {
			return Character.class;
		}
		// Reached only for void, the one primitive type without a branch above.
		throw new RuntimeException("No wrapper class found from " + primitive.getName());
	}

	private static Object[] EMPTY_VALUE = new Object[0];

	/**
	 * @see Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
		if (_getter == null) {
			prepareGetter(o1.getClass());
		} else if (_comparator == null) {
			throw new RuntimeException("Missing Comparator for type: " + o1.getClass().getName());
		}

		try {
			Object value1 = _getter.invoke(o1, EMPTY_VALUE);
			Object value2 = _getter.invoke(o2, EMPTY_VALUE);
			
			return _comparator.compare(value1, value2);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getMessage());
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public static void main(String[] args) throws SecurityException, NoSuchMethodException {
		ArrayList list = new ArrayList();
		list.add(new TestObject(500));
		list.add(new TestObject(4));
		list.add(new TestObject(8));
		list.add(new TestObject(2));
		
		Object[] arr = list.toArray();
		
		Arrays.sort(arr, new ArraySorter(TestObject.class, "value", false));
		
		for (int i = 0; i < arr.length; i++) {
			System.out.println("e: " + arr[i]);
		}
	}
	
	private static class TestObject {
		int _value;
		public TestObject(int value) {
			_value = value;
		}
		public int getValue() {
			return _value;
		}
		public String toString() {
			return "Value: " + _value;
		}
	}
}
