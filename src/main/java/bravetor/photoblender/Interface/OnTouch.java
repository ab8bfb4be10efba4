package bravetor.photoblender.Interface;

public interface OnTouch {
    void removeBorder();
}
