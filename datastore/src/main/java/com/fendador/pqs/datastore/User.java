package com.fendador.pqs.datastore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * The Class User.
 */
public class User extends PQSMassEditableObject
{
    public static final String PERSISTANCE_TYPE_ID="USER";
    /**
     * Gets the users.
     * @param manager 
     * @return List<User>
     * @throws DatastoreException 
     */
    public static List<User> getUsers(IPersistenceManager manager) throws DatastoreException
    {
        // The cast is unchecked and holds only if the objects stored under USER are all Users.
        return (List<User>)PQSMassEditableObject.getObjects(manager, PERSISTANCE_TYPE_ID);
    }

    /**
     * Gets the user with the specified id.
     * @param id - the id of the user to retrieve.
     * @param manager manager 
     * @return User - the user with the specified id, or null if the user was not found.
     * @throws DatastoreException 
     */
    public static User getUser(String id, IPersistenceManager manager) throws DatastoreException
    {
        // Returns null when no user has this id, or when the stored object under this id is not a
        // User.
        return(User)PQSMassEditableObject.getObject(id, manager, PERSISTANCE_TYPE_ID);
    }
    
    /**
     * The id argument is compared against user names, exactly and case-sensitively, not against
     * stored ids. Every user is rewritten, so one call persists the whole user list. If no name
     * matches, no user is left current. Every stored user needs a non-null name, or the comparison
     * throws.
     */
    public static void setCurrentUser(String id, IPersistenceManager manager) throws DatastoreException
    {
        if(manager != null)
        {
            List<User> userList = User.getUsers(manager);
            int numUsers = userList != null ? userList.size() : 0;

            for(int i=0; i<numUsers; i++)
            {
                User tempUser = userList.get(i);
                tempUser.setCurrentUser(tempUser.getName().equals(id));
                // The store is updated one user at a time. If a persist fails partway, users
                // before the failure keep their new flag and later ones keep their old flag.
                tempUser.persist(manager);
            }
        }
        else
        {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
            String action = rsc.getString("PersistanceActionGet");
            String object = rsc.getString("PersistanceObjectUser");
            throw new DatastoreException(APersistenceManager.getErrorString(action, object));
        }
    }
    
    /**
     * Returns the first flagged user in list order, or null if none is flagged or there are no
     * users. A null manager throws rather than returning null.
     */
    public static User getCurrentUser(IPersistenceManager manager) throws DatastoreException
    {
        if(manager != null)
        {
            List<User> userList = User.getUsers(manager);
            int numUsers = userList != null ? userList.size() : 0;

            for(int i=0; i<numUsers; i++)
            {
                User tempUser = userList.get(i);
                if(tempUser.isCurrentUser())
                {
                    return tempUser;
                }
            }
        }
        else
        {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
            String action = rsc.getString("PersistanceActionGet");
            String object = rsc.getString("PersistanceObjectUser");
            throw new DatastoreException(APersistenceManager.getErrorString(action, object));
        }
        return null;
    }
    
    /**
     * Gets a value indicating whether this user is the default user.
     * @return whether this user is the default user.
     */
    public boolean isCurrentUser()
    {
        return m_currentUser;
    }
    
    /**
     * Sets a value indicating whether this user is the default user.
     * @param currentUser - the new value indicating whether this user is the default user.
     */
    public void setCurrentUser(boolean currentUser)
    {
        m_currentUser = currentUser;
    }

    /**
     * Copies the current-user flag and the name of the given user into this one.
     * @param copy - the user to copy from.
     */
    private void copy(User copy)
    {
        if(copy!=null)
        {
            this.setCurrentUser(copy.isCurrentUser());
            this.setName(copy.getName()==null ? null : new String(copy.getName()));
        }
    }


    /**
     * Instantiates a new user.
     * @param name - the user's name
     */
    public User(String name)
    {
        super(name, PERSISTANCE_TYPE_ID);
    }

    /** The currentUser represents whether this is the default user to show. */
    private boolean m_currentUser;

    /**
     * Find users with the name of the specified user.
     *
     * @param manager 
     * @param user - the user whose name is searched for, or null for all users.
     * @return List<User> - a list of corresponding users.
     * @throws DatastoreException 
     */
    public static List<User> findUsers(IPersistenceManager manager, User user)
                                               throws DatastoreException
    {
        if(manager != null)
        {
            List<User> result= new ArrayList<User>();
            if(user==null)
                result=getUsers(manager);
            else
            {
                Iterator iter =
                    manager.getAllOfType(User.PERSISTANCE_TYPE_ID, User.class).iterator();
                while (iter.hasNext())
                {
                    User nextUser=(User)iter.next();
                    // A stored user with a null name never matches, because equalsIgnoreCase
                    // returns false for null.
                    if((user.getName()==null)||(user.getName().equalsIgnoreCase(nextUser.getName())))
                        result.add(nextUser);
                }
            }
            return result;
        }
        else
        {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
            String action = rsc.getString("PersistanceActionFind");
            String object = rsc.getString("PersistanceObjectUser");
            throw new DatastoreException(APersistenceManager.getErrorString(action, object));
        }
      }
}
