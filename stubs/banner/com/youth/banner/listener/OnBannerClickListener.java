// Stands in for youth banner's OnBannerClickListener; written from this app's callers.
// The position is counted from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
