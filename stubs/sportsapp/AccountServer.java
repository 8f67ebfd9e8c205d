/*
 * Stand-in for the app's server (www.sportsapp.example), which can't be had: not its code. It
 * keeps the accounts of a file of lines "userId mailId password" in memory and answers the two
 * pages that the app's settings call, as a proxy receives them.
 * Start: java -cp target/classes sportsapp.AccountServer PORT ACCOUNTS_FILE
 */
package sportsapp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class AccountServer implements HttpHandler {

    /** userId to {mailId, password, image setting}. */
    private final Map<String, String[]> accounts = new HashMap<>();

    public static HttpServer start(int port, String accountsFile) throws IOException {
        AccountServer handler = new AccountServer();
        for (String line : Files.readAllLines(Paths.get(accountsFile))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 3) {
                handler.accounts.put(fields[0], new String[] {fields[1], fields[2], "A"});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/SuperSports/", handler);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Server stand-in listening on localhost:" + args[0]);
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        int status = 404;
        String reply = "No such page";
        if (path.equals("/SuperSports/Login.aspx")) {
            String[] account = account(query.get("UsrId"), query.get("UsrMailId"));
            if (account == null) {
                reply = "No such account";
            } else if (!account[1].equals(query.get("oldPwd"))) {
                status = 403;
                reply = "Wrong password";
            } else {
                account[1] = query.get("newPwd");
                status = 200;
                reply = "Password changed";
            }
        } else if (path.equals("/SuperSports/CreateUsrProfile.aspx")) {
            String[] account = account(query.get("UserId"), query.get("UsrMailId"));
            if (account == null) {
                reply = "No such account";
            } else {
                account[2] = query.get("CAttr");
                status = 200;
                reply = "S".equals(account[2]) ? "Your images are seen by yourself only" : "Your images are seen by all";
            }
        }
        byte[] body = (reply + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The account of that id, if its mail id matches too. */
    private String[] account(String userId, String mailId) {
        String[] account = accounts.get(userId);
        return account != null && account[0].equals(mailId) ? account : null;
    }
}
