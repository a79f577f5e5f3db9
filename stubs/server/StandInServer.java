// Stand-in (stubs/): replaces the expense back end and the Google Distance Matrix and Static Maps web APIs, which
// can not be reached here. See the class comment below.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.*;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.*;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stands in for the expense back end (MSPluginWS, R12 and V10x paths) and the Google Distance Matrix and Static Maps
 * web APIs. Start: java stubs/server/StandInServer.java <port> [<data dir>] (default: data/ beside this file).
 * Decrypts as util.SecureUtils encrypts; keeps uploads, invoices and inserted lines in memory.
 */
public class StandInServer {

    /** The same constants as util.SecureUtils. */
    private static final String KEY = "CmicExpenseKey16";
    private static final String IV = "CmicExpenseIv016";

    private static final String XML = "application/xml; charset=UTF-8";
    private static final String TEXT = "text/plain; charset=UTF-8";

    private final HttpServer server;
    private final List<String[]> users;
    private final String[] docType;
    private final List<String[]> lovs;
    /** Flysheet oraseq -> fields (FlysheetField element name -> value). */
    private final Map<String, List<Map<String, String>>> structures = new LinkedHashMap<>();

    private final AtomicInteger nextDocument = new AtomicInteger(10001);
    /** Document number -> owner (tenant||user). */
    private final Map<String, String> documents = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pdfs = new ConcurrentSkipListMap<>();
    private final List<Map<String, String>> invoices = new CopyOnWriteArrayList<>();
    private final Map<String, List<Map<String, String>>> lines = new ConcurrentSkipListMap<>();

    public static void main(String[] args) throws IOException {
        Path dataDir = args.length > 1 ? Path.of(args[1]) : ProcessHandle.current().info().arguments().stream()
                .flatMap(Arrays::stream).filter(a -> a.endsWith("StandInServer.java")).findFirst()
                .map(a -> Path.of(a).toAbsolutePath().getParent().resolve("data")).orElse(Path.of("stubs/server/data"));
        StandInServer s = start(Integer.parseInt(args[0]), dataDir);
        System.out.println("Stand-in server on http://127.0.0.1:" + s.port() + "/ with data from " + dataDir);
    }

    /** Starts on 127.0.0.1 (port 0: a free port) with the data of dataDir. */
    public static StandInServer start(int port, Path dataDir) throws IOException {
        return new StandInServer(port, dataDir);
    }

