package com.fendador.platequality;

import static org.junit.Assert.fail;

import com.fendador.device.DeviceException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows from the tests: the one main window of the test run (started
 * on a fresh data store in the working directory), actions on the event thread, and the windows
 * and components they open.
 */
final class Gui
{
	private static PlateQuality s_app;

	/**
	 * The main window, shown; the first call removes the data store a former run left.
	 */
	static synchronized PlateQuality app() throws Exception
	{
		if (s_app == null)
		{
			delete(new File("datastore_2.0.0.0"));
			s_app = call(new Callable<PlateQuality>() {
				public PlateQuality call()
				{
					PlateQuality pq = PlateQuality.getInstance();
					pq.setVisible(true);
					return pq;
				}
			});
		}
		sync();
		return s_app;
	}

	/**
	 * The main window, started with the simulated iCPlate2 chosen in the settings file.
	 */
	static PlateQuality appWithICPlate() throws Exception
	{
		File properties = new File(PlateQuality.PROPERTIES_FILE);
		Files.write(properties.toPath(), "device=iCPlate2\n".getBytes());
		try
		{
			return app();
		}
		finally
		{
			properties.delete();
		}
	}

	static <T> T call(final Callable<T> c) throws Exception
	{
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				try
				{
					result.set(c.call());
				}
				catch (Exception e)
				{
					error.set(e);
				}
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	static void run(final Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Starts an action that may open a modal window, without waiting for it.
	 */
	static void later(Runnable r)
	{
		SwingUtilities.invokeLater(r);
	}

	/**
	 * Waits until everything posted to the event thread so far has run.
	 */
	static void sync() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
			}
		});
	}

	/**
	 * The showing window of that type, waiting up to ten seconds for it.
	 */
	static <T extends Window> T window(Class<T> type) throws Exception
	{
		return type.cast(window(w -> type.isInstance(w)));
	}

	/**
	 * The showing window that holds a component of that type.
	 */
	static Window windowWith(Class<? extends Component> content) throws Exception
	{
		return window(w -> find(w, content) != null);
	}

	private static Window window(Predicate<Window> wanted) throws Exception
	{
		AtomicReference<Window> found = new AtomicReference<Window>();
		until(() -> {
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && wanted.test(w))
					found.set(w);
			}
			return found.get() != null;
		});
		return found.get();
	}

	/**
	 * Waits up to ten seconds for the condition, checked on the event thread.
	 */
	static void until(BooleanSupplier condition) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			if (call(() -> condition.getAsBoolean()))
				return;
			Thread.sleep(100);
		}
		fail("waited in vain");
	}

	/**
	 * The first component of that type inside the container, depth first.
	 */
	static <T extends Component> T find(Container c, Class<T> type)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container)
			{
				T found = find((Container)child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * A private field of one of the program's objects, for the form fields a test fills in.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception
	{
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T)f.get(o);
			}
			catch (NoSuchFieldException e)
			{
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * Waits until the reader of the settings is connected.
	 */
	static void connected() throws Exception
	{
		until(() -> {
			try
			{
				return PlateQuality.getPlateReader().isConnected();
			}
			catch (DeviceException e)
			{
				return false;
			}
		});
	}

	/**
	 * Puts a new sample image into the simulated instrument's samples folder, which presses its
	 * measure button: round dots on a 20 pixel grid turned by 15 degrees.
	 */
	static void sample(File folder) throws Exception
	{
		folder.mkdirs();
		BufferedImage img = new BufferedImage(640, 512, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 640, 512);
		g.setColor(Color.BLACK);
		g.rotate(Math.toRadians(15), 320, 256);
		for (int y = -400; y < 900; y += 20)
		{
			for (int x = -400; x < 1100; x += 20)
				g.fillOval(x, y, 12, 12);
		}
		File tmp = new File(folder, "sample.tmp");
		ImageIO.write(img, "png", tmp);
		// Renamed into place under a name not used before, so the instrument never sees half a
		// file and takes it for a new press.
		Files.move(tmp.toPath(), new File(folder, System.currentTimeMillis() + ".png").toPath());
	}

	static void delete(File f)
	{
		File[] children = f.listFiles();
		if (children != null)
		{
			for (File child : children)
				delete(child);
		}
		f.delete();
	}
}
