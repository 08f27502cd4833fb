package com.fendador.platequality;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
