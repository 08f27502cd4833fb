package com.fendador.platequality;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

/**
 * Comparator which sorts on the basis of column contents. Handles String,
 * Number, Date and mixed types. Mixed cases generally end up being sorted alphabetically by converting each item to a string first.
 * 
 */

class ColumnSorter implements Comparator
{
	int colIndex; // column index of interest
	Class dataType; // String, Number, or Date,

	// mixed types handled as String sort
	boolean ascending; // whether this is an ascending sort or a descending
	// sort

	/** Create a new ColumnSorter. */

	ColumnSorter(int colIndex, Class dataType, boolean ascending)
	{
		// dataType is compared by identity with NumberFormat.class and DateFormat.class. Any other
		// class means no conversion, so values compare as they are stored.
		this.colIndex = colIndex;
		this.dataType = dataType;
		this.ascending = ascending;
	}

	/**
	 * Compare two data elements, each of which will be a Vector of equal size.
	 */

	public int compare(Object row1, Object row2)
	{
		Vector v1 = (Vector) row1;
		Vector v2 = (Vector) row2;
		
		Object o1 = v1.get(colIndex);
		Object o2 = v2.get(colIndex);

		/*
		 * The following condition will convert empty String objects to null
		 */
		if (o1 instanceof String)
		{
			// Empty strings become null so that blank cells sort with missing values, before
			// everything else in an ascending sort.
			if ((((String)o1)).length() == 0)
				o1 = null;
		}
		if (o2 instanceof String)
		{
			if ((((String)o2)).length() == 0)
				o2 = null;
		}

		
		/*
		 * Here we convert the o1 and o2 strings into the corresponding data type
		 */
		if (NumberFormat.class == dataType)
		{
			NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
			// Blank or missing numbers count as 0 and tie with a real zero. They do not take the
			// null ordering.
			if ( o1 == null ) 
				o1 = new Double(0);
			else if ( o1 instanceof String )
			{
				try
				{
					// Parsing uses the default locale, so the decimal and grouping separators
					// follow the user's locale.
					o1 = new Double(nf.parse((String) o1).doubleValue());
				}
				catch(ParseException ex)
				{
					ex.printStackTrace();
					o1 = null;
				}
			}
			if ( o2 == null )
				o2 = new Double(0);
			else if ( o2 instanceof String )
			{
				try
				{
					o2 = new Double(nf.parse((String) o2).doubleValue());
				}
				catch(ParseException ex)
				{
					ex.printStackTrace();
					o2 = null;
				}
			}
		}
		else if (DateFormat.class == dataType)
		{
			// A date is tried first and then a time, both in SHORT style. Either becomes epoch
			// milliseconds as a Long, so Long ordering is chronological. A blank value becomes 0.
			DateFormat dateFormatter = DateFormat.getDateInstance(
					                        DateFormat.SHORT,  new Locale(System.getProperty("user.language"), System.getProperty("user.country")));
			DateFormat timeFormatter = DateFormat.getTimeInstance(
					                        DateFormat.SHORT,  new Locale(System.getProperty("user.language"), System.getProperty("user.country")));
			if ( o1 == null ) 
				o1 = new Long(0);
			else if ( o1 instanceof String )
			{
				try
				{
					o1 = new Long(dateFormatter.parse((String) o1).getTime());
				}
				catch(ParseException ex)
				{
					try
					{
						o1 = new Long(timeFormatter.parse((String) o1).getTime());
					}
					catch(ParseException pe)
					{
						ex.printStackTrace();
						o1 = null;
					}
				}
			}
			if ( o2 == null )
				o2 = new Long(0);
			else if ( o2 instanceof String )
		    {
				try
				{
					o2 = new Long(dateFormatter.parse((String) o2).getTime());
				}
				catch(ParseException ex)
				{
					try
					{
						o2 = new Long(timeFormatter.parse((String) o2).getTime());
					}
					catch(ParseException pe)
					{
						ex.printStackTrace();
						o2 = null;
					}
				}
		    }
		}
		
		
		/*
		 * After all the conversion fun, the logic of a comparison between
		 * o1 and o2 is clear.
		 */
		
		if (o1 == null && o2 == null)
		{
			return 0;
		}
		else if (o1 == null)
		{ // define null less than everything.
			// Descending only flips the sign, so null stays at the bottom of the ascending order.
			return ascending ? -1 : 1;
		}
		else if (o2 == null)
		{
			return ascending ? 1 : -1;
		}
		else if (o1 instanceof Comparable)
		{
			if (ascending)
			{
				return ((Comparable) o1).compareTo(o2);
			}
			else
			{
				// Descending swaps the operands instead of negating the result.
				return ((Comparable) o2).compareTo(o1);
			}
		}
		else
		{
			if (ascending)
			{
				// Values that are not Comparable fall back to comparing their text.
				return o1.toString().compareTo(o2.toString());
			}
			else
			{
				return o2.toString().compareTo(o1.toString());
			}
		}
	}
}
