package factory;

import com.telriza.actresshotpictures.models.GalleryList;

/**
 * Makes the placeholder rows that the lists insert between their items: ads ("ad", "3", "4"),
 * load-more loaders ("2") and the no-result row.
 */
public final class AdFactory {
    private AdFactory() {
    }

    public static GalleryList create(String type) {
        GalleryList item = new GalleryList();
        item.setType(type);
        return item;
    }
}
