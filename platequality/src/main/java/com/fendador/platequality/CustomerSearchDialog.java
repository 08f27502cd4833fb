/*
 * Modal dialog that shows a CustomerSearchPanel and passes the customer it chooses to the owning
 * CustomerDialog's doSearch.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.Customer;

import javax.swing.JDialog;

class CustomerSearchDialog
    extends JDialog
{

    private CustomerSearchPanel panel;
    private CustomerDialog parent;

    public CustomerSearchDialog(CustomerDialog parent)
    {
        super(parent);
        this.parent = parent;
        panel = new CustomerSearchPanel(this);
        try
        {
            // Setup errors are printed and the dialog is still built.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setModal(true);
        this.setTitle(
               PlateQuality.getResourceBundle().getString("CustomerSearchTitle"));
        this.add(panel);
    }

    public void doSearch(Customer customer)
    {
        // Forwards the customer before hiding and disposing this dialog.
        parent.doSearch(customer);
        this.setVisible(false);
        this.dispose();
    }
}
