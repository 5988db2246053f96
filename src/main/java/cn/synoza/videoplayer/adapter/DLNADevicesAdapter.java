/*
 * Shows discovered UPnP devices by friendly name in a list view. A row displays its connected icon
 * when its device identity matches the device held as selected by the shared ClingManager
 * singleton and that device's selected flag is set.
 */
package cn.synoza.videoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.synoza.videoplayer.R;
import cn.synoza.videoplayer.dlnaupnp.entity.ClingDevice;
import cn.synoza.videoplayer.dlnaupnp.service.manager.ClingManager;

import org.fourthline.cling.model.meta.Device;

/**
 * Rows come from ArrayAdapter's own item list. The resource id 0 given to super is never used for
 * inflation, because getView inflates its own layout.
 */
public class DLNADevicesAdapter extends ArrayAdapter<ClingDevice> {

    private LayoutInflater mInflater;

    public DLNADevicesAdapter(Context mContext) {
        super(mContext, 0);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and a new one is inflated only when the list offers
        // none. Each visual state below therefore has to be set on every call.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.dlna_devices_item, null);
        }
        ClingDevice item = getItem(position);
        if (item != null && item.getDevice() != null) {
            Device device = item.getDevice();
            TextView tv_devide_name = convertView.findViewById(R.id.dlna_tv_device_name);
            ProgressBar progress_device_connecting = convertView.findViewById(R.id.dlna_progress_device_connecting);
            ImageView iv_device_connected = convertView.findViewById(R.id.dlna_tv_device_connected);
            tv_devide_name.setText(device.getDetails().getFriendlyName());

            // The icon is shown only when a selected device exists, its selected flag is true and
            // its UPnP identity equals this row's. Every other branch hides the icon, which also
            // clears visibility left over on a recycled row.
            if (ClingManager.getInstance().getSelectedDevice() != null
                    && ((ClingDevice) ClingManager.getInstance().getSelectedDevice()).isSelected()) {
                if ((device.getIdentity().equals(((Device) ClingManager.getInstance().getSelectedDevice().getDevice()).getIdentity()))) {
                    iv_device_connected.setVisibility(View.VISIBLE);
                } else {
                    iv_device_connected.setVisibility(View.GONE);
                }
            } else {
                iv_device_connected.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
