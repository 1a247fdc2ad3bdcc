// Stand-in for the IoT SDK framework's base activity (not served by any registry).
package com.aliyun.iot.aep.sdk.framework;

import androidx.appcompat.app.AppCompatActivity;

public class AActivity extends AppCompatActivity {
}
