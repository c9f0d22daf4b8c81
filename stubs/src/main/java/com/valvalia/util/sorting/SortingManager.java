package com.valvalia.util.sorting;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the platform's sorting manager: sorts a list of beans in place by the bean property of
 * the primary sort detail, then by that of the secondary one, each ascending or not; nulls come first.
 */
public class SortingManager {

	public static void sort(List list, final ISortInformation sortInformation) {
		Collections.sort(list, new Comparator() {
			public int compare(Object a, Object b) {
				int result = compare(a, b, sortInformation.getPrimarySortDetail());
				if (result == 0) {
					result = compare(a, b, sortInformation.getSecondarySortDetail());
				}
				return result;
			}

			private int compare(Object a, Object b, SortDetailImpl detail) {
				if (detail == null || detail.getField() == null) {
					return 0;
				}
				Comparable x = (Comparable) property(a, detail.getField());
				Comparable y = (Comparable) property(b, detail.getField());
				int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
				return detail.isAscending() ? result : -result;
			}
		});
	}

	private static Object property(Object bean, String field) {
		String name = Character.toUpperCase(field.charAt(0)) + field.substring(1);
		try {
			Method getter;
			try {
				getter = bean.getClass().getMethod("get" + name);
			} catch (NoSuchMethodException e) {
				getter = bean.getClass().getMethod("is" + name);
			}
			return getter.invoke(bean);
		} catch (Exception e) {
			throw new IllegalArgumentException("no readable property " + field + " on " + bean.getClass(), e);
		}
	}
}
