/*
 * Stand-in for the spreadsheet values service that MoreAppsActivity reads: a local HTTP server on
 * 127.0.0.1 and a free port. GET /v4/spreadsheets/{id}/values/{range} answers
 * {"values": [[...], ...]}, the cells of the range (such as Sheet1!A2:C) read from a tab-separated
 * sheet file; as the service does, it leaves "values" out when the range holds no row.
 */
package sheetstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SheetServer {

    /** [sheet!]FirstColumn[FirstRow][:LastColumn[LastRow]]; a missing row number is open-ended. */
    private static final Pattern RANGE = Pattern.compile("(?:[^!]*!)?([A-Z]+)(\\d*)(?::([A-Z]+)(\\d*))?");

    private final List<String[]> rows = new ArrayList<>();
    private final HttpServer server;

    public SheetServer(Path sheet) throws IOException {
        for (String line : Files.readAllLines(sheet, StandardCharsets.UTF_8)) {
            rows.add(line.split("\t", -1));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v4/spreadsheets/", this::answer);
        server.start();
    }

    /** The address of the given range, in the form AppConstants.sheet_url takes. */
    public String url(String range) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v4/spreadsheets/local/values/"
                + range + "?majorDimension=ROWS&fields=values&key=local";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Matcher range = RANGE.matcher(path.length == 6 && path[4].equals("values") ? path[5] : "");
        int status = 400;
        String body = "{\"error\": \"expected /v4/spreadsheets/{id}/values/{range}\"}";
        if (range.matches()) {
            int firstColumn = column(range.group(1));
            int lastColumn = range.group(3) == null ? firstColumn : column(range.group(3));
            int firstRow = range.group(2).isEmpty() ? 1 : Integer.parseInt(range.group(2));
            String lastRowText = range.group(3) == null ? range.group(2) : range.group(4);
            int lastRow = lastRowText.isEmpty() ? rows.size() : Math.min(Integer.parseInt(lastRowText), rows.size());
            JSONArray values = new JSONArray();
            for (int row = firstRow; row <= lastRow; row++) {
                String[] cells = rows.get(row - 1);
                JSONArray cellsInRange = new JSONArray();
                for (int c = firstColumn; c <= lastColumn && c < cells.length; c++) {
                    cellsInRange.put(cells[c]);
                }
                values.put(cellsInRange);
            }
            try {
                body = values.length() == 0 ? "{}" : new JSONObject().put("values", values).toString();
                status = 200;
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A column's letters to its index from 0: A is 0, Z is 25, AA is 26. */
    private static int column(String letters) {
        int index = 0;
        for (char letter : letters.toCharArray()) {
            index = index * 26 + (letter - 'A' + 1);
        }
        return index - 1;
    }
}
