/*
 * Holds the id, name and edition of an audio device as plain mutable values; equality is decided
 * by the device id alone, so two instances with different names but the same id are equal.
 */
package com.tallavik.android.ui.model;

public class AudioDevice 
{
	private String deviceId;
	private String deviceName;
	private String editionName;
	
	public AudioDevice(String deviceId, String deviceName, String editionName)
	{
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.editionName = editionName;
	}
	
	/**
	 * Compares only deviceId; for example, ("a1","Kitchen",x) and ("a1","Hall",y) are equal, while
	 * null or a non-AudioDevice argument yields false.
	 */
	@Override
	public boolean equals(Object audioDevice) {
		if (audioDevice == this) return true;
		if ( ! (audioDevice instanceof AudioDevice)) return false;
		
		return ((AudioDevice)audioDevice).deviceId.equals(deviceId);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getEditionName() {
		return editionName;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setEditionName(String editionName) {
		this.editionName = editionName;
	}

	@Override
	public String toString() {
		return "AudioDevice{" +
				"deviceId='" + deviceId + '\'' +
				", deviceName='" + deviceName + '\'' +
				", editionName='" + editionName + '\'' +
				'}';
	}
}
