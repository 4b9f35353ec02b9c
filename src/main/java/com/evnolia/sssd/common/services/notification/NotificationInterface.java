/*
 * Keeps one process-wide registry of programs, users, groups and policies, and persists it as a
 * single Java-serialized object in the notification data file. Instance lazily loads that file or,
 * when the file is absent, builds a fresh registry holding three default groups. Each successful
 * add, delete or rename then rewrites the whole file through the static Write. Notify matches
 * policies for a program, severity, time and event, gathers the profiles to reach, starts an
 * engine for each enabled profile and records the event in the notification log. WriteFlatFile
 * exports the same state as a sectioned text file.
 */
package com.evnolia.sssd.common.services.notification;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/*
 * Reads the datafile and stores all the information about program, policy, 
 * groups and users. This class when instantaiated for the first time also creates
 * default groups. It provides defined methods to add and delete programs, groups,
 * users and policies.
 */
public class NotificationInterface extends ComponentBase implements Serializable
{

	/**
	 * Instances are restored by ObjectInputStream from the data file, so changing this value makes
	 * files written earlier fail to load.
	 */
	public static final long serialVersionUID = 5883277681948111795L;

	/**
	 * Holds programs under unique names of the form DISPLAY:MACHINE:N, built in createProgram;
	 * policies refer to a program by that unique name.
	 */
	private Vector m_vPrograms = null;
	private Vector m_vUsers = null;
	private Vector m_vGroups = null;
        private Vector m_vPolicies = null;
	
        /**
         * Serialized together with the registry, so new log entries reach disk only when Write
         * runs.
         */
        private NotificationLog m_NotificationLog = null;
	private ConfigParams m_ConfigParams = null;
	private WindowsLogProfile m_NotificationLogProfile = null;
        /**
         * Static, so it is not part of the serialized state; Instance and readDataFile assign it,
         * and Write serializes whatever it points to.
         */
        private static NotificationInterface instance = null;



	//Constructor
	private  NotificationInterface () 
	throws UIException {

	super ("ROOT");
	
	// Runs only for a brand-new registry; an instance restored by readDataFile gets its
	// collections from the file and skips this code, including the CreateLogRegKeys call below.
	m_vPrograms	= new Vector();
	m_vUsers   	= new Vector();
        m_vGroups   	= new Vector();
	m_vPolicies     = new Vector();
	
        m_NotificationLog   = new NotificationLog();
	m_ConfigParams     = new ConfigParams();
        // The application's own log profile; UnInstall removes it again.
        m_NotificationLogProfile = new WindowsLogProfile(Global.APPLICATION_NAME);

	// Make sure the Windows Reg File Log Entries are there.
	m_NotificationLogProfile.CreateLogRegKeys();
        
    }

    /*
     * Checks for the existence of datafile if exists reads form it else 
     * creates deafult groups    
     * returns : NotificationInterface object
     */
	public static synchronized NotificationInterface Instance() {
        
		// Static synchronization keeps two callers from both loading or building the registry;
		// once set, instance is returned without touching the file again.
		if (instance == null) {
                
                    //Check whether the data file exists
                    File f = new File( Global.GetNotificationDataFilePath() );
                    
                    if (f.exists()) {

                        // A failed read is only logged and leaves instance null, so this call
                        // returns null and the next call tries again.
                        readDataFile();
                    }else {

                        try {

                            // instance must be assigned before addDefaultGroups, because AddGroup
                            // calls Write, and Write saves nothing while instance is null; each
                            // default group therefore rewrites the file, and the Write below saves
                            // the finished set once more.
                            instance = new NotificationInterface( );
                            instance.addDefaultGroups();
                            Write();

                        }catch(Exception e) {

                            // Any exception from construction or the first save is logged without
                            // checking tracking and leaves instance null.
                            Global.LogException("NotificationInterface: Unable To Create Initial Instance : " + e.toString());
                            
                        }                    
                                           
                    }
                    
                 
		}
                
          return instance;
	}


