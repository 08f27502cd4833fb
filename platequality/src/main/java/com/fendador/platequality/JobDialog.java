/*
 * A window for working with jobs. It hosts a JobPanel and a menu bar whose File, Job and Help
 * items each pass their action to a method of that panel, while Close hides and disposes the
 * dialog itself. The panel is built during field initialization, and jbInit then adds it, builds
 * the menu and sets the title, all from the constructor.
 */
package com.fendador.platequality;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

class JobDialog extends JDialog
{	
	//menu items
    private JMenuBar menuBar = new JMenuBar();
    
    //Running app
    private PlateQuality parent;
    
    //Content panel
	private JobPanel panel = new JobPanel(this);
	
    //Constructor
    public JobDialog(PlateQuality parent){	
    	// Field initializers, including the one that builds the JobPanel, run right after this
    	// call and before parent is assigned below, so the panel receives a dialog whose parent
    	// field is still null.
    	super(parent);
    	
    	this.parent = parent;
    	
    	try{
    		// A failure during setup is only printed, which can leave the dialog without its
    		// panel, menu or title.
    		jbInit();
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     *  @throws java.lang.Exception
     */
    private void jbInit() throws Exception
    {
    	this.add(panel);
    	
    	setupMenu();
    	
    	this.setTitle(PlateQuality.getResourceBundle().getString("JobTitle")); 
    	this.setAlwaysOnTop(false);
    }
	
	void closeWindow(){
		// The dialog is hidden first and then disposed, which releases its window.
		setVisible(false);
		dispose();
	}
	
	// Menu
    protected void setupMenu()
    {
        // Clearing the bar first lets setupMenu be called again to rebuild it instead of adding a
        // second set of menus.
        menuBar.removeAll();
        
    	//File menu
        //--------------------------------------------------------------------
    	JMenu fileMenu = new JMenu(PlateQuality.getResourceBundle().getString("MainMenuFile"), true); 
    	
    		JMenuItem customerItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MainMenuCustomer")); 
    		
    		customerItem.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e){ 
    				// Each item only passes the action on to the panel; the work and any checks
    				// live in JobPanel.
    				panel.showCustomerDialog(); 
    			} 
    		});
    		
    		JMenuItem curveItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MainMenuCurve")); 
    		curveItem.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e){ 
    				panel.displayCurveDialog(); 
    			} 
    		});
    		
    		JMenuItem printItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MainMenuPrint")); 
    		printItem.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e){ 
    				panel.displayPrintDialog(); 
    			} 
    		});
    		
    		JMenuItem closeItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MainMenuClose")); 
    		closeItem.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e){
                    // Close acts on the dialog itself, not on the panel.
                    JobDialog.this.closeWindow();
    			}
    		});
    		
    		
        fileMenu.add(customerItem);
        fileMenu.add(curveItem);
        // The separators split the File menu into three groups: customer and curve, then print,
        // then close.
        fileMenu.add(new JSeparator());
        fileMenu.add(printItem);
        fileMenu.add(new JSeparator());
        fileMenu.add(closeItem);
		
        menuBar.add(fileMenu);
        
        
        //Job menu
        //--------------------------------------------------------------------
        JMenu jobMenu = new JMenu(PlateQuality.getResourceBundle().getString("MainMenuJob"), true); 
        
        	JMenuItem searchItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MainMenuSearch")); 
    		searchItem.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e){ 
    				panel.displayJobSearchDialog();	
    			} 
    		});
    		
    		JMenuItem newItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MainMenuNew")); 
    		newItem.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e){ 
    				panel.newJob(); 
    			} 
    		});
    		
    		JMenuItem saveItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MainMenuSave")); 
    		saveItem.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e){ 
    				panel.saveJob(); 
    			} 
    		});
    		
    		JMenuItem deleteItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MainMenuDelete")); 
    		deleteItem.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e){ 
    				panel.deleteJob(); 
    			} 
    		});
    		
    	jobMenu.add(searchItem);
    	jobMenu.add(newItem);
    	jobMenu.add(saveItem);
    	jobMenu.add(deleteItem);
		
        menuBar.add(jobMenu);
        
        //Help menu
        //------------------------------------------------------------------------
        JMenu preguntaMenu = new JMenu(PlateQuality.getResourceBundle().getString("MainMenuHelp"), true); 
        
        	// The Help menu and its single item use the same resource key, so both show the same
        	// text.
        	JMenuItem helpItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MainMenuHelp")); 
    		helpItem.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e){
    				panel.displayHelpDialog(); 
    			} 
    		});
        
        preguntaMenu.add(helpItem);
        
        menuBar.add(preguntaMenu);
        
        // The bar is installed once it is built; a rebuild through setupMenu reuses the same bar
        // object.
        this.setJMenuBar(menuBar);
        
    }
    
    private void onCustomerAmountChanged(){
    	// Passes a change in the customer amount straight on to the panel.
    	panel.onCustomerAmountChanged();
    }	
}
