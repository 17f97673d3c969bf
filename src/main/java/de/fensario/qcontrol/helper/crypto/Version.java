package de.fensario.qcontrol.helper.crypto;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for document the version
 */
public class Version
{
	public static String version = "1.0.2.0";
	
	public static String compatibleTo = "1.0.2.0";
	
	public static List<String[]> dependencies = new ArrayList<String[]>();

	/** static constructor */
	static
	{
		dependencies.add( new String [] { "versioncontrol", "1.0.3.0" } );
		dependencies.add( new String [] { "itwbase64", "1.0.0.0" } );
	} // end of static initializer

    /**
     * supports only simple acces on version properties
     */    
	public static void main (String args[])
	{
		System.out.println( "Version = " + version );
		System.out.println( "Compatible to Version = " + compatibleTo );
	} // end of main  
    	
} // end of class Version