	/**
	 * Adds Administrators, Day Shift and Night Shift; an exception stops at the failing group,
	 * keeps those already added and is logged only when tracking is on.
	 */
	private void addDefaultGroups() {

		try {

			AddGroup(new Group("Administrators"));
			AddGroup(new Group("Day Shift"));
			AddGroup(new Group("Night Shift"));        

		} catch (Exception e) {

			if (GetConfigParams().IsTracking())
				Global.LogException("NotificationInterface: Unable To Create Default Groups  " + e.toString());
		}
	}

    
	public void UnInstall() {
        
		// Removes the application log profile first, then every program; DeleteProgram also
		// removes each program's log profile and policies and saves after each one.
		m_NotificationLogProfile.Remove();

       		// Clean up the Notification File Information.
       		for (Iterator it = Global.CopyIntoNewVector( m_vPrograms ).iterator(); it.hasNext();) {

			// The loop walks a copy of m_vPrograms, because DeleteProgram removes entries from the
			// live vector while the loop runs.
			DeleteProgram((Program)it.next());

      		} 
    	}


/*
 * Notifies the host machine 
 * Parameters : strUniqueProgramName, strShortMessage, strLongMessage, strEnterpriseOid,iSpecificTrapCode,
 * 				iGenericTrapCode, iTimeTicks, propVarBind, dDateTime, severity, strDefinedEvent	
 */

public boolean Notify(String strUniqueProgramName, String strShortMessage, String strLongMessage, String strEnterpriseOid, int iSpecificTrapCode, int iGenericTrapCode, int iTimeTicks, Properties propVarBind, DateTime dDateTime, String severity, String strDefinedEvent) {


    // The result is true whenever the program is registered and the updated severity is valid,
    // even if no policy matches.
    boolean bRetVal = false;
    boolean bValidTrapData  = true;
    String strLocalSeverity = Global.GetUpdatedSeverityString(severity);


	// -1 and null mark absent trap values; if any one is missing, none of the trap fields is
	// copied, so the log entry keeps the -1 and null defaults of NotificationLogData.
	if (strEnterpriseOid == null || iSpecificTrapCode == -1 || iGenericTrapCode == -1 || iTimeTicks == -1 || propVarBind == null) {

		bValidTrapData = false;

	}

    NotificationLogData Log = null;
    try{

        Log = new NotificationLogData();
        Log.m_strUniqueProgramName = strUniqueProgramName;
        Log.m_strShortMessage = strShortMessage;
        Log.m_strLongMessage = strLongMessage;
        Log.m_dDateTime = dDateTime;
        Log.m_strSeverity = strLocalSeverity;
        Log.strDefinedEvent = strDefinedEvent;

		if (bValidTrapData == true) {

	        Log.m_enterpriseOid = strEnterpriseOid;
        	Log.m_specificTrapCode = iSpecificTrapCode;
        	Log.m_genericTrapCode = iGenericTrapCode;
        	Log.m_timeTicks = iTimeTicks;
        	Log.m_varBind = propVarBind;
		}

    }catch (Exception e){

        if (GetConfigParams().IsTracking()) {
			Global.LogException("NotificationInterface: Unable To Create NotificationLogData  " + e.toString());

        }

		// Nothing is sent or logged when the log record itself cannot be built.
		return false;
    }

    // These lists collect the matched policies and their direct recipients and stay stored in the
    // log entry; users reached only through a group are not added to m_Users.
    Log.m_Policies = new Vector();
    Log.m_Users = new Vector();
    Log.m_Groups = new Vector();

    //Gets software component
    Program objProgram = (Program)GetObject(strUniqueProgramName, m_vPrograms);

    if (objProgram != null && Global.IsValidSeverity(strLocalSeverity) ) { 

		bRetVal = true;    
	
	    Policy objPolicy = null;
        Vector lProfiles = new Vector();
    
            //Check whether to notify
            for (Iterator i = Global.CopyIntoNewVector( m_vPolicies ).iterator(); i.hasNext(); ) {
            
                objPolicy = (Policy)i.next();
            
                // Compares the policy's program name exactly, with case, and then lets the policy
                // decide on severity, time and defined event; every matching policy adds its user
                // and group recipients through Global.AddToVector.
                if ((strUniqueProgramName.equals(objPolicy.GetProgramName()) &&  objPolicy.IsSatisfied(strLocalSeverity, dDateTime,strDefinedEvent ))) {

                    Log.m_Policies.add(objPolicy);
                    Global.AddToVector(Log.m_Users, 
                                        objPolicy.GetAllUserRecipients());
                    Global.AddToVector(Log.m_Groups,
                                        objPolicy.GetAllGroupRecipients());
                }
            }
        
            //extract the profiles to be notified
            //get all the profiles to be notified to users
            lProfiles.add(objProgram.GetLogProfile());
        
            // lProfiles already holds the program's own log profile, queued whether or not any
            // policy matched; each new user then adds three profiles in the order launcher, SNMP,
            // SMTP.
            for (Iterator i = Global.CopyIntoNewVector( Log.m_Users ).iterator(); i.hasNext();) {

                User objUser = (User)i.next();
                // A user named twice, or also reached through a group, is notified once.
                if (lProfiles.contains(objUser.GetSmtpProfile()))
                    continue;

                lProfiles.add(objUser.GetLauncherProfile());
                lProfiles.add(objUser.GetSnmpProfile());
                lProfiles.add(objUser.GetSmtpProfile());
            }        
        
            // Adding Users' profiles from the groups
            for (Iterator i =  Global.CopyIntoNewVector( Log.m_Groups ).iterator(); i.hasNext();) {
            
                // Users reached through groups pass the same SMTP-profile check, so someone named
                // directly and also in a group, or in two groups, is queued once.
                Group objGroup = (Group)i.next();
            
                for (Iterator j = Global.CopyIntoNewVector(  objGroup.GetAllUsers()).iterator(); j.hasNext();) {
                
                    User objUser = (User)j.next();
                    if (lProfiles.contains(objUser.GetSmtpProfile()))
                        continue;
                
                    lProfiles.add(objUser.GetLauncherProfile());
                    lProfiles.add(objUser.GetSnmpProfile());
                    lProfiles.add(objUser.GetSmtpProfile());
                }
            }
        
            //Notify each profile
            Profile profileTemp = null;
         
	        // Profiles are handled in queue order; each engine is started with start(), and this
	        // method takes no result back from it, so the return value says nothing about
	        // delivery.
	        for (Iterator j = lProfiles.iterator(); j.hasNext(); ) {
                
		        profileTemp = (Profile)j.next();
                
		        // Disabled profiles are skipped, and profile types other than the four handled
		        // here are ignored.
		        if (profileTemp.IsDisabled())
			        continue;
                
		        // The SNMP engine receives the caller's trap arguments directly rather than the
		        // copies in the log entry, along with the program's machine and the profile's
		        // community string.
		        if (profileTemp instanceof LauncherProfile)
                    new LauncherEngine((LauncherProfile)profileTemp).start();	      
                else if (profileTemp instanceof LogProfile)
                    new WindowsLogEngine((LogProfile)profileTemp,
                                            objProgram.GetDisplayName(),
                                            strLongMessage, dDateTime,
                                            strLocalSeverity).start();            
                else if (profileTemp instanceof SmtpProfile)
                    new SmtpEngine((SmtpProfile)profileTemp, strUniqueProgramName,null, strShortMessage, strLongMessage,dDateTime, strShortMessage, strLocalSeverity ).start();
                else if (profileTemp instanceof SnmpProfile)
                    new SnmpEngine((SnmpProfile)profileTemp, strEnterpriseOid, iSpecificTrapCode, iGenericTrapCode, iTimeTicks, propVarBind, objProgram.GetMachine(), ((SnmpProfile)profileTemp).getCommunity()).start();
                else
                    continue;              
	    }   

        // Update those people listed in the log.
        m_NotificationLog.AddLog(Log);
        
        // AddLog saves on its own only when it trims the list, so this Write is what persists the
        // new entry along with the rest of the registry.
        Write();
        return bRetVal;
	}

    // For an unknown program or an invalid severity, nothing is sent, logged or written, and false
    // is returned.
    return bRetVal;  
}

public ConfigParams GetConfigParams() {
        
    return m_ConfigParams;
}

public WindowsLogProfile GetNotificationLogProfile() {

    return m_NotificationLogProfile;
}

public NotificationLog GetNotificationLog() {

    return m_NotificationLog;
}

public Program GetProgram(String strUniqueProgramName) {

    return (Program)ComponentBase.GetObject(strUniqueProgramName, m_vPrograms);
}

public Group GetGroup(String strGroupName) {

    return (Group)ComponentBase.GetObject(strGroupName, m_vGroups);
}

public Policy GetPolicy(String strPolicyName) {

    return (Policy)ComponentBase.GetObject(strPolicyName, m_vPolicies);
}

public User GetUser(String strUserName) {

    return (User)ComponentBase.GetObject(strUserName, m_vUsers);
}

public Vector GetUsers() {

    return Global.CopyIntoNewVector(m_vUsers);
}

public Vector GetPrograms() {

    return Global.CopyIntoNewVector(m_vPrograms);
}

public Vector GetGroups() {

    return Global.CopyIntoNewVector(m_vGroups);
}

public Vector GetPolicies() {

    return Global.CopyIntoNewVector(m_vPolicies);
}

/**
 * Returns display names, so two programs with the same name on different machines give the same
 * entry twice; GetAllUniqueProgramNames returns the DISPLAY:MACHINE:N names instead.
 */
public Vector GetAllProgramNames() {

    Vector vNames = new Vector();
    for (Iterator i = Global.CopyIntoNewVector(m_vPrograms).iterator(); i.hasNext(); ) {

        Object obj = i.next();
      
        if (obj instanceof Program)
            vNames.add(((Program)obj).GetDisplayName());               

    }
    
    return Global.SortStrings(vNames);
}

public Vector GetAllPolicyNames() {

    return Global.SortStrings(ComponentBase.GetAllNames(m_vPolicies));
}

public Vector GetAllUserNames() {

    return Global.SortStrings(ComponentBase.GetAllNames(m_vUsers));
}

public Vector GetAllUniqueProgramNames() {

    return Global.SortStrings(ComponentBase.GetAllNames(m_vPrograms));
}

public Vector GetAllGroupNames() {

	return Global.SortStrings(ComponentBase.GetAllNames( m_vGroups ) );
}


public boolean AddPolicy(Policy objPolicy) 
throws UIException {

    boolean bRetVal = false;

    if (objPolicy != null) { 
        
		// A duplicate name is refused by returning false without saving; a UIException from
		// IsUnique reaches the caller.
		if (IsUnique(objPolicy.GetName(), m_vPolicies)) {

			bRetVal = m_vPolicies.add(objPolicy);
            	Write();
		} 
    }
    
    return bRetVal;
}


public boolean AddUser(User objUser) 
throws UIException {        

    boolean bRetVal = false;    

    if (objUser != null) {
       	if (IsUnique(objUser.GetName(), m_vUsers)) {
	
			bRetVal = m_vUsers.add(objUser);

			Write();
		}
    }    
    
    return bRetVal;
}


public boolean DeletePolicy (Policy objPolicy) {

    boolean bRetVal  = false;
    
    if (objPolicy != null) {
        
        // Vector.remove matches by equals, and nothing is saved when the policy is not in the
        // list.
        if (m_vPolicies.remove(objPolicy))  {
            bRetVal = true;
            Write();
        }
    }
    
    return bRetVal;    
}

/**
     * Change the unique program's name,logprofile and it's corresponding policy.
     * An existing program is first removed from the program datastructure and 
     * local variables are created with new names.
     * 
     * @param newName
     * @param newMachine
     * @param strUniqueProgramName
     * @return the new unique program name, or null if it was not changed
     */

public synchronized String UpdateUniqueName(String newName,String newMachine, 
                                                String strUniqueProgramName) {

    // null means the program was not found, a name was invalid, or the rename failed and was
    // rolled back.
    String strRetVal = null;
    Program crntProgram =  (Program)ComponentBase.GetObject(
                                        strUniqueProgramName, m_vPrograms);
    
    if (crntProgram != null) {
        
        if (newMachine == null) {

			// A missing machine defaults to LOCALHOST, the same rule that CreateAndAddProgram
			// applies.
			newMachine = "LOCALHOST";
        }
        
        // Return the unique name provided to users.
        if (IsValidName(newName) && IsValidName(newMachine)) {

	        // Remove all surrounding whitespace.
	        newName = newName.trim();
	        newMachine = newMachine.trim();
            
			newName = Global.ToUpper(newName);
			newMachine = Global.ToUpper(newMachine);
                    
			// Remove the current program and log profile
	        m_vPrograms.remove(crntProgram);  
	        // The old program leaves the list before createProgram runs, so its number can be
	        // reused: renaming PUMP:HOST:1 to PUMP on HOST yields PUMP:HOST:1 again.
	        crntProgram.GetLogProfile().Remove();
					        
	        Program program = createProgram(newName, newMachine);
            
            try {
                
                if (m_vPrograms.add(program)) {                
                    
                    //Make sure the logFile Key Entries Exist
                    program.GetLogProfile().CreateLogRegKeys();
                
                    //Copy software component's definedevent to the newly formed program
                    for (Iterator i = crntProgram.GetDefinedEvents().iterator(); i.hasNext(); ) {
                
                        program.AddDefinedEvent((DefinedEvent)i.next());
                
                    }
                
                    //Copy software component's object to the program object in the policy
                    Policy objPolicy = null;
                    for (Iterator i = m_vPolicies.iterator(); i.hasNext(); ) {
                
                        objPolicy = (Policy)i.next();                
                
                        // Policies are matched case-insensitively on the old unique name and
                        // repointed to the new one, and their defined events are then added again
                        // through AddDefinedEvent.
                        if (ToUpper(objPolicy.GetProgramName()).equals(ToUpper(crntProgram.GetName()))) {
                
                            AbstractList vEvents =  objPolicy.GetDefinedEvents();
                            
                            objPolicy.SetProgramName(program.GetName());                 
                
                            for (Iterator j = vEvents.iterator(); j.hasNext(); ) {                    
                                objPolicy.AddDefinedEvent((DefinedEvent)j.next());                
                            }
                        }
                    }
            
                    strRetVal = program.GetName();
                }

            } catch (Exception ex) {
            
            	// On any failure the new program is removed and the old one is put back, at the
            	// end of the vector rather than at its old position, with CreateLogRegKeys called
            	// for it again.
            	if (GetConfigParams().IsTracking())
            		Global.LogException("Notification Interface: Unable To Update Program Name : " + ex.toString());
                
                m_vPrograms.remove(program);
                m_vPrograms.add(crntProgram);
                crntProgram.GetLogProfile().CreateLogRegKeys();
            
                strRetVal = null;
            }
        }
        
        // The file is rewritten whenever the program exists, even when a name was invalid and
        // nothing changed.
        Write();
    }
    
    return strRetVal;
}


/**
 * Returns the unique name of a program for this display name and machine, reusing an existing one
 * unless bForce is set, or returns null when either name is invalid.
 */
public synchronized String CreateAndAddProgram(String newName, String newMachine, 
                                                        boolean bForce) {
    
    //Make sure component name and machine name are unique or not given
    if (newMachine == null) {
        newMachine = "LOCALHOST";
    }
    
    // Return the unique name provided to users.
    if (IsValidName(newName) && IsValidName(newMachine)) {

        // Remove all surrounding whitespace.
        newName = newName.trim();
        newMachine = newMachine.trim();
    
        newName = Global.ToUpper(newName);
        newMachine = Global.ToUpper(newMachine);
    
        // Check for a current program and use that, unless a new one is forced.
        Program program = null;
        if (!bForce) {
            for (Iterator it = m_vPrograms.iterator(); it.hasNext(); ) {

                Program obj = (Program)it.next();
                // The comparison is exact; the inputs were trimmed and upper-cased above, so an
                // existing program matches only if its stored names are in that same form.
                if ((obj.GetDisplayName().equals(newName)) && (obj.GetMachine().equals(newMachine))) {
                    program = obj;
                    break;
                }

            }
        }
    
        if (program == null) {
            
            program = createProgram( newName, newMachine );
            
            try {


                if ( m_vPrograms.add( program ) ) {
		    
		    //Make sure the logFile Key Entries Exist
		    program.GetLogProfile().CreateLogRegKeys();			

                    // Saves only when the vector accepted the program; an exception from the add
                    // or from key creation is logged only with tracking on, after which the
                    // created program's name is still returned below.
                    Write();
		}
            } catch (Exception ex) {

                if (GetConfigParams().IsTracking())
                    Global.LogException("Notification Interface: Unable To Create Program : " + ex.toString());

            }

        }
    
        return program.GetName();
    }else {
        
        return null;        
    }
  
}


private synchronized Program createProgram(String displayName, String machine) {

        // Upper-cases the machine again, so callers that pass it unchanged still get upper-case
        // unique names.
        machine = ToUpper(machine);
        String name = null;
        
        // count starts at 1 and rises until DISPLAY:MACHINE:count is unused: with PUMP:HOST:1 and
        // PUMP:HOST:2 taken, the loop tries 1, 2 and 3 and ends with count 4, so the Program gets
        // 3.
        int count = 1;
        
        //Compares for unique program names
        boolean unique = false;
        
        if (displayName != null && machine != null) {
            
            while (unique == false) {
                
                name = displayName + ":" + machine + ":" + count;
                
                try {
                    // A UIException from IsUnique is ignored and the next number is tried; if
                    // displayName or machine is null the loop is skipped, name stays null, and the
                    // Program is built with number 0.
                    if (IsUnique(name, m_vPrograms)) {
                        
                        unique = true;
                        
                    }
                } catch (UIException ex) {
                }
                
                count++;
            }
        }
        
        Program retVal = null;
        try {
            
            retVal = new Program(name,displayName,machine,count - 1);            
            
        } catch (Exception ex) {

            // Errors from the Program constructor are swallowed, and null is returned.
            retVal = null;
        }
        
        return retVal;
}


public boolean DeleteProgram(Program objProgram) {

    boolean bRetVal  = false;

    if (objProgram != null) {
        
        // Only a program that is actually in the list is processed: its log profile is removed,
        // and every policy naming it, compared case-insensitively, is deleted.
        if (m_vPrograms.remove(objProgram)) {

			objProgram.GetLogProfile().Remove();

            Vector vPolicyRemove = new Vector();
            
            //Remove the program reference from the polices            
            Policy objPolicy = null;
            for (Iterator i = m_vPolicies.iterator(); i.hasNext(); ) {
                
                objPolicy = (Policy)i.next();        
                
                if (ToUpper(objPolicy.GetProgramName()).equals(
                        ToUpper(objProgram.GetName())))  { 
                    
                    // Policies are collected first and deleted in a second loop, because
                    // DeletePolicy removes from m_vPolicies, and doing that inside this fail-fast
                    // iterator would throw ConcurrentModificationException; each DeletePolicy also
                    // saves before the final Write.
                    vPolicyRemove.add( objPolicy);            
                    
                }
            }
                
            // Remove all policies of the deleted program.
            for (Iterator it = vPolicyRemove.iterator();  it.hasNext();) {

                DeletePolicy( (Policy)it.next() ); 
                
            }
            
            bRetVal = true;
            Write();
        }
    }
    
    return bRetVal;
}


//Adds the group to m_vGroups
public boolean AddGroup(Group objGroup) throws UIException {        

    boolean bRetVal = false;    
    
    if (objGroup != null) {
        
        if (IsUnique(objGroup.GetName(),  m_vGroups)) {
            
            if (m_vGroups.add(objGroup))  {
                bRetVal = true;
                Write();
            }
        }
    }
    
    return bRetVal;
}


//Deletes the group from policies and m_vGroups
public boolean DeleteGroup(Group objGroup) {
        
    boolean bRetVal  = false;
    
    if (objGroup != null) {
        
        // The group is removed from the registry and then from every policy's recipients, so no
        // policy keeps a deleted group.
        if (m_vGroups.remove(objGroup))  {

            //Remove the group from the policies
            for (Iterator i = m_vPolicies.iterator(); i.hasNext(); ) {
                                
				((Policy)i.next()).RemoveRecipient( objGroup );                        
            }
                       
            bRetVal = true;
            Write();
        }
    }
    
    return bRetVal;
}



