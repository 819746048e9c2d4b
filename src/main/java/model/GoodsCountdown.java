package model;

/**
 * The time left in ms of the group buy groupBuyId on a product page.
 */
public class GoodsCountdown {

    private String groupBuyId;
    private long time;

    public GoodsCountdown(String groupBuyId, long time) {
        this.groupBuyId = groupBuyId;
        this.time = time;
    }

    public String getGroupBuyId() {
        return groupBuyId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
