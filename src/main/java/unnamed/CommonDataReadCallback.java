/*
 * Fills an AlarmRecord from the characteristics that getCommonData reads, then hands the record to
 * the peripheral's listener. Each characteristic is matched by UUID to one record field, and
 * unmatched UUIDs are skipped. Fields whose characteristic did not come back keep the record's
 * defaults. A failed read only reports an error and never calls the listener.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;
import java.util.UUID;

class CommonDataReadCallback implements ItemCallback
{
    final Peripheral peripheral;
    final AlarmRecord commonData;

    CommonDataReadCallback(Peripheral peripheral, AlarmRecord commonData)
    {
        this.peripheral = peripheral;
        this.commonData = commonData;
    }

    @Override
    public void onFailed(Object failData)
    {
        logCommonDataFailure((List) failData);
    }

    public void logCommonDataFailure(List failData)
    {
        RuntimeController.getInstance().reportError("CQ1Peripheral", "Failed reading common data");
    }

    public void readCommonData(List<BluetoothGattCharacteristic> characteristics)
    {

        // Each branch ends in continue, so one characteristic sets at most one field. The string
        // fields are read as text starting at offset 0.
        for (BluetoothGattCharacteristic characteristic : characteristics)
        {
            UUID uuid = characteristic.getUuid();

            // The mapping follows the code: manufacturer fills phone number, model number fills
            // alarm text, pnsn number fills message, firmware fills title and software revision
            // fills name.
            if (uuid.equals(Peripheral.manufacturerUuid))
            {
                commonData.setPhoneNumber(characteristic.getStringValue(0));
                continue;
            }

            if (uuid.equals(Peripheral.modelNumberUuid))
            {
                commonData.setAlarmText(characteristic.getStringValue(0));
                continue;
            }

            if (uuid.equals(Peripheral.pnsnNumberUuid))
            {
                commonData.setMessage(characteristic.getStringValue(0));
                continue;
            }

            if (uuid.equals(Peripheral.firmwareRevisionUuid))
            {
                commonData.setTitle(characteristic.getStringValue(0));
                continue;
            }

            if (uuid.equals(Peripheral.softwareRevisionUuid))
            {
                commonData.setName(characteristic.getStringValue(0));
                continue;
            }

            if (uuid.equals(Peripheral.speedStatisticsUuid))
            {
                // The first byte is signed, so adding 256 reads it as unsigned; for example -56
                // becomes 200.
                int priority = (int) characteristic.getValue()[0];
                if (priority < 0)
                {
                    priority += 256;
                }
                commonData.setPriority(priority);
                continue;
            }

            if (uuid.equals(Peripheral.remoteDeviceNumberUuid))
            {
                // The whole value goes through DeviceUtils.bytesToInt, the same conversion
                // PairingVerifyCallback uses for this characteristic.
                commonData.setRetries(DeviceUtils.bytesToInt(characteristic.getValue()));
                continue;
            }
        }

        // Called once per completed read, even when no UUID matched.
        peripheral.listener.onDeviceInfo(commonData);
    }

    @Override
    public void onCompleted(Object items)
    {
        readCommonData((List<BluetoothGattCharacteristic>) items);
    }
}
