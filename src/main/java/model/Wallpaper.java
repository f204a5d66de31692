package model;

/**
 * An online wallpaper: its image URL and whether the user keeps it among the favourites.
 */
public final class Wallpaper {
    public final String url;
    /**
     * This flag is mutable; it is set from the stored favourites when the list loads.
     */
    public boolean isFavorite;
    public Wallpaper(String url) {this.url = url;}
}
