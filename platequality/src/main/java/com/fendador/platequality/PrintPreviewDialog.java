/*
 * Wraps a PrintPreviewPanel in a dialog owned by the PrintDialog, passing the renderable, comment
 * and header, footer, empty-field and comment flags straight through unchanged.
 */
package com.fendador.platequality;

import javax.swing.JDialog;

class PrintPreviewDialog extends JDialog {
	
	private PrintDialog parent;
	private PrintPreviewPanel panel;
	
	public PrintPreviewDialog(PrintDialog parent, Renderable info, String comment, boolean addHeader, boolean addFooter, boolean showEmptyFields, boolean addComment) {
		super(parent);
		this.parent = parent;
        setTitle(PlateQuality.getResourceBundle().getString("PreviewTitle"));
        panel = new PrintPreviewPanel(this, info, comment, addHeader,addFooter,showEmptyFields, addComment);
        add(panel);
		panel.setVisible(true);
	}	

}
