/*
 * Builds each backend endpoint address once, at class load, by appending a path and a trailing
 * question mark to HOST.
 */
package de.fensario.qcontrol.conn;

/**
 * All webservice urls will be stored here.
 *
 */

public class UrlStore {
    /** The backend's address: the system property qcontrol.host, by default the live service. */
    public static final String HOST = System.getProperty("qcontrol.host", "https://api.service.example");
    /**
     * Each constant ends in "?" because HttpClient.buildUrl appends the URL-encoded parameters
     * directly, e.g. GO4Q_EVENTS plus "a=1" gives HOST + "/mobile/events?a=1"; HOST is read when
     * the class initializes, so setting the property later has no effect.
     */
    public static final String GO4Q_GETSTOREATTENDANTS = HOST + "/mobile/getStoreAttendants?";
    public static final String GO4Q_EVENTS = HOST + "/mobile/events?";
    public static final String GO4Q_REGISTERTERMINAL = HOST + "/mobile/registerTerminal?";
    public static final String GO4Q_UNREGISTERTERMINAL = HOST + "/mobile/unregisterTerminal?";
    public static final String GO4Q_TICKETCODECONTROL = HOST + "/mobile/ticketCodeControl?";
    public static final String GO4Q_GASTROCODECONTROL = HOST + "/mobile/gastroCodeControl?";
    public static final String GO4Q_VOUCHERCODECONTROL = HOST + "/mobile/voucherCodeControl?";
    public static final String GO4Q_REGISTERRETAILER = HOST + "/mobile/registerRetailer?";
    public static final String GO4Q_AUDIOEVENTS = HOST + "/mobile/audioEvents?";
}
