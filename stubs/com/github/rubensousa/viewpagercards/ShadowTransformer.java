// Stand-in for the viewpagercards sample's ShadowTransformer: a page transformer that, once scaling is enabled,
// enlarges the centred card and shrinks its neighbours.
package com.github.rubensousa.viewpagercards;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ShadowTransformer implements ViewPager.PageTransformer {

    private boolean scalingEnabled;

    public void enableScaling(boolean enable) {
        this.scalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {
        float scale = 1f;
        if (scalingEnabled) {
            scale = 1f + 0.1f * (1f - Math.min(1f, Math.abs(position)));
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
