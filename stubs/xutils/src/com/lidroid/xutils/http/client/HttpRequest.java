/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		/**
		 * Only GET and POST, unlike xUtils, which also has PUT, DELETE, HEAD and others.
		 */
		GET, POST
	}
}
