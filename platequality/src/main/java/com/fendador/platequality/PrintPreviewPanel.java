/*
 * Draws a renderable as printed pages, both onto the preview canvas and onto printer graphics,
 * because print delegates to the same writePreviewGraphics routine. Each page gets a white
 * background, an optional header with company address and logo, the renderable's own body, the
 * comment on the last page only, and an optional footer with date, footer image and page number.
 * Logo and footer images are loaded on demand and kept in fields, guarded by m_initialized. The
 * page format read during drawing is stored in my_PageFormat and later used by doPrint. The button
 * panel drives zoom and paging, which this class forwards to its PreviewCanvas.
 */
package com.fendador.platequality;

import com.fendador.platequality.images.ImageFinder;
import com.fendador.pqs.datastore.Settings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JPanel;

public class PrintPreviewPanel extends JPanel implements Printable {

	private PrintPreviewDialog parent;
	private PrintPreviewButtonPanel buttonPanel;
	private ScrollPane scrollPane;
	private PreviewCanvas cImage;
	private String comment;
	private boolean addHeader;
	private boolean addFooter;
	private boolean addComment;
	private Renderable info;
	/**
	 * Obtained once, so the print dialog choices and the printable set in doPrint apply to this
	 * same job.
	 */
	private PrinterJob job;
	/**
	 * Becomes true once the footer image has been loaded, after which neither logo nor footer
	 * image is loaded again.
	 */
	private boolean m_initialized;
	private Image m_logoImage;
	private Image m_footerImage;
	/**
	 * Stays null until the first page is drawn; doPrint falls back to the job's own format until
	 * then.
	 */
	private PageFormat my_PageFormat;

	public PrintPreviewPanel(PrintPreviewDialog parent, Renderable info, String comment, boolean addHeader, boolean addFooter, boolean showEmptyFields, boolean addComment) {
		this.parent = parent;
		this.info = info;
		this.comment = comment;
		info.setShowEmptyFields(showEmptyFields);
		this.addHeader = addHeader;
		this.addFooter = addFooter;
		this.addComment = addComment;
		this.job = PrinterJob.getPrinterJob();
		this.m_initialized = false;
		this.m_logoImage = null;
		this.m_footerImage = null;
		jbInit();
	}
	
	/**
	 * The count depends on the header, footer and comment flags, since the renderable lays out its
	 * body around them.
	 */
	public int getNumPages() { 
		return info.getNumPages(addHeader, addFooter, addComment);
	}
	
	public double getZoomedTo() {
		return cImage.getZoomedTo();
	}
	
	/**
	 * After the repaint, doLayout lays out the AWT scroll pane again around the canvas at its new
	 * zoom.
	 */
	public void doZoomIn() {
		cImage.zoomIn();
		cImage.repaint();
	    scrollPane.doLayout(); 
	}
	
	public void doZoomOut() {
		cImage.zoomOut();
		cImage.repaint();
	    scrollPane.doLayout(); 
	}
	
	public void doPageUp() {
		cImage.incrementPage();
		cImage.repaint();
	}
	
	public void doPageDown() {
		cImage.decrementPage();
		cImage.repaint();
	} 

	
	public int getPageNum() { 
		return cImage.getPageNum();
	}
	
	/**
	 * Waits up to 10 seconds for the image under this id; a timeout or interruption shows a
	 * message dialog but does not stop drawing. statusAll checks every image registered with this
	 * tracker, not only this id.
	 */
	private void trackImage(MediaTracker mt, Image image, int id) {
		mt.addImage(image, id);
        try  {
            if (!mt.waitForID(id, 10000L)) {
                MessageDialog.displayMessageDialog(parent, PlateQuality.getResourceBundle().getString("ErrorImageLoad"));
            }
        } catch (InterruptedException e) {
        	MessageDialog.displayMessageDialog(parent, e.getMessage());
        }

        if ((mt.statusAll(false) & (MediaTracker.ERRORED | MediaTracker.ABORTED)) != 0) {
        	MessageDialog.displayMessageDialog(parent, PlateQuality.getResourceBundle().getString("ErrorImageLoad"));
        }
	}

