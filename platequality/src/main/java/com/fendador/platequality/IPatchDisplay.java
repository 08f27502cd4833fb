package com.fendador.platequality;

import com.fendador.pqs.datastore.PQSDotPatch;

/**
 * Interface for classes that can display a dot patch onscreen.
 *
 */
public interface IPatchDisplay {
    /**
     * Set the patch on the patch display.
     * @param measurement - The patch to set.
     */
    void setPatch(PQSDotPatch measurement);
}
