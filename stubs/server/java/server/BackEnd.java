// Stand-in for the app's servers (the SOAP services "…ImplPort", the JSON services and the image/file
// servers), which can't be had: one JDK HttpServer on 127.0.0.1:80 answering them all from a JSON data file.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The back end: data is one JSON object (kind -> array of records); each module's methods class registers
 * its SOAP methods (by name) and JSON methods (by "CLWID:n" or path) in {@link #MODULES}; GETs are
 * answered with the file of the path's last segment from the folder files/ beside the data file.
 */
public class BackEnd {

	/** The modules' methods classes, each with static register(BackEnd); one line per module. */
	static final Class<?>[] MODULES = {
		NewsMethods.class,
		ViolationMethods.class,
		UserMethods.class,
		HightwayMethods.class,
		SurroundingsMethods.class,
		GaosuMethods.class,
	};

	public interface SoapMethod {
		Object call(List<Object> args) throws Exception;
	}

	public interface JsonMethod {
		Object call(JsonObject request) throws Exception;
	}

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	/** How long start waits for port 80 when another run holds it. */
	private static final long BIND_WAIT_MS = 120000;

	private final JsonObject data;
	private final Path files;
	private final Map<String, SoapMethod> soapMethods = new HashMap<>();
	private final Map<String, JsonMethod> jsonMethods = new HashMap<>();
	private HttpServer server;
	private ExecutorService executor;
	/** The one started in this JVM and not yet stopped. */
	private static BackEnd running;

	private BackEnd(JsonObject data, Path files) {
		this.data = data;
		this.files = files;
	}

	/** Loads the data, registers every module's methods and serves on 127.0.0.1:80. */
	public static BackEnd start(Path dataJson) throws IOException {
		JsonObject data;
		try (Reader r = Files.newBufferedReader(dataJson, StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		}
		Path dir = dataJson.toAbsolutePath().getParent();
		BackEnd b = new BackEnd(data, dir.resolve("files"));
		for (Class<?> module : MODULES) {
			try {
				Method register = module.getDeclaredMethod("register", BackEnd.class);
				register.setAccessible(true);
				register.invoke(null, b);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("register of " + module.getName(), e);
			}
		}
		synchronized (BackEnd.class) {
			// one left running by an earlier test whose stop never came
			if (running != null) {
				running.stop();
			}
			b.listen();
			running = b;
		}
		return b;
	}

	private void listen() throws IOException {
		long until = System.currentTimeMillis() + BIND_WAIT_MS;
		while (true) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
				break;
			} catch (BindException e) {
				// another test run on this machine holds the port: wait for it
				if (System.currentTimeMillis() > until) {
					throw e;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					throw e;
				}
			}
		}
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		synchronized (BackEnd.class) {
			if (running == this) {
				running = null;
			}
		}
	}

	/** The live records of a kind (created empty if missing). */
	public synchronized JsonArray list(String kind) {
		JsonArray a = data.getAsJsonArray(kind);
		if (a == null) {
			a = new JsonArray();
			data.add(kind, a);
		}
		return a;
	}

	public synchronized void soap(String method, SoapMethod m) {
		soapMethods.put(method, m);
	}

	public synchronized void json(String key, JsonMethod m) {
		jsonMethods.put(key, m);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			if ("GET".equals(ex.getRequestMethod())) {
				file(ex);
				return;
			}
			byte[] body = readAll(ex.getRequestBody());
			String text = new String(body, charset(ex.getRequestHeaders().getFirst("Content-Type"))).trim();
			if (text.startsWith("<")) {
				soap(ex, text);
			} else {
				json(ex, text);
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private static Charset charset(String contentType) {
		if (contentType != null) {
			Matcher m = Pattern.compile("charset=\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
			if (m.find()) {
				return Charset.forName(m.group(1));
			}
		}
		return StandardCharsets.UTF_8;
	}

	private void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Path f = files.resolve(name);
		if (name.isEmpty() || !f.normalize().startsWith(files) || !Files.isRegularFile(f)) {
			send(ex, 404, "text/plain", "not found: " + path);
			return;
		}
		String type = URLConnection.guessContentTypeFromName(name);
		send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
	}

	// ---- SOAP

	private void soap(HttpExchange ex, String request) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(request)));
		Element body = child(doc.getDocumentElement(), "Body");
		Element call = body == null ? null : child(body, null);
		if (call == null) {
			fault(ex, "S:Client", "no SOAP body");
			return;
		}
		String method = call.getLocalName();
		String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
		List<Object> args = new ArrayList<>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				args.add(read((Element) n));
			}
		}
		SoapMethod m;
		synchronized (this) {
			m = soapMethods.get(method);
		}
		if (m == null) {
			fault(ex, "S:Client", "Cannot find dispatch method for {" + ns + "}" + method);
			return;
		}
		Object result;
		try {
			synchronized (this) {
				result = m.call(args);
			}
		} catch (Exception e) {
			fault(ex, "S:Server", e.getMessage() == null ? e.toString() : e.getMessage());
			return;
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><S:Envelope xmlns:S=\"")
				.append(ENV).append("\"><S:Body><ns2:").append(method).append("Response xmlns:ns2=\"")
				.append(escape(ns)).append("\">");
		write(sb, "return", result);
		sb.append("</ns2:").append(method).append("Response></S:Body></S:Envelope>");
		send(ex, 200, "text/xml; charset=utf-8", sb.toString());
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	/** nil: null; child elements: a Map in order (a repeated name gives a List); otherwise the text. */
	private static Object read(Element e) {
		if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
			return null;
		}
		if (child(e, null) == null) {
			return e.getTextContent();
		}
		Map<String, Object> map = new LinkedHashMap<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				String name = n.getLocalName();
				Object v = read((Element) n);
				if (map.containsKey(name)) {
					Object old = map.get(name);
					if (!(old instanceof RepeatedList)) {
						RepeatedList l = new RepeatedList();
						l.add(old);
						map.put(name, l);
						old = l;
					}
					((RepeatedList) old).add(v);
				} else {
					map.put(name, v);
				}
			}
		}
		return map;
	}

	/** The values of an element name repeated within one element. */
	private static class RepeatedList extends ArrayList<Object> {
		private static final long serialVersionUID = 1L;
	}

	/** Writes value as element(s) named name: see RULES (Map/JsonObject nested, List/JsonArray repeated). */
	private static void write(StringBuilder sb, String name, Object value) {
		if (value instanceof JsonElement && ((JsonElement) value).isJsonNull()) {
			value = null;
		}
		if (value instanceof JsonArray) {
			for (JsonElement item : (JsonArray) value) {
				write(sb, name, item);
			}
		} else if (value instanceof Collection) {
			for (Object item : (Collection<?>) value) {
				write(sb, name, item);
			}
		} else if (value instanceof Object[]) {
			for (Object item : (Object[]) value) {
				write(sb, name, item);
			}
		} else if (value == null) {
			sb.append('<').append(name).append("/>");
		} else if (value instanceof JsonObject) {
			sb.append('<').append(name).append('>');
			for (Map.Entry<String, JsonElement> en : ((JsonObject) value).entrySet()) {
				write(sb, en.getKey(), en.getValue());
			}
			sb.append("</").append(name).append('>');
		} else if (value instanceof Map) {
			sb.append('<').append(name).append('>');
			for (Map.Entry<?, ?> en : ((Map<?, ?>) value).entrySet()) {
				write(sb, String.valueOf(en.getKey()), en.getValue());
			}
			sb.append("</").append(name).append('>');
		} else {
			String text = value instanceof JsonElement ? ((JsonElement) value).getAsString() : value.toString();
			sb.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
		}
	}

	private static void fault(HttpExchange ex, String code, String message) throws IOException {
		send(ex, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><S:Envelope xmlns:S=\""
				+ ENV + "\"><S:Body><S:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
				+ "</faultstring></S:Fault></S:Body></S:Envelope>");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- JSON

	private void json(HttpExchange ex, String text) throws IOException {
		JsonObject request = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
		String path = ex.getRequestURI().getRawPath();
		String key;
		if (path.endsWith("/api-service-json/fetchData") && request.has("CLWID")) {
			key = "CLWID:" + request.get("CLWID").getAsString();
		} else {
			String query = ex.getRequestURI().getRawQuery();
			key = query == null ? path : path + "?" + query;
		}
		JsonMethod m;
		synchronized (this) {
			m = jsonMethods.get(key);
		}
		if (m == null) {
			send(ex, 404, "text/plain", "no JSON method " + key);
			return;
		}
		Object result;
		try {
			synchronized (this) {
				result = m.call(request);
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
			return;
		}
		String out = result instanceof String ? (String) result
				: result instanceof JsonElement ? result.toString() : new Gson().toJson(result);
		// The road services (fetchData, CLWGDE) name their charset; the others send none, which their
		// client (PostData) reads as ISO-8859-1 and decodes again as UTF-8.
		boolean named = key.startsWith("CLWID:") || path.contains("/CLWGDE/");
		send(ex, 200, named ? "application/json; charset=utf-8" : "text/plain", out);
	}

	// ---- HTTP

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// no connection outlives its exchange, so none is left pooled to a stopped server
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
