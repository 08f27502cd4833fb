/*
 * Exercises the persistence layer end to end: customers, jobs, wedges with measurement series, dot
 * patches arriving from a plate reader, users, mass-editable name lists and settings. Objects are
 * stored by one manager and checked through a manager created for the read, so assertions see only
 * what was written to the store. The store and pqs.properties are removed once before the class.
 * Between test methods nothing is cleared, so any count a test asserts assumes no other method
 * stores that kind of object.
 */
package com.fendador.pqs.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendador.device.IPlateReader;
import com.fendador.device.IPlateReaderListener;
import com.fendador.dot.DotValue;
import com.fendador.dot.MeasuredDotPatch;
import com.fendador.dot.MetaData;
import com.fendador.dot.ScreeningAM;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job saves through one XStreamPersistenceManager and reads back through a new one over the
 * same working directory (target/run), as the program does on its next start.
 */
public class DatastoreTest {

	/**
	 * Removing the store before the class means leftovers from an earlier run cannot change the
	 * counts below. pqs.properties is removed too, because the settings test reads it.
	 */
	@BeforeClass
	public static void emptyStore() {
		delete(new File(XStreamPersistenceManager.getDatastoreDirectory()));
		new File("pqs.properties").delete();
	}

	/**
	 * Deletes depth-first, children before the directory, because File.delete does not remove a
	 * non-empty directory. listFiles gives null for a plain file or a missing path, and the loop
	 * guard turns that into no iterations.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}

	/**
	 * Each call builds a separate manager over the same directory, so a read does not share the
	 * instance that did the saving.
	 */
	private static IPersistenceManager fresh() {
		return new XStreamPersistenceManager();
	}

	@Test
	public void customersAreSavedFoundAndDeleted() throws Exception {
		Customer saved = new Customer("Druckhaus Nord", "C-7", "Ada", "Hafenweg 1", "Kiel", "SH",
			"24103", "DE", null, "0431 1", null, null, "ada@example.org");
		saved.persist(fresh());

		IPersistenceManager next = fresh();
		Customer template = new Customer();
		// The template's name and city differ in case from the saved values, so one match shows
		// that search ignores case. Fields left unset in the template do not exclude the customer.
		template.setName("DRUCKHAUS NORD");
		template.setCity("kiel");
		List<Customer> found = Customer.findCustomers(next, template);
		assertEquals(1, found.size());
		assertEquals("24103", found.get(0).getPostalCode());
		assertEquals("Ada", Customer.getCustomer(saved.getId(), next).getContact());

		// The delete goes through the copy that was found, not the saved object, so deletion by
		// the shared id is what removes it.
		found.get(0).delete(next);
		assertNull(Customer.getCustomer(saved.getId(), fresh()));
		// The list is only empty because no other test method stores customers.
		assertTrue(Customer.getCustomers(fresh()).isEmpty());
	}

