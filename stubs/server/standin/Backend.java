/*
 * Stands in for the app's backend web service: the server behind both Retrofit interfaces,
 * AvalonApiService (JSON POSTs carrying UserName/sessionid/authkey) and AvalonRestApiService
 * (product/... calls carrying a bearer token). Written from the app's side: the paths are
 * AvalonPathsCons, the fields the models' @SerializedName keys, the codes those the models read.
 * A small HTTP server on loopback; its state lives in memory, loaded from a plain JSON data file
 * (stubs/server/backend.json) and changed by the calls. HTTP 200 with a JSON body, but for the
 * one call a test names in failNext, which gets HTTP 500 with no body.
 */
package standin;

import com.dalvivik.mysonicwall.utils.SecurityUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class Backend {
    private static final int PAGE_SIZE = 5;
    private static final String BAD_AUTH = "MSWAPP:BADAUTH";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);

    /** The running backend of this class loader (each Robolectric sandbox loads its own). */
    private static volatile Backend current;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String desKey;
    private final String needDataCentre;
    private final File dataFile;
    private final HttpServer server;

    private JsonObject data;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final Map<String, String> mailedCodes = new HashMap<>();
    private JsonArray ratings;
    private JsonObject lastFeedback;
    private JsonObject lastRegistration;
    private String lastDeleteReason;
    private volatile String failNext;

    private static final class Session {
        final JsonObject account;
        final String sessionId;
        final String authKey;
        final String token;
        boolean pending;

        Session(JsonObject account, String sessionId, String authKey, String token) {
            this.account = account;
            this.sessionId = sessionId;
            this.authKey = authKey;
            this.token = token;
        }
    }

    /**
     * Starts a backend on a free loopback port. desKey is the app's encryption_key; needDataCentre
     * the app's reg_NeedDC code, sent when a unit is registered without its data centre.
     */
    public static Backend start(String desKey, String needDataCentre, File dataFile) throws IOException {
        current = new Backend(desKey, needDataCentre, dataFile);
        return current;
    }

    public static Backend current() {
        return current;
    }

    private Backend(String desKey, String needDataCentre, File dataFile) throws IOException {
        this.desKey = desKey;
        this.needDataCentre = needDataCentre;
        this.dataFile = dataFile;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-standin");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Base URL for both Retrofit clients (msw.base_url and msw.regbase_url); paths have no leading "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Reloads the data file and forgets sessions, tokens and everything the calls left. */
    public synchronized void reset() throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        sessions.clear();
        deviceTokens.clear();
        mailedCodes.clear();
        ratings = new JsonArray();
        lastFeedback = null;
        lastRegistration = null;
        lastDeleteReason = null;
        failNext = null;
    }

    /** The backend ends every session: later calls get MSWAPP:BADAUTH. */
    public synchronized void forgetSessions() {
        sessions.clear();
    }

    /** The next call to this path (an AvalonPathsCons value, e.g. "Login") gets HTTP 500 with no body. */
    public void failNext(String path) {
        failNext = path;
    }

    // region read accessors for tests

    public synchronized JsonObject account(String user) {
        return copy(findAccount(user));
    }

    public synchronized JsonArray products(String user) {
        return copy(findAccount(user)).getAsJsonArray("products");
    }

    /** The user gains a product on the backend, as if it was registered elsewhere. */
    public synchronized void addProduct(String user, JsonObject product) {
        findAccount(user).getAsJsonArray("products").add(product);
    }

    public synchronized String deviceToken(String user) {
        return deviceTokens.get(user.toLowerCase(Locale.US));
    }

    /** The second-factor code "e-mailed" at the last sign-in of an EMAIL account. */
    public synchronized String tfaCode(String user) {
        return mailedCodes.get(user.toLowerCase(Locale.US));
    }

    public synchronized JsonObject lastFeedback() {
        return copy(lastFeedback);
    }

    public synchronized String lastDeleteReason() {
        return lastDeleteReason;
    }

    public synchronized JsonArray ratings() {
        return copy(ratings);
    }

    /** The body of the last register-serial call, as the app sent it. */
    public synchronized JsonObject lastRegistration() {
        return copy(lastRegistration);
    }

    // endregion

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        if (path.equals(failNext)) {
            failNext = null;
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        String type = "application/json; charset=utf-8";
        String reply;
        try {
            if (path.startsWith("pages/")) {
                type = "text/html; charset=utf-8";
                reply = str(data.getAsJsonObject("pages"), path.substring("pages/".length()));
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject request = body.isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
                reply = GSON.toJson(handle(path, request, exchange.getRequestHeaders().getFirst("Authorization")));
            }
        } catch (Exception e) {
            JsonObject failure = fail("MSWAPP:RUNTIMEERR", "Backend error: " + e);
            failure.addProperty("operationStatus", "NOK");
            failure.addProperty("msgCode", "MSWAPP:RUNTIMEERR");
            reply = GSON.toJson(failure);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject handle(String path, JsonObject request, String authorization) throws Exception {
        if (path.equals("Login")) {
            return login(request);
        }
        if (path.startsWith("product/")) {
            Session session = null;
            for (Session candidate : sessions.values()) {
                if (!candidate.pending && ("Bearer " + candidate.token).equals(authorization)) {
                    session = candidate;
                }
            }
            if (session == null) {
                return badAuth();
            }
            if (path.equals("product/validate-serial")) {
                return validateSerial(session.account, request);
            }
            if (path.equals("product/register-serial")) {
                return registerSerial(session.account, request);
            }
            return restFail("MSWAPP:RUNTIMEERR", "Unknown call " + path);
        }
        Session session = sessions.get(str(request, "sessionid"));
        if (session == null || !session.authKey.equals(str(request, "authkey"))
                || !str(session.account, "user").equalsIgnoreCase(str(request, "UserName"))) {
            return badAuth();
        }
        if (path.equals("TFA")) {
            return tfa(session, request);
        }
        if (session.pending) {
            return badAuth();
        }
        JsonObject account = session.account;
        switch (path) {
            case "Logout":
                sessions.remove(session.sessionId);
                return ok(null);
            case "ProdList":
                return productList(account);
            case "ProdsRename":
                return rename(account, request);
            case "ProdsTransfer":
                return transfer(account, request);
            case "ProdsDelete":
                return delete(account, request);
            case "getGlobalSignatures": {
                JsonObject reply = ok(null);
                for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("signatures").entrySet()) {
                    reply.add(entry.getKey(), entry.getValue());
                }
                reply.addProperty("latestsign", day(0));
                return reply;
            }
            case "RenewalList":
                return renewals(account);
            case "GetProductGroup": {
                JsonObject reply = ok(null);
                reply.add("arrproductgroup", account.get("productGroups"));
                reply.addProperty("groupcount", String.valueOf(account.getAsJsonArray("productGroups").size()));
                return reply;
            }
            case "GetReplacementTypes":
            case "GetSecUpgradeTerms": {
                JsonObject unit = unit(str(request, "serno"));
                if (unit == null || str(unit, "upgradeType").isEmpty()) {
                    return fail("MSWAPP:NOSECUREUPGRADE", "This unit has no secure upgrade.");
                }
                JsonObject reply = ok(null);
                if (path.equals("GetSecUpgradeTerms")) {
                    reply.addProperty("terms", str(unit, "terms"));
                } else {
                    reply.add("repllist", unit.get("replacementTypes"));
                }
                return reply;
            }
            case "ListOffSite": {
                JsonObject reply = ok(null);
                reply.add("OffSiteList", data.get("offsiteLocations"));
                return reply;
            }
            case "GetNewNotification":
                return notifications(account);
            case "UpdateNotification": {
                String category = str(request, "categid");
                if (category.isEmpty()) {
                    return fail("MSWAPP:INVALIDCATEGORY", "No notification category given.");
                }
                JsonArray notifications = account.getAsJsonArray("notifications");
                for (int i = notifications.size() - 1; i >= 0; i--) {
                    if (category.equals(str(notifications.get(i).getAsJsonObject(), "categid"))) {
                        notifications.remove(i);
                    }
                }
                return ok(null);
            }
            case "GetNotificationChoices": {
                JsonObject reply = ok(null);
                reply.add("responselist", account.get("notifyChoices"));
                return reply;
            }
            case "SaveNotifyChoices": {
                JsonObject choice = find(account.getAsJsonArray("notifyChoices"), "notifytypeid", str(request, "categid"));
                if (choice == null || str(request, "status").isEmpty()) {
                    return fail("MSWAPP:INVALIDNOTIFYCHOICE", "Unknown notification choice.");
                }
                choice.addProperty("status", str(request, "status"));
                return ok(null);
            }
            case "GetPrefs": {
                JsonObject reply = ok(null);
                for (Map.Entry<String, JsonElement> entry : account.getAsJsonObject("prefs").entrySet()) {
                    reply.add(entry.getKey(), entry.getValue());
                }
                return reply;
            }
            case "SavePrefs":
                for (String key : new String[]{"betatester", "privacy", "renewaldays"}) {
                    if (request.has(key) && !request.get(key).isJsonNull()) {
                        account.getAsJsonObject("prefs").addProperty(key, str(request, key));
                    }
                }
                return ok(null);
            case "Feedback": {
                if (!str(request, "EmailID").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || str(request, "Comments").trim().isEmpty()) {
                    return fail("MSWAPP:INVALIDFEEDBACK", "Feedback needs a reply-to address and a comment.");
                }
                lastFeedback = copy(request);
                lastFeedback.remove("authkey");
                lastFeedback.remove("sessionid");
                return ok(null);
            }
            case "KBsearchLatte": {
                JsonObject reply = ok("MSWAPP:KBGETTITLESUCCESS");
                reply.add("arrData", data.get("kbTitles"));
                return reply;
            }
            case "KBTitle": {
                String term = str(request, "searchterm").trim().toLowerCase(Locale.US);
                JsonArray matches = new JsonArray();
                for (JsonElement title : data.getAsJsonArray("kbTitles")) {
                    JsonObject t = title.getAsJsonObject();
                    if ((str(t, "DisplayName") + "\n" + str(t, "ProductName")).toLowerCase(Locale.US).contains(term)) {
                        matches.add(t);
                    }
                }
                JsonObject reply = ok(null);
                reply.add("arrData", matches);
                return reply;
            }
            case "KBSearch":
                return kbSearch(request);
            case "kbdetail":
                return kbDetail(request);
            case "saveKBRating":
                return rate(account, request);
            default:
                return fail("MSWAPP:RUNTIMEERR", "Unknown call " + path);
        }
    }

    private JsonObject login(JsonObject request) throws Exception {
        if (compareVersions(str(request, "AppVer"), str(data, "lowestAppVersion")) < 0) {
            return fail("MSWAPP:OBSELETEAPP", "This version of the app is no longer supported. Please update it.");
        }
        JsonObject account = findAccount(str(request, "UserName"));
        if (account == null || !encrypt(str(account, "password")).equals(str(request, "Password"))) {
            return fail("MSWAPP:BADLOGIN", "The user name or password is incorrect.");
        }
        String user = str(account, "user");
        deviceTokens.put(user.toLowerCase(Locale.US), str(request, "devicetoken"));
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        Session session = new Session(account, sessionId, encrypt(sessionId), UUID.randomUUID().toString());
        session.pending = !str(account, "tfa").isEmpty();
        if (session.pending) {
            mailedCodes.put(user.toLowerCase(Locale.US), String.format(Locale.US, "%06d", random.nextInt(1000000)));
        }
        sessions.put(sessionId, session);
        JsonObject reply = ok(null);
        reply.addProperty("UserName", user);
        reply.addProperty("Email", user);
        reply.addProperty("fullName", str(account, "fullName"));
        reply.addProperty("sessionID", sessionId);
        reply.addProperty("token", session.token);
        reply.addProperty("TFA", session.pending ? str(account, "tfa") : "NONE");
        reply.addProperty("ispartner", str(account, "ispartner"));
        reply.addProperty("isnotify", str(account.getAsJsonObject("prefs"), "privacy"));
        reply.addProperty("renewaldays", str(account.getAsJsonObject("prefs"), "renewaldays"));
        reply.addProperty("ApplicationName", str(request, "AppName"));
        reply.addProperty("EnvType", "PROD");
        return reply;
    }

    private JsonObject tfa(Session session, JsonObject request) {
        String mode = str(session.account, "tfa");
        String key = str(session.account, "user").toLowerCase(Locale.US);
        if (!session.pending) {
            return ok(null);
        }
        if (!mode.equalsIgnoreCase(str(request, "authmode"))) {
            return fail("MSWAPP:INVALIDAUTHMODE", "This verification method is not set up for the account.");
        }
        if (!str(request, "TFACode").trim().equals(mailedCodes.get(key))) {
            return fail("EMAIL".equalsIgnoreCase(mode) ? "MSWAPP:TFAEMAILAUTHFAIL" : "MSWAPP:INVALIDTFA",
                    "The verification code is not correct.");
        }
        mailedCodes.remove(key);
        session.pending = false;
        return ok(null);
    }

    private JsonObject productList(JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonElement element : account.getAsJsonArray("products")) {
            JsonObject product = copy(element.getAsJsonObject());
            product.addProperty("RegDate", day(product.get("regDays").getAsInt()));
            product.addProperty("Owner", str(account, "user"));
            product.addProperty("ownername", str(account, "fullName"));
            product.addProperty("releasenotes", link(str(product, "releasenotes")));
            JsonArray services = new JsonArray();
            int number = 0;
            for (JsonElement s : product.getAsJsonArray("services")) {
                JsonObject service = s.getAsJsonObject();
                JsonObject wire = new JsonObject();
                wire.addProperty("SerName", str(service, "SerName"));
                wire.addProperty("ExpDate", day(service.get("expDays").getAsInt()));
                wire.addProperty("Nodes", str(service, "Nodes"));
                wire.addProperty("serviceNumber", str(product, "SerNo") + "-" + (++number));
                services.add(wire);
            }
            product.add("serviceList", services);
            product.remove("services");
            product.remove("regDays");
            list.add(product);
        }
        JsonObject reply = ok(null);
        reply.add("ProdList", list);
        reply.addProperty("username", str(account, "user"));
        return reply;
    }

    private JsonObject renewals(JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonElement element : account.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            int number = 0;
            for (JsonElement s : product.getAsJsonArray("services")) {
                JsonObject service = s.getAsJsonObject();
                JsonObject renewal = new JsonObject();
                renewal.addProperty("ExpDateStr", day(service.get("expDays").getAsInt()));
                renewal.addProperty("FriendlyName", str(product, "FName"));
                renewal.addProperty("ProdID", str(product, "sku"));
                renewal.addProperty("SerialNo", str(product, "SerNo"));
                renewal.addProperty("ServiceID", str(product, "SerNo") + "-" + (++number));
                renewal.addProperty("ServiceName", str(service, "SerName"));
                list.add(renewal);
            }
        }
        JsonObject reply = ok(null);
        reply.add("RenList", list);
        reply.addProperty("username", str(account, "user"));
        return reply;
    }

    private JsonObject rename(JsonObject account, JsonObject request) {
        JsonArray results = new JsonArray();
        int renamed = 0;
        for (JsonElement element : array(request, "prodsrenamelist")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = find(account.getAsJsonArray("products"), "SerNo", str(item, "serno"));
            String name = str(item, "newname").trim();
            boolean done = product != null && !name.isEmpty();
            if (done) {
                product.addProperty("FName", name);
                renamed++;
            }
            results.add(result(item, done));
        }
        JsonObject reply = renamed > 0 && renamed == results.size() ? ok("MSWAPP:PRODSRENAMESUCCESS")
                : fail(renamed > 0 ? "MSWAPP:PRODSRENAMEPARTIALSUCCESS" : "MSWAPP:PRODSRENAMEFAILURE",
                "Some products could not be renamed.");
        reply.add("prodsrenamelist", results);
        return reply;
    }

    private JsonObject transfer(JsonObject account, JsonObject request) {
        JsonObject target = findAccount(str(request, "tousernameemail"));
        if (target == null || target == account) {
            return fail("MSWAPP:INVALIDTRANSFERTO", target == null ? "No account is registered for this e-mail address."
                    : "Products cannot be transferred to their own account.");
        }
        JsonArray results = new JsonArray();
        int moved = 0;
        for (JsonElement element : array(request, "prodstransferlist")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = find(account.getAsJsonArray("products"), "SerNo", str(item, "serno"));
            if (product != null) {
                remove(account.getAsJsonArray("products"), product);
                target.getAsJsonArray("products").add(product);
                moved++;
            }
            JsonObject result = result(item, product != null);
            result.addProperty("commentsdesc", product != null ? "Transferred to " + str(target, "user") : "Product not found");
            results.add(result);
        }
        JsonObject reply = moved > 0 && moved == results.size() ? ok("MSWAPP:PRODSTRANSFERSUCCESS")
                : fail("MSWAPP:PRODSTRANSFERFAILURE", "Some products could not be transferred.");
        reply.add("prodstransferlist", results);
        return reply;
    }

    private JsonObject delete(JsonObject account, JsonObject request) {
        JsonArray list = array(request, "prodsdeletelist");
        if (list.size() == 0) {
            return fail("MSWAPP:EMPTYPRODDELETELIST", "No products to delete.");
        }
        JsonArray results = new JsonArray();
        int deleted = 0;
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = find(account.getAsJsonArray("products"), "SerNo", str(item, "serno"));
            if (product != null) {
                remove(account.getAsJsonArray("products"), product);
                lastDeleteReason = str(item, "comments");
                deleted++;
            }
            results.add(result(item, product != null));
        }
        JsonObject reply = deleted == results.size() ? ok("MSWAPP:PRODSDELETESUCCESS")
                : fail(deleted > 0 ? "MSWAPP:PRODSDELETEPARTIALSUCCESS" : "MSWAPP:PRODSDELETEFAILURE",
                "Some products could not be deleted.");
        reply.add("prodsdeletelist", results);
        return reply;
    }

    private JsonObject notifications(JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonElement element : account.getAsJsonArray("notifications")) {
            JsonObject item = copy(element.getAsJsonObject());
            item.addProperty("CreatedDate", day(item.get("createdDays").getAsInt()));
            item.addProperty("hyperlink", link(str(item, "hyperlink")));
            item.addProperty("isempty", "0");
            item.remove("createdDays");
            list.add(item);
        }
        JsonObject reply = ok(null);
        reply.add("responselist", list);
        return reply;
    }

    private JsonObject validateSerial(JsonObject account, JsonObject request) {
        String serial = str(request, "serialNumber");
        JsonObject unit = unit(serial);
        if (owner(serial) != null) {
            return restFail("MSWAPP:SERNOREGISTERED", "This serial number is already registered.");
        }
        if (unit == null) {
            return restFail("MSWAPP:INVALIDSERNO", "This serial number is not valid.");
        }
        JsonObject product = unit.getAsJsonObject("product");
        JsonObject content = new JsonObject();
        content.addProperty("serialNumber", str(unit, "serialNumber"));
        content.addProperty("authCode", str(unit, "authCode"));
        content.addProperty("upgradeType", str(unit, "upgradeType"));
        content.addProperty("productType", str(product, "ProdName"));
        content.addProperty("productFamily", str(product, "ProdFamily"));
        content.addProperty("productLine", str(product, "ProdLine"));
        content.addProperty("productID", str(product, "sku"));
        content.addProperty("userName", str(account, "user"));
        content.addProperty("NFR", "NO");
        content.addProperty("isZTApplies", unit.has("zeroTrust") ? "YES" : "NO");
        content.addProperty("isBundelCSC", "NO");
        content.addProperty("isAWSProduct", false);
        content.addProperty("isWCMProduct", false);
        JsonObject reply = restOk("MSWAPP:VALIDSER");
        reply.add("content", content);
        if (unit.has("policyServers")) {
            reply.add("arrPolicyServerResult", unit.get("policyServers"));
        }
        return reply;
    }

    private JsonObject registerSerial(JsonObject account, JsonObject request) {
        lastRegistration = copy(request);
        String serial = str(request, "serialNumber");
        JsonObject unit = unit(serial);
        if (owner(serial) != null) {
            return restFail("MSWAPP:SERNOREGISTERED", "This serial number is already registered.");
        }
        if (unit == null) {
            return restFail("MSWAPP:INVALIDSERNO", "This serial number is not valid.");
        }
        if (!str(unit, "authCode").equalsIgnoreCase(str(request, "authCode"))) {
            return restFail("MSWAPP:INVALIDAUTHCODE", "The authentication code does not match this serial number.");
        }
        if (str(request, "friendlyName").trim().isEmpty()) {
            return restFail("MSWAPP:INVALIDFRIENDLYNAME", "Please give the unit a friendly name.");
        }
        String group = str(request, "groupName");
        if (!group.isEmpty() && find(account.getAsJsonArray("productGroups"), "groupid", group) == null) {
            return restFail("MSWAPP:INVALIDPRODUCTGROUP", "Unknown product group.");
        }
        if (unit.has("needsDataCentre") && find(data.getAsJsonArray("dataCentres"), "locationID", str(request, "dataCenterLocationID")) == null) {
            // Not a failure: the call asks for one more choice (the app reads it among successes).
            JsonObject reply = restOk(needDataCentre);
            reply.addProperty("msgDesc", "Please choose the data centre for this unit.");
            reply.add("arrListOffSite", data.get("dataCentres"));
            return reply;
        }
        String policyServer = str(request, "policyServerurl");
        if (!policyServer.isEmpty() && (!unit.has("policyServers") || find(unit.getAsJsonArray("policyServers"), "PolicyServerUrl", policyServer) == null)) {
            return restFail("MSWAPP:INVALIDPOLICYSERVER", "Unknown policy server.");
        }
        if (!str(unit, "upgradeType").isEmpty()) {
            String type = str(request, "replacementType");
            if (type.equalsIgnoreCase("DALVIVIK REPLACEMENT")) {
                JsonArray candidates = tradeInCandidates(account, unit);
                String tradeIn = str(request, "tradeInSerialnumber");
                if (tradeIn.isEmpty()) {
                    JsonObject reply = restFail("MSWAPP:TRADEINREQUIRED", "Please choose the unit to trade in.");
                    reply.add("arrTradeInSerials", candidates);
                    return reply;
                }
                if (find(candidates, "serialnumber", tradeIn) == null) {
                    return restFail("MSWAPP:INVALIDTRADEIN", "This unit cannot be traded in.");
                }
            } else if (type.equalsIgnoreCase("COMPETITIVE REPLACEMENT")) {
                JsonArray answers = array(request, "arrSurveyResponse");
                boolean answered = answers.size() > 0;
                for (JsonElement answer : answers) {
                    answered &= !str(answer.getAsJsonObject(), "questionAnswer").trim().isEmpty();
                }
                if (!answered) {
                    return restFail("MSWAPP:SURVEYREQUIRED", "Please answer the replacement survey.");
                }
            } else {
                return restFail("MSWAPP:INVALIDREPLACEMENTTYPE", "Please choose a replacement type.");
            }
        }
        JsonObject product = copy(unit.getAsJsonObject("product"));
        product.addProperty("SerNo", str(unit, "serialNumber"));
        product.addProperty("FName", str(request, "friendlyName").trim());
        product.addProperty("regDays", 0);
        account.getAsJsonArray("products").add(product);
        JsonObject content = new JsonObject();
        content.addProperty("serialNumber", str(unit, "serialNumber"));
        content.addProperty("authCode", str(unit, "authCode"));
        content.addProperty("productType", str(product, "ProdName"));
        content.addProperty("registerMessageCode", "MSWAPP:REGISTERSUCCESS");
        JsonObject reply = restOk("MSWAPP:REGISTERSUCCESS");
        reply.add("content", content);
        return reply;
    }

    private JsonArray tradeInCandidates(JsonObject account, JsonObject unit) {
        JsonArray candidates = new JsonArray();
        for (JsonElement serial : array(unit, "tradeInFrom")) {
            JsonObject product = find(account.getAsJsonArray("products"), "SerNo", serial.getAsString());
            if (product != null) {
                JsonObject candidate = new JsonObject();
                candidate.addProperty("ID", str(product, "SerNo"));
                candidate.addProperty("serialnumber", str(product, "SerNo"));
                candidate.addProperty("serialNumberName", str(product, "FName"));
                candidate.addProperty("name", str(product, "ProdName"));
                candidate.addProperty("productFamily", str(product, "ProdFamily"));
                candidate.addProperty("productLine", str(product, "ProdLine"));
                candidate.addProperty("firmwareVersion", str(product, "FirmVer"));
                candidate.addProperty("registrationCode", str(product, "regcode"));
                candidate.addProperty("createdDate", day(product.get("regDays").getAsInt()));
                candidate.addProperty("isLSG", "NO");
                candidate.addProperty("selected", "NO");
                candidates.add(candidate);
            }
        }
        return candidates;
    }

    private JsonObject kbSearch(JsonObject request) {
        String[] words = str(request, "Searchterm").trim().toLowerCase(Locale.US).split("\\s+");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("kbArticles")) {
            JsonObject article = element.getAsJsonObject();
            String text = (str(article, "Title") + "\n" + str(article, "Resolution") + "\n" + article.get("Products")).toLowerCase(Locale.US);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                hits.add(article);
            }
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(str(request, "offset")));
        } catch (NumberFormatException ignored) {
            // no offset: the first page
        }
        int start = Math.min((page - 1) * PAGE_SIZE, hits.size());
        JsonArray records = new JsonArray();
        for (JsonObject article : hits.subList(start, Math.min(start + PAGE_SIZE, hits.size()))) {
            JsonObject record = new JsonObject();
            for (String key : new String[]{"Title", "ItemId", "HitCount", "RatingCount", "Rating"}) {
                record.add(key, article.get(key));
            }
            records.add(record);
        }
        JsonObject reply = ok("MSWAPP:KBSEARCHSUCCESS");
        reply.addProperty("TotalRecordCount", hits.size());
        reply.addProperty("StartIndex", start);
        reply.add("Records", records);
        return reply;
    }

    private JsonObject kbDetail(JsonObject request) {
        JsonObject article = find(data.getAsJsonArray("kbArticles"), "ItemId", str(request, "itemid"));
        if (article == null) {
            return fail("MSWAPP:KBDETAILEMPTY", "This article is not available.");
        }
        article.addProperty("HitCount", article.get("HitCount").getAsInt() + 1);
        JsonArray items = new JsonArray();
        int id = 0;
        for (JsonElement name : article.getAsJsonArray("Products")) {
            JsonObject item = new JsonObject();
            item.addProperty("SolutionRowId", str(article, "ItemId"));
            item.addProperty("Type", "Product");
            item.add("Name", name);
            item.addProperty("Id", ++id);
            items.add(item);
        }
        JsonObject reply = ok(null);
        reply.add("Title", article.get("Title"));
        reply.add("Resolution", article.get("Resolution"));
        reply.add("SolutionApplicableItems", items);
        return reply;
    }

    private JsonObject rate(JsonObject account, JsonObject request) {
        JsonObject article = find(data.getAsJsonArray("kbArticles"), "ItemId", str(request, "itemid"));
        float rating = request.has("rating") ? request.get("rating").getAsFloat() : -1;
        if (article == null || rating < 0 || rating > 5) {
            return fail("MSWAPP:SAVEKBRATINGFAILURE", "The rating could not be saved.");
        }
        int count = article.get("RatingCount").getAsInt();
        article.addProperty("Rating", (article.get("Rating").getAsFloat() * count + rating) / (count + 1));
        article.addProperty("RatingCount", count + 1);
        JsonObject kept = new JsonObject();
        kept.addProperty("user", str(account, "user"));
        kept.addProperty("itemid", str(article, "ItemId"));
        kept.addProperty("rating", rating);
        kept.addProperty("comments", str(request, "comments"));
        ratings.add(kept);
        return ok("MSWAPP:SAVEKBRATINGSUCCESS");
    }

    // region helpers

    private String encrypt(String plain) throws Exception {
        // The app's own 3DES (AppUtils.getEncryptedToken): SecurityUtils with the app's key, newlines dropped.
        return SecurityUtils.TripleDesEncrypt(plain, desKey).replace("\n", "");
    }

    private JsonObject findAccount(String user) {
        return find(data.getAsJsonArray("accounts"), "user", user);
    }

    private JsonObject owner(String serial) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (find(account.getAsJsonObject().getAsJsonArray("products"), "SerNo", serial) != null) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject unit(String serial) {
        return find(data.getAsJsonArray("units"), "serialNumber", serial);
    }

    private String link(String link) {
        return link.startsWith("pages/") ? url() + link : link;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (!value.isEmpty() && value.equalsIgnoreCase(str(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static void remove(JsonArray array, JsonElement element) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == element) {
                array.remove(i);
                return;
            }
        }
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? "" : object.get(key).getAsString();
    }

    private static JsonObject result(JsonObject item, boolean done) {
        JsonObject result = copy(item);
        result.addProperty("result", done ? "OK" : "NOK");
        return result;
    }

    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).format(DATE);
    }

    private static int compareVersions(String version, String lowest) {
        String[] a = version.split("[^0-9]+");
        String[] b = lowest.split("[^0-9]+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static JsonObject ok(String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("responsevalue", "OK");
        reply.addProperty("errorcode", code);
        return reply;
    }

    private static JsonObject fail(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("responsevalue", "NOK");
        reply.addProperty("errorcode", code);
        reply.addProperty("errordesc", message);
        reply.addProperty("errormsg", message);
        return reply;
    }

    private static JsonObject restOk(String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("operationStatus", "OK");
        reply.addProperty("msgCode", code);
        return reply;
    }

    private static JsonObject restFail(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("operationStatus", "NOK");
        reply.addProperty("msgCode", code);
        reply.addProperty("msgDesc", message);
        return reply;
    }

    /** A session the backend does not know: both reply styles carry MSWAPP:BADAUTH. */
    private static JsonObject badAuth() {
        String message = "Your session has ended. Please sign in again.";
        JsonObject reply = fail(BAD_AUTH, message);
        restFail(BAD_AUTH, message).entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        return reply;
    }

    @SuppressWarnings("unchecked")
    private static <T extends JsonElement> T copy(T element) {
        return element == null ? null : (T) GSON.fromJson(element.toString(), element.getClass());
    }

    // endregion
}
