package com.evnolia.sssd.common.services.notification;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/*
 *Stores the log data objects information
 * Sets the limit of how many number of log data objects can be displayed or stored.
 */
public class NotificationLog extends ComponentBase implements Serializable {

	  public static final long serialVersionUID = -337894022151293901L;
	  /**
	   * The default keeps 50 entries. SetLogLimit allows 0 to 250.
	   */
	  private int m_nLogLimit             = 50;
	  private LinkedList m_vProfileList   = null;
        
       
       
    public NotificationLog() 
	throws UIException {

	super("LOG");
	
        m_vProfileList = new LinkedList();
    }

	public synchronized LinkedList GetLogData() {

		// Shallow copy: the list is new, but the entries are shared.
		return (LinkedList)m_vProfileList.clone();
	}

	public synchronized boolean SetLogLimit(int nLimit) 
	throws UIException {

    	boolean bRetVal = true;        
        
    	// Above 250 it throws and nothing changes. A negative limit is stored as 0.
    	if (nLimit > 250) {
            
		throw new UIException("Max Log Size may not exceed 250.");
        }
        
        if (nLimit < 0) {
            
            nLimit = 0;            
        }
        
        m_nLogLimit = nLimit;
        
        //reduce the log size, if the current log size is more than new limit
        while(m_vProfileList.size() > m_nLogLimit) {
            
            // Entries are newest first, so trimming drops the oldest.
            m_vProfileList.removeLast();
        }
        
        Save();        
        return bRetVal;    
    }
    
    public synchronized void ClearLog() {
	
    	m_vProfileList.clear();
        Save();    
    }
    
    
    public int GetLogLimit() {
        
        return m_nLogLimit;        
    }
    
    
    /**
     *Add a new notification log
     */
    public synchronized boolean AddLog(NotificationLogData objLogData) {
        
        // Adds at the front and saves only when an entry was trimmed. Otherwise persistence is
        // left to the caller, as Notify does with Write. With a limit of 0 the entry is removed
        // immediately.
        boolean bRetVal = false;        
        
        if (objLogData != null) {
            
            bRetVal = true;        
            
            //Add the log 
            m_vProfileList.addFirst(objLogData);
            
     	if (m_vProfileList.size() > m_nLogLimit) {

    	        m_vProfileList.removeLast();
	        Save();
	    }
        }
        
        return bRetVal;        
    }
    
    public synchronized boolean RemoveLog(int[] anSelectedIndices) {
	
    	// A null array throws. An out-of-range index throws from get before anything is removed.
    	Vector vDeleteList = new Vector();

        // Delete logs selected in UI.
        // The selected entries are collected first, since removing by index
        // would shift the indices of the remaining entries.

    	for(int i = 0; i < anSelectedIndices.length;i++)  {

		int nIndex = anSelectedIndices[i];
               	Object obj = m_vProfileList.get( nIndex );

		if(obj != null) {
			vDeleteList.add(obj);
		}
	}

    	Iterator it = vDeleteList.iterator();

	while(it.hasNext()) {
		
		// Removes the first equal entry. A repeated index removes nothing more.
		m_vProfileList.remove(it.next());
	}

        Save();
        return true;
    }

}
