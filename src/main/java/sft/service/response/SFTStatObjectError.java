/*
 * IOException that carries a negative state code for a failed object stat; the message embeds the
 * raw code, for example "Cant stat object cause -2".
 */
package sft.service.response;

import java.io.IOException;

public class SFTStatObjectError extends IOException {
    int state;

    public static final int STATE_NO_OBJECT = -2;
    public static final int STATE_FORBIDDEN = -4;
    public static final int STATE_UNKNOWN = -3;
    public static final int STATE_LOCKED = -1;

    public SFTStatObjectError(int state){
        super("Cant stat object cause " + state);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
