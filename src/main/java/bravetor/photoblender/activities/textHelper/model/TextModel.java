package bravetor.photoblender.activities.textHelper.model;

import bravetor.photoblender.activities.textHelper.stickerViewText.StickerTextView;

/** A text sticker on the picture with its id and text. */
public class TextModel {
    private final int id;
    private final StickerTextView stickerTextView;
    private final String text;

    public TextModel(int id, StickerTextView stickerTextView, String text) {
        this.id = id;
        this.stickerTextView = stickerTextView;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public StickerTextView getStickerTextView() {
        return stickerTextView;
    }

    public String getText() {
        return text;
    }
}
