/*
 * Raises the elevation of cards from a CardAdapter while a ViewPager is swiped, so the card in
 * focus casts the deepest shadow. The constructor registers the instance as a page change
 * listener. onPageScrolled works out which card is leaving and which is arriving, sets both
 * elevations from the scroll offset, and saves the offset for the next call.
 */
package top.norlerex.progress;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import top.norlerex.progress.adapter.CardAdapter;

public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager viewPager;
    private CardAdapter adapter;
    private float lastOffset;
    private boolean scaleEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.adapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float baseElevation = adapter.getBaseElevation();
        float realCurrentOffset;
        int current;
        int next;

        // A falling offset means a swipe back, so the leaving card is position + 1 and
        // realCurrentOffset is how far the earlier page has come in; offset 0.3 gives 0.7.
        if (lastOffset > positionOffset) {
            current = position + 1;
            next = position;
            realCurrentOffset = 1 - positionOffset;
        } else {
            current = position;
            next = position + 1;
            realCurrentOffset = positionOffset;
        }

        // Avoid crash on overscroll
        if (next > adapter.getCount() - 1|| current > adapter.getCount() - 1) {
            // Returning here also skips saving lastOffset.
            return;
        }

        CardView currentCard = adapter.getCardView(current);

        // The card view may not exist yet
        if (currentCard != null) {
            if (scaleEnabled) {
                currentCard.setScaleX((float) (1 + 0.1 * (1 - realCurrentOffset)));
                currentCard.setScaleY((float) (1 + 0.1 * (1 - realCurrentOffset)));

            }
            // Elevation runs from 6 x base at offset 0 down to base at offset 1, and the next card
            // does the reverse. With base 2 and offset 0.25, the current card gets 9.5 and the
            // next gets 4.5.
            currentCard.setCardElevation((baseElevation * (5) *(1 - realCurrentOffset)) + baseElevation);
        }

        CardView nextCard = adapter.getCardView(next);

        // The next (or previous) card may already be destroyed or not yet created
        if (nextCard != null) {
            if (scaleEnabled) {
                nextCard.setScaleX((float) (1 + 0.1 * (realCurrentOffset)));
                nextCard.setScaleY((float) (1 + 0.1 * (realCurrentOffset)));
            }
            nextCard.setCardElevation((realCurrentOffset * (baseElevation * 5)) + baseElevation);
        }

        lastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
