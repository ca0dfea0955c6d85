package model;

import com.syledor.tapatalkpro.photo_selector.bean.Image;

import java.util.ArrayList;

/**
 * One picture folder of the photo picker: its name and absolute path, the newest image as cover,
 * and the folder's images.
 */
public class FolderItem {
    public String name;
    public String path;
    public Image cover;
    public ArrayList<Image> images;
}
