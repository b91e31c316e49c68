// Stand-in for the app's web service http://www.drinkhost.example/bartender/ (scripts/*.php, mini_pictures/)
// and its image host http://www.drinkimages.example/apps/ios/bartender/res/drinks-v1/: neither can be reached here.
package com.LEO.Mr_Bartender.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * A small working replacement for the drink service, on the JDK's HTTP server and on loopback only.
 * It answers exactly the calls the app makes (the scripts under /bartender/scripts/, thumbnails
 * under /bartender/mini_pictures/ and full pictures under /apps/ios/bartender/res/drinks-v1/), each
 * computed from its own in-memory store: approved drinks with versions, likes and dislikes, drinks
 * awaiting approval, and pictures with their 42 x 42 thumbnails. The store is seeded from a plain
 * text file (stubs/server/seed.txt; its header says the format).
 */
public final class ReplacementServer
{
	/** The seed file, relative to the project directory. */
	public static final String SEED_FILE = "stubs/server/seed.txt";

	private static final String SCRIPTS = "/bartender/scripts/";
	private static final String THUMBNAILS = "/bartender/mini_pictures/";
	private static final String PICTURES = "/apps/ios/bartender/res/drinks-v1/";
	private static final String THUMBNAIL_SUFFIX = "_42.jpg";
	private static final int THUMBNAIL_SIZE = 42;
	private static final int SHOTS = 6;
	private static final Pattern IMAGE_NAME = Pattern.compile("[A-Za-z0-9_.-]+");

	private final HttpServer http;
	private final ExecutorService executor;

	// The store. Every access holds the lock of this object.
	private final Map<String, ApprovedDrink> drinks = new LinkedHashMap<String, ApprovedDrink>();
	private final Map<String, int[]> likes = new LinkedHashMap<String, int[]>();
	private final Map<String, Map<String, String>> awaiting = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private final Map<String, byte[]> thumbnails = new HashMap<String, byte[]>();

	/** An approved drink as the service keeps it. */
	private static final class ApprovedDrink
	{
		String name;
		String description;
		final String[] shots = new String[SHOTS];
		String image;
		int category;
		String category2;
		int version;
		int downloads;
	}

	/** A request the service refuses; the message goes back as errorMsg. */
	private static final class Refusal extends Exception
	{
		private static final long serialVersionUID = 1L;
		final int status;

		Refusal(int status, String message)
		{
			super(message);
			this.status = status;
		}
	}

	private ReplacementServer(int port, Path seed) throws IOException
	{
		loadSeed(seed);
		// The server listens on the loopback address only, so unlike the public hosts it stands in
		// for, it can be reached only from this machine. Port 0 lets the system pick a free port,
		// which port() and baseUrl() then report.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.start();
	}

	/**
	 * Starts a server on the loopback port given (0 = any free port), seeded from SEED_FILE found
	 * from the working directory or from the project holding this class.
	 */
	public static ReplacementServer start(int port) throws IOException
	{
		return start(port, defaultSeed());
	}

	/** Starts a server on the loopback port given (0 = any free port), seeded from the file given. */
	public static ReplacementServer start(int port, Path seed) throws IOException
	{
		return new ReplacementServer(port, seed);
	}

	/** The loopback port the server listens on. */
	public int port()
	{
		return http.getAddress().getPort();
	}

	/** The base URL that replaces both given hosts, e.g. http://127.0.0.1:8080 (no trailing slash). */
	public String baseUrl()
	{
		return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
	}

	/** Stops listening and ends the handler threads. */
	public void stop()
	{
		http.stop(0);
		executor.shutdownNow();
	}

	/**
	 * What was submitted for a drink awaiting approval: the parameters as received, plus "kind"
	 * ("new" or "update"); null when no such drink is waiting.
	 */
	public synchronized Map<String, String> submission(String name)
	{
		Map<String, String> entry = awaiting.get(name);
		return entry == null ? null : new LinkedHashMap<String, String>(entry);
	}

