package com.fendador.driver;

import com.fendador.image.ImageAnalyzer;
import com.fendador.utility.PropertyManagerBuilder;
import com.fendador.utility.StreamUtility;
import com.fendador.xdsiii.IInstrumentConnection;
import com.fendador.xdsiii.InstrumentConnection;
import com.fendador.xdsiiiutil.XdsIIIUtil;

import org.apache.log4j.PropertyConfigurator;

/**
 * The factory used to create a Plate Scope driver. It also
 * accepts an IInstrumentConnection object via
 * createPlateScopeDriver(IInstrumentConnection) so the factory
 * can be used to create a driver from mocks and stubs.
 */
public class PlateScopeDriverFactory {

	/**
	 * Main constructor. Configures loggers from platescope-driver.properties.
	 */
	public PlateScopeDriverFactory () {
		// Logging is reconfigured from this file, resolved against the working directory, each
		// time a factory is constructed.
		PropertyConfigurator.configure("platescope-driver.properties");
	}
	
	/**
	 * @return an IMetaDataCalculation. Does not rely on instrument connection.
	 */
	public IMetaDataCalculation createMetaDataCalculation() {
		// This can be used without connecting to an instrument.
		return new MetaDataCalculation(new ImageAnalyzer());
	}
	
	/** 
	 * @return an IPlateScopeDriver implementation.
	 */
	public IPlateScopeDriver createPlateScopeDriver() {
		return createPlateScopeDriver(new InstrumentConnection());
	}

	/**
	 * Does the work of creating an IPlateScopeDriver implementation.
	 * 
	 * @param instrumentConnection the connection the driver communicates through
	 * @return an IPlateScopeDriver implementation.
	 */
	public IPlateScopeDriver createPlateScopeDriver(
			IInstrumentConnection instrumentConnection) {
		StreamUtility streamUtility = new StreamUtility();
		// The same connection instance goes to the driver, SendAndReceiveHelper and
		// InstrumentAwakeHelper, so a mock passed in reaches all three.
		return new PlateScopeDriver(instrumentConnection,
				new XdsIIIUtil(),
				new PlateScopeStripConverter(),
				new PlateScopeInstrumentInfoConverter(),
				new PlateScopeErrorConverter(),
				new SpotMeasurementImageConverter(),
				new SpotMeasurementImageCollector(new BcpByteReader()),
				new PlateScopeResponseUtility(),
				new PlateScopeUtility(),
				new SendAndReceiveHelper(instrumentConnection,
						new InstrumentAwakeHelper(instrumentConnection)),
				new CommandRecorder(streamUtility),
				new PlateScopeSettings(),
				new PropertyManagerBuilder());
	}

}
