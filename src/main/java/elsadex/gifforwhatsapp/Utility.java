/*
 * Holds a single mutable public static string that names a folder.
 */
package elsadex.gifforwhatsapp;

public class Utility {

    public static String Edit_Folder_name = "Gif for whatsapp";
}