	/** {likes, dislikes} of a drink, or null when the drink has none recorded. */
	public synchronized int[] likesOf(String name)
	{
		int[] counts = likes.get(name);
		return counts == null ? null : counts.clone();
	}

	/** The full picture stored under an image base name (JPEG bytes), or null. */
	public synchronized byte[] picture(String imageName)
	{
		byte[] bytes = pictures.get(imageName);
		return bytes == null ? null : bytes.clone();
	}

	/** Runs the server alone: arguments [port (default 8080)] [seed file (default SEED_FILE)]. */
	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path seed = args.length > 1 ? Paths.get(args[1]) : defaultSeed();
		ReplacementServer server = start(port, seed);
		System.out.println("Replacement drink service at " + server.baseUrl() + " (seed " + seed + ")");
		System.out.println("Point the app at it with -Dbartender.server=" + server.baseUrl());
	}

	// ---------------------------------------------------------------------------------------------
	// HTTP

	private void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			byte[] body = exchange.getRequestBody().readAllBytes();
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath();
			// Requests meant for both replaced hosts reach this one server, which tells them apart
			// by path prefix alone and never reads the Host header.
			if (path.startsWith(SCRIPTS))
			{
				String answer;
				int status = 200;
				try
				{
					if (!method.equals("POST"))
						throw new Refusal(405, "Scripts take POST");
					answer = runScript(path.substring(SCRIPTS.length()), exchange, body);
				}
				catch (Refusal refusal)
				{
					status = refusal.status;
					answer = "[" + object("result", false, "errorMsg", refusal.getMessage()) + "]";
				}
				send(exchange, status, "application/json", answer.getBytes(StandardCharsets.US_ASCII));
			}
			else if (path.startsWith(THUMBNAILS) && path.endsWith(THUMBNAIL_SUFFIX))
			{
				String name = path.substring(THUMBNAILS.length(), path.length() - THUMBNAIL_SUFFIX.length());
				sendImage(exchange, method, getImage(thumbnails, name));
			}
			else if (path.startsWith(PICTURES) && path.endsWith(".jpg"))
			{
				String name = path.substring(PICTURES.length(), path.length() - ".jpg".length());
				sendImage(exchange, method, getImage(pictures, name));
			}
			else
			{
				send(exchange, 404, "text/plain", "Not found\n".getBytes(StandardCharsets.US_ASCII));
			}
		}
		catch (RuntimeException e)
		{
			send(exchange, 500, "text/plain", (e.toString() + "\n").getBytes(StandardCharsets.US_ASCII));
		}
		finally
		{
			exchange.close();
		}
	}

	private synchronized byte[] getImage(Map<String, byte[]> images, String name)
	{
		return images.get(name);
	}

	private void sendImage(HttpExchange exchange, String method, byte[] image) throws IOException
	{
		if (!method.equals("GET"))
			send(exchange, 405, "text/plain", "Pictures take GET\n".getBytes(StandardCharsets.US_ASCII));
		else if (image == null)
			send(exchange, 404, "text/plain", "No such picture\n".getBytes(StandardCharsets.US_ASCII));
		else
			send(exchange, 200, "image/jpeg", image);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String runScript(String script, HttpExchange exchange, byte[] body) throws Refusal
	{
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		switch (script)
		{
			case "getDrinkUpdates.php":
				return getDrinkUpdates(intParam(query, "version_number"));
			case "getLikeDislikeRanking.php":
				return getLikeDislikeRanking(intParam(query, "startRange"), intParam(query, "numberToGet"));
			case "getAwaiting.php":
				return getAwaiting(intParam(query, "startRange"), intParam(query, "numberToGet"),
						flagParam(query, "ascending"));
			case "getLikeDislike.php":
				return getLikeDislike(textParam(query, "name"));
			case "setLikeDislike.php":
				return setLikeDislike(textParam(query, "name"), flagParam(query, "like"),
						flagParam(query, "toggle"), flagParam(query, "subtract"));
			case "uploadNewDrink.php":
				return submit("new", query);
			case "uploadDrinkUpdate.php":
				return submit("update", query);
			case "uploadImage.php":
				return uploadImage(exchange.getRequestHeaders().getFirst("Content-Type"), body);
			default:
				throw new Refusal(404, "No script " + script);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// The scripts

	/** Approved drinks above the version given, every key the app requires; each counts a download. */
	private synchronized String getDrinkUpdates(int version)
	{
		List<String> answer = new ArrayList<String>();
		for (ApprovedDrink drink : newerThan(version))
		{
			drink.downloads++;
			answer.add(object("DN", drink.name, "DD", drink.description,
					"S0", drink.shots[0], "S1", drink.shots[1], "S2", drink.shots[2],
					"S3", drink.shots[3], "S4", drink.shots[4], "S5", drink.shots[5],
					"DI", drink.image, "DC1", drink.category, "DC2", drink.category2,
					"LVU", drink.version, "DC", drink.downloads));
		}
		return array(answer);
	}

	/** Drinks with likes or dislikes recorded, most liked first, from startRange, at most numberToGet. */
	private synchronized String getLikeDislikeRanking(int startRange, int numberToGet)
	{
		List<String> names = new ArrayList<String>(likes.keySet());
		names.sort(Comparator.comparingInt((String name) -> -likes.get(name)[0])
				.thenComparingInt(name -> likes.get(name)[1])
				.thenComparing(String.CASE_INSENSITIVE_ORDER));
		List<String> answer = new ArrayList<String>();
		for (String name : page(names, startRange, numberToGet))
			answer.add(object("Drink_Name", name, "number_of_likes", likes.get(name)[0],
					"number_of_dislikes", likes.get(name)[1]));
		return array(answer);
	}

	/** Drinks awaiting approval by name, ascending or descending, from startRange, at most numberToGet. */
	private synchronized String getAwaiting(int startRange, int numberToGet, boolean ascending)
	{
		List<String> names = new ArrayList<String>(awaiting.keySet());
		// A stable sort keeps submission order among names equal but for case.
		names.sort(ascending ? String.CASE_INSENSITIVE_ORDER : String.CASE_INSENSITIVE_ORDER.reversed());
		List<String> answer = new ArrayList<String>();
		for (String name : page(names, startRange, numberToGet))
			answer.add(object("Drink_Name", name, "Drink_Courtesy", awaiting.get(name).getOrDefault("courtesy", "")));
		return array(answer);
	}

	/** The likes and dislikes of an approved drink; an empty array for a name the service does not know. */
	private synchronized String getLikeDislike(String name)
	{
		if (!drinks.containsKey(name))
			return "[]";
		int[] counts = likes.getOrDefault(name, new int[2]);
		return "[" + object("number_of_likes", counts[0], "number_of_dislikes", counts[1]) + "]";
	}

	/**
	 * One like change of an approved drink, never below 0, answering the new totals:
	 * like/toggle/subtract 1/0/0 likes+1, 1/1/0 likes+1 dislikes-1, 1/0/1 likes-1,
	 * 0/0/0 dislikes+1, 0/1/0 dislikes+1 likes-1.
	 */
	private synchronized String setLikeDislike(String name, boolean like, boolean toggle, boolean subtract)
			throws Refusal
	{
		if (!drinks.containsKey(name))
			throw new Refusal(404, "No approved drink named '" + name + "'");
		int likeChange, dislikeChange;
		if (like && !toggle && !subtract)
		{
			likeChange = 1;
			dislikeChange = 0;
		}
		else if (like && toggle && !subtract)
		{
			likeChange = 1;
			dislikeChange = -1;
		}
		else if (like && !toggle)
		{
			likeChange = -1;
			dislikeChange = 0;
		}
		else if (!like && !subtract)
		{
			likeChange = toggle ? -1 : 0;
			dislikeChange = 1;
		}
		else
		{
			throw new Refusal(400, "No like change like=" + (like ? 1 : 0) + " toggle=" + (toggle ? 1 : 0)
					+ " subtract=" + (subtract ? 1 : 0));
		}
		int[] counts = likes.computeIfAbsent(name, key -> new int[2]);
		counts[0] = Math.max(0, counts[0] + likeChange);
		counts[1] = Math.max(0, counts[1] + dislikeChange);
		return "[" + object("number_of_likes", counts[0], "number_of_dislikes", counts[1]) + "]";
	}

	/**
	 * uploadNewDrink ("new": a drink the service does not have) and uploadDrinkUpdate ("update": a
	 * picture and courtesy for an approved drink) put the submission in the awaiting list. A name
	 * already waiting, or a new drink already approved, is a duplicate.
	 */
	private synchronized String submit(String kind, Map<String, String> query) throws Refusal
	{
		String name = textParam(query, "name");
		if (name.trim().isEmpty())
			throw new Refusal(400, "Empty name");
		if (awaiting.containsKey(name) || (kind.equals("new") && drinks.containsKey(name)))
			throw new Refusal(409, "Duplicate entry '" + name + "' for key 'Drink_Name'");
		if (kind.equals("update") && !drinks.containsKey(name))
			throw new Refusal(404, "No approved drink named '" + name + "'");
		Map<String, String> entry = new LinkedHashMap<String, String>(query);
		entry.put("kind", kind);
		awaiting.put(name, entry);
		return "[" + object("result", true) + "]";
	}

	/** Keeps the picture of the multipart part "image" under its file name and makes its thumbnail. */
	private String uploadImage(String contentType, byte[] body) throws Refusal
	{
		Matcher boundary = contentType == null ? null
				: Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (boundary == null || !contentType.startsWith("multipart/form-data") || !boundary.find())
			throw new Refusal(400, "Expected multipart/form-data");
		String[] part = findPart(body, boundary.group(1), "image");
		if (part == null)
			throw new Refusal(400, "No part named image with a file name");
		String name = part[0].endsWith(".jpg") ? part[0].substring(0, part[0].length() - 4) : part[0];
		if (!IMAGE_NAME.matcher(name).matches())
			throw new Refusal(400, "Bad image name '" + name + "'");
		byte[] bytes = part[1].getBytes(StandardCharsets.ISO_8859_1);
		BufferedImage image;
		try
		{
			image = ImageIO.read(new ByteArrayInputStream(bytes));
		}
		catch (IOException e)
		{
			image = null;
		}
		if (image == null)
			throw new Refusal(400, "Not a picture: " + name);
		byte[] thumbnail = jpeg(thumbnailOf(image, THUMBNAIL_SIZE));
		synchronized (this)
		{
			pictures.put(name, bytes);
			thumbnails.put(name, thumbnail);
		}
		return "[" + object("result", true) + "]";
	}

	// ---------------------------------------------------------------------------------------------
	// Helpers

	private List<ApprovedDrink> newerThan(int version)
	{
		List<ApprovedDrink> newer = new ArrayList<ApprovedDrink>();
		for (ApprovedDrink drink : drinks.values())
			if (drink.version > version)
				newer.add(drink);
		newer.sort(Comparator.comparingInt((ApprovedDrink drink) -> drink.version).thenComparing(drink -> drink.name));
		return newer;
	}

	private static <T> List<T> page(List<T> list, int start, int count)
	{
		int from = Math.min(Math.max(start, 0), list.size());
		int to = Math.min(from + Math.max(count, 0), list.size());
		return list.subList(from, to);
	}

	/** Query parameters as the app encodes them (URLEncoder, UTF-8); the first of a repeated name wins. */
	private static Map<String, String> parseQuery(String rawQuery) throws Refusal
	{
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (rawQuery == null || rawQuery.isEmpty())
			return query;
		try
		{
			for (String pair : rawQuery.split("&"))
			{
				int equals = pair.indexOf('=');
				String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
				String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
				query.putIfAbsent(key, value);
			}
		}
		catch (IllegalArgumentException | IOException e)
		{
			throw new Refusal(400, "Bad query: " + e.getMessage());
		}
		return query;
	}

	private static String textParam(Map<String, String> query, String key) throws Refusal
	{
		String value = query.get(key);
		if (value == null)
			throw new Refusal(400, "Missing parameter " + key);
		return value;
	}

	private static int intParam(Map<String, String> query, String key) throws Refusal
	{
		try
		{
			return Integer.parseInt(textParam(query, key).trim());
		}
		catch (NumberFormatException e)
		{
			throw new Refusal(400, "Parameter " + key + " is not a number");
		}
	}

	private static boolean flagParam(Map<String, String> query, String key) throws Refusal
	{
		int value = intParam(query, key);
		if (value != 0 && value != 1)
			throw new Refusal(400, "Parameter " + key + " is not 0 or 1");
		return value == 1;
	}

	/**
	 * The file name and content (bytes as ISO-8859-1 chars) of the multipart part with the name
	 * given and a file name, or null.
	 */
	private static String[] findPart(byte[] body, String boundary, String partName)
	{
		String text = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "\r\n--" + boundary;
		int start = text.indexOf(delimiter);
		while (start >= 0)
		{
			int headersStart = text.indexOf("\r\n", start + delimiter.length());
			int headersEnd = headersStart < 0 ? -1 : text.indexOf("\r\n\r\n", headersStart);
			int next = headersEnd < 0 ? -1 : text.indexOf(delimiter, headersEnd + 4);
			if (next < 0)
				return null;
			String headers = text.substring(headersStart + 2, headersEnd);
			Matcher name = Pattern.compile("(?i)content-disposition:[^\r\n]*[; ]name=\"([^\"]*)\"").matcher(headers);
			Matcher file = Pattern.compile("(?i)content-disposition:[^\r\n]*filename=\"([^\"]*)\"").matcher(headers);
			if (name.find() && name.group(1).equals(partName) && file.find())
				return new String[] {file.group(1), text.substring(headersEnd + 4, next)};
			start = next;
		}
		return null;
	}

	/** A JSON object of the key/value pairs given; values are String, Integer or Boolean. */
	private static String object(Object... pairs)
	{
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2)
		{
			if (i > 0)
				json.append(',');
			json.append(quote((String)pairs[i])).append(':');
			json.append(pairs[i + 1] instanceof String ? quote((String)pairs[i + 1]) : String.valueOf(pairs[i + 1]));
		}
		return json.append('}').toString();
	}

	private static String array(List<String> elements)
	{
		return "[" + String.join(",", elements) + "]";
	}

	/** A JSON string in ASCII only: the app reads replies as ISO-8859-1. */
	private static String quote(String text)
	{
		StringBuilder json = new StringBuilder("\"");
		for (char c : text.toCharArray())
		{
			if (c == '"' || c == '\\')
				json.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				json.append(String.format("\\u%04x", (int)c));
			else
				json.append(c);
		}
		return json.append('"').toString();
	}

	/** A size x size thumbnail: the picture scaled to cover the square, centred and cut to it. */
	private static BufferedImage thumbnailOf(BufferedImage image, int size)
	{
		double ratio = (double)size / Math.min(image.getWidth(), image.getHeight());
		int width = Math.max(size, (int)Math.round(image.getWidth() * ratio));
		int height = Math.max(size, (int)Math.round(image.getHeight() * ratio));
		BufferedImage small = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = small.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, (size - width) / 2, (size - height) / 2, width, height, null);
		g.dispose();
		return small;
	}

	private static byte[] jpeg(BufferedImage image)
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (!ImageIO.write(image, "jpg", out))
				throw new IllegalStateException("No JPEG writer");
			return out.toByteArray();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Seed

	private static Path defaultSeed()
	{
		Path seed = Paths.get(SEED_FILE);
		if (Files.isRegularFile(seed))
			return seed;
		try
		{
			// From target/test-classes (or target/classes) up to the project directory.
			Path classes = Paths.get(ReplacementServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			Path besideClasses = classes.getParent().getParent().resolve(SEED_FILE);
			if (Files.isRegularFile(besideClasses))
				return besideClasses;
		}
		catch (URISyntaxException | RuntimeException e)
		{
			// No code source: fall through to the relative path, which then fails to open.
		}
		return seed;
	}

	/** Reads the seed file into the store; see the file's header for its lines. */
	private synchronized void loadSeed(Path seed) throws IOException
	{
		int lineNumber = 0;
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8))
		{
			lineNumber++;
			if (line.trim().isEmpty() || line.trim().startsWith("#"))
				continue;
			String[] fields = line.split("\\|", -1);
			for (int i = 0; i < fields.length; i++)
				fields[i] = fields[i].trim();
			try
			{
				seedLine(fields);
			}
			catch (RuntimeException e)
			{
				throw new IOException(seed + ":" + lineNumber + ": " + e.getMessage(), e);
			}
		}
	}

	private void seedLine(String[] fields)
	{
		switch (fields[0])
		{
			case "drink":
			{
				ApprovedDrink drink = new ApprovedDrink();
				drink.name = field(fields, 1);
				drink.version = Integer.parseInt(field(fields, 2));
				drink.category = Integer.parseInt(field(fields, 3));
				drink.category2 = field(fields, 4);
				drink.image = field(fields, 5);
				drink.downloads = Integer.parseInt(field(fields, 6));
				drink.description = field(fields, 7);
				for (int i = 0; i < SHOTS; i++)
					drink.shots[i] = fields.length > 8 + i ? fields[8 + i] : "";
				if (drinks.putIfAbsent(drink.name, drink) != null)
					throw new IllegalArgumentException("Drink listed twice: " + drink.name);
				break;
			}
			case "likes":
			{
				String name = field(fields, 1);
				if (!drinks.containsKey(name))
					throw new IllegalArgumentException("Likes for a drink not listed before: " + name);
				likes.put(name, new int[] {Integer.parseInt(field(fields, 2)), Integer.parseInt(field(fields, 3))});
				break;
			}
			case "awaiting":
			{
				// awaiting | new or update | name | courtesy | courtesy_web | image_name | category | description | i0 | ...
				String kind = field(fields, 1);
				Map<String, String> entry = new LinkedHashMap<String, String>();
				entry.put("name", field(fields, 2));
				if (kind.equals("new"))
				{
					entry.put("description", field(fields, 7));
					for (int i = 8; i < fields.length; i++)
						entry.put("i" + (i - 8), fields[i]);
				}
				entry.put("courtesy", field(fields, 3));
				entry.put("courtesy_web", field(fields, 4));
				entry.put("image_name", field(fields, 5));
				if (kind.equals("new"))
					entry.put("category", field(fields, 6));
				else if (!kind.equals("update"))
					throw new IllegalArgumentException("Kind is neither new nor update: " + kind);
				entry.put("kind", kind);
				if (awaiting.putIfAbsent(entry.get("name"), entry) != null)
					throw new IllegalArgumentException("Awaiting drink listed twice: " + entry.get("name"));
				break;
			}
			case "picture":
			{
				// A plain placeholder of one colour, 300 x 400, and its thumbnail.
				String name = field(fields, 1);
				BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(Color.decode(field(fields, 2)));
				g.fillRect(0, 0, image.getWidth(), image.getHeight());
				g.dispose();
				pictures.put(name, jpeg(image));
				thumbnails.put(name, jpeg(thumbnailOf(image, THUMBNAIL_SIZE)));
				break;
			}
			default:
				throw new IllegalArgumentException("Unknown line kind: " + fields[0]);
		}
	}

	private static String field(String[] fields, int index)
	{
		if (index >= fields.length)
			throw new IllegalArgumentException("Field " + index + " missing");
		return fields[index];
	}
}
