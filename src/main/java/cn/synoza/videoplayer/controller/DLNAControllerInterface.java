/*
 * Callbacks for DLNA casting actions: connect, exit, dismiss popup, devices, definition and change
 * device.
 */
package cn.synoza.videoplayer.controller;

public interface DLNAControllerInterface {

    void onDLNAConnectClick();

    void onDLNAExitClick();

    void onDLNADismissPop();

    void onDLNADevicesClick();

    void onDLNADefinitionClick();

    void onDLNAChangeDeviceClick();
}
