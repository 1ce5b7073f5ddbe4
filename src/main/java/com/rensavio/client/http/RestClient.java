package com.rensavio.client.http;

import com.rensavio.client.JCCApplication;
import com.rensavio.client.R;
import com.rensavio.client.utils.JsonUtil;
import com.rensavio.client.utils.MediaUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * HTTP access to the REST server, whose address is the string resource server_url. Network
 * exceptions (ConnectException, SocketTimeoutException, UnknownHostException...) are not wrapped:
 * PullThread and DownloadThread map their exact classes to the UI codes.
 */
public class RestClient {

	static final int CONNECT_TIMEOUT = 10000;
	static final int READ_TIMEOUT = 20000;

	/** The server address, ending with "/". */
	static String serverUrl() {
		return JCCApplication.appContext.getString(R.string.server_url);
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	/** GET of a path relative to the server address; answers the reply {code, msg, obj...}. */
	public static JSONObject doGet(String path) throws Exception {
		HttpURLConnection conn = open(serverUrl() + path);
		try {
			return readReply(conn);
		} finally {
			conn.disconnect();
		}
	}

	/** POST of the object as JSON (JsonUtil.dbDataFromObject, UTF-8); answers the reply. */
	public static JSONObject doPost(String path, Object object) throws Exception {
		byte[] body = JsonUtil.dbDataFromObject(object).toString().getBytes(StandardCharsets.UTF_8);
		return post(serverUrl() + path, "application/json; charset=UTF-8", body);
	}

	/**
	 * Uploads a media file's bytes as media/upload.rest?name=fileName; answers the reply, whose obj
	 * is the ImageFile the server keeps.
	 */
	public static JSONObject uploadMedia(String fileName, File file) throws Exception {
		String url = serverUrl() + "media/upload.rest?name=" + URLEncoder.encode(fileName, "UTF-8");
		return post(url, "application/octet-stream", Files.readAllBytes(file.toPath()));
	}

	/** POST of the body to a full address; answers the reply. */
	static JSONObject post(String url, String contentType, byte[] body) throws Exception {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return readReply(conn);
		} finally {
			conn.disconnect();
		}
	}

	/** Downloads media/fileName?fit=fitSize into the media cache; false when the server has no such file. */
	public static boolean downloadMedia(String fileName, String fitSize) throws Exception {
		String url = serverUrl() + "media/" + fileName + "?fit=" + fitSize;
		return download(url, fileName);
	}

	/** Downloads an image from a full address into the media cache under imageName. */
	public static boolean downloadPublicImage(String url, String imageName) throws Exception {
		return download(url, imageName);
	}

	/**
	 * Writes to a temporary file first and renames it, so a half downloaded file never counts as
	 * cached.
	 */
	static boolean download(String url, String name) throws Exception {
		HttpURLConnection conn = open(url);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File media = MediaUtil.createMedia(name);
			File temp = File.createTempFile("download", ".part", media.getParentFile());
			try {
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(temp);
				try {
					copy(in, out);
				} finally {
					out.close();
					in.close();
				}
				return temp.renameTo(media);
			} finally {
				temp.delete();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Reads the reply as UTF-8 JSON. An HTTP error status is reported with its number. */
	static JSONObject readReply(HttpURLConnection conn) throws Exception {
		int status = conn.getResponseCode();
		if (status >= 400) {
			throw new IllegalStateException(String.format("服务器错误(HTTP %d)", status));
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			copy(in, bytes);
		} finally {
			in.close();
		}
		return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
