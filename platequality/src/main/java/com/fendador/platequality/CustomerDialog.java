/*
 * Edits the customer records held by the persistence manager in a dialog that pairs a sortable,
 * single-selection table of customers with a form of text fields. Selecting a row copies its
 * visible columns into the fields by position, and key events on the fields mark the form as
 * changed. The shared m_changed and m_priorSelection values decide whether search, new and row
 * changes first offer to save, and which customer a save updates. Saving checks that the name and,
 * when own customer numbers are on, the number are unique, then creates or updates the record and
 * asks the main application to refresh its customers. Deleting refuses any customer a job refers
 * to and afterwards notifies registered listeners, while settings and language events from the
 * main application show or hide the number column and field and relabel headers and labels.
 */
package com.fendador.platequality;

import com.fendador.platequality.images.ImageFinder;
import com.fendador.pqs.datastore.Address;
import com.fendador.pqs.datastore.Customer;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.Settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The one instance serves in three roles: key listener for the form fields, selection listener for
 * the customer table, and main panel listener so it can follow settings and language changes.
 */
public class CustomerDialog extends javax.swing.JDialog implements KeyListener,
        ListSelectionListener, PlateQuality.IMainPanelEventListener {

    /**
     * Form fields in the same order as the table's visible columns, because loadFields copies view
     * column i into element i. The number field sits at index 0 only while the number column is
     * shown, matching the view.
     */
    private Vector<JTextField> m_textFields;
    /**
     * Set by any key event on a registered field and cleared after a load, search or successful
     * save. While true, search, new and row changes first offer to save, and getCurrentCustomerID
     * uses m_priorSelection instead of the live selection.
     */
    private boolean m_changed = false;
    /**
     * Table row that was selected at the last key event, so a save started after the selection has
     * already moved still targets the row being edited.
     */
    private int m_priorSelection;
    /**
     * Listeners are added through addCustomerAmountChangedEvent, and deleteCustomer is the one
     * method here that broadcasts through this helper.
     */
    private SimpleEventHelper m_eventHelper; // Helper to broadcast change
                                             // events.
    private IPersistenceManager m_manager;
    /**
     * Whether the number field, label and table column are currently shown.
     * onUseCustomerNumberChanged compares it with the stored setting so the view is rebuilt only
     * when the setting really changed.
     */
    private boolean m_useOwnNumber;

    /**
     * Launch the customer edit dialog.
     * @param parent The window calling this dialog.
     * @return a reference to the displayed CustomerDialog
     */
    public static CustomerDialog displayDialog(Frame parent) {
        // Delegates with a null listener, so nobody is told about deletions.
        return CustomerDialog.displayDialog(parent, null);
    }

    /**
     * Launch the customer edit dialog and add a handler for customer amount changes.
     * @param parent The window calling this dialog.
     * @param customerAmountChangedListener This listener will be notified when a customer is deleted.
     * @return a reference to the displayed CustomerDialog
     */
    public static CustomerDialog displayDialog(Frame parent, ISimpleListener customerAmountChangedListener) {
        final int width = 890;
        final int height = 475;

        // Calculate position.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
                .getScreenSize();
        // Centres the fixed size on the screen by subtracting half the dialog from half the
        // screen. For example, on a 1920 by 1080 screen x = 960 - 445 = 515 and y = 540 - 237 =
        // 303, because integer division drops the half pixel of 475 / 2.
        int screenX = (screenSize.width / 2) - (width / 2);
        int screenY = (screenSize.height / 2) - (height / 2);

        // Launch the dialog
        CustomerDialog custDlg = new CustomerDialog(parent);
        // A null listener is simply not registered.
        if (null != customerAmountChangedListener) {
            custDlg.addCustomerAmountChangedEvent(customerAmountChangedListener);
        }
        custDlg.setSize(width, height);
        custDlg.setLocation(screenX, screenY);
        // No modality is set on this dialog, so setVisible returns at once and the caller gets the
        // dialog back while it is still open.
        custDlg.setVisible(true);

        return custDlg;
    }

    /**
     * Creates new form CustomerDialog
     */
    public CustomerDialog(java.awt.Frame parent) {
        // The return value of PlateQuality.getInstance() is not kept; the persistence manager is
        // then read through the static accessor.
        super(parent);
        PlateQuality.getInstance();
        m_manager = PlateQuality.getPersistanceManager();
        setAlwaysOnTop(false);
        // initComponents must run before doCustomSetup, which attaches listeners to the components
        // it creates and loads rows into the table.
        initComponents();
        doCustomSetup();
        customerTable.setInsertableType(Customer.class);

        // After this registration, HandleEvent receives the main application's settings and
        // language events.
        PlateQuality.getInstance().addMainEventListener(this);
    }

    /**
     * Handles two events. A settings change first shows or hides the number column through
     * onUseCustomerNumberChanged and then relabels the headers. A language change reloads the tool
     * tips, labels and headers from the resource bundle. Any other event is ignored.
     */
    public void HandleEvent(PlateQuality.MainPanelEvent evt) {
        if (PlateQuality.MainPanelEvent.SettingsChangedEvent == evt) {
            // check again, if we need to handle customer no.
            boolean useOwnNumber = PlateQuality.getCurrentSettings().getUseOwnCustomerNumber();
            // check, if we have to update the table headers
            onUseCustomerNumberChanged();

            // get new translated table headers and set them
            String[] colHeadings = new Customer().getColumnNames();
            // Column names come from a fresh Customer and are indexed by model column. When the
            // number column is hidden, heading 0 is skipped and heading i goes to view column i -
            // 1; for example, heading 1 lands on view column 0, the first visible column.
            for (int i = 0; i < colHeadings.length; i++) {
                TableColumn column;
                if (!PlateQuality.getCurrentSettings().getUseOwnCustomerNumber()) {
                    // if this case is true, we don't need to translate the Customer number column
                    if (i == 0) {
                        continue;
                    }
                    column = customerTable.getColumnModel().getColumn(i - 1);
                } else {
                    column = customerTable.getColumnModel().getColumn(i);
                }
                column.setHeaderValue(colHeadings[i]);
            }
            // Rebuilding the headers is not a user edit, so any pending-change flag is kept.
        } else if (PlateQuality.MainPanelEvent.LanguageChangedEvent == evt) {
            // setToolTips also sets the title and the same label texts from the same keys.
            ResourceBundle rsc = PlateQuality.getResourceBundle();

            setToolTips();
            jlComment.setText(rsc.getString("LabelComment"));
            jlState.setText(rsc.getString("LabelState"));
            jlCustomer.setText(rsc.getString("LabelCustomer"));
            jlZipCode.setText(rsc.getString("LabelPostalCode"));
            jlAddress.setText(rsc.getString("LabelAddress"));
            jlContact.setText(rsc.getString("LabelContact"));
            jlCustomerNo.setText(rsc.getString("LabelCustomerNo"));
            jlCity.setText(rsc.getString("LabelCity"));
            jlCountry.setText(rsc.getString("LabelCountry"));
            jlPhone.setText(rsc.getString("LabelPhone"));
            jlMobilePhone.setText(rsc.getString("LabelMobilePhone"));
            jlFax.setText(rsc.getString("LabelFax"));
            jlEmail.setText(rsc.getString("LabelEmail"));

            // get new translated table headers and set them
            String[] colHeadings = new Customer().getColumnNames();
            // Uses the same header mapping as the settings branch, so after either event the
            // headers match the current bundle and the current number setting.
            for (int i = 0; i < colHeadings.length; i++) {
                TableColumn column;
                if (!PlateQuality.getCurrentSettings().getUseOwnCustomerNumber()) {
                    // if this case is true, we don't need to translate the Customer number column
                    if (i == 0) {
                        continue;
                    }
                    column = customerTable.getColumnModel().getColumn(i - 1);
                } else {
                    column = customerTable.getColumnModel().getColumn(i);
                }
                column.setHeaderValue(colHeadings[i]);
            }
        }
    }

    /**
     * Rebuilds the number-related parts of the view only when the stored setting differs from
     * m_useOwnNumber. When nothing changed, the call has no effect.
     */
    public void onUseCustomerNumberChanged() {
        boolean useOwnNumber = PlateQuality.getCurrentSettings().getUseOwnCustomerNumber();
        // no action required, if we don't have to change anything
        // otherwise, we have to setup the GUI depending on use customer number is TRUE or FALSE
        if (useOwnNumber != m_useOwnNumber) {
            // we have to change visibility of text fields, labels and table column
            setUseOwnCustomerNumber(useOwnNumber);
            // m_useOwnNumber already holds the new value here, set by setUseOwnCustomerNumber just
            // above.
            if (m_useOwnNumber) {
                // Turning auto-creation back on lets the JTable rebuild its columns from the
                // model, which brings back the number column that was removed from the view.
                customerTable.setAutoCreateColumnsFromModel(true);
                // Inserting at index 0 keeps the field list aligned with view column 0, which is
                // the restored number column.
                m_textFields.add(0, jtfCustomerNo);
                // Removing before adding leaves exactly one registration, because the field may
                // already have been registered if it was in the list at construction.
                jtfCustomerNo.removeKeyListener(this);
                jtfCustomerNo.addKeyListener(this);
                // we have to load/reload all customers to display/hide Customer number column
                doLoadCustomers();
            } else {
                // Dropping the field shifts the others down by one, matching the view after
                // setUseOwnCustomerNumber removed column 0.
                m_textFields.remove(jtfCustomerNo);
            }
        }
    }

    /**
     * Handle table row selection. This handler loads all fields with the
     * selected rows value and initializes the currently selected customer.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // A cleared selection reports -1, which loadFields ignores.
        loadFields(customerTable.getSelectedRow());
    }

    /**
     * Pressed, typed and released events all do the same thing: record the selected row and mark
     * the form changed. Any key counts, including keys that change no text.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        m_priorSelection = customerTable.getSelectedRow();
        m_changed = true;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        m_priorSelection = customerTable.getSelectedRow();
        m_changed = true;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        m_priorSelection = customerTable.getSelectedRow();
        m_changed = true;
    }

    /**
     * Hiding removes whatever view column is currently first, so it must run only while the number
     * column is shown. onUseCustomerNumberChanged guards this, and the constructor calls it once
     * while all model columns are present.
     */
    private void setUseOwnCustomerNumber(boolean useOwnNumber) {
        if (useOwnNumber) {
            m_useOwnNumber = true;
            jtfCustomerNo.setVisible(true);
            jlCustomerNo.setVisible(true);
        } else {
            m_useOwnNumber = false;
            jtfCustomerNo.setVisible(false);
            jlCustomerNo.setVisible(false);
            customerTable.removeColumn(customerTable.getColumnModel().getColumn(0));
            // With auto-creation off, later model structure changes do not recreate the removed
            // number column.
            customerTable.setAutoCreateColumnsFromModel(false);
        }
    }

    /**
     * Internal method. Prepares all field listeners for action.
     */
    private void enableListeners() {
        // Registers this dialog on each field in the list. The number field is included only if it
        // was shown at construction; otherwise onUseCustomerNumberChanged registers it later.
        int numFields = m_textFields.size();
        for (int i = 0; i < numFields; i++) {
            JTextField tf = m_textFields.get(i);
            tf.addKeyListener(this);
        }
    }

    /**
     * Customer search handler.
     */
    public void searchCustomer() {
        // If there have been changes, prompt the user.
        if (m_changed) {
            // Declining clears the flag, so the typed text stays but is treated as unchanged. If
            // the save is stopped by validation, the flag stays set and the search dialog still
            // opens.
            if (ConfirmDialog.displayConfirmDialog(this, PlateQuality.getResourceBundle().getString("QuerySave"))) {
                saveCustomer();
            } else {
                m_changed = false;
            }
        }
        final int width = 500;
        final int height = 400;

        // Calculate position.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
                .getScreenSize();
        // Centred like the main dialog; on a 1920 by 1080 screen this gives 710 and 340.
        int screenX = (screenSize.width / 2) - (width / 2);
        int screenY = (screenSize.height / 2) - (height / 2);

        CustomerSearchDialog dialog = new CustomerSearchDialog(this);
        dialog.setSize(width, height);
        dialog.setLocation(screenX, screenY);
        // Modal, so setVisible blocks until the search dialog is closed.
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    /**
     * Search database for specified customers and load customer table with
     * results.
     * @param customer The search criteria.
     */
    public void doSearch(Customer customer) {
        try {
            PlateQuality.getInstance();
            IPersistenceManager manager = PlateQuality.getPersistanceManager();
            List customerList = null;
            // A null criteria object skips the query but still empties the table below.
            if (null != customer) {
                customerList = Customer.findCustomers(manager,
                        customer);
            }
            // The table is cleared only after the query returns, so a DatastoreException leaves
            // the previous rows in place.
            customerTable.removeAllRows();

            if (customerList != null) {
                Iterator custItr = customerList.iterator();
                while (custItr.hasNext()) {
                    customerTable.add((Customer) custItr.next());
                }
            }
        } catch (DatastoreException dse) {
            dse.printStackTrace();
        }

        // Selecting the first result fires valueChanged when the selection changes, so loadFields
        // fills the form from it; with no rows the form is emptied instead.
        if (customerTable.getRowCount() > 0) {
            customerTable.setRowSelectionInterval(0, 0);
        } else {
            clearFields();
        }
        // Clears the flag so that the form counts as unchanged after a search.
        m_changed = false;
    }

    /**
     * Clears all input fields.
     */
    public void clearFields() {
        // Only fields in m_textFields are cleared, so a hidden number field keeps its text.
        int numFields = m_textFields.size();
        for (int i = 0; i < numFields; i++) {
            JTextField tf = m_textFields.get(i);
            tf.setText("");
        }
    }

    /**
     * Handler for New button.
     */
    public void newCustomer() {
        // Unlike search, the flag is reset below whether the user saves or declines.
        if (m_changed) {
            // If a user decides not to save, he will get a blank panel.
            // Otherwise a modified customer is saved.
            if (ConfirmDialog.displayConfirmDialog(this, PlateQuality.getResourceBundle().getString("QuerySave"))) {
                saveCustomer();
            }
        }
        m_changed = false;
        // Clearing the selection makes getCurrentCustomerID return null once m_changed is false,
        // so the next save creates a new customer instead of updating the previous one. The
        // resulting selection event reaches loadFields as -1 and is ignored.
        int rows = customerTable.getModel().getRowCount();
        if (rows > 0) {
            customerTable.removeRowSelectionInterval(0, rows - 1);
        }
        clearFields();
        jtfCustomer.requestFocusInWindow();
    }

    /**
     * Handler for Save button.
     */
    public void saveCustomer() {
        // Null means no customer is being edited and a new one will be created. While m_changed is
        // set, the row recorded at the last keystroke is used, because loadFields may call this
        // after the selection has already moved.
        String customerId = getCurrentCustomerID();
        String customerName = jtfCustomer.getText().trim();
        // The name is trimmed before the empty check, so a name of only spaces is rejected and
        // m_changed stays set.
        if (customerName.length() == 0) {
            MessageDialog.displayMessageDialog(this,
                    PlateQuality.getResourceBundle().getString("QueryCustomerName"));
            jtfCustomer.requestFocusInWindow();
            return;
        }

        // check, if another customer with the same name already exists
        try {
            // Each stored customer's trimmed name is compared case-insensitively with the entered
            // name, so "north " and "NORTH" clash. The record carrying the edited id is skipped,
            // so resaving an unchanged name passes.
            List<Customer> theCustomer = Customer.getCustomers(m_manager);
            Iterator theCustomerIter = theCustomer.iterator();
            while (theCustomerIter.hasNext()) {
                Customer currentCustomer = (Customer) theCustomerIter.next();
                // the customer being edited is not compared with itself
                if (customerId == null || !customerId.equalsIgnoreCase(currentCustomer.getId())) {
                    if (customerName.equalsIgnoreCase(currentCustomer.getName().trim())) {
                        Object[] messageArgs = new Object[1];
                        messageArgs[0] = customerName;
                        // The localized message pattern receives the clashing name as its one
                        // argument, formatted in the default locale.
                        MessageFormat formatter = new MessageFormat("");
                        formatter.setLocale(Locale.getDefault());
                        formatter.applyPattern(PlateQuality.getResourceBundle().getString("ErrorCustomerExists"));
                        MessageDialog.displayMessageDialog(this,
                                formatter.format(messageArgs), true);
                        jtfCustomer.requestFocusInWindow();
                        return;
                    }
                }
            }

            // do the test, if user uses his own customer number
            theCustomerIter = theCustomer.iterator();
            if (PlateQuality.getCurrentSettings().getUseOwnCustomerNumber()) {
                String customerNo = jtfCustomerNo.getText().trim();
                while (theCustomerIter.hasNext()) {
                    Customer currentCustomer = (Customer) theCustomerIter.next();
                    // the customer being edited is not compared with itself
                    if (customerId == null || !customerId.equalsIgnoreCase(currentCustomer.getId())) {
                        // customers without a number are skipped
                        if (customerNo.length() > 0 && currentCustomer.getNumber() != null && customerNo.equalsIgnoreCase(currentCustomer.getNumber().trim())) {
                            Object[] messageArgs = new Object[1];
                            messageArgs[0] = customerNo;
                            MessageFormat formatter = new MessageFormat("");
                            formatter.setLocale(Locale.getDefault());
                            formatter.applyPattern(PlateQuality.getResourceBundle().getString("ErrorCustomerNoExists"));
                            MessageDialog.displayMessageDialog(this,
                                    formatter.format(messageArgs), true);
                            jtfCustomerNo.requestFocusInWindow();
                            return;
                        }
                    }
                }
            }
        } catch (DatastoreException de) {
            // A failure while reading customers is only printed, and the save then goes ahead
            // without the uniqueness checks.
            de.printStackTrace();
        }

        // everything is o.k., so save now
        try {
            // New customers get an empty number when own numbers are off.
            if (customerId == null) {
                // No customer is currently selected, so create a new one.
                Customer cust = new Customer(customerName,
                        m_useOwnNumber ? jtfCustomerNo.getText().trim() : "",
                        jtfContact.getText(),
                        jtfAddress.getText(),
                        jtfCity.getText(),
                        jtfState.getText(),
                        jtfZipCode.getText(),
                        jtfCountry.getText(),
                        jtfComment.getText(),
                        jtfPhone.getText(),
                        jtfMobilePhone.getText(),
                        jtfFax.getText(),
                        jtfEmail.getText());
                cust.persist(m_manager);
                customerTable.add(cust);
                // The flag is cleared before the new row is selected, so the selection's
                // loadFields call does not ask to save again and refills the form from the added
                // row.
                m_changed = false;

                // Selects and scrolls to the last model row after the add; with 12 rows, for
                // example, that is row 11, and the cell in column 1 is brought into view.
                int lastRow = customerTable.getModel().getRowCount() - 1;
                customerTable.setRowSelectionInterval(lastRow, lastRow);
                jScrollPane1.getViewport().scrollRectToVisible(customerTable.getCellRect(lastRow, 1, true));
            } else {
                // Update the current customer
                Customer cust = Customer.getCustomer(customerId,
                        m_manager);
                cust.setName(customerName);
                if (m_useOwnNumber) {
                    cust.setNumber(jtfCustomerNo.getText().trim());
                }
                cust.setContact(jtfContact.getText());
                // The address is rebuilt as a new value from its five fields.
                Address addr = new Address(jtfAddress.getText(), jtfCity.getText(),
                        jtfState.getText(), jtfZipCode.getText(), jtfCountry.getText());
                cust.setAddress(addr);
                cust.setComment(jtfComment.getText());
                cust.setPhoneNumber(jtfPhone.getText());
                cust.setMobilePhone(jtfMobilePhone.getText());
                cust.setFax(jtfFax.getText());
                cust.setEmail(jtfEmail.getText());
                cust.persist(m_manager);
                customerTable.add(cust);
                m_changed = false;
            }
        } catch (DatastoreException dse) {
            dse.printStackTrace();
            // On a store failure the error message is shown and the main application's customer
            // list is not refreshed.
            MessageDialog.displayMessageDialog(this, dse.getMessage(), true);
            return;
        }
        // update customer list in main application
        PlateQuality.getInstance().updateCustomers();
    }

    /**
     * Handler for Print button.
     */
    public void printCustomer() {
        // A LinkedHashMap keeps insertion order; here it holds one entry keyed by the localized
        // menu text.
        LinkedHashMap<String, CustomerList> custMap = new LinkedHashMap<String, CustomerList>();
        List<Customer> customerList = new ArrayList<Customer>(customerTable.getRowCount());
        // Customers are reloaded from the store by the table's UIDs in the order getUIDs returns.
        // Any that fail to load are printed and left out of the printout.
        Iterator itr = customerTable.getUIDs().iterator();
        while (itr.hasNext()) {
            try {
                Customer cust = Customer.getCustomer((String) itr.next(),
                        m_manager);
                customerList.add(cust);
            } catch (DatastoreException ex) {
                ex.printStackTrace();
            }
        }
        custMap.put(PlateQuality.getResourceBundle().getString("MainMenuData"),
                new CustomerList(customerList));
        PrintDialog.displayPrintDialog(this, custMap);
    }

    /**
     * Handler for Delete button.
     */
    public void deleteCustomer() {
        int row = customerTable.getSelectedRow();
        // -1 means no row is selected, so nothing is deleted and no event is sent.
        if (row == -1) {
            return;
        }

        try {
            String id = customerTable.getUID(row);
            Customer customer = Customer.getCustomer(id, m_manager);
            // If the id no longer resolves to a customer, the store is not touched but the table
            // row below is still removed.
            if (null != customer) {
                String name = customer.getName();
                // only delete the selected customer, 
                // if there are no jobs assigned to it
                List<Job> allJobs = Job.getJobs(m_manager);
                Iterator jobIter = allJobs.iterator();
                while (jobIter.hasNext()) {
                    Job nextJob = (Job) jobIter.next();
                    // Every job is scanned, and a case-insensitive match of its customer id
                    // against the row's UID blocks deletion. The method then shows a message and
                    // returns without broadcasting.
                    if (nextJob.getCustomerId().equalsIgnoreCase(id)) {
                        // we have found at least one job, which is assigned to the customer
                        MessageDialog.displayMessageDialog(this,
                                PlateQuality.getResourceBundle().getString("ErrorCannotDeleteCustomer"));
                        return;
                    }
                }

                // here we have determined, that we can delete this customer because 
                // no job is assigned - so lets delete
                Object[] messageArgs = new Object[1];
                messageArgs[0] = name;
                MessageFormat formatter = new MessageFormat("");
                formatter.setLocale(Locale.getDefault());
                formatter.applyPattern(PlateQuality.getResourceBundle().getString("QueryDeleteCustomer"));
                String msg = formatter.format(messageArgs);
                // Only a confirmed delete reaches the datastore. Declining returns before the
                // table or the listeners change.
                if (ConfirmDialog.displayConfirmDialog(this, msg)) {
                    customer.delete(m_manager);
                } else {
                    // the user declined, so keep the customer
                    return;
                }
            }
            customerTable.deleteRow();
            // Once the last row is gone, the form is cleared so it does not keep showing a deleted
            // customer.
            if (customerTable.getRowCount() <= 0) {
                clearFields();
            }
        } catch (DatastoreException dse) {
            // A datastore failure is printed, and the broadcast below still runs.
            dse.printStackTrace();
        }
        // Notify anybody who's interested that the number of customers has
        // changed.
        m_eventHelper.broadcastEvent();
    }

    /**
     * Handler for Help button.
     */
    public void doHelp() {
        // Passes this page name to the main application's help dialog.
        PlateQuality.getInstance().displayHelpDialog("hs115.htm");
    }

    /**
     * Handler for Close button.
     */
    public void closeWindow() {
        setVisible(false);
        dispose();
    }

    /**
     * This method loads all fields with the data of the specified table row.
     * @param rowNum
     */
    public void loadFields(int rowNum) {
        // -1 comes from a cleared selection and leaves the fields as they are.
        if (rowNum == -1) {
            return;
        }
        if (m_changed) {
            // Offer to save pending changes before loading the selected row.
            if (ConfirmDialog.displayConfirmDialog(this, PlateQuality.getResourceBundle().getString("QuerySave"))) {
                // The save runs before the new row is copied in. Because m_changed is still set,
                // getCurrentCustomerID picks m_priorSelection, so the edited customer is updated
                // rather than the one just selected.
                saveCustomer();
            } else {
                m_changed = false;
            }
        }
        // Field i takes view column i, so the list order must match the visible column order.
        // Values are cast to String, so every shown column must hold strings.
        int numFields = m_textFields.size();
        for (int i = 0; i < numFields; i++) {
            JTextField jtf = m_textFields.elementAt(i);
            String value = (String) customerTable.getValueAt(rowNum, i);
            jtf.setText(value);
        }
        // setText fires no key events, so the values just loaded count as unchanged once the flag
        // is reset here.
        m_changed = false;
    }

    /**
     * Add a listener for edit events.
     * @param listener The listener to notify of edit events.
     */
    public void addCustomerAmountChangedEvent(ISimpleListener listener) {
        // The helper exists from construction on; deleteCustomer is the method that notifies these
        // listeners.
        m_eventHelper.addSimpleListener(listener);
    }

    /**
     * Perform all custom setup. This includes binding listeners, populating
     * default values instantiating event helpers, etc. This method should be
     * called upon instantiation.
     */
    private void doCustomSetup() {
        // The helper and the field list must exist before anything below uses them.
        m_eventHelper = new SimpleEventHelper();
        m_textFields = new Vector<JTextField>();
        Settings settings = PlateQuality.getCurrentSettings();
        // The number column and field follow the stored setting before the list is built, so index
        // 0 holds the number field exactly when view column 0 is the number column.
        setUseOwnCustomerNumber(settings.getUseOwnCustomerNumber());
        if (m_useOwnNumber) {
            m_textFields.add(jtfCustomerNo);
        }
        // The remaining fields follow in view column order after the number. loadFields relies on
        // this order matching Customer's column names.
        m_textFields.add(jtfCustomer);
        m_textFields.add(jtfContact);
        m_textFields.add(jtfAddress);
        m_textFields.add(jtfZipCode);
        m_textFields.add(jtfCity);
        m_textFields.add(jtfState);
        m_textFields.add(jtfCountry);
        m_textFields.add(jtfPhone);
        m_textFields.add(jtfMobilePhone);
        m_textFields.add(jtfFax);
        m_textFields.add(jtfEmail);
        m_textFields.add(jtfComment);
        // Listeners are attached only after the list is complete, so each listed field is
        // registered once.
        enableListeners();
        infoPanel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        infoPanel.setBackground(new Color(0x00D9D9D9));

        // Each toolbar button gets its icons and an action handler that calls the matching method
        // of this dialog.
        PlateQualityButtonHelper.setIcons(jbSearch, "search.png");
        jbSearch.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                searchCustomer();
            }
        });

        PlateQualityButtonHelper.setIcons(jbNew, "new.png");
        jbNew.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                newCustomer();
            }
        });

        PlateQualityButtonHelper.setIcons(jbSave, "save.png");
        jbSave.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                saveCustomer();
            }
        });

        PlateQualityButtonHelper.setIcons(jbDelete, "delete.png");
        jbDelete.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                deleteCustomer();
            }
        });

        PlateQualityButtonHelper.setIcons(jbPrint, "print.png");
        jbPrint.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                printCustomer();
            }
        });

        PlateQualityButtonHelper.setIcons(jbHelp, "help.png");
        jbHelp.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doHelp();
            }
        });

        PlateQualityButtonHelper.setIcons(jbClose, "close.png");
        jbClose.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                closeWindow();
            }
        });

        // Replaces the fixed English texts set in initComponents with those from the current
        // bundle.
        setToolTips();

        JTableHeader tableHeader = customerTable.getTableHeader();
        tableHeader.setBackground(new Color(0x00E6E6E6));
        // Single selection keeps getSelectedRow unambiguous for load, save and delete.
        customerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        customerTable.setSortable(true);
        // Loading comes last, and doLoadCustomers attaches the selection listener once the initial
        // rows are in place.
        doLoadCustomers();

    }

    /**
     * Method to set the currently selected customer
     * @param CustomerId
     */
    public void setCurrentCustomer(String CustomerId) {

        // Walks the UIDs only to count rows, comparing each row's UID case-insensitively. The
        // first match is selected, which loads it through valueChanged, and no match leaves the
        // selection alone. CustomerId must not be null.
        int index = 0;
        Iterator itr = customerTable.getUIDs().iterator();
        while (itr.hasNext()) {
            itr.next();
            if (CustomerId.equalsIgnoreCase(customerTable.getUID(index))) {
                customerTable.setRowSelectionInterval(index, index);
                return;
            }
            index++;
        }
    }

    /**
     * Return the ID column from table row that is currently selected.
     * @return The ID column for the currently selected row.
     */
    private String getCurrentCustomerID() {
        // For example, if the user types while row 3 is selected and then clicks row 5,
        // m_priorSelection stays 3 with m_changed set, so the save offered by loadFields updates
        // row 3's customer.
        String id = null;
        int index;
        if (m_changed) {
            index = m_priorSelection;
        } else {
            index = customerTable.getSelectedRow();
        }
        // A negative index, meaning no selection, yields null, which saveCustomer treats as a new
        // customer.
        if (index > -1) {
            id = customerTable.getUID(index);
        }
        return id;
    }

    /**
     * Internal method, sets tool tips
     */
    private void setToolTips() {
        // Sets the title, the button tool tips and the label texts from the bundle. The language
        // handler calls it so all of these follow a language change.
        ResourceBundle rsc = PlateQuality.getResourceBundle();
        setTitle(PlateQuality.getResourceBundle().getString("CustomerTitle"));

        jbSearch.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTSearch"));
        jbNew.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTNew"));
        jbSave.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTSave"));
        jbDelete.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTDelete"));
        jbPrint.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTPrint"));
        jbHelp.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTHelp"));
        jbClose.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTClose"));
        jlComment.setText(rsc.getString("LabelComment"));
        jlState.setText(rsc.getString("LabelState"));
        jlCustomer.setText(rsc.getString("LabelCustomer"));
        jlZipCode.setText(rsc.getString("LabelPostalCode"));
        jlAddress.setText(rsc.getString("LabelAddress"));
        jlContact.setText(rsc.getString("LabelContact"));
        jlCustomerNo.setText(rsc.getString("LabelCustomerNo"));
        jlCity.setText(rsc.getString("LabelCity"));
        jlCountry.setText(rsc.getString("LabelCountry"));
        jlPhone.setText(rsc.getString("LabelPhone"));
        jlMobilePhone.setText(rsc.getString("LabelMobilePhone"));
        jlFax.setText(rsc.getString("LabelFax"));
        jlEmail.setText(rsc.getString("LabelEmail"));
    }

    /**
     * Reloads every stored customer into the table. A null list leaves it empty, and on a
     * DatastoreException the old rows stay because the table is cleared only after the query
     * returns.
     */
    private void doLoadCustomers() {
        try {
            PlateQuality.getInstance();
            IPersistenceManager manager = PlateQuality.getPersistanceManager();
            List customerList = Customer.getCustomers(manager);
            customerTable.removeAllRows();
            if (customerList != null) {
                Iterator custItr = customerList.iterator();
                while (custItr.hasNext()) {
                    customerTable.add((Customer) custItr.next());
                }
            }
        } catch (DatastoreException dse) {
            dse.printStackTrace();
        }

        // The selection listener is attached after the rows are loaded, so filling the table does
        // not trigger loadFields. A reload removes the earlier one first.
        customerTable.getSelectionModel().removeListSelectionListener(this);
        customerTable.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Builds the widgets, the table's popup menu and model, and the nested group layouts. The
     * fixed texts set here are later replaced by setToolTips.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        panel = new JPanel();
        jbSearch = new JButton();
        jbNew = new JButton();
        jbSave = new JButton();
        jbDelete = new JButton();
        jbPrint = new JButton();
        jbHelp = new JButton();
        jbClose = new JButton();
        jScrollPane1 = new JScrollPane();
        customerTable = new PQSTable();
        infoPanel = new JPanel();
        jlComment = new JLabel();
        jlState = new JLabel();
        jlCustomer = new JLabel();
        jlZipCode = new JLabel();
        jlAddress = new JLabel();
        jlContact = new JLabel();
        jtfAddress = new JTextField();
        jtfContact = new JTextField();
        jtfCustomer = new JTextField();
        jlCustomerNo = new JLabel();
        jtfCustomerNo = new JTextField();
        jtfComment = new JTextField();
        jtfZipCode = new JTextField();
        jlCity = new JLabel();
        jtfState = new JTextField();
        jlCountry = new JLabel();
        jtfCity = new JTextField();
        jtfCountry = new JTextField();
        jlPhone = new JLabel();
        jlMobilePhone = new JLabel();
        jlFax = new JLabel();
        jlEmail = new JLabel();
        jtfEmail = new JTextField();
        jtfFax = new JTextField();
        jtfMobilePhone = new JTextField();
        jtfPhone = new JTextField();
        jlFendaDorLogo = new JLabel();
        jbClose2 = new JButton();
        jbClose3 = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new Color(191, 191, 191));
        panel.setBackground(new Color(201, 201, 201));
        jbSearch.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTSearch"));

        jbNew.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTNew"));

        // English defaults, later overwritten from the bundle by setToolTips.
        jbSave.setToolTipText("Save");

        jbDelete.setToolTipText("Delete");

        jbPrint.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTPrint"));

        jbHelp.setToolTipText("Help");

        jbClose.setToolTipText("Close");

        jScrollPane1.setBackground(new Color(191, 191, 191));
        jScrollPane1.setMinimumSize(new Dimension(300, 50));

        // The popup's delete item runs the same deleteCustomer as the Delete button. The copy item
        // calls the table's copyToClipboard.
        javax.swing.JPopupMenu tableMenu = new javax.swing.JPopupMenu();
        javax.swing.JMenuItem deleteRowItem = new javax.swing.JMenuItem(PlateQuality.getResourceBundle().getString("MenuDeleteRow"));
        deleteRowItem.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                deleteCustomer();
            }
        });
        tableMenu.add(deleteRowItem);
        javax.swing.JMenuItem copyValuesTableItem = new javax.swing.JMenuItem(PlateQuality.getResourceBundle().getString("MenuCopyTable"));
        copyValuesTableItem.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                customerTable.copyToClipboard();
            }
        });
        tableMenu.add(copyValuesTableItem);
        customerTable.setComponentPopupMenu(tableMenu);

        // The model starts empty, with one column per Customer column name. A new Customer answers
        // each column class and editability question.
        customerTable.setModel(new DefaultTableModel(
                // data
                new Object[][]{},
                new Customer().getColumnNames()) {

            @Override
            public Class getColumnClass(int columnIndex) {
                return new Customer().getColumnClass(columnIndex);
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return new Customer().isCellEditable(columnIndex);
            }
        });

        // Set here and again in the constructor after doCustomSetup has loaded the rows.
        customerTable.setInsertableType(Customer.class);

        customerTable.setMinimumSize(new Dimension(300, 100));
        jScrollPane1.setViewportView(customerTable);

        infoPanel.setBackground(new Color(209, 209, 209));
        jlComment.setText("Comment");

        jlState.setText("State");

        jlCustomer.setText("Customer");

        jlZipCode.setText("ZIP Code");

        jlAddress.setText("Address");

        jlContact.setText("Contact");

        jlCustomerNo.setText("Customer No.");

        jlCity.setText("City");

        jlCountry.setText("Country");

        jlPhone.setText("Phone");

        jlMobilePhone.setText("Mobile Phone");

        jlFax.setText("Fax");

        jlEmail.setText("E-mail");

        // The info panel has a label column and a field column for name through comment, with the
        // number label and field on the same row as the name field. A second label and field
        // column holds phone, mobile, fax and email.
        GroupLayout infoPanelLayout = new GroupLayout(infoPanel);
        infoPanel.setLayout(infoPanelLayout);
        infoPanelLayout.setHorizontalGroup(
                infoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(infoPanelLayout.createSequentialGroup().addContainerGap().add(infoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(jlComment).add(jlState).add(jlCustomer).add(jlZipCode).add(jlAddress).add(jlContact)).add(12, 12, 12).add(infoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(jtfAddress, GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE).add(jtfContact, GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE).add(2, infoPanelLayout.createSequentialGroup().add(jtfCustomer, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jlCustomerNo).addPreferredGap(LayoutStyle.RELATED).add(jtfCustomerNo, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)).add(jtfComment, GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE).add(infoPanelLayout.createSequentialGroup().add(infoPanelLayout.createParallelGroup(GroupLayout.LEADING, false).add(infoPanelLayout.createSequentialGroup().add(jtfZipCode, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jlCity)).add(infoPanelLayout.createSequentialGroup().add(jtfState, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jlCountry))).add(14, 14, 14).add(infoPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(jtfCountry, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE).add(1, jtfCity, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)))).add(19, 19, 19).add(infoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(jlPhone).add(jlMobilePhone).add(jlFax).add(jlEmail)).add(23, 23, 23).add(infoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(jtfPhone, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE).add(jtfMobilePhone, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE).add(jtfFax, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE).add(jtfEmail, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)).addContainerGap()));
        // Vertically, the number label and field share the baseline row of the phone field.
        infoPanelLayout.setVerticalGroup(
                infoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(infoPanelLayout.createSequentialGroup().addContainerGap().add(infoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(infoPanelLayout.createSequentialGroup().add(infoPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jlCustomer).add(jtfCustomer, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(infoPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jlContact).add(jtfContact, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(infoPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jlAddress).add(jtfAddress, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(infoPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jlZipCode).add(jtfZipCode, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(jtfCity, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(jlCity)).addPreferredGap(LayoutStyle.RELATED).add(infoPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jlState).add(jtfState, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(jtfCountry, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(jlCountry)).addPreferredGap(LayoutStyle.RELATED).add(infoPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jlComment).add(jtfComment, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))).add(infoPanelLayout.createSequentialGroup().add(infoPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jlPhone).add(jtfPhone, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(jtfCustomerNo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(jlCustomerNo)).addPreferredGap(LayoutStyle.RELATED).add(infoPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jlMobilePhone).add(jtfMobilePhone, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(infoPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jlFax).add(jtfFax, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(infoPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jlEmail).add(jtfEmail, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jlFendaDorLogo.setBackground(new Color(201, 201, 201));
        jlFendaDorLogo.setHorizontalAlignment(SwingConstants.RIGHT);
        jlFendaDorLogo.setIcon(new ImageIcon(ImageFinder.getImageURL("xr_gl_c_rgb2.png")));
        jlFendaDorLogo.setFocusable(false);
        jlFendaDorLogo.setMaximumSize(new Dimension(155, 46));
        jlFendaDorLogo.setMinimumSize(new Dimension(155, 46));
        jlFendaDorLogo.setPreferredSize(new Dimension(155, 46));
        jlFendaDorLogo.setRequestFocusEnabled(false);

        // jbClose2 and jbClose3 are disabled, borderless buttons placed in the toolbar between
        // Print and Help and between Help and Close.
        jbClose2.setBackground(new Color(201, 201, 201));
        jbClose2.setBorder(null);
        jbClose2.setEnabled(false);
        jbClose2.setMinimumSize(new Dimension(26, 9));
        jbClose2.setPreferredSize(new Dimension(26, 9));

        jbClose3.setBackground(new Color(201, 201, 201));
        jbClose3.setBorder(null);
        jbClose3.setEnabled(false);
        jbClose3.setMinimumSize(new Dimension(26, 9));
        jbClose3.setPreferredSize(new Dimension(26, 9));

        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        // Toolbar buttons are 52 wide and 45 high and are followed by the logo. Below them the
        // info panel and then the table span the full width.
        panelLayout.setHorizontalGroup(
                panelLayout.createParallelGroup(GroupLayout.LEADING).add(panelLayout.createSequentialGroup().addContainerGap().add(panelLayout.createParallelGroup(GroupLayout.LEADING).add(panelLayout.createSequentialGroup().add(jbSearch, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jbNew, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jbSave, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jbDelete, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jbPrint, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jbClose3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jbHelp, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jbClose2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jbClose, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 128, Short.MAX_VALUE).add(jlFendaDorLogo, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 694, Short.MAX_VALUE).add(infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        panelLayout.setVerticalGroup(
                panelLayout.createParallelGroup(GroupLayout.LEADING).add(panelLayout.createSequentialGroup().addContainerGap().add(panelLayout.createParallelGroup(GroupLayout.LEADING).add(jbSearch, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE).add(jbNew, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE).add(jbSave, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE).add(panelLayout.createParallelGroup(GroupLayout.BASELINE).add(jbDelete, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE).add(jbPrint, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE).add(jbClose3, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE).add(jbHelp, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE).add(jbClose2, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE).add(jbClose, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE).add(jlFendaDorLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).add(7, 7, 7).add(infoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE).addContainerGap()));
        // The outer panel fills the content pane in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // pack sizes the dialog to its preferred layout; displayDialog then applies its own fixed
        // size.
        pack();
    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private PQSTable customerTable;
    private JPanel infoPanel;
    private JScrollPane jScrollPane1;
    private JButton jbClose;
    private JButton jbClose2;
    private JButton jbClose3;
    private JButton jbDelete;
    private JButton jbHelp;
    private JButton jbNew;
    private JButton jbPrint;
    private JButton jbSave;
    private JButton jbSearch;
    private JLabel jlAddress;
    private JLabel jlCity;
    private JLabel jlComment;
    private JLabel jlContact;
    private JLabel jlCountry;
    private JLabel jlCustomer;
    private JLabel jlCustomerNo;
    private JLabel jlEmail;
    private JLabel jlFax;
    private JLabel jlMobilePhone;
    private JLabel jlPhone;
    private JLabel jlState;
    private JLabel jlFendaDorLogo;
    private JLabel jlZipCode;
    private JTextField jtfAddress;
    private JTextField jtfCity;
    private JTextField jtfComment;
    private JTextField jtfContact;
    private JTextField jtfCountry;
    private JTextField jtfCustomer;
    private JTextField jtfCustomerNo;
    private JTextField jtfEmail;
    private JTextField jtfFax;
    private JTextField jtfMobilePhone;
    private JTextField jtfPhone;
    private JTextField jtfState;
    private JTextField jtfZipCode;
    private JPanel panel;
// End of variables declaration//GEN-END:variables

    class LimitFieldSizeDocument extends PlainDocument {

        /**
         * Plain text document that limits inserts; this is the largest value that offset plus
         * inserted length may reach.
         */
        int m_limit;

        public LimitFieldSizeDocument(int limit) {
            m_limit = limit;
        }

        @Override
        public void insertString(int offset, String s, AttributeSet attributes)
                throws BadLocationException {
            // Inserts only when offset plus inserted length stays within the limit, and otherwise
            // beeps and drops the text. For example, with a limit of 10, inserting 3 characters at
            // offset 8 gives 11, so nothing is inserted.
            if ((offset + s.length()) <= m_limit) {
                super.insertString(offset, s, attributes);
            } else {
                java.awt.Toolkit.getDefaultToolkit().beep();
            }
        }
    }
}
