package bravetor.photoblender.model;

/** One sticker: its drawable resource id. */
public class Sticker_Model {

    private final int stickerId;

    public Sticker_Model(int stickerId) {
        this.stickerId = stickerId;
    }

    public int getStickerId() {
        return stickerId;
    }
}
