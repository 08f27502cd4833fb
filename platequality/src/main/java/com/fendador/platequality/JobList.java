/*
 * Paints one page of a job table for printing: a shaded title bar with column headings, then one
 * row per job with an optional own number, display name, short date, customer and user. Rows per
 * page come from the page format's imageable height minus rows reserved for header, footer and
 * comment. Both render and getNumPages recompute this through setPageSize, so they agree when
 * given the same flags. A failed datastore lookup prints a stack trace and leaves its cell blank.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.Settings;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.text.DateFormat;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class abstracts the job list that is given by a list of jobs.
 */
public class JobList implements Renderable
{
	/**
	 * The caller's list, kept by reference; later changes to it show on the next render or page
	 * count.
	 */
	private List<Job> jobList;

	private static final int PAGE_SIZE = 30;

	/**
	 * Rows per page; reset by setPageSize at the start of both render and getNumPages.
	 */
	private int pageSize;
	
	/** Reference to the persistence manager */
	private IPersistenceManager m_manager;

	/**
	 * Creates a new instance of JobList
	 */
	public JobList(List<Job> jobList)
	{
		this.jobList = jobList;
		PlateQuality.getInstance();
		m_manager = PlateQuality.getPersistanceManager();
	}

	public void render(
		Graphics g,
		double availableWidth,
		double availableHeight,
		int pageNum,
		boolean addHeader,
		boolean addFooter,
		boolean addComment
	){
		ResourceBundle rsc = PlateQuality.getResourceBundle();

		Settings settings = null;
    	try {
			settings = Settings.getCurrentSettings(m_manager);
		} catch (DatastoreException ex) {
			ex.printStackTrace();
		}
	
		setPageSize(addHeader, addFooter, addComment);		

		// With a header, the top 90 pixels stay free and the title bar sits below them.
		int yOffset = addHeader ? 90 : 0;
        
        	g.setColor(new Color(241, 239, 226));
 		g.fillRect(0, yOffset, (int) availableWidth, 20);
		g.setColor(Color.BLACK);
 		g.drawRect(0, yOffset, (int) availableWidth, 20);

		int numJobs = jobList.size();
		
		Font bold = new Font("SansSerif", Font.BOLD, 12);
		FontMetrics boldMetrics = g.getFontMetrics(bold);
		
		int numberOffset = 0;

		g.setFont(bold);
		yOffset += (int) (1.3 * boldMetrics.getAscent());
		int x = (int) (availableWidth * 0.01);
		// Column starts are fixed fractions of the width, and each column's width is the gap to
		// the next start. At width 500 with own numbers, columns start at 5, 100, 185, 240 and
		// 395, so the name column is 85 wide and the user column gets the last 105. Without own
		// numbers, or when settings failed to load, the name column starts at 5.
		if (settings != null && settings.getUseOwnJobNumber()) {
			g.drawString(rsc.getString("JobNumber"), x, yOffset);
			numberOffset = x;
			x = (int) (availableWidth * 0.2);
		}
		g.drawString(rsc.getString("LabelJob"), x, yOffset);
		int nameOffset = x;
		int numberWidth = nameOffset - numberOffset;
		
		x = (int) (availableWidth * 0.37);
		g.drawString(rsc.getString("Date"), x, yOffset);
		int dateOffset = x;
		int nameWidth = dateOffset - nameOffset;

		x = (int) (availableWidth * 0.48);
		g.drawString(rsc.getString("Customer"), x, yOffset);
		int customerOffset = x;
		int dateWidth = customerOffset - dateOffset;

		x = (int) (availableWidth * 0.79);
		g.drawString(rsc.getString("User"), x, yOffset);
		int userOffset = x;
		int customerWidth = userOffset - customerOffset;
		int userWidth = (int)availableWidth - userOffset;
		
		Font normal = new Font("SansSerif", Font.PLAIN, 12);
		FontMetrics normalMetrics = g.getFontMetrics(normal);

		g.setFont(normal);
        yOffset += 2 * normalMetrics.getAscent();

		// Page pageNum covers indices pageNum*pageSize up to the next page's start minus one,
		// clamped to the last job: 50 jobs at 22 rows put indices 44 to 49 on page 2. An empty
		// list gives endIndex -1, so only the title bar is drawn.
		int startIndex = pageNum * pageSize;
		int endIndex = (pageNum + 1) * pageSize - 1;

		if (endIndex > numJobs - 1)
			endIndex = numJobs - 1;

		int objNum = 0;
		
		DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT, new Locale(
				System.getProperty("user.language"), System.getProperty("user.country")));
		
		for (int i = startIndex; i <= endIndex; i++)
		{
			Job job = (Job)jobList.get(i);

			if (settings != null && settings.getUseOwnJobNumber() && job.getNumber() != null) {
				g.drawString(
					PlateQuality.fitString(job.getNumber(), normalMetrics, numberWidth),
					numberOffset,
					yOffset
				);
			}
			
			g.drawString(
				PlateQuality.fitString(job.getDisplayName(), normalMetrics, nameWidth),
				nameOffset,
				yOffset
			);
			
			if (job.getDate() != null) {
				g.drawString(sdf.format(job.getDate()), dateOffset, yOffset);
			}

			try {
				if (job.getCustomer(m_manager) != null) {
					g.drawString(
						PlateQuality.fitString(job.getCustomer(m_manager).getName(), normalMetrics, customerWidth),
						customerOffset,
						yOffset
					);
				}
			} catch (DatastoreException ex) {
				ex.printStackTrace();
			}
			
			try {
				if (job.getUser(m_manager) != null) {
					g.drawString(
						PlateQuality.fitString(job.getUser(m_manager).getName(), normalMetrics, userWidth),
						userOffset,
						yOffset
					);
				}
			} catch (DatastoreException ex) {
			  	ex.printStackTrace();
			}
			
            yOffset += (int) (1.5 * normalMetrics.getAscent());

            objNum++;
		}
	}

    /**
     * Divides the imageable height by 22, then subtracts 4, 2 and 1 rows for header, footer and
     * comment; a height of 648 gives 29 rows, or 22 with all three flags set.
     */
    private void setPageSize(boolean addHeader, boolean addFooter, boolean addComment)
    {
        PageFormat my_PageFormat = PlateQuality.getInstance().getPageFormat();

        pageSize = (int) (my_PageFormat.getImageableHeight() / 22.0);

		if (addHeader)
			pageSize -= 4;

        if (addFooter)
        	pageSize -= 2;

        if (addComment)
        	pageSize -= 1;
    }
    
	/**
	 * An empty list still counts as one page; otherwise the count rounds up, so 50 jobs at 22 rows
	 * make 3 pages.
	 */
	public int getNumPages(boolean addHeader, boolean addFooter, boolean addComment)
	{
		int numJobs = jobList.size();

		if (numJobs == 0)
			return 1;

		setPageSize(addHeader, addFooter, addComment);

		return (int) Math.ceil(((double) numJobs) / pageSize);
	}
    
    public boolean enableEmptyFields()
    {
    	return false;
    }
    
    public void setShowEmptyFields(boolean show)
    {
    	// not used
    }
    
    public void refresh()
    {
    	// not used
    }
}
