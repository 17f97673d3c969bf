/*
 * Describes the running client by operating system id, app version, app id and language, with
 * defaults set in the constructor and changeable through setters.
 */
package de.fensario.qcontrol.data;

import de.fensario.qcontrol.QControl;

import java.util.Locale;

public class ClientInfo {

	private int OS; //1 = ANDROID
	private String AV;
	private String AID;
	private String LG;
	
	public ClientInfo(){
		//default values assignment
		this.OS = 1;
		// Appends ".0" to QControl.version, so a version of 2 gives "2.0".
		this.AV = QControl.version + ".0";
		this.AID = "QControl";
		// Takes the default locale's language code, such as "de", once at construction; later
		// locale changes are not picked up.
		setLG(Locale.getDefault().getLanguage());
	}
	
	public String getAppID(){
		return this.AID;
	}

	public String getAppVersion(){
		return this.AV;
	}

	public int getOperatingSystemID(){
		return this.OS;
	}

	public void setAppID(String AID){
		this.AID = AID;
	}

	public void setAppVersion(String AV){
		this.AV = AV;
	}

	public void setOperatingSystemID(int OS){
		this.OS = OS;
	}


	public String getLG() {
		return LG;
	}

	public void setLG(String lG) {
		LG = lG;
	}

}
