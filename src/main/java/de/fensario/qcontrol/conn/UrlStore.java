package de.fensario.qcontrol.conn;

/**
 * All webservice urls will be stored here.
 *
 */

public class UrlStore {
    public static final String GO4Q_GETSTOREATTENDANTS = "https://api.service.example/mobile/getStoreAttendants?";
    public static final String GO4Q_EVENTS = "https://api.service.example/mobile/events?";
    public static final String GO4Q_REGISTERTERMINAL = "https://api.service.example/mobile/registerTerminal?";
    public static final String GO4Q_UNREGISTERTERMINAL = "https://api.service.example/mobile/unregisterTerminal?";
    public static final String GO4Q_TICKETCODECONTROL = "https://api.service.example/mobile/ticketCodeControl?";
    public static final String GO4Q_GASTROCODECONTROL = "https://api.service.example/mobile/gastroCodeControl?";
    public static final String GO4Q_VOUCHERCODECONTROL = "https://api.service.example/mobile/voucherCodeControl?";
    public static final String GO4Q_REGISTERRETAILER = "https://api.service.example/mobile/registerRetailer?";
    public static final String GO4Q_AUDIOEVENTS = "https://api.service.example/mobile/audioEvents?";
}
