package com.evsavo.dc.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.evsavo.dc.utils.MyBluetoothUtil;

import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Stand-in for the two-probe "Day_BBQ" thermometer (a device: a plain stand-in, not a rebuild).
 * It keeps two probe temperatures (UNPLUGGED for a missing probe) and two targets, answers each
 * read of the read characteristic with the frame [probe1, 0, probe2, 0, target1, 0, target2],
 * takes the target of a frame written to the write characteristic (FA leaves a channel as it is),
 * and stops answering and advertising while it is out of range. Robolectric's Bluetooth shadows
 * carry the app's scan, connection, reads and writes to it.
 */
public class Thermometer {

	public static final String ADDRESS = "24:0A:C4:00:BB:01";
	public static final int UNPLUGGED = 0xFF;
	private static final byte KEEP = (byte) 0xFA;

	public final BluetoothDevice device;
	private volatile int probe1, probe2, target1, target2;
	private volatile boolean inRange = true;
	private volatile int framesSent;

	public Thermometer(int probe1, int probe2, int target1, int target2) {
		setProbes(probe1, probe2);
		this.target1 = target1;
		this.target2 = target2;
		final BluetoothGattService service = new BluetoothGattService(
				UUID.fromString(MyBluetoothUtil.BBQ_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(MyBluetoothUtil.WRITE_UUID),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
			@Override
			public boolean setValue(byte[] value) {
				take(value);
				return super.setValue(value);
			}
		});
		service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(MyBluetoothUtil.READ_UUID),
				BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ) {
			@Override
			public byte[] getValue() {
				// Out of range nothing comes back, so the read gets no answer.
				if (!inRange) {
					return null;
				}
				framesSent++;
				return frame();
			}
		});
		device = ShadowBluetoothDevice.newInstance(ADDRESS);
		shadowOf(device).setName("Day_BBQ");
		shadowOf(device).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));
	}

	/** New probe readings in ℃; UNPLUGGED for a probe that is pulled out. */
	public void setProbes(int probe1, int probe2) {
		this.probe1 = probe1;
		this.probe2 = probe2;
	}

	public void setInRange(boolean inRange) {
		this.inRange = inRange;
	}

	public boolean isInRange() {
		return inRange;
	}

	/** How often the read frame was handed out (a fixed number of times for each read). */
	public int framesSent() {
		return framesSent;
	}

	public int getTarget(int probe) {
		return probe == 1 ? target1 : target2;
	}

	private byte[] frame() {
		return new byte[] { (byte) probe1, 0, (byte) probe2, 0, (byte) target1, 0, (byte) target2 };
	}

	/** A written frame is [t, 0, FA, 0, 0, t-6] for probe 1 or [FA, 0, t, 0, 0, t-6] for probe 2. */
	private void take(byte[] value) {
		if (value == null || value.length < 6) {
			return;
		}
		if (value[0] != KEEP) {
			target1 = value[0] & 0xFF;
		}
		if (value[2] != KEEP) {
			target2 = value[2] & 0xFF;
		}
	}
}
