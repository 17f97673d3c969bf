/*
 * Names the audio event type codes 0 and 1, with fromId turning any other code into UNDEFINED.
 */
package de.fensario.qcontrol.data;

public enum AudioEventTypes {
    UNDEFINED(0),
    Q_COLLECT(1);

    private final int id;
    AudioEventTypes(int id) { this.id = id; }
    public int getId() { return id; }
    /**
     * Linear scan, e.g. fromId(1) returns Q_COLLECT and fromId(5) returns UNDEFINED.
     */
    public static AudioEventTypes fromId(final int id) {
        for(int i=0; i < AudioEventTypes.values().length; i++) {
            if(AudioEventTypes.values()[i].getId() == id)
                return AudioEventTypes.values()[i];
        }
        return AudioEventTypes.UNDEFINED;
    }
}
