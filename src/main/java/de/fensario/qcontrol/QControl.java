/*
 * Holds application-wide mutable static values: a log tag, a debug flag, screen orientation and
 * height, and a version number.
 */
package de.fensario.qcontrol;

import android.app.Application;

/**
 * Useful Information that can be used all over the application.
 * 
 */
public class QControl extends Application
{
	public static String QControl_LOG_TAG 	= "QControl_LOG_TAG";
	public static Boolean debug 			= false;
	public static  int orientation 			= 0;
	public static int height 				= 0;
	public static int version 				= 5;
}
