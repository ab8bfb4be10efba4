package bravetor.photoblender.sticker_text;

import bravetor.photoblender.model.Sticker_Model;

import java.util.ArrayList;

/** The stickers chosen in AddStickerActivity, read by EditingActivity on return. */
public class Glob_Sticker {
    public static ArrayList<Sticker_Model> SelectedSticker = new ArrayList<>();
}
