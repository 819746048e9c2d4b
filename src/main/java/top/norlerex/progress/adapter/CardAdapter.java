/*
 * Lets callers fetch each page's card view, the page count and a base card elevation.
 */
package top.norlerex.progress.adapter;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    float getBaseElevation();

    CardView getCardView(int position);

    int getCount();

}
