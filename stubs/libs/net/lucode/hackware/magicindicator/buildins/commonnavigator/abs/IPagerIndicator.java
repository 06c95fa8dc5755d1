// Stand-in for MagicIndicator's indicator contract: a View told where the pager stands over the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;
import java.util.List;

public interface IPagerIndicator {
    /**
     * Unlike the library, this gets the title views rather than position data.
     */
    void onPageScrolled(List<View> titleViews, int position, float positionOffset);
}
