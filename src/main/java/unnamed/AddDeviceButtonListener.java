package unnamed;

import android.view.View;

import com.aliyun.iot.ilop.demo.page.ilopmain.HomeTabFragment;

/**
 * The add-device entry of the home tab's add menu.
 */
public class AddDeviceButtonListener implements View.OnClickListener {
    private final HomeTabFragment fragment;

    public AddDeviceButtonListener(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Calls openBluetoothAdd. The big button on the empty panel calls
        // openBluetoothAddFromBanner instead.
        fragment.openBluetoothAdd(v);
    }
}
