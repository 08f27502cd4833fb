package com.fendador.platequality;

import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.PQSMassEditableObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/* This class's purpose is to be a dropdown-menu combo-box that handles a mass-editable list of objects
 * operates in concert with PQSEditButton.java
 */
public class PQSEditMenu extends PQSComboBox {
    private PQSEditButton myButton; // this is the button that this combobox interacts with
    private List<? extends PQSMassEditableObject> objectList;

    private String currentObject;

    /**
     * Exact, case-sensitive match on the displayed text; every item must be a String or the cast
     * throws.
     */
    public boolean objectInList(String objectName) {
        int numObjects = getItemCount();
        for (int i = 0; i < numObjects; i++) {
            String currentObject = (String) getItemAt(i);
            if (currentObject.equals(objectName))
                return true;
        }

        return false;
    }

    /**
     * Selects the first exact match. With no items, the fallback index 0 is out of range and
     * JComboBox rejects it.
     */
    public void selectNamedItem(String name) {
        int numObjects = getItemCount();
        for (int i = 0; i < numObjects; i++) {
            String currentObject = (String) getItemAt(i);
            if (currentObject.equals(name)) {
                setSelectedIndex(i);
                return;
            }
        }
        setSelectedIndex(0); // not found, default to the top item
    }

    public void setMyEditButton(PQSEditButton b) {
        myButton = b;
    }

    void setObjects(String[] objects, boolean persist) {
        /* This is where the persist-ability of each menu item in this combo box is used.
         * Any new item added or removed to/from this menu will first be persisted or deleted
         * before the GUI change is made.
         */
        String lastCreatedObject = "";
        PlateQuality.getInstance();
        IPersistenceManager manager = PlateQuality.getPersistanceManager();

        try {
            // Name-to-id snapshot taken before any additions, so the removal pass can still find
            // the ids of existing items.
            Map nameIdMap = getNameIdMap();
            int numCurrentObjects = getItemCount();

            // Add objects that are new
            int i;
            for (i = 0; i < objects.length; i++) {
                if (!objectInList(objects[i])) {
                    // Requires setMyEditButton to have been called. Without persist, the new
                    // object exists only in this menu and the map.
                    PQSMassEditableObject newObject = PQSMassEditableObject.Factory(myButton.getTypeId(), objects[i]);
                    if (persist)
                        newObject.persist(manager);
                    nameIdMap.put(newObject.getName(), newObject.getId());
                    // The last new name wins; it stays "" when nothing was added.
                    lastCreatedObject = objects[i];
                    this.addItem(newObject.getId(), newObject.getName());
                }
            }

            // Remove objects marked for deletion
            List<String> itemsToRemove = new ArrayList<String>(getItemCount());
            for (i = 0; i < numCurrentObjects; i++) {
                String oldObjectName = (String) getItemAt(i);
                boolean found = false;
                for (int j = 0; j < objects.length; j++) {
                    if (objects[j].equals(oldObjectName)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    itemsToRemove.add(oldObjectName);
                }
            }
            Iterator iter = itemsToRemove.iterator();
            while (iter.hasNext()) {
                String oldObjectName = (String)iter.next();
                // The id has to be read before the entry leaves the map.
                String id = (String) nameIdMap.get(oldObjectName);
                nameIdMap.remove(oldObjectName);
                removeItem(oldObjectName);
                if (persist) {
                    PQSMassEditableObject oldObject =
                            PQSMassEditableObject.getObject(id, manager, myButton.getTypeId());
                    // A stored object that cannot be found is skipped.
                    if (oldObject != null)
                        oldObject.delete(manager);
                }
            }

            // When nothing was added, this passes the empty name.
            setSelectedItem(lastCreatedObject);

        } catch (DatastoreException dse) {
            // Datastore errors are printed and swallowed; items already added or removed before
            // the failure stay in the menu.
            dse.printStackTrace();
        }
    }

    public List<String> getAllNames() {
        List<String> names = new ArrayList<String>(getItemCount());
        for (int i = 0; i < this.getItemCount(); i++) {
            names.add(getItemAt(i).toString());
        }
        return names;
    }

    /**
     * Rebuilds the items from the datastore for the button's type id. It then reselects the entry
     * whose name equals the previously selected item.
     */
    public void initFromPersistance() {
        PlateQuality.getInstance();
        IPersistenceManager manager = PlateQuality.getPersistanceManager();

        String previouslySelectedName = (String) getSelectedItem();

        try {
            objectList = PQSMassEditableObject.getObjects(manager, myButton.getTypeId());
            // Cleared only after the fetch succeeds, so a datastore error leaves the old items in
            // place.
            removeAllItems();
            int numObjects = objectList.size();
            String currentObject = ("");
            for (int i = 0; i < numObjects; i++) {
                PQSMassEditableObject object = (PQSMassEditableObject) objectList.get(i);
                addItem(object.getId(), object.getName());
                if (object.getName().equals(previouslySelectedName))
                    currentObject = object.getName();
            }
            if (currentObject.length() > 0)
                setSelectedItem(currentObject);
        } catch (DatastoreException dse) {
            dse.printStackTrace();
        }
    }

    /**
     * Keys are display names, so duplicate names keep the id of the last one.
     */
    private Map getNameIdMap() {
        Map result = new HashMap(getItemCount());
        for (int i = 0; i < getItemCount(); i++) {
            result.put(getItemAt(i), getIdAt(i));
        }
        return result;
    }
}
