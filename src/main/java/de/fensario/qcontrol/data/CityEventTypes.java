/*
 * Names the city event type codes 0 to 2, with fromId turning any other code into UNDEFINED.
 */
package de.fensario.qcontrol.data;

public enum CityEventTypes {
    UNDEFINED(0),
    Q_VOTING(1),
    Q_COLLECT(2);

    private final int id;
    CityEventTypes(int id) { this.id = id; }
    public int getId() { return id; }
    /**
     * Here Q_COLLECT is code 2, not 1 as in AudioEventTypes, e.g. fromId(2) returns Q_COLLECT.
     */
    public static CityEventTypes fromId(final int id) {
        for(int i=0; i < CityEventTypes.values().length; i++) {
            if(CityEventTypes.values()[i].getId() == id)
                return CityEventTypes.values()[i];
        }
        return CityEventTypes.UNDEFINED;
    }
}
