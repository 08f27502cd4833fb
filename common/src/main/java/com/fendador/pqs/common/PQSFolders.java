/*
 * Builds the registration folder path from the ALLUSERSPROFILE environment variable plus the
 * registrationFolder entry in pqs.properties, read from the working directory, and creates that
 * folder when it is absent; read failures yield an empty path.
 */
package com.fendador.pqs.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class PQSFolders {

   public static void checkRegistrationFolder() throws IOException {
        /* make sure the registration folder exists */
        String folder = getRegistrationFolder();
        File fld = new File(folder);
        if (!fld.exists()) {
            // mkdirs also creates missing parent folders.
            if (!fld.mkdirs()) {
                throw new IOException("Failed to creat folder " + folder);
            }
        }
    }

   public static String getRegistrationFolder() {
	   Properties properties = new Properties();
	   try (FileInputStream in = new FileInputStream("pqs.properties")) {
		   properties.load(in);
	   } catch (FileNotFoundException ex){
		   ex.printStackTrace();
		   return "";
	   }catch (IOException ex) {
		   ex.printStackTrace();
		   return "";
	   }
	   
	   // Joined without a separator, so the property value must begin with one.
	   String folder = System.getenv("ALLUSERSPROFILE") +
		   			   properties.getProperty("registrationFolder");

	   return folder;      
   }
}
