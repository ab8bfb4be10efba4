package bravetor.photoblender.model;

/** A background row: its thumbnail and the picture it puts behind the blend (0: none). */
public class BG_Model {
    private final int thumb;
    private final int bg;

    public BG_Model(int thumb) {
        this(thumb, 0);
    }

    public BG_Model(int thumb, int bg) {
        this.thumb = thumb;
        this.bg = bg;
    }

    public int getThumb() {
        return thumb;
    }

    public int getBg() {
        return bg;
    }
}
