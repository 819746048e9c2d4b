package model;

/**
 * An entry of the menu on the "me" page; num above 0 shows its badge.
 */
public class MeItem {

    private int id;
    private String title;
    private int iconResourceid;
    private int num;

    public int getIconResourceid() {
        return iconResourceid;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public void setIconResourceid(int iconResourceid) {
        this.iconResourceid = iconResourceid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
