/*
 * Shows a list of printable items and print options, then opens a modal preview for the item the
 * user picks. The list entries are the keys of the map passed in, and each key is looked up again
 * in that map whenever the selection changes or OK is pressed. A selection change switches the
 * empty-fields checkbox on or off, as the selected item allows, and refreshes that item. OK
 * collects the header, footer, empty-field and comment settings into a PrintPreviewDialog. Cancel
 * hides and disposes the owning PrintDialog.
 */
package com.fendador.platequality;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PrintPanel extends JPanel implements ListSelectionListener {
	
	private PrintDialog parent; 
	/**
	 * Values are looked up live by key, but the list model copies the keys once in doCustomSetup,
	 * so keys added to this map later never appear in the list.
	 */
	private HashMap<String, ? extends Renderable> renderableMap;
	
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSeparator jSeparator1;
	private JButton jbCancel;
	private JButton jbOk;
	private JCheckBox jcbEmptyFields;
	private JCheckBox jcbFooter;
	private JCheckBox jcbHeader;
	private JLabel jlComment;
	private JList jlData;
	private JLabel jlPrompt;
	private JTextArea jtaComment;
		
	/**
	 * initComponents must run before doCustomSetup, because the setup installs the list model and
	 * listeners on components that initComponents creates.
	 */
	public PrintPanel(PrintDialog parent, HashMap<String, ? extends Renderable> map) { 
		this.parent = parent;
		this.renderableMap = map;
		initComponents();		
		doCustomSetup();
	}
	
	/**
	 * Resolves the selected key to its renderable and shows it in a modal preview; when the lookup
	 * gives null, no dialog opens.
	 */
	public void doPrintPreview() {
		String selectedItem = (String)jlData.getSelectedValue();
		Renderable info = renderableMap.get(selectedItem);
		if (info == null) {
			return;
		}
		// This value is set again by PrintPreviewPanel's constructor from the showEmptyFields
		// argument below, so the renderable ends up with that later value.
		info.setShowEmptyFields(jcbEmptyFields.isSelected());
		Dimension faceDimension = Toolkit.getDefaultToolkit().getScreenSize();
		
		//Center the preview dialog on the screen
		int windowHeight = 790;
		int windowWidth = 600;
		// On a 1920x1080 screen this gives x = 960 - 300 = 660 and y = 540 - 395 = 145.
		int windowX = faceDimension.width/2 - windowWidth/2;
		int windowY = faceDimension.height/2 - windowHeight/2;
		
		boolean showHeader = jcbHeader.isSelected();
		boolean showFooter = jcbFooter.isSelected();
		// A ticked but disabled checkbox counts as false here, so the preview hides empty fields
		// for items whose enableEmptyFields returned false.
		boolean showEmptyFields = jcbEmptyFields.isEnabled() && jcbEmptyFields.isSelected();
		String comment = jtaComment.getText();
		
		// The last argument turns comment output on only when the text area holds at least one
		// character.
		PrintPreviewDialog pDialog = new PrintPreviewDialog(parent, info, comment, showHeader, showFooter, showEmptyFields, comment.length() > 0);
		pDialog.setSize(windowWidth,windowHeight);
		pDialog.setLocation(windowX,windowY);
		pDialog.setModal(true);
		pDialog.setResizable(false);
		// Because the dialog is modal, this call blocks until the preview is closed.
		pDialog.setVisible(true);
		
	}
	
	/**
	 * Closes the whole print dialog, not just this panel.
	 */
	public void doClose() {
		parent.setVisible(false);
		parent.dispose();
	}
	
	/**
	 * Runs on every selection event, including the one fired by setSelectedIndex(0) during setup,
	 * so the checkbox state always matches the current item.
	 */
	public void valueChanged(javax.swing.event.ListSelectionEvent e) {
		String selectedItem = (String)jlData.getSelectedValue();
		Renderable renderable = renderableMap.get(selectedItem);
		if (renderable == null) {
			return;
		}
		jcbEmptyFields.setEnabled(renderable.enableEmptyFields());
		renderable.refresh();
	}
	
	private void doCustomSetup() {
		// The keys come from the map's key set at construction, so their order follows HashMap
		// iteration order, not insertion order.
		jlData.setModel(new AbstractListModel() {
			String[] strings = renderableMap.keySet().toArray(new String[0]);
			public int getSize() { return strings.length; }
			public Object getElementAt(int i) { return strings[i]; }
		});
		// The listener is registered before the initial selection below, so that selection already
		// enables the checkbox and refreshes the first item.
		jlData.addListSelectionListener(this);
		jcbHeader.setSelected(true);
		jcbFooter.setSelected(true);
		// Stays disabled until valueChanged enables it for an item that allows empty fields.
		jcbEmptyFields.setEnabled(false);
		jbOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doPrintPreview();
			}
		});
		jbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doClose();
			}
		});
        // On an empty model this selects nothing, and OK then does nothing because the lookup
        // gives no renderable.
        jlData.setSelectedIndex(0);
	}
			
	private void initComponents() {
		jlPrompt = new JLabel();
		jScrollPane1 = new JScrollPane();
		jlData = new JList<Object>();
		jlComment = new JLabel();
		jScrollPane2 = new JScrollPane();
		jtaComment = new JTextArea();
		jcbHeader = new JCheckBox();
		jcbFooter = new JCheckBox();
		jcbEmptyFields = new JCheckBox();
		jSeparator1 = new JSeparator();
		jbOk = new JButton();
		jbCancel = new JButton();
		jlPrompt.setText(PlateQuality.getResourceBundle().getString(
				"QueryPleaseSelect"));
		// Single selection keeps getSelectedValue meaningful as the one item to preview.
		jlData.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane1.setViewportView(jlData);
		jlComment.setText(PlateQuality.getResourceBundle().getString(
				"Comment"));
		jtaComment.setColumns(20);
		jtaComment.setRows(5);
		jScrollPane2.setViewportView(jtaComment);
		jcbHeader.setText(PlateQuality.getResourceBundle().getString(
				"CheckboxLabelShowHeader"));
		jcbHeader.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jcbHeader.setMargin(new Insets(0, 0, 0, 0));
		jcbFooter.setText(PlateQuality.getResourceBundle().getString(
				"CheckboxLabelShowFooter"));
		jcbFooter.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jcbFooter.setMargin(new Insets(0, 0, 0, 0));
		jcbEmptyFields.setText(PlateQuality.getResourceBundle().getString(
				"CheckboxLabelShowEmptyFields"));
		jcbEmptyFields.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jcbEmptyFields.setMargin(new Insets(0, 0, 0, 0));
		jbOk.setText(PlateQuality.getResourceBundle().getString("OK"));
		jbCancel.setText(PlateQuality.getResourceBundle().getString(
				"Cancel"));
		// Stacks the prompt, item list, comment area, header/footer checkboxes, empty-field
		// checkbox, separator and button row from top to bottom.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(
						layout.createParallelGroup(GroupLayout.LEADING)
								.add(jSeparator1, GroupLayout.DEFAULT_SIZE,
										398, Short.MAX_VALUE).add(jlPrompt).add(
										layout.createSequentialGroup().add(
												jcbHeader).addPreferredGap(
												LayoutStyle.RELATED, 240,
												Short.MAX_VALUE).add(jcbFooter))
								.add(jcbEmptyFields).add(
										layout.createSequentialGroup().add(56,
												56, 56).add(jbOk, GroupLayout.PREFERRED_SIZE, 101,
												GroupLayout.PREFERRED_SIZE).add(87,
												87, 87).add(jbCancel,
												GroupLayout.PREFERRED_SIZE, 102,
												GroupLayout.PREFERRED_SIZE)).add(
										jlComment).add(
										jScrollPane1,
										GroupLayout.DEFAULT_SIZE, 398,
										Short.MAX_VALUE).add(
										GroupLayout.TRAILING, jScrollPane2,
										GroupLayout.DEFAULT_SIZE, 398,
										Short.MAX_VALUE))
								.addContainerGap()));
		// Makes OK and Cancel the same width; the matching call after the vertical group makes
		// them the same height.
		layout.linkSize(new Component[] { jbCancel, jbOk },
				GroupLayout.HORIZONTAL);
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(jlPrompt)
						.addPreferredGap(LayoutStyle.RELATED).add(
								jScrollPane1, GroupLayout.PREFERRED_SIZE, 103,
								GroupLayout.PREFERRED_SIZE).add(19, 19, 19).add(
								jlComment).addPreferredGap(LayoutStyle.RELATED)
						.add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 72,
								GroupLayout.PREFERRED_SIZE).addPreferredGap(
								LayoutStyle.RELATED).add(
								layout.createParallelGroup(
										GroupLayout.BASELINE).add(jcbHeader).add(
										jcbFooter)).addPreferredGap(
								LayoutStyle.RELATED).add(jcbEmptyFields).add(
								14, 14, 14).add(jSeparator1,
								GroupLayout.PREFERRED_SIZE, 10,
								GroupLayout.PREFERRED_SIZE).addPreferredGap(
								LayoutStyle.RELATED, 22, Short.MAX_VALUE).add(
								layout.createParallelGroup(
										GroupLayout.BASELINE).add(jbCancel)
										.add(jbOk)).addContainerGap()));
		layout.linkSize(new Component[] { jbCancel, jbOk },
				GroupLayout.VERTICAL);
	}

}
