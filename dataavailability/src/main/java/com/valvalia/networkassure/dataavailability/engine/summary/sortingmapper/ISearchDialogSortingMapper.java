package com.valvalia.networkassure.dataavailability.engine.summary.sortingmapper;

import com.valvalia.util.sorting.ISortMapper;

/**
 * Sort mapper for the search dialog; instances are created through {@link Singleon}.
 */

public interface ISearchDialogSortingMapper extends ISortMapper{
	
	public static class Singleon
	{
		/**
		 * Each call builds a new mapper whose sort details are fixed by the given value and
		 * direction.
		 */
		public static ISearchDialogSortingMapper getInstance(int value, int direction)
		{
			return new SearchDialogSortingMapper(value,direction);
		}
	}

}
