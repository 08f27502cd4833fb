package com.fendador.platequality;

import com.fendador.pqs.datastore.Customer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.util.List;

/**
 * Customer list renderer class
 *
 */
public class CustomerList implements Renderable
{
    private List<Customer> custList;

    private static final int PAGE_SIZE = 10;

    // "real" size of the page for this renderer - gets set on every render
    private int pageSize;

    public CustomerList(List<Customer> custList)
    {
        this.custList = custList;
    }


    /**
     * Render method for Renderable
     *
     * @param      g               Graphic object in which to render
     * @param      availableWidth  Available width
     * @param      availableHeight Available height
     * @param      pageNum         Page number starts from 0
     * @param      addHeader       Should we have a header
     * @param      addFooter       Should we have a footer
     * @param      addComment      Should we have a comment
     */
    public void render(Graphics g, double availableWidth, double availableHeight,
            int pageNum, boolean addHeader,
            boolean addFooter, boolean addComment)
    {
        // Recomputed on every call from the same flags getNumPages uses, so both agree on where
        // pages split.
        setPageSize(addHeader, addFooter, addComment);
        g.setColor(Color.BLACK);
        int numCustomers = custList.size();
        Font bold = new Font("SansSerif", Font.BOLD, 10);
        FontMetrics boldMetrics = g.getFontMetrics(bold);
        Font normal = new Font("SansSerif", Font.PLAIN, 10);
        FontMetrics normalMetrics = g.getFontMetrics(normal);

        // leave room for 10 (W) characters
        int rightBound = 10 * normalMetrics.stringWidth("W");

        // Page pageNum covers indices pageSize*pageNum to pageSize*(pageNum+1)-1, clamped to the
        // last customer. With 7 per page and 17 customers, page 2 draws 14 to 16; a page past the
        // end draws nothing.
        int startIndex = pageSize * pageNum;
        int endIndex = ((pageSize * (pageNum + 1)) - 1);
        if (endIndex > (numCustomers -1)) endIndex = (numCustomers -1);

        int objNum = 0;
        int yOffset = 0; // start at this y-point
        if (addHeader)
        {
            // A header pushes the first row down by 15% of the available height.
            yOffset = (int)(availableHeight * 0.15);
        }

        for (int i=startIndex; i<=endIndex; i++)
        {
            Customer cust = custList.get(i);
            g.setFont( bold );
            String text;
            // The customer number is appended only when the setting is on and the number is not
            // blank.
            if(PlateQuality.getCurrentSettings().getUseOwnCustomerNumber() &&
               cust.getNumber() != null &&
               (cust.getNumber().trim().length() > 0))
                text = cust.getName() + "(" + cust.getNumber() + ")";
            else
                text = cust.getName();

            boldMetrics.stringWidth( text );
            int boldHeight = boldMetrics.getAscent();
            int x;
            // Customers alternate between two columns: even objNum at x 0, odd at half the width.
            // objNum restarts on every page, so rows start at the top.
            if (objNum%2 == 0) { x = 0; }
            else { x = (int)(availableWidth*0.5); }

            // reserving half for each column, with an extra 18 pt/.25" between:
            int fullColumnWidth = (int)((availableWidth/2.0)-18.0);
            // With 540 available, each column is 252 wide. The label part is ten W widths less 18,
            // and the values get the rest less another 18.
            int leftColumnWidth = ((10 * normalMetrics.stringWidth( "W" ))-18);
            int rightColumnWidth = (fullColumnWidth - leftColumnWidth)-18;
            // Each pair of customers takes a row of 12 bold ascents below a two-ascent top margin.
            // With ascent 8, objNum 3 lands at 16 + 96 + yOffset.
            int y = boldHeight*2 + 12*(objNum/2) * boldHeight + yOffset;

            g.drawString( PlateQuality.fitString( text, boldMetrics,
                fullColumnWidth ), x, y );
            g.setFont( normal );
            y = y + boldHeight;
            g.drawString( PlateQuality.fitString( cust.getContact(),
                normalMetrics, fullColumnWidth ), x, y );
            int gap = normalMetrics.getAscent();
            y = y + gap;
            g.drawString( PlateQuality.fitString( cust.getAddress().getAddress(),
                normalMetrics, fullColumnWidth ), x, y);
            y = y + gap;
            text = cust.getCity() + " " + cust.getState() + " " + cust.getPostalCode();
            g.drawString( PlateQuality.fitString( text,
                normalMetrics, fullColumnWidth ), x, y );
            y = y + gap;
            g.drawString( PlateQuality.fitString( cust.getCountry(),
                normalMetrics, fullColumnWidth ), x, y );
            y = y + gap;

            // values start after the label column:
            rightBound = x + leftColumnWidth + 18;
                       // phone
            g.drawString( PlateQuality.fitString(PlateQuality.
                                getResourceBundle().getString("LabelPhone"),
                normalMetrics, rightColumnWidth ), x, y );
            // Values start ten W widths right of the column's left edge, because rightBound adds
            // back the 18 taken from the label part.
            g.drawString( PlateQuality.fitString( cust.getPhoneNumber(),
                normalMetrics, rightColumnWidth ), rightBound, y );
            y = y + gap;

            // mobile
            g.drawString( PlateQuality.fitString( PlateQuality.
                                getResourceBundle().getString("LabelMobilePhone"),
                normalMetrics, rightColumnWidth ), x, y );
            g.drawString( PlateQuality.fitString( cust.getMobilePhone(),
                normalMetrics, rightColumnWidth ), rightBound, y );
            y = y + gap;

            // fax
            g.drawString( PlateQuality.fitString( PlateQuality.
                                getResourceBundle().getString("LabelFax"),
                normalMetrics, rightColumnWidth ), x, y );
            g.drawString( PlateQuality.fitString( cust.getFax(),
                normalMetrics, rightColumnWidth ), rightBound, y );
            y = y + gap;

            // email
            g.drawString( PlateQuality.fitString( PlateQuality.
                                getResourceBundle().getString("LabelEmail"),
                normalMetrics, rightColumnWidth ), x, y );
            g.drawString( PlateQuality.fitString( cust.getEmail(),
                normalMetrics, rightColumnWidth ), rightBound, y );
            y = y + gap;

            g.drawString( PlateQuality.fitString( cust.getComment(),
                normalMetrics, 220 ), x, y );
            objNum++;
        }
    }

