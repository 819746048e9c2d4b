package widget.autoscroll;

import java.io.Serializable;

/**
 * One notice of the goods detail ("notices" of groupBuyProduct/info), shown as a line of text.
 */
public class AdvertisementObject implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
