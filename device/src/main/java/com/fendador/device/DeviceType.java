/*
 * The fixed set of device models a device can report.
 */
package com.fendador.device;

/**
 * See IDevice.getDeviceType().
 */
public enum DeviceType {
	PlateScope,
	ICPlateAdvanced, 
	ICPlateX,
	ICPlateXT,
	ICPlateBasic
}
