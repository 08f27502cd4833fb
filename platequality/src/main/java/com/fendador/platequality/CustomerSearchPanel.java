/*
 * Provides a Swing panel, hosted by a customer search dialog, that collects five search criteria
 * (number, name, contact, city, country) and hands a Customer template to the dialog's doSearch.
 * On construction it loads every customer and fills one popup menu per field with distinct values,
 * so each "..." button lets the user copy an existing value into its text field. A name criterion
 * is not matched directly: it is turned into a customer id by a name-only lookup, and no match
 * sends null to the dialog. OK runs the search and Cancel hides and disposes the dialog; widgets
 * must exist (initComponents) before doCustomSetup wires them.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.Customer;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The panel holds no search results itself; every outcome is passed back through the parent
 * dialog.
 */
public class CustomerSearchPanel extends JPanel{

    
    //constructors
    public CustomerSearchPanel(CustomerSearchDialog parent){
        // Stored first because the OK and Cancel listeners and doSearch all call back into the
        // parent.
        this.parent = parent;
        
        // Kept for the name lookups in doSearch; doCustomSetup fetches the manager again through
        // the same call.
        m_manager = PlateQuality.getInstance().getPersistanceManager();
        
        // initComponents must run before doCustomSetup, which dereferences the widgets
        // (setVisible, menu add, addActionListener); reversing the two calls would throw
        // NullPointerException.
        initComponents();
        doCustomSetup();
    }
    
    //set the customer number text
    public void setCustomerNo(String customerNo){
        // The customer-number popup items call this with their own label, so the field receives
        // exactly the value that was shown.
        jtfCustomerNo.setText(customerNo);
    }
    //set the customer name text
    public void setCustomerName(String customerName){
        jtfCustomer.setText(customerName);
    }
    //set the contact text
    public void setContact(String contact){
        jtfContact.setText(contact);
    }
    //set the city text
    public void setCity(String city){
        jtfCity.setText(city);
    }
    //set the country text
    public void setCountry(String country){
        jtfCountry.setText(country);
    }
    
    /**
     * Builds a Customer template in which only criteria typed as non-blank are set; a field that
     * holds only spaces counts as empty after trim. The template, or null when a name finds
     * nothing, is passed to parent.doSearch.
     */
    public void doSearch() {
        String custNo        = jtfCustomerNo.getText().trim();
        String custName    = jtfCustomer.getText().trim();
        String contact     = jtfContact.getText().trim();
        String city        = jtfCity.getText().trim();
        String country    = jtfCountry.getText().trim();

        
        // Unset properties stay at whatever Customer defaults to, so leaving every field blank
        // still sends an empty template rather than null.
        Customer customer = new Customer();
        
        // No
        if (custNo.length() > 0 ){customer.setNumber(custNo );}
        
        // Name
        if (custName.length() > 0){
            // A separate template with only the name set, so the lookup matches by name alone and
            // ignores the other criteria.
            Customer custTemplate = new Customer();
            custTemplate.setName(custName);
            List customerList = null;
            try{
                // On DatastoreException the trace is printed and customerList stays null, which
                // falls into the no-match branch below.
                customerList = Customer.findCustomers(m_manager, custTemplate);
            }catch (DatastoreException ex){
                ex.printStackTrace();
            }

            // With no match the search ends with null, and contact, city and country are never
            // applied.
            if(customerList == null || customerList.isEmpty()){
                //exit
                parent.doSearch(null);
                return;
            }
            // Only the first match's id is used; for example, if "Acme" returns two customers,
            // only the first one's id goes into the template and the second is ignored.
            customer.setId(((Customer)customerList.get(0)).getId());
        }
        
        // Contact
        if (contact.length() > 0){customer.setContact(contact);}
        // City
        if (city.length() > 0){customer.setCity(city);}
        // Country
        if (country.length() > 0){customer.setCountry(country);}

        // Reached only when there was no name criterion or the name lookup matched.
        parent.doSearch(customer);
    }


    
    /**
     * 在菜单中查找指定的文本。
     * @param menu - 要查找的菜单
     * @param text - 要在菜单中查找的文本
     * @return 如果在菜单中找到文本，则返回 true；否则返回 false。
     */
    public static boolean menuContains(JPopupMenu menu, String text){
        // Linear scan; each child is cast to JMenuItem, so the menu must hold only menu items, as
        // every menu filled in this class does.
        int numItems = menu.getComponentCount();
        
        for(int i = 0; i < numItems; i++){
            JMenuItem item = (JMenuItem)menu.getComponent(i); 
            // Null-safe comparison, so a null value matches an item whose text is also null and
            // gets at most one entry.
            if(text == null ? item.getText() == null : text.equals(item.getText())){
                return true;
            }
        }
        return false;
    }
    
