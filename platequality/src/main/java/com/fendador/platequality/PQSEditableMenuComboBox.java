/*
 * Keeps this Swing combo box of string names in step with a datastore. setObjects persists a
 * record for each given name the box lacks, deletes a record for each listed name absent from the
 * array, then rebuilds the items from the array. Each record is a fresh instance of this class
 * whose id is the name, since m_name serves as both name and id. The persistence manager is set
 * only by the no-argument constructor, and persist and delete refuse a null manager.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistable;
import com.fendador.pqs.datastore.IPersistenceManager;

import javax.swing.JComboBox;

public class PQSEditableMenuComboBox<E> extends JComboBox implements IPersistable {
    private String m_name;
    private String m_typeID = "";
    /**
     * Refers to this box itself, so objectInList reads the box's own items.
     */
    private JComboBox myListComboBox = this;
    private IPersistenceManager manager;

    /**
     * Only this constructor fetches the persistence manager; boxes built with a name keep it null.
     */
    public PQSEditableMenuComboBox() {
        PlateQuality.getInstance();
        manager = PlateQuality.getPersistanceManager();
    }


    public PQSEditableMenuComboBox(String name) {
        setName(name);

    }

    /**
     * Does not call super, so the name is kept only in m_name, which getId returns.
     */
    public void setName(String name) {
        m_name = name;
    }

    /**
     * Looks names up in myListComboBox, which is this box's own items.
     */
    boolean objectInList(String objName) {
        int numObjects = myListComboBox.getItemCount();
        for (int i = 0; i < numObjects; i++) {
            // Every item must be a String, or this cast throws ClassCastException.
            String currentObject = (String) myListComboBox.getItemAt(i);
            if (currentObject.equals(objName))
                return true;
        }

        return false;
    }

    void setObjects(String[] objects) {
        String lastCreatedObject = "";
        try {
            int i;
            // Example: objects {"A","B"} with items {"B","C"}: A is persisted and becomes
            // lastCreatedObject, C is deleted below, and the box ends as {"A","B"}.
            for (i = 0; i < objects.length; i++) {
                if (!objectInList(objects[i])) {
                    PQSEditableMenuComboBox<E> newObject = new PQSEditableMenuComboBox<E>(objects[i]);
                    newObject.persist(manager);
                    lastCreatedObject = objects[i];
                }
            }

            // Counted before removeAllItems, so this loop covers the old items.
            int numCurrentObjects = this.getItemCount();
            for (i = 0; i < numCurrentObjects; i++) {
                String oldObjectName = (String) this.getItemAt(i);
                boolean found = false;
                int j = 0;
                while (!found && j < objects.length) {
                    found = oldObjectName.equals(objects[j]);
                    j++;
                }
                if (!found) {
                    PQSEditableMenuComboBox<E> oldObject = new PQSEditableMenuComboBox<E>(oldObjectName);
                    oldObject.delete(manager);
                }
            }
            // Items are rebuilt wholesale in the array's order instead of being patched.
            removeAllItems();
            for (i = 0; i < objects.length; i++)
                this.addItem((E) objects[i]);
            // Passes the empty string when no name was new.
            setSelectedItem(lastCreatedObject);
        } catch (DatastoreException dse) {
            // A datastore failure stops the update at that step and is only printed, so items may
            // not yet be rebuilt.
            dse.printStackTrace();
        }
    }

    public void persist(IPersistenceManager pm) throws DatastoreException {
        if (pm == null) {
            throw new DatastoreException(
                    "Can not persist PQSEditableMenuComboBox with no Persistance Manager specified");
        }
        pm.persist(this);
    }

    public void delete(IPersistenceManager pm) throws DatastoreException {
        if (pm == null) {
            throw new DatastoreException("Can not delete PQSEditableMenuComboBox with no Persistance Manager specified");
        }
        pm.delete(this);
    }

    /**
     * Restoring is not supported; every call throws.
     */
    public void restore(IPersistenceManager pm) throws DatastoreException {
        throw new DatastoreException("Can not restore PQSEditableMenuComboBox object.");
    }

    public void setTypeId(String typeId) {
        m_typeID = typeId;
    }

    public String getTypeId() {
        return m_typeID;
    }

    /**
     * The record key is the name; setId and setName write the same field.
     */
    public String getId() {
        return m_name;
    }

    public void setId(String id) {
        m_name = id;
    }


}
