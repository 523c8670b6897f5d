/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: the query
 * string and body parameters of one request, in the order they were added. A null value is sent
 * empty. Once a File is added the body is multipart/form-data, else form-urlencoded.
 */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final List<Object[]> fileParams = new ArrayList<Object[]>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[] { name, file });
	}

	/** name=value pairs of the query string, UTF-8 percent-encoded, or "" when there are none. */
	public String getQueryString() {
		return encode(queryParams);
	}

	public boolean hasBody() {
		return !bodyParams.isEmpty() || !fileParams.isEmpty();
	}

	public boolean isMultipart() {
		return !fileParams.isEmpty();
	}

	/** The request body: form-urlencoded, or multipart with the given boundary. */
	public byte[] getBody(String boundary) throws IOException {
		if (!isMultipart()) {
			return encode(bodyParams).getBytes("UTF-8");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String[] p : bodyParams) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			out.write((p[1] == null ? "" : p[1]).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (Object[] p : fileParams) {
			File file = (File) p[1];
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(Files.readAllBytes(file.toPath()));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static String encode(List<String[]> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
