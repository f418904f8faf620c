/*
 * Holds one drawer entry's title, image reference and description. The id, user, status and
 * timestamp fields are set through the eight-argument constructor.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

public class DrawerContent {
    private String title;
    private String image;
    private String description;
    private boolean isCounterVisible = false;
    private String modified1;
    private int id;
    String user_id;
    boolean status;
    String created;
    String modified ;

    public DrawerContent() {
    }

    public DrawerContent(String title, String image) {
        this.title = title;
        this.image = image;

    }

    public DrawerContent(String title, String image, String description) {
        this.title = title;
        this.image = image;
        this.description = description;
    }

    /**
     * The Boolean status is unboxed into the primitive field, so passing null throws
     * NullPointerException. modified1 is set from the parameter first, so both modified1 and
     * modified end up holding that same value.
     */
    public DrawerContent(String title, String image, String description, int id, String user_id, Boolean status, String created , String modified) {
        this.title = title;
        this.image = image;
        this.id = id;
        this.user_id = user_id;
        this.status = status;
        this.created = created;
        this.modified1 = modified;
        this.modified = modified1;
        this.description = description;
    }
    public String getTitle() {
        return title;
    }
    public String getImage() {
        return image;
    }
    public String getDescription() {
        return description;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Converts the int to its decimal text, so setImage(42) stores "42"; no setter takes a String.
     */
    public void setImage(int icon) {
        this.image = String.valueOf(icon);
    }
    public void setDescription(String description) {
        this.description = description;
    }
}
