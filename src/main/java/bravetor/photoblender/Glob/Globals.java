package bravetor.photoblender.Glob;

public class Globals {
    /** Folder under external storage for saved pictures; a file name is appended directly. */
    public static String Edit_Folder_name = "PhotoBlender/";
}
