package com.fendador.platequality;

import java.awt.Graphics;

/**
 * Implemented by objects drawn page by page for a preview or a printed report.
 */
public interface Renderable
{
	/**
	 * The two render targets: on-screen preview and printed output.
	 */
	public static enum RenderMode
	{
		PREVIEW,
		PRINT;
	}
	
	/**
	 * Prepares the object for displaying part of it on paper.
	 * @param g The graphics context used.
	 * @param gwidth The x scale factor (height is always determined automatically).
	 * @param gheight The height of the graphics page.
	 * @param page The page number.
	 * @param emptyFieldsOnly whether only empty fields should be paginated
	 * @param showEmptyFields whether empty fields should be visible
	 * @param paginate whether the composition should be paginated
	 */
	void render(Graphics g, final double gwidth, double gheight, final int page, final boolean emptyFieldsOnly, boolean showEmptyFields, boolean paginate);
	
	/**
	 * Returns the number of pages on which the object is printed.
         * @param emptyFieldsOnly whether only empty fields should be paginated
	 * @param showEmptyFields whether empty fields should be visible
	 * @param paginate whether the composition should be paginated
	 */
	int getNumPages(boolean emptyFieldsOnly, boolean showEmptyFields, boolean paginate);

        /**
         *Indicates whether empty fields are available on the render object
         */
        boolean enableEmptyFields();
          
        /**
         * Updates showEmptyFields flag
         */
        void setShowEmptyFields(boolean emptyFields);
	/**
	 * Re-calculates object's size and resets the page info.
	 */
	void refresh();
}
