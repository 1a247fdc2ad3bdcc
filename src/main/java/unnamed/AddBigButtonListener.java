package unnamed;

import android.view.View;

import com.aliyun.iot.ilop.demo.page.ilopmain.HomeTabFragment;

/**
 * The big add button on the empty device panel.
 */
public class AddBigButtonListener implements View.OnClickListener {
    private final HomeTabFragment fragment;

    public AddBigButtonListener(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the fragment's banner entry, not openBluetoothAdd as the menu entry does.
        fragment.openBluetoothAddFromBanner(v);
    }
}
