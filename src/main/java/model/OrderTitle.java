package model;

/**
 * A tab: its title and the type its page loads.
 */
public class OrderTitle {

    private String title;
    private String type;

    public OrderTitle(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

}