	/**
	 * pageNum is zero-based; it is compared with numPages - 1 for the comment and shown as pageNum
	 * + 1 in the footer.
	 */
	public void writePreviewGraphics(Graphics graphics, int pageNum) {
		MediaTracker mt = new MediaTracker(this);
		my_PageFormat = PlateQuality.getInstance().getPageFormat();
		job.defaultPage(my_PageFormat);
		int w = (int)my_PageFormat.getImageableWidth();
		int h = (int)my_PageFormat.getImageableHeight();
		int headerWidth = 300;
		int offset = 0;
		int id = 1;
		Color oldcolor = graphics.getColor();
		graphics.setColor(Color.WHITE);
		// Whites out the full page before translating, so the margins outside the imageable area
		// are covered too.
		graphics.fillRect(0, 0, (int)my_PageFormat.getWidth(), (int)my_PageFormat.getHeight());
		graphics.setColor(oldcolor);
		Graphics2D g = (Graphics2D)graphics;
		// From here on, coordinates are relative to the imageable area, so x ranges over 0..w and
		// y over 0..h.
		g.translate((int)my_PageFormat.getImageableX(), (int)my_PageFormat.getImageableY());
		// Uses a logo loaded by an earlier call; it is recomputed below after a fresh load.
		Boolean drawLogo = (m_logoImage != null);
		final int MAX_Y = 80; //pixels
		if (addHeader) {		
			Settings settings = PlateQuality.getInstance().getCurrentSettings();
			if (!m_initialized) {	
				String logoPath = settings.getCompanyLogoPath();
				//Only load a logo other than the default one
				if (!logoPath.equals(Settings.DEFAULT_LOGO_IMAGE_PATH)) {
					m_logoImage = Toolkit.getDefaultToolkit().createImage(logoPath);
					trackImage(mt, m_logoImage, id++);
					drawLogo = (m_logoImage != null);
				}
			}
			Font oldFont = g.getFont();
			int ypos = 0;
			int xpos = 0;
			String companyAddress = settings.getCompanyNameAndAddress();
			if (companyAddress != null) {
				String[] tokens = companyAddress.split("\n");
				// Draw the company name and address line by line, stopping at the header height
				int fontSize = 9;
				Font cnaFont = new Font("SansSerif",Font.BOLD,fontSize);
				FontMetrics cnaFontMetrics = g.getFontMetrics(cnaFont);
				g.setFont(cnaFont);
				// Each line moves the baseline down by one ascent. With an ascent of 10, lines at
				// 10 through 80 are drawn and the ninth, at 90, stops the loop. Each line is
				// fitted into 300 pixels.
				for (int i = 0; i < tokens.length; i++) {
					ypos += cnaFontMetrics.getAscent();
					if (ypos > 80) {
						break;
					}
					g.drawString(PlateQuality.fitString(tokens[i], cnaFontMetrics, headerWidth), xpos, ypos);
				}
			}
			offset = ypos;
			if (drawLogo) {
				double origWidth = m_logoImage.getWidth(this);
				double origHeight = m_logoImage.getHeight(this);
				ypos = 0;
				double myRatio = ((double)origWidth / (double)origHeight);
				double newWidth, newHeight;
				// The threshold picks a scaling mode by aspect ratio; for example, a 100x100 logo
				// has ratio 1 and becomes 80x80.
				if (myRatio < 1.8461538461538463) {
					// Narrow logos are scaled to the header height
					newWidth = (origWidth * MAX_Y) / origHeight;
					newHeight = MAX_Y;
				}
				else {
					// Wide logos are scaled to the width left beside the address
					int logomaxwidth = w - 318;
					// With w = 468, a 400x100 logo becomes 150 wide and 100 * 150 / 400 = 37
					// pixels high after truncation.
					newWidth = logomaxwidth;
					newHeight = (int)((origHeight * (w-318)) / origWidth);
				}
				// Right-aligns the logo to the imageable width, at the top of the header.
				xpos = (int)my_PageFormat.getImageableWidth() - (int)newWidth;
				g.drawImage(m_logoImage, xpos, ypos, (int)newWidth, (int)newHeight, this);
				g.setFont(oldFont);
			}
		}
		// The renderable draws its body itself, taking the header, footer and comment flags into
		// account.
		info.render(g, w, h, pageNum, addHeader, addFooter, addComment);
		if (pageNum == info.getNumPages(addHeader, addFooter, addComment) - 1) {
			if (addComment && comment.length() > 0) { 			
		        Font f = new Font("SansSerif", Font.ITALIC, 10);
				FontMetrics fMetrics = g.getFontMetrics(f);
		        g.setFont(f);	
				int cmtXpos = 0, cmtYpos = 0;
				// With h = 648, the comment sits at y = 576, just above the footer line at 583;
				// without a footer it sits at 641.
				if (addFooter) {
					cmtYpos = (int)(h*0.89);
				}
				else { 
					cmtYpos = (int)(h*0.99);
				}
		        g.drawString(PlateQuality.fitString(comment, fMetrics, w), cmtXpos, cmtYpos);
			}
		}
		if (addFooter) {
			int yPosFooter = (int)(h*0.9);
			int xPosFooter = 0;
			int lineLength = w;
			g.drawLine(xPosFooter, yPosFooter, lineLength, yPosFooter);
			// The date and time use the default locale's short format, taken at the moment of
			// drawing, so the preview and the printout can show different times.
			DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
			Date today = new Date();
			String printDateTime = sdf.format(today);
	        Font f = new Font("SansSerif", Font.PLAIN, 10);
			FontMetrics fMetrics = g.getFontMetrics(f);
	        g.setFont(f);		
			// The date baseline is one ascent below the footer line, so the text hangs just under
			// it.
			yPosFooter += fMetrics.getAscent();
			xPosFooter =(int)(w*0.05);
			g.drawString(printDateTime, xPosFooter, yPosFooter);
			if (!m_initialized) {
				// The footer image is loaded only once; setting m_initialized here also stops the
				// logo from being loaded again.
				m_footerImage = Toolkit.getDefaultToolkit().createImage(ImageFinder.getImageURL("FooterLogo.jpg"));
				trackImage(mt,m_footerImage,id++);
				m_initialized = true;
			}
			if (m_footerImage != null) {
				int width = m_footerImage.getWidth(this);
				// Centres the footer image horizontally; the page number is then right-aligned so
				// that it ends at 95% of the width.
				xPosFooter = w/2 - width/2;			
				g.drawImage(m_footerImage, xPosFooter, yPosFooter + 1, this);	
				String pageNumString = (pageNum + 1) + "/" + getNumPages();
				xPosFooter = (int)(0.95*w) - fMetrics.stringWidth(pageNumString);
				g.drawString(pageNumString, xPosFooter, yPosFooter);	
			}
		}			
	}

