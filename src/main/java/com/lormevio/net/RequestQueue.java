package com.lormevio.net;

/**
 * Queue of fire-and-forget requests: each added request runs on the ExecutorManager pool.
 */
public class RequestQueue {

	private static RequestQueue instance = new RequestQueue();

	public static RequestQueue getInstance() {
		return instance;
	}

	public void add(CachedHttpTask request) {
		request.enqueue();
	}
}
