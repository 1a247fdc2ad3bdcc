/*
 * Reacts to the outcome of one switch-AP attempt started by MatchDeviceListener. Failures are only
 * logged here, since ApStateHandler already reports them. A success is acted on only while the
 * strategy still waits for a result, and only once per send, guarded by the switch-acked flag. It
 * marks the stage on the shared error code, reports the switch status and closes the hotspot. It
 * then reconnects the phone to its original Wi-Fi and registers the connectivity receiver that
 * watches for the rejoin.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.log.PerformanceLog;

public class SwitchApResultListener implements PhoneApConfigStrategy.SwitchApCallback{
     public final MatchDeviceListener matchListener;

     public SwitchApResultListener(MatchDeviceListener listener) {
        this.matchListener = listener;
    }

    @Override
    public void onFail(String errorJson) {
        DCLog.error(PhoneApConfigStrategy.tag,"switchAP onFail msg=" + errorJson);
    }

    @Override
    public void onSucc() {
        DCLog.debug(PhoneApConfigStrategy.tag,"switchAP onSucc");
        PerformanceLog.trace(PhoneApConfigStrategy.tag,"switchapAck");
        if (!PhoneApConfigStrategy.getWaitForResultFlag(matchListener.strategy).get()) {
            DCLog.debug(PhoneApConfigStrategy.tag,"provision stopped, waitForResult=false, return");
            return;
        }

        if (PhoneApConfigStrategy.getSwitchAckedFlag(matchListener.strategy).get()) {
            DCLog.debug(PhoneApConfigStrategy.tag,"switchapApAckHandled=true, return");
            return;
        }

        // Set before the Wi-Fi recovery work, so a second success for the same send returns early.
        // For example, the 10-second default success followed by a real ack posts two.
        PhoneApConfigStrategy.getSwitchAckedFlag(matchListener.strategy).set(true);

        if (PhoneApConfigStrategy.getErrorCode(matchListener.strategy) != null) {
            PhoneApConfigStrategy.getErrorCode(matchListener.strategy).setSubcode(61711).setMsg("siwchap acked or ignored, wifi not recovered.");
        }
        PhoneApConfigStrategy.notifyProvisionStatus(matchListener.strategy,ProvisionStatus.PAP_PROVISION_SWITCH_AP_SUCCESS);

        // 关闭热点结果，失败assert可以继续流程
        if (PhoneApConfigStrategy.closeWifiAp(matchListener.strategy) < 0) {
            DCLog.info(PhoneApConfigStrategy.tag,"user close ap and recover wifi by himself.");
            PhoneApConfigStrategy.notifyProvisionStatus(matchListener.strategy,ProvisionStatus.PAP_PROVISION_RECOVER_WIFI_FAILED);
        }

        // 尝试回连手机原来的wifi
        TimeRecorder.record("startTime-recoverWiFi", String.valueOf(System.currentTimeMillis()));
        matchListener.strategy.recoverWiFiConnectInner(AppContextHolder.getInstance().getContext());

        PhoneApConfigStrategy.forwardRegisterConnectReceiver(matchListener.strategy,matchListener.configParams,matchListener.configCallback);
    }
}