	/**
	 * Printable callback; the printer asks for pages starting at zero and stops at the first
	 * NO_SUCH_PAGE.
	 */
	public int print(Graphics g, PageFormat pf, int page) throws
			PrinterException {			
		
		if (page > info.getNumPages(addHeader, addFooter, addComment) - 1) {
			return NO_SUCH_PAGE;
		}
		else { 			
			writePreviewGraphics(g, page);
			return PAGE_EXISTS;
		}
	}
	
	public void doPrint() {
		
		// Reuses the format from the last preview drawing so that the printout matches what was
		// shown.
		if (null != my_PageFormat) {
			job.setPrintable(this, my_PageFormat);	
		}
		else {
			job.setPrintable(this);
		}
		
		// printDialog returns false when the user cancels, and then nothing is printed.
		boolean doPrint = job.printDialog();
		if (doPrint) {
			try {
				job.print();
			} catch (PrinterException e) {
				e.printStackTrace();
				MessageDialog.displayMessageDialog(parent, e.toString());
			}
		}
	}
	
	/**
	 * Disposing the preview dialog ends the modal setVisible call in PrintPanel.doPrintPreview.
	 */
	public void doClose() {
    	parent.setVisible(false);
    	parent.dispose();  
	}
	
	private void jbInit() {
		this.setLayout(new BorderLayout());
		// The button panel is created before the canvas, which is why its constructor must not
		// query the zoom or page number.
		buttonPanel = new PrintPreviewButtonPanel(this);
		this.add("North", buttonPanel); 
		scrollPane = new ScrollPane();
		scrollPane.setSize(this.getWidth(),(int)(this.getHeight()*0.9));
		this.add("Center", scrollPane);
		cImage = new PreviewCanvas(this);
		// The canvas starts at 25 percent zoom, while the button panel's zoom field starts with
		// its own literal text.
		cImage.setZoomPercentage(25);
		cImage.setSize(scrollPane.getWidth(), scrollPane.getHeight());
		scrollPane.add(cImage);		
	}
}
