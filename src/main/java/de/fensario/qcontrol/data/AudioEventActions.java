/*
 * Maps the numeric action codes of audio events to named constants and back, with unknown codes
 * becoming UNDEFINED.
 */
package de.fensario.qcontrol.data;

public enum AudioEventActions {
    UNDEFINED(0),
    EVENT_INFO(1),
    REGISTER(2),
    CANCEL(3),
    SCANNED_CODES(4),
    CLOSE_SINGLE_CODE(5),
    CLOSE_ALL_CODES(6);

    private final int id;
    AudioEventActions(int id) { this.id = id; }
    public int getId() { return id; }
    /**
     * Scans values() in declaration order, e.g. fromId(4) returns SCANNED_CODES and fromId(9)
     * returns UNDEFINED.
     */
    public static AudioEventActions fromId(int id) {
        for(int i=0; i < AudioEventActions.values().length; i++) {
            if(AudioEventActions.values()[i].getId() == id)
                return AudioEventActions.values()[i];
        }
        return AudioEventActions.UNDEFINED;
    }
    /**
     * Returns 6 here, which equals the highest id only while ids run 0, 1, 2 and so on in
     * declaration order.
     */
    public static int getMaxEventActionValue(){
        return (AudioEventActions.values().length - 1);
    }
}
