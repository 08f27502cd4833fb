/*
 * Callback through which a ChooserButton reports itself and its newly selected index to a
 * listener.
 */
package com.fendador.platequality;

public interface IChooserButtonSelectionListener {
	void chooserSelectionChanged(ChooserButton sender,int selectedIndex);
	
}