    private StandInServer(int port, Path dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        users = rows(dataDir.resolve("users.txt"));
        docType = rows(dataDir.resolve("doctype.txt")).get(0);
        lovs = rows(dataDir.resolve("lovs.txt"));
        try (Stream<Path> files = Files.list(dataDir)) {
            for (Path f : files.sorted().collect(Collectors.toList())) {
                String name = f.getFileName().toString();
                if (name.matches("structure-.+\\.txt")) {
                    List<String[]> rows = rows(f);
                    List<Map<String, String>> fields = new ArrayList<>();
                    for (String[] row : rows.subList(1, rows.size())) {
                        Map<String, String> field = new LinkedHashMap<>();
                        for (int i = 0; i < rows.get(0).length; i++) {
                            field.put(rows.get(0)[i].trim(), i < row.length ? row[i].trim() : "");
                        }
                        fields.add(field);
                    }
                    structures.put(name.substring(10, name.length() - 4), fields);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Uploaded documents (decoded encodedData) by document number (imgDocumentOraseq). */
    public Map<String, byte[]> uploadedPdfs() {
        return Collections.unmodifiableMap(pdfs);
    }

    /** Created invoices: the decrypted CreateInvoice parameters without the password. */
    public List<Map<String, String>> invoices() {
        return Collections.unmodifiableList(invoices);
    }

    /** Inserted flysheet lines by document number, each line as column -> value. */
    public Map<String, List<Map<String, String>>> flysheetLines() {
        return Collections.unmodifiableMap(lines);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, List<String>> query = query(ex.getRequestURI().getRawQuery());
            if (path.matches("/MSPluginWebService/(resources|MSPlugin)/MSPluginWS/[^/]+")) {
                backEnd(ex, path.substring(path.lastIndexOf('/') + 1), query);
            } else if (path.equals("/maps/api/distancematrix/json")) {
                // No API key is checked here, while the Google Distance Matrix and Static Maps
                // services refuse requests without a valid key.
                send(ex, 200, "application/json; charset=UTF-8", distanceMatrix(query).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/maps/api/staticmap")) {
                send(ex, 200, "image/png", staticMap(query));
            } else {
                send(ex, 404, TEXT, "No such service: " + path);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException | SAXException e) {
            send(ex, 400, TEXT, "Bad request: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, TEXT, e.toString());
        } finally {
            ex.close();
        }
    }

    private void backEnd(HttpExchange ex, String op, Map<String, List<String>> query) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> p = new LinkedHashMap<>();
        if (op.equals("uploadDocument")) {
            query(new String(body, StandardCharsets.UTF_8)).forEach((k, v) -> p.put(k, v.get(0)));
            p.put("username", decrypt(p.get("username")));
            p.put("password", decrypt(p.get("password")));
        } else if (op.equals("getLovStmt") || op.equals("insertFlysheetDetail")) {
            for (String h : new String[]{"username", "password", "LOVOraseq", "DocOraseq", "docflysheetoraseq"}) {
                p.put(h, decrypt(ex.getRequestHeaders().getFirst(h)));
            }
        } else {
            p.putAll(params(decrypt(first(query, "param"))));
        }
        String[] user = user(p.get("username"), p.get("password"));
        if (user == null) {
            send(ex, 401, TEXT, "Invalid username or password");
            return;
        }
        String owner = user[4] + "||" + user[0];
        switch (op) {
            case "getWebServiceFlagsv2" -> send(ex, 200, XML, xml("WebServiceAvailabilityFlagsUser", "empBpCode", user[2],
                    "empBpName", user[3], "responseDescription", "success"));
            case "getExpImgDocType" -> send(ex, 200, XML, xml("ImgExpDocumentTypeUser", "imgsoPayExpDocTypeOraseq", docType[0],
                    "imgdtfFlysheetOraseq", docType[1], "imgsdtDocumentTypeDesc", docType[2]));
            case "uploadDocument" -> upload(ex, p, owner);
            case "CreateInvoice" -> createInvoice(ex, p, owner);
            case "getDistStructAsXml" -> structure(ex, p, owner);
            case "getLovStmt" -> lov(ex, p.get("LOVOraseq"), body);
            case "insertFlysheetDetail" -> insert(ex, p, owner, body);
            default -> send(ex, 404, TEXT, "No such service: " + op);
        }
    }

    private void upload(HttpExchange ex, Map<String, String> p, String owner) throws IOException {
        byte[] bytes = Base64.getMimeDecoder().decode(p.getOrDefault("encodedData", ""));
        String reason = !docType[0].equals(p.get("documentTypeId")) ? "Unknown document type " + p.get("documentTypeId")
                : bytes.length == 0 ? "No document data" : null;
        if (reason != null) {
            send(ex, 400, XML, xml("ImageDocumentUploadUser", "responseDescription", reason));
            return;
        }
        String number = String.valueOf(nextDocument.getAndIncrement());
        documents.put(number, owner);
        pdfs.put(number, bytes);
        send(ex, 200, XML, xml("ImageDocumentUploadUser", "imgDocumentOraseq", number, "responseDescription", "success"));
    }

    private void createInvoice(HttpExchange ex, Map<String, String> p, String owner) throws IOException {
        String reason = "success";
        if (!owner.equals(documents.get(p.getOrDefault("imgOraseq", "")))) {
            reason = "Document " + p.get("imgOraseq") + " not found for this user";
        } else if (!p.getOrDefault("invoiceAmt", "").matches("\\s*-?\\d+(\\.\\d*)?\\s*")) {
            reason = "Invalid invoice amount " + p.get("invoiceAmt");
        } else {
            Map<String, String> invoice = new LinkedHashMap<>(p);
            invoice.remove("password");
            invoices.add(invoice);
        }
        send(ex, 200, XML, xml("EcmImgFCreateInvoiceBase", "ecmResponseDescription", reason));
    }

    private void structure(HttpExchange ex, Map<String, String> p, String owner) throws IOException {
        List<Map<String, String>> fields = structures.get(p.get("docflysheetoraseq"));
        if (!owner.equals(documents.get(p.getOrDefault("docOraseq", ""))) || fields == null) {
            send(ex, 404, TEXT, "No structure for document " + p.get("docOraseq") + " and flysheet " + p.get("docflysheetoraseq"));
            return;
        }
        StringBuilder sb = new StringBuilder("<FlysheetDetails>");
        sb.append(element("FlysheetName", docType[1].equals(p.get("docflysheetoraseq")) ? docType[3] : ""));
        for (Map<String, String> field : fields) {
            sb.append("<FlysheetField>");
            field.forEach((name, value) -> {
                if (!value.isEmpty() && !name.equals("FlysheetFieldLOVParams")) {
                    sb.append(element(name, value));
                }
            });
            Map<String, String> params = orderToColumn(field.getOrDefault("FlysheetFieldLOVParams", ""));
            if (!params.isEmpty()) {
                sb.append("<FlysheetFieldLOVParams>");
                params.forEach((order, column) -> sb.append("<FlysheetFieldLOVParamField>").append(element("FlysheetFieldLOVParamOrder", order))
                        .append(element("FlysheetFieldLOVParamFieldVal", column)).append("</FlysheetFieldLOVParamField>"));
                sb.append("</FlysheetFieldLOVParams>");
            }
            sb.append("</FlysheetField>");
        }
        send(ex, 200, XML, sb.append("</FlysheetDetails>").toString());
    }

    private void lov(HttpExchange ex, String lovId, byte[] body) throws Exception {
        // ParamKey is a param order of the structure field of this LOV: its column -> the value sent.
        Map<String, String> columns = structures.values().stream().flatMap(List::stream).filter(f -> lovId != null
                && lovId.equals(f.get("FlysheetFieldLOVOraseq"))).findFirst().map(f -> orderToColumn(f.getOrDefault("FlysheetFieldLOVParams", ""))).orElse(Map.of());
        Map<String, String> sent = new LinkedHashMap<>();
        for (Element param : elements(body, "LOVParam")) {
            sent.put(columns.getOrDefault(text(param, "ParamKey"), text(param, "ParamKey")), text(param, "ParamValue"));
        }
        List<String[]> rows = lovs.stream().filter(r -> r[0].equals(lovId)).collect(Collectors.toList());
        if (rows.isEmpty()) {
            send(ex, 404, TEXT, "No list of values " + lovId);
            return;
        }
        StringBuilder sb = new StringBuilder("<LOVFields>");
        rows.stream().filter(r -> matches(r[4], sent)).sorted((a, b) -> Integer.compare(Integer.parseInt(a[3]), Integer.parseInt(b[3])))
                .forEach(r -> sb.append("<LOVField>").append(element("LOVCode", r[1])).append(element("LOVDescription", r[2]))
                        .append(element("LOVSort_Order", r[3])).append("</LOVField>"));
        send(ex, 200, XML, sb.append("</LOVFields>").toString());
    }

    /** True when each column=value condition's column was either not sent or sent with that value. */
    private static boolean matches(String conditions, Map<String, String> sent) {
        return Arrays.stream(conditions.split(",")).filter(c -> c.contains("=")).map(c -> c.split("=", 2))
                .allMatch(c -> sent.getOrDefault(c[0].trim(), c[1].trim()).equals(c[1].trim()));
    }

    private void insert(HttpExchange ex, Map<String, String> p, String owner, byte[] body) throws Exception {
        String document = p.get("DocOraseq");
        List<Map<String, String>> fields = structures.get(p.get("docflysheetoraseq"));
        if (!owner.equals(documents.get(document == null ? "" : document)) || fields == null) {
            send(ex, 200, TEXT, fields == null ? "Unknown flysheet " + p.get("docflysheetoraseq") : "Document " + document + " not found for this user");
            return;
        }
        List<Map<String, String>> records = new ArrayList<>();
        for (Element recordElement : elements(body, "FlysheetInsertedRecord")) {
            Map<String, String> record = new LinkedHashMap<>();
            for (Element detail : elements(recordElement, "FieldDetails")) {
                record.put(text(detail, "ColumnName"), text(detail, "ColumnValue"));
            }
            for (Map<String, String> field : fields) {
                String value = record.getOrDefault(field.get("FlysheetColumn"), "");
                if ("Y".equalsIgnoreCase(field.get("FlysheetFieldReqFlag")) && (value.isEmpty() || value.equals("null"))) {
                    send(ex, 200, TEXT, "Line " + (records.size() + 1) + ": " + field.get("FlysheetFieldTitle") + " is required");
                    return;
                }
            }
            records.add(record);
        }
        if (records.isEmpty()) {
            send(ex, 200, TEXT, "No flysheet rows sent");
            return;
        }
        lines.computeIfAbsent(document, k -> new CopyOnWriteArrayList<>()).addAll(records);
        send(ex, 200, TEXT, "OK");
    }

    /** Great-circle distance in metres from origins to destinations (lat,lng), in the Distance Matrix API's form. */
    private static String distanceMatrix(Map<String, List<String>> query) {
        double[] a = point(first(query, "origins"));
        double[] b = point(first(query, "destinations"));
        // A '|'-separated list of places or an address gives INVALID_REQUEST here, unlike the
        // Distance Matrix API, which accepts both and answers for every origin and destination
        // pair.
        if (a == null || b == null) {
            return "{\"status\":\"INVALID_REQUEST\",\"rows\":[]}";
        }
        double h = Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2);
        long metres = Math.round(2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h))));
        // The answer holds one element with only distance.value, the straight great-circle metres.
        // The Distance Matrix API instead gives road distance with text, duration and origin and
        // destination addresses.
        return "{\"status\":\"OK\",\"rows\":[{\"elements\":[{\"status\":\"OK\",\"distance\":{\"value\":" + metres + "}}]}]}";
    }

    /** A PNG of the asked size: the path's points joined and the markers drawn, all fitted into the image. */
    private static byte[] staticMap(Map<String, List<String>> query) throws IOException {
        String[] size = first(query, "size").split("x");
        int w = Integer.parseInt(size[0]), h = Integer.parseInt(size[1]);
        List<String> paths = query.getOrDefault("path", List.of()), specs = new ArrayList<>(paths);
        specs.addAll(query.getOrDefault("markers", List.of()));
        // Mercator coordinates, one scale fitting every point with a 20 px margin.
        List<double[]> all = specs.stream().flatMap(t -> Arrays.stream(t.split("\\|"))).map(StandInServer::point)
                .filter(Objects::nonNull).map(pt -> new double[]{Math.toRadians(pt[1]), Math.log(Math.tan(Math.PI / 4 + Math.toRadians(pt[0]) / 2))})
                .collect(Collectors.toList());
        DoubleSummaryStatistics xs = all.stream().mapToDouble(pt -> pt[0]).summaryStatistics();
        DoubleSummaryStatistics ys = all.stream().mapToDouble(pt -> pt[1]).summaryStatistics();
        // The scale fits every path and marker point into the image, and any center, zoom or
        // maptype parameter is ignored, unlike the Static Maps API, which honours them.
        double scale = Math.min((w - 40) / Math.max(xs.getMax() - xs.getMin(), 1e-9), (h - 40) / Math.max(ys.getMax() - ys.getMin(), 1e-9));

        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The background is one flat colour, whereas the Static Maps API draws map tiles beneath
        // paths and markers.
        g.setColor(new Color(0xE9E5DC));
        g.fillRect(0, 0, w, h);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 11));
        for (int i = 0, n = 0; i < specs.size(); i++) {
            Color color = Color.RED;
            float weight = 5;
            String label = "";
            Path2D line = new Path2D.Double();
            for (String part : specs.get(i).split("\\|")) {
                String value = part.substring(part.indexOf(':') + 1);
                if (part.startsWith("color:")) {
                    color = color(value);
                } else if (part.startsWith("weight:")) {
                    weight = Float.parseFloat(value);
                } else if (part.startsWith("label:")) {
                    label = value;
                } else if (point(part) != null) {
                    double[] pt = all.get(n++);
                    double x = w / 2.0 + (pt[0] - (xs.getMin() + xs.getMax()) / 2) * scale, y = h / 2.0 - (pt[1] - (ys.getMin() + ys.getMax()) / 2) * scale;
                    if (line.getCurrentPoint() == null) {
                        line.moveTo(x, y);
                    } else {
                        line.lineTo(x, y);
                    }
                }
            }
            g.setColor(color);
            if (i < paths.size()) {
                g.setStroke(new BasicStroke(weight, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.draw(line);
            } else if (line.getCurrentPoint() != null) {
                int x = (int) line.getCurrentPoint().getX(), y = (int) line.getCurrentPoint().getY();
                g.fillOval(x - 9, y - 9, 18, 18);
                g.setColor(Color.WHITE);
                // The whole label text is drawn, while the Static Maps API takes a single
                // uppercase letter or digit as a marker label.
                g.drawString(label, x - g.getFontMetrics().stringWidth(label) / 2, y + 4);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** "lat,lng", or null when the text is none. */
    private static double[] point(String s) {
        try {
            String[] ll = s.split(",");
            return ll.length == 2 ? new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Static Maps colours: 0xRRGGBB, 0xRRGGBBAA or a name. */
    private static Color color(String s) {
        if (!s.startsWith("0x")) {
            return new Color(Map.of("black", 0, "brown", 0x8B4513, "green", 0x00A000, "purple", 0x800080, "yellow", 0xFFFF00,
                    "blue", 0x0000FF, "gray", 0x808080, "orange", 0xFFA500, "white", 0xFFFFFF).getOrDefault(s, 0xFF0000));
        }
        long v = Long.parseLong(s.substring(2), 16);
        return s.length() == 10 ? new Color((int) (v >> 24), (int) (v >> 16) & 255, (int) (v >> 8) & 255, (int) v & 255) : new Color((int) v);
    }

    /** The users.txt row of "user" or "tenant||user" with that password; null when there is none. */
    private String[] user(String username, String password) {
        if (username == null || password == null) {
            return null;
        }
        int bar = username.indexOf("||");
        for (String[] u : users) {
            if (u[0].equalsIgnoreCase(username.substring(bar < 0 ? 0 : bar + 2)) && u[1].equals(password)
                    && u[4].equalsIgnoreCase(bar < 0 ? "" : username.substring(0, bar))) {
                return u;
            }
        }
        return null;
    }

    /** AES/CBC/PKCS5Padding with SecureUtils' key and IV over Base64; null when it is no such text. */
    private static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** "username=U&password=P&..." as the app joins it, unescaped: an '&' not followed by "name=" is part of the value. */
    private static Map<String, String> params(String plain) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String nameValue : plain == null ? new String[0] : plain.split("&(?=\\w+=)")) {
            p.put(nameValue.split("=", 2)[0], nameValue.contains("=") ? nameValue.split("=", 2)[1] : "");
        }
        return p;
    }

    /** URL-encoded query or form text -> decoded values per name. */
    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] nv = pair.split("=", 2);
            q.computeIfAbsent(URLDecoder.decode(nv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(nv.length < 2 ? "" : URLDecoder.decode(nv[1], StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String first(Map<String, List<String>> q, String name) {
        return q.containsKey(name) ? q.get(name).get(0) : null;
    }

    /** "1:COLUMN,2:COLUMN" -> order -> column. */
    private static Map<String, String> orderToColumn(String params) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String p : params.isEmpty() ? new String[0] : params.split(",")) {
            m.put(p.split(":")[0].trim(), p.split(":")[1].trim());
        }
        return m;
    }

    /** The elements of that name in an XML body; none for an empty body. */
    private static List<Element> elements(byte[] body, String tag) throws Exception {
        return new String(body, StandardCharsets.UTF_8).isBlank() ? List.of() : elements(DocumentBuilderFactory.newInstance()
                .newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement(), tag);
    }

    private static List<Element> elements(Element parent, String tag) {
        NodeList n = parent.getElementsByTagName(tag);
        List<Element> list = new ArrayList<>();
        for (int i = 0; i < n.getLength(); i++) {
            list.add((Element) n.item(i));
        }
        return list;
    }

    private static String text(Element parent, String tag) {
        NodeList n = parent.getElementsByTagName(tag);
        return n.getLength() == 0 ? "" : n.item(0).getTextContent().trim();
    }

    private static String xml(String root, String... nameValues) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + ">");
        for (int i = 0; i < nameValues.length; i += 2) {
            sb.append(element(nameValues[i], nameValues[i + 1]));
        }
        return sb.append("</").append(root).append('>').toString();
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }

    /** Non-blank, non-comment lines split on '|', empty cells kept. */
    private static List<String[]> rows(Path file) throws IOException {
        return Files.readAllLines(file, StandardCharsets.UTF_8).stream().filter(l -> !l.isBlank() && !l.startsWith("#"))
                .map(l -> l.split("\\|", -1)).collect(Collectors.toList());
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
