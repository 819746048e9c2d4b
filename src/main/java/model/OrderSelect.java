package model;

/**
 * An order filter: its name and the state value it sends, and whether it is the chosen one.
 */
public class OrderSelect {

    private String name;
    private String state;
    private boolean select;

    public OrderSelect(String name, String state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
