package common;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

import top.norlerex.R;

/**
 * The home page's ad carousel. Its pages carry the id bannerContainer, the id the index page's click
 * handler tells banner clicks by, and the delay is given in seconds.
 */
public class ADBanner extends Banner {
    public ADBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager.setId(R.id.bannerContainer);
    }

    @Override
    public void setDelayTime(int seconds) {
        super.setDelayTime(seconds * 1000);
    }
}
