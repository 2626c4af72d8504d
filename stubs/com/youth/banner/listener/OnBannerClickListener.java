/*
 * Replaces the banner library's page click callback (com.youth.banner 1.x): positions count from 1.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
