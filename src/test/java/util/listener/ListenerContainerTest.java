/*
 * Tests ListenerContainer together with a ListenerNotifier subclass that is bound to the container
 * when the container is constructed. Listeners are kept in descending priority order, with ties
 * kept in the order they were added. The notifier calls them in that order and carries on past a
 * listener that throws, and removing a listener drops it from later calls. Other tests cover
 * ordering under concurrent adds, firing a notifier that has no container, and rebinding a
 * notifier to a second container.
 */
package util.listener;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ListenerContainerTest
{
	/**
	 * Records each listener the notifier reaches, in the order it is called.
	 */
	private final List<String> calls = new ArrayList<String>();

	private class Notifier extends ListenerNotifier<String>
	{
		void fire()
		{
			notifyListeners(new ListenerAction<String>()
			{
				public void perform(String listener)
				{
					// The "bad" listener throws, which lets the test see that notification still
					// reaches the listeners after it.
					if (listener.equals("bad"))
					{
						throw new IllegalStateException("listener failed");
					}
					calls.add(listener);
				}
			});
		}
	}

	@Test
	public void notifiedInPriorityOrderPastAFailingListener()
	{
		Notifier notifier = new Notifier();
		ListenerContainer<String> container = new ListenerContainer<String>(notifier);
		// With no priority given the listener gets 0; 10 comes first, and the two priority-5
		// listeners stay in the order they were added, giving bad, five, five-again, zero, minus.
		container.addListener("zero");
		container.addListener(5, "five");
		container.addListener(10, "bad");
		container.addListener(5, "five-again");
		container.addListener(-1, "minus");
		assertEquals("[bad, five, five-again, zero, minus]", container.getListeners().toString());
		notifier.fire();
		assertEquals("[five, five-again, zero, minus]", calls.toString());
		container.removeListener("five");
		calls.clear();
		notifier.fire();
		assertEquals("[five-again, zero, minus]", calls.toString());
	}

	@Test
	public void concurrentAddsKeepThePriorityOrder() throws InterruptedException
	{
		final ListenerContainer<String> container = new ListenerContainer<String>(new Notifier());
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++)
		{
			final int first = t;
			threads[t] = new Thread()
			{
				public void run()
				{
					// Each of the four threads adds every fourth index, so together they add 2000
					// distinct listeners with priorities 0..99.
					for (int i = first; i < 2000; i += 4)
					{
						container.addListener(i % 100, "l" + i);
					}
				}
			};
			threads[t].start();
		}
		for (Thread thread : threads)
		{
			thread.join();
		}
		int last = Integer.MAX_VALUE;
		// Reads the container's package-visible list directly to check that priorities never
		// increase along it.
		for (ListenerContainer.PriorityListener<String> listener : container.listeners)
		{
			assertEquals(true, listener.priority <= last);
			last = listener.priority;
		}
		assertEquals(2000, container.listeners.size());
	}

	@Test(expected = IllegalStateException.class)
	public void notifierWithoutContainerFails()
	{
		new Notifier().fire();
	}

	@Test
	public void notifierReboundToAnotherContainerLeavesTheFirst()
	{
		Notifier notifier = new Notifier();
		ListenerContainer<String> first = new ListenerContainer<String>(notifier);
		first.addListener("first");
		new ListenerContainer<String>(notifier).addListener("second");
		notifier.fire();
		assertEquals("[second]", calls.toString());
	}
}