	//Deletes the user from both groups and poilicies, and  m_vUsers
	public boolean DeleteUser(User objUser) {

    boolean bRetVal  = false;
    
    if (objUser != null) {
        
        // The user is taken out of every group and every policy, so Notify can no longer reach
        // them by either path.
        if (m_vUsers.remove(objUser))  {
            
            // Remove the user from groups.
            for (Iterator it = m_vGroups.iterator(); it.hasNext(); ) {

                ((Group)it.next()).RemoveUser(objUser);
      
            }

            //Remove the user from the policies
            for (Iterator i = m_vPolicies.iterator(); i.hasNext(); ) {
                
                ((Policy)i.next()).RemoveRecipient(objUser);        
            }
            
            bRetVal = true;
            Write();
        }
    }
    
    return bRetVal;
}


/**
 * Reads the  NotificationInterface class data from the ser file.
 * stores the value in the global instance  of NotificationInterface.
 * 
 */
private static synchronized void readDataFile() {
        
    try {

        // try-with-resources closes the file whether or not readObject succeeds; any exception,
        // including a class mismatch with an older file, is logged and leaves instance unchanged.
        try (FileInputStream fisClass= new FileInputStream(
        			Global.GetNotificationDataFilePath())) {
    
        ObjectInputStream oisClass = new ObjectInputStream(fisClass);
                
        instance = (NotificationInterface)oisClass.readObject();
        oisClass.close();
        }
        
        } catch (Exception e) {

        	Global.LogException("NotificationInterface: Unable To Read Data File : " + e.toString());

        }
        
	}

// Writes the flat file to the directory and file name given as arguments.
public static void main( String astrArgs[] ) {

    // Going through Instance creates and saves a default registry if no data file exists yet;
    // astrArgs must hold the directory and then the file name.
    NotificationInterface obj = NotificationInterface.Instance();
    
    obj.WriteFlatFile( astrArgs[0], astrArgs[1] );

}


/**
 * Writes the programs, users, groups, policies and configuration to a flat file.
 * 
 * @param strDirName
 * @param strFileName
 */
public synchronized void WriteFlatFile(String strDirName, String strFileName) {
    
    // The directory and file name are joined with no separator, so the directory must end with
    // one, for example "out/" plus "data.txt".
    try {
        
        //Get program list
        String strFileNameAndPath = 
        		strDirName +strFileName;
        
        File fFile = new File(strDirName);    

        // mkdir creates only the last directory level; if a parent is missing, it returns false,
        // and the FileWriter below then throws, which is logged.
        if (!fFile.exists()) {            
            fFile.mkdir();            
        }
        
        fFile = new File(strFileNameAndPath);        
    
        if (fFile.exists()) {                    
            fFile.delete();
        }                
    
        try (OutputStreamWriter out = new FileWriter(strFileNameAndPath, false)) {

        BufferedWriter bufferOut = new BufferedWriter (out);

        //Program
        bufferOut.write(";**PROGRAMS; " + instance.m_vPrograms.size());
        bufferOut.newLine();        

        // Each list section opens with a ;**NAME; header carrying the item count and closes with
        // ;**END_NAME; and a blank line, while each item writes its own lines through toFlatFile;
        // the collections read are the singleton's, not this object's.
        for (Iterator it = instance.m_vPrograms.iterator(); it.hasNext();) {
            
           ((Program)it.next()).toFlatFile(bufferOut);
            
            
        }        
        
        bufferOut.write(";**END_PROGRAMS;");
        bufferOut.newLine();
        bufferOut.newLine();        
        bufferOut.flush();                
        
        //User
        bufferOut.write(";**USERS; " + instance.m_vUsers.size());
        bufferOut.newLine();        

        for (Iterator it = instance.m_vUsers.iterator(); it.hasNext();) {
            
            
            ((User)it.next()).toFlatFile(bufferOut);            
            
        }        
        
        bufferOut.write(";**END_USERS;");
        bufferOut.newLine();
        bufferOut.newLine();                
        bufferOut.flush();
        
        //Group
        bufferOut.write(";**GROUPS; " + instance.m_vGroups.size());
        bufferOut.newLine();        
        
        for (Iterator it = instance.m_vGroups.iterator(); it.hasNext();) {
            
            ((Group)it.next()).toFlatFile(bufferOut);
            
        }        
        
        bufferOut.write(";**END_GROUPS;");
        bufferOut.newLine();
        bufferOut.newLine();                
        bufferOut.flush();
        
        //Policy
        bufferOut.write(";**POLICIES; " + instance.m_vPolicies.size());
        bufferOut.newLine();        
        
        for (Iterator it = instance.m_vPolicies.iterator(); it.hasNext();) {
           ((Policy)it.next()).toFlatFile(bufferOut);
            
        }        
                        
        bufferOut.write(";**END_POLICIES;");
        bufferOut.newLine();        
        bufferOut.newLine();            
        bufferOut.flush();

        // Unlike the four list sections, the configuration section carries no count.
        bufferOut.write( ";**CONFIG;" );
        bufferOut.newLine();

        instance.m_ConfigParams.toFlatFile( bufferOut );

        bufferOut.write(";**END_CONFIG;");
        bufferOut.newLine();         
        bufferOut.newLine();

        bufferOut.flush();
    
        out.close();
        bufferOut.close();  			
        }
            
    }catch (Exception e) {
        
        	Global.LogException("NotificationInterface: Unable To Write Flat Data File : " + e.toString());
    }    
}




/**
 * Stores the class information in a datafile.
 */
protected synchronized static void Write() {
    
    try {
        

        
        // Nothing is written while instance is null; otherwise the file is truncated and the whole
        // registry, including the notification log, is serialized on every call.
        if (instance != null) {

            try (FileOutputStream fos= new FileOutputStream(
        	Global.GetNotificationDataFilePath(), false)) {
        
            ObjectOutputStream oos = new ObjectOutputStream(fos);                               
            oos.writeObject(instance);
            oos.flush();                
            fos.close();
            oos.close();
            }
            
        }
        
    } catch (Exception e) {

    	// A failure is logged and not rethrown, so the mutating methods still report success for
    	// their in-memory change.
    	Global.LogException("NotificationInterface: Unable To Write Data File : " + e.toString());

    }
}

}
