package unnamed;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Handles the actual dispatching of events to subscribers.
 */
public abstract class EventDispatcher
{
	/**
	 * Returns a dispatcher that adds every subscriber of an event to one queue
	 * shared by all threads, then dispatches from that queue until it is
	 * empty.
	 */
	public static EventDispatcher createQueued()
	{
		return new QueuedDispatcher();
	}

	/**
	 * Returns a dispatcher that dispatches events to subscribers immediately as
	 * they are posted without using an intermediate queue to change the
	 * dispatch order. This is effectively a depth-first traversal of the
	 * subscribers in the call stack.
	 */
	public static EventDispatcher immediate()
	{
		return ImmediateDispatcher.getInstance();
	}

	/**
	 * Returns a dispatcher that keeps one queue per thread, so that events
	 * posted while the thread is already dispatching are handled after the
	 * current event, in the order they were posted.
	 */
	public static EventDispatcher perThread()
	{
		return new PerThreadDispatcher();
	}

	/**
	 * Dispatches the {@code event} to its {@code subscribers}.
	 * 
	 * @param event
	 *            event to dispatch.
	 * @param subscribers
	 *            an iterator of the subscribers to which to dispatch the
	 *            event.
	 */
	public abstract void dispatch(Object event, Iterator<Subscriber> subscribers);

	/**
	 * Implementation for {@link EventDispatcher#perThread()}.
	 *
	 */
	public static final class PerThreadDispatcher extends EventDispatcher
	{

		/** 线程事件队列 */
		public final ThreadLocal<Queue<PerThreadEvent>> queues = new ThreadLocal<Queue<PerThreadEvent>>()
		{
			@Override
			public Queue<PerThreadEvent> initialValue()
			{
				return Queues.newQueue();
			}
		};

		/** 是否正在被转发 */
		public final ThreadLocal<Boolean> dispatching = new ThreadLocal<Boolean>()
		{
			@Override
			public Boolean initialValue()
			{
				return false;
			}
		};

		@Override
		public void dispatch(Object event, Iterator<Subscriber> subscribers)
		{
			Preconditions.checkNotNull(event);
			Preconditions.checkNotNull(subscribers);
			Queue<PerThreadEvent> queueForThread = queues.get();
			// 新增
			queueForThread.offer(new PerThreadEvent(event, subscribers));
			
			// A nested dispatch on the same thread only enqueues its event. The outer loop below
			// handles it once the current event is finished.
			if (!dispatching.get())
			{
				dispatching.set(true);
				try
				{
					PerThreadEvent perThreadEvent;
					while ((perThreadEvent = queueForThread.poll()) != null)
					{
						// Every subscriber of one event is handled before the next queued event
						// starts.
						while (perThreadEvent.getIterator().hasNext())
						{
							perThreadEvent.getIterator().next().handle(perThreadEvent.getTarget());
						}
					}
				}
				finally
				{
					// Clears both thread-locals after draining, so the next dispatch starts fresh.
					// If a handler throws, events still queued on this thread are discarded.
					dispatching.remove();
					queues.remove();
				}
			}
		}

		/**
		 * 线程事件
		 *
		 */
		public static final class PerThreadEvent
		{
			public final Object target;
			public final Iterator<Subscriber> iterator;

			public PerThreadEvent(Object event, Iterator<Subscriber> subscribers)
			{
				this.target = event;
				this.iterator = subscribers;
			}

			Iterator<Subscriber> getIterator()
			{
				return iterator;
			}

			Object getTarget()
			{
				return target;
			}
		}
	}

	/**
	 * Implementation of a {@link #immediate()} dispatcher.
	 *
	 */
	public static final class ImmediateDispatcher extends EventDispatcher
	{
		/**
		 * Stateless, so one shared instance serves every caller.
		 */
		public static final ImmediateDispatcher INSTANCE = new ImmediateDispatcher();

		public static ImmediateDispatcher getInstance()
		{
			return INSTANCE;
		}

		@Override
		public void dispatch(Object event, Iterator<Subscriber> subscribers)
		{
			Preconditions.checkNotNull(event);
			while (subscribers.hasNext())
			{
				subscribers.next().handle(event);
			}
		}
	}

	/**
	 * Implementation for {@link #createQueued()}.
	 *
	 */
	public static final class QueuedDispatcher extends EventDispatcher
	{

		/**
		 * One queue shared by all threads, unlike the per-thread variant.
		 */
		public final ConcurrentLinkedQueue<QueuedEvent> queue = Queues.newConcurrentLinkedQueue();

		@Override
		public void dispatch(Object event, Iterator<Subscriber> subscribers)
		{
			Preconditions.checkNotNull(event);
			while (subscribers.hasNext())
			{
				// All subscribers of this event are queued before any of them is handled.
				queue.add(new QueuedEvent(event, subscribers.next()));
			}

			QueuedEvent queuedEvent;
			// Drains until the queue is empty, so this thread may also handle events queued by
			// other threads.
			while ((queuedEvent = queue.poll()) != null)
			{
				queuedEvent.getSubscriber().handle(queuedEvent.getTarget());
			}
		}

		public static final class QueuedEvent
		{
			public final Object target;
			public final Subscriber subscriber;

			public QueuedEvent(Object event, Subscriber handler)
			{
				this.target = event;
				this.subscriber = handler;
			}

			Object getTarget()
			{
				return target;
			}

			Subscriber getSubscriber()
			{
				return subscriber;
			}
		}

	}
}
