package zurc.paco.requests.bluetooth;

/**
 * A paired device as the device spinner lists it: toString is the name shown.
 */
public class BluetoothDeviceInfo {

	private String address;
	private String name;
	private boolean detected;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDetected(boolean detected) {
		this.detected = detected;
	}

	@Override
	public String toString() {
		return name;
	}
}
