/*
 * Category header row in a notification list, built from a string id and a title. Equality and
 * hashing use only the id, so two items with the same id count as one in hash-based collections.
 */
package com.dalvivik.mysonicwall.dataLayer.models.notifiations;

public class CategoryItem extends ListItem {

    private String categoryTile;
    private String categoryId;

    public CategoryItem (String categId, String tile) {
        this.categoryTile = tile;
        this.categoryId = categId;
    }

    public String getCategoryTile () {
        return categoryTile;
    }

    public String getCategoryId () {
        return categoryId;
    }


    @Override
    public int hashCode() {
        // The id must parse as a decimal int, so "7" hashes to 7; any other text throws here.
        return Integer.parseInt(this.categoryId);
    }

    @Override
    public boolean equals(Object obj) {
        int type = ((ListItem)obj).getType();

        if (type == ListItem.TYPE_CATEGORY) {
            if (((CategoryItem) obj).categoryId.equalsIgnoreCase(this.categoryId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getType() {
        return TYPE_CATEGORY;
    }
}