    /**
     * 该方法拥有具体的业务，以完成与业务彻底绑定的需要。
     * 该方法通常控制小部件并初始化它们，设置侦听器，处理与商业相关的逻辑，
     * 等等。
     */
    public void doCustomSetup(){
        // When the settings turn off own customer numbers, the number label, button and field are
        // hidden; the popup is still filled below, and doSearch still reads the hidden field.
        if(!PlateQuality.getCurrentSettings().getUseOwnCustomerNumber()){
            jlCustomerNo.setVisible(false);
            jbCustomerNo.setVisible(false);
            jtfCustomerNo.setVisible(false);
        }
        try {
            
            IPersistenceManager manager = PlateQuality.getInstance().
                getPersistanceManager();
            // The list may be null, which is counted as zero customers on the next line.
            custList = Customer.getCustomers(manager);
            numCustomers = (custList != null ? custList.size() : 0);;
        }
        catch(DatastoreException dse){
            dse.printStackTrace();
            // A load failure is treated like an empty list, so no popup menus are filled.
            numCustomers = 0;
        }

        // With zero customers the five "..." buttons get no listeners at all; only OK and Cancel
        // are wired below.
        if(0 == numCustomers){
        }
        else {
            // Duplicates are dropped by menuContains: customers numbered "10", "10", "12" give two
            // items, "10" then "12", in list order. The check rescans the menu each time, so
            // filling costs grows with the square of the customer count.
            for(int i = 0; i < numCustomers; ++i){
                final Customer cust = ((Customer)custList.get(i));
                String custNumber = cust.getNumber();


                if(!menuContains(jpmCustomerNo, custNumber)){
                    final JMenuItem menuItem = new JMenuItem(cust.getNumber());
                    // The listener reads the item's text rather than the captured customer, so the
                    // field receives the label that was shown.
                    menuItem.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            setCustomerNo(menuItem.getText());
                        }
                    });
                    jpmCustomerNo.add(menuItem);
                }
            }

            // Opens the popup with its corner at the button's top-left (offset 0,0 in the button's
            // coordinates).
            jbCustomerNo.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    if(numCustomers == 0)return;
                    //Show up the popup menu at the specified position.
                    jpmCustomerNo.show(jbCustomerNo, 0, 0);
                }
            });


            for(int i = 0; i < numCustomers; i++){
                final Customer cust = ((Customer)custList.get(i));
                final String name = cust.getName();


                // Same distinct-value fill as for numbers, applied to customer names; choosing an
                // item writes it into the name field.
                if(!menuContains(jpmCustomer, name)){
                    final JMenuItem menuItem = new JMenuItem(cust.getName());
                    menuItem.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            setCustomerName(menuItem.getText());
                        }
                    });
                    jpmCustomer.add(menuItem);
                }
            }

            jbCustomer.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    if(numCustomers == 0)return;
                    //Show up the popup menu at the specified position.
                    jpmCustomer.show(jbCustomer, 0, 0);
                }
            });


            // Distinct contacts, in list order, for the contact popup.
            for(int i = 0; i < numCustomers; i++){
                final Customer cust = ((Customer)custList.get(i));
                final String contact = cust.getContact();


                if(!menuContains(jpmContact, contact)){
                    final JMenuItem menuItem = new JMenuItem(cust.getContact());
                    menuItem.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            setContact(menuItem.getText());
                        }
                    });
                    jpmContact.add(menuItem);
                }
            }

            jbContact.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    if(numCustomers == 0)return;
                    //Show up the popup menu at the specified position.
                    jpmContact.show(jbContact, 0, 0);
                }
            });

            // Distinct cities; here the item is built from the captured value rather than a second
            // getter call.
            for(int i = 0; i < numCustomers; i++){
                final Customer cust = ((Customer)custList.get(i));
                final String city = cust.getCity();


                if(!menuContains(jpmCity, city)){
                    final JMenuItem menuItem = new JMenuItem(city);
                    menuItem.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            setCity(menuItem.getText());
                        }
                    });
                    jpmCity.add(menuItem);
                }
            }

            jbCity.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    if(numCustomers == 0)return;
                    //Show up the popup menu at the specified position.
                    jpmCity.show(jbCity, 0, 0);
                }
            });

            // Distinct countries, filled the same way as cities.
            for(int i = 0; i < numCustomers; i++){
                final Customer cust = ((Customer)custList.get(i));
                final String country = cust.getCountry();


                if(!menuContains(jpmCountry, country)){
                    final JMenuItem menuItem = new JMenuItem(country);
                    menuItem.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            setCountry(menuItem.getText());
                        }
                    });
                    jpmCountry.add(menuItem);
                }
            }

            jbCountry.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    if(numCustomers == 0)return;
                    //Show up the popup menu at the specified position.
                    jpmCountry.show(jbCountry, 0, 0);
                }
            });
        }
        
        


        // Hides the dialog, then disposes it to release its window resources; no search result is
        // reported.
        jbCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                parent.setVisible(false);
                parent.dispose();
            }
        });

        // OK is the only path to doSearch in this panel; the result reaches the dialog through
        // parent.doSearch.
        jbOk.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                doSearch();
            }
        });
    };
    
    
    
    
    // Data Members ///////////////////////////////////////////////////////////
    
    // For use of associations with objects in this project
    private List<Customer> custList;
    /**
     * Number of loaded customers, zero when the list was null or loading failed; read by the
     * button listeners.
     */
    private int numCustomers;

    /**
     * Used only by doSearch to resolve a typed name into a customer id.
     */
    private IPersistenceManager m_manager;
    /**
     * Dialog that receives the search template and is closed by Cancel.
     */
    private CustomerSearchDialog parent;
    
    /**
     * Builds every widget and the group layout. Label and button texts come from resource bundle
     * keys, so ResourceBundle.getString throws MissingResourceException if a key is missing. The
     * popup menus are not placed in the layout; they appear only when their "..." button shows
     * them.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jpmCustomerNo = new JPopupMenu();
        jpmCustomer = new JPopupMenu();
        jpmContact = new JPopupMenu();
        jpmCity = new JPopupMenu();
        jpmCountry = new JPopupMenu();
        jlCustomerNo = new JLabel();
        jlCustomer = new JLabel();
        jlContact = new JLabel();
        jlCity = new JLabel();
        jlCountry = new JLabel();
        jtfCustomerNo = new JTextField();
        jtfCustomer = new JTextField();
        jtfContact = new JTextField();
        jtfCity = new JTextField();
        jtfCountry = new JTextField();
        jbCustomerNo = new JButton();
        jbCustomer = new JButton();
        jbContact = new JButton();
        jbCity = new JButton();
        jbCountry = new JButton();
        jSeparator1 = new JSeparator();
        jbOk = new JButton();
        jbCancel = new JButton();

        jlCustomerNo.setText(PlateQuality.getResourceBundle().getString("LabelCustomerNo"));
        jlCustomer.setText(PlateQuality.getResourceBundle().getString("LabelCustomer"));
        jlContact.setText(PlateQuality.getResourceBundle().getString("LabelContact"));
        jlCity.setText(PlateQuality.getResourceBundle().getString("LabelCity"));
        jlCountry.setText(PlateQuality.getResourceBundle().getString("LabelCountry"));

        jbCustomerNo.setText("...");
        jbCustomer.setText("...");
        jbContact.setText("...");
        jbCity.setText("...");
        jbCountry.setText("...");

        jbOk.setText(PlateQuality.getResourceBundle().getString("OK"));
        jbCancel.setText(PlateQuality.getResourceBundle().getString("Cancel"));

        // Horizontal: a 19-pixel indent, the label column, a 21-pixel gap, the field column
        // (number 88 wide, name 283, the rest sized to the group), a stretchable gap of at least
        // 32 and the button column; OK and Cancel sit on their own row, starting 122 pixels in
        // with 50 pixels between them.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(layout.LEADING)
                                .add(layout.createSequentialGroup()
                                                .add(19, 19, 19)
                                                .add(layout.createParallelGroup(layout.LEADING)
                                                                .add(layout.createSequentialGroup()
                                                                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 462, GroupLayout.PREFERRED_SIZE)
                                                                                .addContainerGap())
                                                                .add(layout.createSequentialGroup()
                                                                                .add(layout.createParallelGroup(layout.LEADING)
                                                                                                .add(jlCustomerNo)
                                                                                                .add(jlCustomer)
                                                                                                .add(jlContact)
                                                                                                .add(jlCity)
                                                                                                .add(jlCountry))
                                                                                .add(21, 21, 21)
                                                                                .add(layout.createParallelGroup(layout.LEADING, false)
                                                                                                .add(jtfCountry)
                                                                                                .add(jtfCity)
                                                                                                .add(jtfCustomerNo, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                                                                                .add(jtfContact)
                                                                                                .add(jtfCustomer, GroupLayout.PREFERRED_SIZE, 283, GroupLayout.PREFERRED_SIZE))
                                                                                .addPreferredGap(LayoutStyle.RELATED, 32, Short.MAX_VALUE)
                                                                                .add(layout.createParallelGroup(layout.LEADING)
                                                                                                .add(jbCustomerNo)
                                                                                                .add(jbCustomer)
                                                                                                .add(jbContact)
                                                                                                .add(jbCity)
                                                                                                .add(jbCountry))
                                                                                .add(36, 36, 36))))
                                .add(layout.createSequentialGroup()
                                                .add(122, 122, 122)
                                                .add(jbOk, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                                                .add(50, 50, 50)
                                                .add(jbCancel, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                                                .addContainerGap(133, Short.MAX_VALUE))
        );
        // Vertical: five label/field/button rows aligned on text baseline with fixed 15 to 18
        // pixel gaps, then the separator, then OK and Cancel in a non-resizable trailing group so
        // both buttons share one height.
        layout.setVerticalGroup(
                layout.createParallelGroup(layout.LEADING)
                                .add(layout.createSequentialGroup()
                                                .add(28, 28, 28)
                                                .add(layout.createParallelGroup(layout.BASELINE)
                                                                .add(jlCustomerNo)
                                                                .add(jtfCustomerNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .add(jbCustomerNo))
                                                .add(16, 16, 16)
                                                .add(layout.createParallelGroup(layout.BASELINE)
                                                                .add(jlCustomer)
                                                                .add(jbCustomer)
                                                                .add(jtfCustomer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .add(18, 18, 18)
                                                .add(layout.createParallelGroup(layout.BASELINE)
                                                                .add(jlContact)
                                                                .add(jtfContact, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .add(jbContact))
                                                .add(17, 17, 17)
                                                .add(layout.createParallelGroup(layout.BASELINE)
                                                                .add(jlCity)
                                                                .add(jtfCity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .add(jbCity))
                                                .add(15, 15, 15)
                                                .add(layout.createParallelGroup(layout.LEADING)
                                                                .add(jlCountry)
                                                                .add(layout.createParallelGroup(layout.BASELINE)
                                                                                .add(jtfCountry, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                                .add(jbCountry)))
                                                .add(30, 30, 30)
                                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(layout.TRAILING, false)
                                                                .add(jbCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .add(jbOk, GroupLayout.DEFAULT_SIZE, 46, Short.MAX_VALUE))
                                                .addContainerGap(20, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jbCancel;
    private JButton jbCity;
    private JButton jbContact;
    private JButton jbCountry;
    private JButton jbCustomer;
    private JButton jbCustomerNo;
    private JButton jbOk;
    private JLabel jlCity;
    private JLabel jlContact;
    private JLabel jlCountry;
    private JLabel jlCustomer;
    private JLabel jlCustomerNo;
    /**
     * Popup menus of distinct existing values, filled in doCustomSetup and shown by the matching
     * "..." buttons.
     */
    private JPopupMenu jpmCity;
    private JPopupMenu jpmContact;
    private JPopupMenu jpmCountry;
    private JPopupMenu jpmCustomer;
    private JPopupMenu jpmCustomerNo;
    private JSeparator jSeparator1;
    /**
     * Text fields read and trimmed by doSearch and written by the setters the popup items call.
     */
    private JTextField jtfCity;
    private JTextField jtfContact;
    private JTextField jtfCountry;
    private JTextField jtfCustomer;
    private JTextField jtfCustomerNo;
    // End of variables declaration//GEN-END:variables
    
}
