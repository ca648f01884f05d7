package util.listener;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ListenerContainerTest
{
	private final List<String> calls = new ArrayList<String>();

	private class Notifier extends ListenerNotifier<String>
	{
		void fire()
		{
			notifyListeners(new ListenerAction<String>()
			{
				public void perform(String listener)
				{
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
