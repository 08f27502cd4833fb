package com.fendador.pqs.datastore;

import java.awt.Image;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Class ImageFilePersistence
 *  This class is intended to store images as files in the datastore
 */
public class ImageFilePersistence
{
    /** The extention to use for image files */
    private static final String FILE_EXTENTION = "png";
    /** The full path the the PQS data store directory */
    private static final String s_dataParentDir =
		XStreamPersistenceManager.getDatastoreDirectory();


    /** ImageFilePersistence
     *  The class is intended to be only called from the static context,
     *  so this private constructor prevents instantiation.
     */
    private ImageFilePersistence()
    {
    }   // constructor
    
    /** persist
     *  This method persists the image with a persistence type of
     *  className in the persistence directory, and returns the local id
     *  associated with the persisted image.
     *  @param className The name of the class that implements the Persistable
     *     interface, and is being persisted.
     *  @param image The object to persist.
     *  @return The local id associated with the persisted image.
	 *  @exception DatastoreException Thrown if there was a problem storing this garbage
     */
    public static String persist( String className, Image image )
        throws DatastoreException
    {
        // With a null image nothing is written and this initial value is returned as the id.
        String id = "";
        
        // As long as someone actually handed in an image
        if ( image != null )
        {
            // Make sure a directory exists for this persistable.
            File typeDir = new File( s_dataParentDir +
                System.getProperty( "file.separator" ) + className );
            // The type directory is created before getNextId runs, so the first image of a new
            // type is numbered 1, not 0.
            if ( !typeDir.exists() )
            {
                // mkdir creates only the last directory level and its result is not checked; if it
                // fails, the write below fails with an IOException.
                typeDir.mkdir();
            }   // if a directory doesn't yet exist for this type
            
            // Get the next available id.
            int num = getNextId( className );
            
            // The id is the class name + this id number
            id = className + Integer.toString( num );
            
            // Get the filename.
            File file = new File( getFilename( className, id ) );
            
            // Store the image in a png file.
            try
            {
                // The image must be a RenderedImage such as a BufferedImage; any other Image
                // throws ClassCastException, which is not wrapped in DatastoreException.
                ImageIO.write((RenderedImage)image, FILE_EXTENTION, file );
            }
            catch ( IOException ioe )
            {
				// Write failures are wrapped so callers only have to handle DatastoreException.
				throw new DatastoreException( ioe );
            }   // try/catch
        }   // if we got an image to persist
        
        return id;
    }   // persist
    
    /** restore
     *  This method restores the image with a persistence type className and
     *  local id id, and returns it.
     *  @param className The name of the class that implements the Persistable
     *     interface, and is being persisted.
     *  @param id The image id of the persistance file
     *  @return An image, as stored in the persistance store.
     *  @exception Thrown if there was a problem restoring this garbage
     */
    public static Image restore( String className, String id )
        throws DatastoreException
    {
        // A null id makes getFilename return null, and constructing a File from null throws
        // NullPointerException.
        File imageFile = new File(
            getFilename( className, id ) );
        Image image = null;

        try
        {
            // A missing or unreadable file throws IOException, wrapped below; a file no registered
            // reader recognises returns null instead.
            image = ImageIO.read( imageFile );
        }
        catch ( IOException ioe )
        {
            throw new DatastoreException( ioe );
        }   // try/catch

        return image;
    }   // restore
    
    /** delete
     *  This method removes the image with a persistence type className, and a
     *  local id of id (as returned by PQSImage.getId) from the datastore.
     *  If no such entry exists, this method returns silently.
     *  @param className The name of the class that implements the Persistable
     *     interface, and is being persisted.
     *  @param id The id of the image, as returned by PQSImage.getId
     */
    public static void delete( String className, String id )
    {
        // Get a file derived from this persistance type and id.
        File persistanceFile = new File(
            getFilename( className, id ) );
        
        // If that file exists, delete it.  If it doesn't exist, return silently.
        if ( persistanceFile.exists() )
        {
            // The result of delete is not checked, so a file that cannot be removed stays without
            // any error.
            persistanceFile.delete();
        }
    }   // delete
    
    /** getFilename
     *  This method takes a persistance type key and an id, and returns a String
     *  which is the full path of the image file for that id, stored in the
     *  directory for persistance type className.
     *  NOTE: This method DOES NOT check the correctness of the passed in
     *     persistance type String.
     *  NOTE: If id is null, this method returns null.
     *  @param className The name of the class that implements the Persistable
     *     interface, and is being persisted.
     *  @param id The id of the image, as returned by PQSImage.getId
     *  @return A String path to the image file in the PQS data store.
     */
    public static String getFilename( String className, String id )
    {
        String result = null;
        
        // If there is actually an id given
        if ( id != null )
        {
            // Return the data dir directory with the calling type name added to
            // the path, such that each persistable type is stored in its own dir.
            String sep = System.getProperty( "file.separator" );
            // For example, with "/" as separator, class "DEN" and id "DEN7" give the datastore
            // directory followed by /DEN/DEN7.png.
            result = s_dataParentDir + sep + className + sep + id +
                "." + FILE_EXTENTION;
        }   // if we got an id
        
        return result;
    }   // getFilename
    
