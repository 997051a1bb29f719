// Stand-in for the app's web API, which cannot be had here: a small real server on 127.0.0.1 that
// keeps its state in memory and computes every reply from the request and that state. It serves
// the four paths the app calls; the OTP it prints on the console stands for the SMS.
// Alone: java -cp target/test-classes apistub.WebApiServer PORT
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebApiServer {
    /** A file part of a multipart body. */
    public record Part(String fileName, String type, byte[] content) {
    }

    /** Registered users by mobile number: the sign-up fields, with "id", "otp" and "verified". */
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** Each registered user's ID proof file, by mobile number. */
    public final Map<String, Part> idProofs = new ConcurrentHashMap<>();
    /** Withdrawal requests by id: "userid", "transaction_id", "transaction_amount", "transaction_date", "status". */
    public final Map<String, Map<String, Object>> withdrawals = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final Random random = new SecureRandom();
    private int lastUserId;
    private int lastWithdrawalId;

    public WebApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve("/api/register_otp", this::register);
        serve("/api/forgetpassword_verifyOTP", form -> verifyOtp(form.fields));
        serve("/api/sendwithdrawalrequest", form -> sendWithdrawal(form.fields));
        serve("/api/particularwithdrawal", form -> particularWithdrawal(form.fields));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        WebApiServer api = new WebApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Web API stand-in on http://127.0.0.1:" + api.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A request's form fields and file parts. */
    private record Form(Map<String, String> fields, Map<String, Part> files) {
    }

    /** Answers POSTs to the path with the action's reply as JSON; a null reply is HTTP 400. */
    private void serve(String path, Function<Form, Map<String, Object>> action) {
        server.createContext(path, exchange -> {
            try (exchange) {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    reply(exchange, 405, Map.of("status", "0", "message", "Use POST"));
                    return;
                }
                Map<String, Object> answer;
                synchronized (this) {
                    answer = action.apply(readForm(exchange));
                }
                if (answer == null) {
                    reply(exchange, 400, Map.of("status", "0", "message", "mobile_no and Id_proof are required"));
                } else {
                    reply(exchange, 200, answer);
                }
            }
        });
    }

    private Map<String, Object> register(Form form) {
        String mobile = form.fields.get("mobile_no");
        Part idProof = form.files.get("Id_proof");
        if (mobile == null || idProof == null) {
            return null;
        }
        Map<String, String> user = users.get(mobile);
        if (user != null) {
            return json("status", "0", "message", "Mobile number already registered",
                    "user_id", user.get("id"), "verified", user.get("verified"));
        }
        user = new LinkedHashMap<>(form.fields);
        user.put("id", String.valueOf(++lastUserId));
        user.put("otp", String.format("%04d", random.nextInt(10000)));
        user.put("verified", "0");
        users.put(mobile, user);
        idProofs.put(mobile, idProof);
        System.out.println("OTP for " + mobile + ": " + user.get("otp"));
        return json("status", "1", "message", "OTP sent to " + mobile, "userid", user.get("id"));
    }

    private Map<String, Object> verifyOtp(Map<String, String> fields) {
        Map<String, String> user = users.get(String.valueOf(fields.get("mobile_no")));
        if (user == null) {
            return json("status", "0", "message", "Mobile number is not registered");
        }
        if (!user.get("otp").equals(fields.get("otp"))) {
            return json("status", "0", "message", "Invalid OTP");
        }
        user.put("password", String.valueOf(fields.get("password")));
        user.put("verified", "1");
        return json("status", "1", "message", "Password changed successfully");
    }

    private Map<String, Object> sendWithdrawal(Map<String, String> fields) {
        String userId = fields.get("userid");
        if (users.values().stream().noneMatch(user -> user.get("id").equals(userId))) {
            return json("status", "0", "message", "User not found");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(String.valueOf(fields.get("transaction_amount")));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return json("status", "0", "message", "Enter an amount above 0");
        }
        int id = ++lastWithdrawalId;
        withdrawals.put(String.valueOf(id), json("userid", userId, "transaction_id", String.format("TXN%06d", id),
                "transaction_amount", amount, "transaction_date", LocalDate.now().toString(), "status", 1));
        return json("status", "1", "message", "Withdrawal request sent");
    }

    private Map<String, Object> particularWithdrawal(Map<String, String> fields) {
        Map<String, Object> withdrawal = withdrawals.get(String.valueOf(fields.get("id")));
        if (withdrawal == null) {
            return json("status", "0", "message", "Withdrawal not found");
        }
        Map<String, Object> transaction = new LinkedHashMap<>(withdrawal);
        transaction.remove("userid");
        return json("status", "1", "message", "Withdrawal details", "transactions", List.of(transaction));
    }

    private static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static Form readForm(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Part> files = new LinkedHashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (contentType.startsWith("multipart/form-data") && boundary.find()) {
            // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String section : text.split(Pattern.quote("--" + boundary.group(1)))) {
                int headerEnd = section.indexOf("\r\n\r\n");
                if (headerEnd < 0 || !section.endsWith("\r\n")) {
                    continue;
                }
                String headers = section.substring(0, headerEnd);
                byte[] content = section.substring(headerEnd + 4, section.length() - 2)
                        .getBytes(StandardCharsets.ISO_8859_1);
                String name = headerValue(headers, "[;\\s]name=\"([^\"]*)\"");
                String fileName = headerValue(headers, "filename=\"([^\"]*)\"");
                if (fileName == null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    files.put(name, new Part(fileName, headerValue(headers, "(?i)Content-Type:\\s*(\\S+)"), content));
                }
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return new Form(fields, files);
    }

    private static String headerValue(String headers, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void reply(HttpExchange exchange, int code, Map<String, Object> answer) throws IOException {
        byte[] bytes = toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static String toJson(Object value) {
        if (value instanceof Map<?, ?> map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(toJson(entry.getKey())).append(':')
                        .append(toJson(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List<?> list) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : list) {
                out.append(out.length() > 1 ? "," : "").append(toJson(item));
            }
            return out.append(']').toString();
        }
        if (value instanceof Number) {
            return value instanceof BigDecimal decimal ? decimal.toPlainString() : value.toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