    /**
     *
     *
     * @param      add_Header     Switch to set margins appropriately
     * @param      add_Footer     Switch to set margins appropriately
     * @param      add_Comment    Switch to set margins appropriately
     *
     * @modify     pageSize       The number of customers to render on a
     * single page
     */
    private void setPageSize(
            boolean add_Header,
            boolean add_Footer,
            boolean add_Comment)
    {
        // One customer fits per 60 points of printable height. For example, 720 points give 12 per
        // page, or 7 with header, footer and comment.
        PageFormat my_PageFormat = PlateQuality.getInstance().getPageFormat();
        // baseline number of customers per page from the printable height
        pageSize = (int)(my_PageFormat.getImageableHeight()/60);
        if(add_Header) pageSize -= 2;         // reserve space for header
        if(add_Footer) pageSize -= 2;         // reserve space for footer
        if(add_Comment) pageSize -= 1;        // reserve space for comment
    }


   /**
     * The number of pages that that need to be rendered
     *
     * @param      add_Header     Switch to set margins appropriately
     * @param      add_Footer     Switch to set margins appropriately
     * @param      add_Comment    Switch to set margins appropriately
     *
     * @return     The number of pages that are required
     * to render the information
     */
    public int getNumPages( boolean add_Header, boolean add_Footer,
                        boolean add_Comment)
    {
        // An empty list still reports one page, which renders blank.
        int numCustomers = custList.size();
        // just do this for calc:
        if(numCustomers == 0)
            return 1;
        // With 17 customers at 7 per page this gives 3 pages.
        setPageSize(add_Header, add_Footer, add_Comment);
        return (int)Math.ceil(numCustomers/((double)pageSize));
    }


    /**
     * A method to address some objects to enable to disable them when that
     * selection is made
     */
    public boolean enableEmptyFields()
    {
        // This renderer has no empty-field option, so setShowEmptyFields and refresh do nothing.
        return false;
    }

    /**
     * A method to address some objects to enable to disable them when that
     * selection is made
     */
    public void setShowEmptyFields(boolean show)
    {
    }

    public void refresh()
    {
    }

}
