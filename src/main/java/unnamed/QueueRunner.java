/*
 * Worker loop for a Connection: it takes one token at a time from the connection's queue and
 * dispatches it to the matching handler, so every transport operation runs on this one thread in
 * queue order. Secure writes with data are sent again until the listener signals the expected
 * answer through the connection's lock, or until the attempt limit is reached, which reports
 * FAILURE. A ShutdownRequest ends the loop and releases the transport and shared fields. An
 * exception from any handler is logged, and the loop goes on to the next token.
 */
package unnamed;

class QueueRunner implements Runnable
{
	final Connection connection;
	
	QueueRunner (final Connection connection)
	{
		this.connection = connection;
	}

	/**
	 * Clearing first leaves the ShutdownRequest alone in the queue, so pending requests are
	 * dropped, while a request already running finishes first.
	 */
	public void stop()
	{
		connection.logger.log("Runnable stop called");
		connection.queue.clear();
		connection.queue.add (new ShutdownRequest());
	}

	public void run()
	{
		boolean running = true;
		while (running)
		{
			try
			{
				// A token of any other type matches no branch below and is skipped.
				final Token token = (Token) connection.queue.take();
				connection.currentRequest = token;
	
				if (token instanceof ConnectRequest)
				{
					connection.logger.log("Execute connect request");
					connection.handleConnect((ConnectRequest) token);
				}
				else if (token instanceof DisconnectRequest)
				{
					connection.logger.log("Execute disconnect request");
					connection.handleDisconnect((DisconnectRequest) token);
				}
				else if (token instanceof WriteRequest)
				{
					final WriteRequest request = (WriteRequest) token;
					boolean answered;
	
					// Null, empty or non-secure messages are written once with no wait; answered
					// is set true, so no FAILURE is reported for them even if handleWrite failed.
					if (request.getMessage () == null || request.getMessage ().getData().length == 0 || ! request.getMessage().isSecure ())
					{
						connection.logger.log("Execute write request with no data or not expecting an answer");
						connection.handleWrite(request);
						answered = true;
					}
					else
					{
						// Each send waits up to the request timeout. E.g. if the attempt count
						// starts at 0 with a maximum of 3, sends happen at counts 0, 1 and 2, and
						// FAILURE follows the third timeout.
						long timeToWait = request.getTimeout ();
						long targetTime;
						boolean canGiveUp = false;
						
						for (targetTime = System.currentTimeMillis () + timeToWait; ; ) 
						{
							// From the Java Docs:
							//
							//	"In order to call wait, the thread must have the object's
							//	monitor" --- so we'd better sync it
							//
							// "While in the wait() method, the thread does not keep any locks"
							// so the reader can still signal the answer
							synchronized (connection.lock)
							{
								// Set under the lock before sending, so a reply handled during or
								// after handleWrite is compared against this request's name and
								// not a stale one.
								connection.expectedAnswer = request.getMessage ().getName ();
								connection.answerReceived = false;
								connection.logger.log(String.format("Execute write request with data, attempt %s", request.getAttempt ()));
								// handleWrite runs while the lock is held, so a reader thread
								// entering onDataReceived blocks until wait releases the lock.
								connection.handleWrite (request);
								//	Phase 2: wait for result
								while (! (canGiveUp || connection.answerReceived))
								{
									try
									{
										final long now = System.currentTimeMillis ();
										// Treats a deadline more than 100 timeouts away in either
										// direction as a clock jump; e.g. with a 1000 ms timeout,
										// a deadline 150000 ms off is reset to now + 1000.
										if ((targetTime > now && targetTime - now > 100 * timeToWait) || now > targetTime && now - targetTime > 100 * timeToWait)
										{
											// Looks like the clock was changed; reset the
											// target time instead of blocking indefinitely
											targetTime = now + timeToWait;
											continue;
										}
										final long actualTimeToWait = targetTime - now;
										if (actualTimeToWait > 0)
										{
											connection.logger.log(String.format("Execute write request with data, attempt %s waiting %s milliseconds", 
													request.getAttempt(), timeToWait));
											// wait gives up the lock so onDataReceived can set
											// answerReceived and call notifyAll; the loop checks
											// the flag and the deadline again after every wake-up,
											// including interrupts.
											connection.lock.wait (timeToWait);
										}
										else
										{
											// The deadline has passed, so the wait loop ends as a
											// timeout.
											canGiveUp = true;
											connection.answerReceived = false;
										}
									}
									catch (InterruptedException e)
									{
									}
								}
								//	Phase 3: analyze result
								if (canGiveUp)
								{
									connection.logger.log(String.format("Execute write request with data, attempt %s timed out", request.getAttempt ()));
									// After a timeout the attempt count goes up and a new deadline
									// is set for the next send.
									final int attempt = request.getAttempt ();
									request.setAttempt (attempt + 1);
									canGiveUp = false;
									targetTime = System.currentTimeMillis () + timeToWait;
								}
							}
							// A received answer ends the loop at once; otherwise the message is
							// sent again while the count is below the maximum.
							if (request.getAttempt () < request.getMaxAttempts () && ! connection.answerReceived)
							{
								continue;
							}
							else
							{
								answered = connection.answerReceived;
								break;
							}
						}
					}
					
					// Only unanswered secure writes reach FAILURE here; SUCCESS is reported by the
					// transport handlers.
					if (! answered)
					{
						connection.logger.log("Execute write request with data, no answer so reporting failed");
						connection.notifyWriteResult(Connection.FAILURE);
					}
				}
				else if (token instanceof ShutdownRequest)
				{
					connection.logger.log("BrokerShutdownRequest found. Stop handling any more requests");
					running = false;

					// The transport is closed first, and the shared fields are then nulled on this
					// thread; tokens still in the queue are never processed.
					connection.closeTransport();
					connection.endpoint = null;
					connection.protocol = null;
					connection.listener = null;
					connection.lock = null;
				}
			}
			catch (final Exception e)
			{
				// Clearing currentRequest keeps isQueued from matching a request whose processing
				// threw.
				connection.currentRequest = null;
				connection.logger.log("Caught exception while processing", e);
			}
		} // while running

		connection.logger.log("Stopped handling queue");

		// Queue and logger are released last because the loop and its final log line use them.
		connection.queue = null;
		connection.logger = null;
	}	
}