	@Test
	public void defaultJobIsStoredOnceAndFoundOnTheNextStart() throws Exception {
		// The default job must already be stored under this id and carry the default job name.
		String id = Job.getDefaultJobID();
		assertNotNull(id);
		assertEquals(Job.getDefaultJobName(), Job.getJob(id, fresh()).getName());

		// A second start: Job initialised anew in a class loader of its own.
		List<URL> urls = new ArrayList<URL>();
		// The class path is rebuilt into a URLClassLoader whose parent is the platform loader, so
		// Job and its statics load a second time against the same store. Getting an equal id back
		// shows the second start finds the stored default job instead of making another one.
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(path).toURI().toURL());
		}
		ClassLoader secondStart = new URLClassLoader(urls.toArray(new URL[0]),
			ClassLoader.getPlatformClassLoader());
		// Passing true to forName runs Job's static initialisation in the new loader. The method
		// is called by reflection because that Class is not the Job this test was compiled
		// against.
		Class<?> job = Class.forName(Job.class.getName(), true, secondStart);
		assertEquals(id, job.getMethod("getDefaultJobID").invoke(null));
	}

	@Test
	public void jobsAreSavedFoundByNameAndDateAndDeleted() throws Exception {
		// A fixed instant keeps the date comparison after the round trip exact.
		Date date = new Date(1700000000000L);
		Job saved = new Job("Cover 12", "J-12", date, "CUSTOMER0", "USER0", null,
			new PrintProcess("Offset 4", "Black", "PC1", null), null);
		saved.persist(fresh());

		IPersistenceManager next = fresh();
		Job byName = new Job();
		// The lower-case name again relies on case-insensitive matching.
		byName.setName("cover 12");
		List<Job> found = Job.findJobs(next, byName);
		assertEquals(1, found.size());
		assertEquals("Black", found.get(0).getPrintProcess().getInk());
		assertEquals(date, found.get(0).getDate());

		Job any = new Job();
		// The range from one millisecond before the date up to the date itself finds the job, so
		// the end bound is inclusive. A range that ends one millisecond earlier with a null start
		// finds nothing, which shows a null start leaves the range open below.
		assertEquals(1, Job.findJobs(next, any, new Date(date.getTime() - 1), date).size());
		assertTrue(Job.findJobs(next, any, null, new Date(date.getTime() - 1)).isEmpty());

		Job.getJob(saved.getId(), next).delete(next);
		assertNull(Job.getJob(saved.getId(), fresh()));
	}

	@Test
	public void referenceWedgesKeepTheirPointsAndMeasuredSeries() throws Exception {
		IPersistenceManager first = fresh();
		// The cast decides which constructor a null fourth argument selects.
		Job job = new Job("Wedge job", null, new Date(), (String) null, null, null, null, null);
		job.persist(first);

		Wedge reference = new Wedge("Ref");
		reference.setReference(true);
		List<PQSDotPatch> points = new ArrayList<PQSDotPatch>();
		for (int i = 0; i < 3; i++) {
			// The points are numbered 1 to 3 with references 0, 50 and 100, so index 2 reads back
			// 100 further down.
			PQSDotPatch point = new PQSDotPatch(i + 1);
			point.setReference(i * 50.0);
			points.add(point);
		}
		reference.setPoints(points, first);
		reference.persist(first);
		job.addWedge(first, reference);

		Wedge measured = new Wedge();
		// The single measured hit is numbered 2, the same as the reference wedge's second point.
		PQSDotPatch hit = new PQSDotPatch(2);
		hit.setMeasured(52.0);
		measured.setPoints(List.of(hit), first);
		measured.setName("Meas");
		measured.persist(first);
		MeasurementSeries series = new MeasurementSeries();
		// The series is persisted once empty and again after it pairs the reference wedge with the
		// measured one. The job is persisted last, after the series has been added to it.
		series.persist(first);
		series.setMeasurement(reference, measured);
		series.persist(first);
		job.addMeasurementSeries(series);
		job.persist(first);

		IPersistenceManager next = fresh();
		Job storedJob = Job.getJob(job.getId(), next);
		Wedge storedRef = storedJob.getWedges(next).get(0);
		assertTrue(storedRef.isReference());
		assertEquals(100.0, storedRef.getPoints(next).get(2).getReference(), 0.0);
		// Exactly one referenced wedge is expected because only this test method marks a wedge as
		// reference.
		assertEquals(1, Wedge.findReferencedWedges(next).size());
		assertTrue(storedRef.hasMeasurementWedge(next));
		MeasurementSeries storedSeries = storedJob.getMeasurementSeries(next).get(0);
		assertEquals("Meas", storedSeries.getMeasuredWedge(storedRef, next).getName());
		// Looking a job up from the series id alone must give back the job loaded above.
		assertEquals(storedJob, Job.findJobWithMeasurementSeries(storedSeries.getId(), next));
	}

	@Test
	public void aDeltaIsOutOfToleranceOnlyPastTheToleranceOfItsSide() throws Exception {
		IPersistenceManager manager = fresh();
		PQSDotPatch ref = new PQSDotPatch(1);
		ref.setMeasured(50.0);
		ref.setUpperTolerance(5.0);
		ref.setLowerTolerance(2.0);
		Wedge reference = new Wedge("Tolerance");
		reference.setPoints(List.of(ref), manager);
		// Reference measured 50 with upper tolerance 5 and lower tolerance 2. At 53 the delta is
		// +3, inside the upper 5, so nothing is highlighted. At 47 it is −3, past the lower 2, so
		// column 4 is highlighted.
		for (double value : new double[] { 53.0, 47.0 }) {
			PQSDotPatch hit = new PQSDotPatch(1);
			hit.setMeasured(value);
			Wedge measured = new Wedge();
			measured.setPoints(List.of(hit), manager);
			List<Integer> expected = value < 50.0 ? List.of(4) : List.of();
			// The wedge's row 0 and the single MeasuredPoint must agree on the highlighted
			// columns.
			assertEquals(expected, new MeasuredWedge(reference, measured, false, true).getHighlightedColumns(0));
			assertEquals(expected, new MeasuredPoint(ref, hit).getHighlightedColumns());
		}
	}

	@Test
	public void dotPatchesFromAPlateReaderAreStoredWithImagesAndSerialNumbers() throws Exception {
		MetaData metaData = new MetaData();
		ScreeningAM screening = new ScreeningAM();
		screening.setAngleDegrees(45.0);
		metaData.setScreening(screening);
		BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
		image.setRGB(2, 3, 0xff0000);

		// A patch saved earlier by another manager, measured by device SN-1.
		PQSDotPatch earlier = new PQSDotPatch(new MeasuredDotPatch(new DotValue(48.5),
			new DotValue(50.0), image, metaData));
		// The earlier patch carries the serial number SN-1, while the reader below reports SN-2.
		earlier.setDeviceSerialNumber("SN-1");
		earlier.persist(fresh());

		// A plate reader (SN-2) reporting a read to the persister that listens to it.
		final IPlateReaderListener[] listening = new IPlateReaderListener[1];
		// A dynamic proxy plays the plate reader. It keeps the listener handed to addListener and
		// answers name, serial number and precision, and every other call returns null.
		IPlateReader reader = (IPlateReader) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { IPlateReader.class }, (proxy, method, args) -> {
				switch (method.getName()) {
				case "addListener": listening[0] = (IPlateReaderListener) args[0]; return null;
				case "getShortName": return "Reader";
				case "getSerialNumber": return "SN-2";
				case "getPointsOfPrecision": return 1;
				default: return null;
				}
			});
		final String[] reported = new String[1];
		// listening[0] is filled only by the proxy's addListener, so the persister registers
		// itself with the reader while it is being set up. The persistence listener records the
		// new patch id and turns any persisting error into a test failure.
		DotPatchPersister.getInstance(fresh(), reader).addListener(new IDotPatchPersistenceListener() {
			public void receiveNewPersistedPatchId(String id) { reported[0] = id; }
			public void receivePersistingError(Throwable error) { throw new AssertionError(error); }
		});
		// reported[0] is read right after this call without any wait, so the test expects the
		// patch to be stored and its id reported before the call returns.
		listening[0].receiveNewPatchRead(new MeasuredDotPatch(new DotValue(12.0),
			new DotValue(10.0), image, metaData));
		String id = reported[0];

		IPersistenceManager next = fresh();
		PQSDotPatch read = PQSDotPatch.getDotPatch(id, next);
		// The measured value comes from the read. The device name and precision come from the
		// proxy's answers, and the screening angle from the shared metadata.
		assertEquals(12.0, read.getMeasured(), 0.0);
		assertEquals("Reader", read.getDeviceName());
		assertEquals(1, read.getPointsOfPrecision());
		assertEquals(45.0, ((ScreeningAM) read.getMetaData().getScreening()).getAngleDegrees(), 1e-9);
		// The image is stored apart from the patch, under its image id. The red pixel at (2,3) is
		// compared with the alpha byte masked off.
		BufferedImage stored = (BufferedImage) ImageFilePersistence.restore(
			PQSDotPatch.IMAGE_TYPE_ID, read.getImageId());
		assertEquals(0xff0000, stored.getRGB(2, 3) & 0xffffff);
		// Both serial numbers must be listed, the earlier patch's first.
		assertEquals(List.of("SN-1", "SN-2"), SerialNumberManager.getInstance().listSerialNums());

		read.delete(next);
		// Deleting the patch also removes its image file.
		assertFalse(new File(read.getImagePath()).exists());
		// With the reader's patch deleted, the earlier patch becomes the last saved one again.
		assertEquals(earlier.getId(), PQSDotPatch.getLastSavedDotPatch(fresh()).getId());
	}

	@Test
	public void usersAndTheCurrentUserAreKept() throws Exception {
		IPersistenceManager first = fresh();
		new User("anna").persist(first);
		new User("ben").persist(first);
		// The current user is chosen by name and must still be "ben" through another manager.
		User.setCurrentUser("ben", first);

		IPersistenceManager next = fresh();
		assertEquals("ben", User.getCurrentUser(next).getName());
		// "ANNA" finds the stored "anna", so user search ignores case.
		assertEquals(1, User.findUsers(next, new User("ANNA")).size());
	}

	@Test
	public void massEditableNameListsAreKept() throws Exception {
		// The factory builds the subtype named by the type id, and the stored object comes back as
		// an Ink through the "INK" key.
		PQSMassEditableObject ink = PQSMassEditableObject.Factory(Ink.PERSISTANCE_TYPE_ID, "Process cyan");
		ink.persist(fresh());

		IPersistenceManager next = fresh();
		assertEquals("Process cyan", PQSMassEditableObject.getObjects(next, "INK").get(0).getName());
		PQSMassEditableObject stored = PQSMassEditableObject.getObject(ink.getId(), next, "INK");
		assertTrue(stored instanceof Ink);
		stored.delete(next);
		assertTrue(PQSMassEditableObject.getObjects(fresh(), "INK").isEmpty());
	}

	@Test
	public void settingsComeFromPqsPropertiesUntilSavedSettingsExist() throws Exception {
		// No settings have been saved yet, so current settings are built from pqs.properties. They
		// take the fixed current-settings id and the default job as curve job.
		try (FileWriter w = new FileWriter("pqs.properties")) {
			w.write("device=iCPlate2\nport=COM3\n");
		}
		Settings current = Settings.getCurrentSettings(fresh());
		assertEquals("iCPlate2", current.getDevice());
		assertEquals("COM3", current.getPort());
		assertEquals(Settings.CURRENT_SETTINGS_ID, current.getId());
		assertEquals(Job.getDefaultJobID(), current.getCurveJobId());

		// getDefaultSettings reads the file again, and the lower-case "auto" is expected back as
		// "Auto".
		try (FileWriter w = new FileWriter("pqs.properties")) {
			w.write("port=auto\n");
		}
		assertEquals("Auto", Settings.getDefaultSettings().getPort());

		// Once saved, the stored settings win over the file: the file now only holds a port, yet
		// the device stays iCPlate2. Curve colours keep their defaults, with magenta at index 1.
		current.setBackgroundColor(new Color(10, 20, 30));
		current.persist(fresh());
		Settings stored = Settings.getCurrentSettings(fresh());
		assertEquals("iCPlate2", stored.getDevice());
		assertEquals(new Color(10, 20, 30), stored.getBackgroundColor());
		assertEquals(Color.MAGENTA, stored.getCurveColors()[1]);
		// Removed so that no later test reads this device and port.
		new File("pqs.properties").delete();
	}
}
