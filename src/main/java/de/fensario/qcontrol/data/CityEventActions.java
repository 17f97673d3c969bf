/*
 * Maps numeric action codes of city events to named constants and back, falling back to UNDEFINED
 * for unknown codes.
 */
package de.fensario.qcontrol.data;

public enum CityEventActions {
    UNDEFINED(0),
    EVENT_INFO(1),
    REGISTER(2),
    CANCEL(3),
    SCANNED_CODES(4),
    CLOSE_SINGLE_CODE(5),
    CLOSE_ALL_CODES(6);

    private final int id;
    CityEventActions(int id) { this.id = id; }
    public int getId() { return id; }
    /**
     * Scans values() in order, e.g. fromId(5) returns CLOSE_SINGLE_CODE and fromId(-1) returns
     * UNDEFINED.
     */
    public static CityEventActions fromId(int id) {
        for(int i=0; i < CityEventActions.values().length; i++) {
            if(CityEventActions.values()[i].getId() == id)
                return CityEventActions.values()[i];
        }
        return CityEventActions.UNDEFINED;
    }
    /**
     * Gives 6, the highest id, only because ids are consecutive from 0.
     */
    public static int getMaxEventActionValue(){
        return (CityEventActions.values().length - 1);
    }
}