    /** getPersistedFiles
     *  This method returns a list of image files, if any, which exist in the
     *  directory for class name className.
     *  @param className The name of the class that implements the Persistable
     *     interface, and is being persisted.  e.g. "DEN"
     *  @return All image files in the directory for className, or NULL if that
     *      directory does not exist, or if there is a problem retrieving the list.
     */
    private static File[] getPersistedFiles( String className )
    {
        File[] out = null;
        ImagePersistanceFilenameFilter filter;
        File dir;

        // Get a file that is the position of a persistance directory for this
        // class name.
        dir =  new File( s_dataParentDir +
            System.getProperty( "file.separator" ) + className );

        // If the class directory exists
        if ( ( dir.exists() == true ) && ( dir.isDirectory() == true ) )
        {
            // Set up to filter on our file extension
            filter = new ImagePersistanceFilenameFilter();
            // Get the list of all files that match.
            out = dir.listFiles( filter );
        }   // if the class directory exists
        
        return out;
    }   // getPersistedFiles
    
    /** getNextId
     *  This method returns the next id number in an ascending sequence of
     *  identifiers for a given class name.
     *      NOTE: This returns zero if no directory exists yet for className,
     *          otherwise one more than the highest id found.
     *  @param className the persistance type to look up
     *  @return The next id number in an ascending sequence for className
     */
    private static int getNextId( String className )
    {
        File[] persistanceFiles;
        File persistanceFile;
        String filename, idStr;
        int result, highest, fileCount, id, start, end;
        
        // Start with a "problem" result value
        result = -1;
        
        // Get the list of all persisted files for this filename
        persistanceFiles = getPersistedFiles( className );
        
        // If this is the first file, the "next id" is zero.
        if ( persistanceFiles == null )
        {
            // Only reached when the type directory is missing or cannot be listed.
            result = 0;
        }   // if there are no matching files
        else
        {
            // Find the highest id in the list of filenames
            highest = 0;
            
            // For each of the files we found
            for ( fileCount = 0; fileCount < persistanceFiles.length; fileCount++ )
            {
                // Get the current persistance file.
                persistanceFile = persistanceFiles[ fileCount ];
                
                // Get the filename of the persistance file.
                filename = persistanceFile.getName();
                
                // If the filename looks right
                if ( ( filename.startsWith( className ) == true ) &&
                     ( filename.endsWith( "." + FILE_EXTENTION ) == true ) )
                {
                    // Get the id embedded in the filename.
                    start = className.length();
                    // For example, "DEN12.png" with class "DEN": start is 3, end is 9 - 4 = 5, so
                    // idStr is "12".
                    end = filename.length() -
                        ( FILE_EXTENTION.length() + 1 );
                    idStr = filename.substring( start, end );
                    
                    // If we got a number of the id
                    try
                    {
                        // Get an int from the id.
                        id = Integer.parseInt( idStr );
                        
                        // If this id is the biggest so far
                        if ( id > highest )
                        {
                            highest = id;
                        }   // if we found a higher id
                    }   // If we got a number of the id
                    catch ( NumberFormatException nfe )
                    {
                        // This filename does not have a trailing number
                    }   // try/catch
                }   // if the filename is for our type
            }   // for each matching filename
            
            // Return the highest id we found + 1
            result = ( highest + 1 );
        }   // if there are matching files
        
        return result;
    }   // getNextId
    
    /** ImagePersistanceFilenameFilter
     *  This private class is used to filter a list of files, to find the ones
     *  saved for a given persistance type.
     */
    private static class ImagePersistanceFilenameFilter implements FilenameFilter
    {
        /** ImagePersistanceFilenameFilter
         *  Construct a filter with an empty id.
         */
        public ImagePersistanceFilenameFilter()
        {
        }   // constructor
        
        /** ImagePersistanceFilenameFilter
         *  Construct a filter for a specific id
         */
        public ImagePersistanceFilenameFilter( String inId )
        {
            m_id = inId;
        }   // constructor
        
        /** accept
         *  This method gets called during the filtering process, for each
         *  filename handed in.
         *  @param inDirectory The file dir within which the filename can be found
         *  @param inFilename The name of the file being tested
         *  @return True, the file meets the filter criteria - false otherwise
         */
        public boolean accept( File inDirectory, String inFilename )
        {
            boolean result;
            
            // Start with a false result
            result = false;
            
            // If we were given an id when we were created
            if ( m_id != null )
            {
                // Require a match of id and extension.
                if ( inFilename.endsWith( m_id + FILE_EXTENTION ) == true  )
                {
                    result = true;
                }   // if we've got a matching id
            }   // if we were given an id
            else
            {
                // If the filename matches our file extension
                if ( inFilename.endsWith( FILE_EXTENTION ) == true  )
                {
                    // Say yes
                    result = true;
                }   // if we've got a file type match
            }   // else if we were not given an id
            
            return result;
        }   // accept
        
        /** the class name of the persistable to which this filter applies */
        private String m_persistanceType;
        /** The id of the persistable to which this filter applies (if any) */
        private String m_id;
    }   // class ImagePersistanceFilenameFilter
}   // class ImageFilePersistence
