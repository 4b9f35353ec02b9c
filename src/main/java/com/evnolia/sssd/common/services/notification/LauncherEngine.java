package com.evnolia.sssd.common.services.notification;

class LauncherEngine extends Thread	
{
	private LauncherProfile profile = null;
	
/**
 * This method is not allowed.
 */
	@SuppressWarnings("unused")
	private LauncherEngine()
	{
		//Never call this method.
	}
	
/**
 * This is the only acceptable constructor for the launcher engine
 */
	public LauncherEngine(LauncherProfile prof)
	{
		// With a null profile the field stays null, and run() then throws NullPointerException.
		if(prof != null)
		{
			profile = prof;
		}
	}
	
/**
 * This method is automatically fired off by the Thread.start call.
 */
	public void run()
	{
		// make the api call to launch program based upon
		// profile specified command and working directory.
		WindowsAPI api = new WindowsAPI();
		// The command runs on this engine's thread once start() is called.
		api.RunCommand(profile.GetCommand(), profile.GetWorkingDirectory().getAbsolutePath());
	}
	
}
