// StubServer: a stand-in written for this project (JDK 17 only). It plays the three servers the cab app talks to:
//   the app's backend   https://api.example:4000                              HTTPS on 127.0.0.1:4000
//   the tracking API    https://tracking-api.example:4000                     HTTPS on 127.0.0.2:4000
//   Google Directions   https://maps.googleapis.com/maps/api/directions/json  HTTPS on 127.0.0.3:443
// All state (one-time codes, users, tokens, bookings, wallets, reviews) is kept in memory and lost on exit.
//
// Run:  java stubs/server/StubServer.java target/stub-cert.jks      (keystore password changeit, alias stub)
// Options, as -D before the file name: stub.api, stub.tracking, stub.maps (host:port to bind), stub.apiUrl (public base
// of the backend used in booking callback URLs, default https://api.example:4000), stub.speed (cab speed in m/s, 10).
//
// Every one-time code it "sends" is printed to stdout as:  OTP for +356 79123456: 1234
// No driver app exists, so the backend listener also has admin endpoints:
//   POST /admin/accept    form bookingid, vehicleno   a driver accepts a Pending booking with that vehicle; from then
//                                                     on the cab moves from the pickup toward the drop (tracking API)
//   POST /admin/complete  form bookingid              the ride ends; it becomes the booking to review
//   GET  /admin/otp?countrycode=356&phonenumber=79123456   {"success":true,"otp":"1234"}, the code last sent there
// Directions draws a straight line between the two points (no road data); points outside the Maltese islands give
// ZERO_RESULTS. Fares: car 5.00 + 1.20/km (at least 10.00), van 8.00 + 1.80/km (at least 15.00); discounts: an app
// discount of 1.00, a promo code given at registration (WELCOME5: 5.00 off the next booking), and wallet credit (new
// users get 10.00, at most 2.00 used per booking). Cancelling a booking gives its credit and promo back.
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.*;
import java.util.stream.Collectors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final double CAR_BASE = 5, CAR_PER_KM = 1.2, CAR_MIN = 10, VAN_BASE = 8, VAN_PER_KM = 1.8, VAN_MIN = 15;
    static final double APP_DISCOUNT = 1, WELCOME_CREDIT = 10, CREDIT_PER_BOOKING = 2;
    static final Map<String, Double> PROMOS = Map.of("WELCOME5", 5.0);
    static final double CITY_SPEED = 30 / 3.6; // m/s, for route durations

    static final Object LOCK = new Object();
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, String> codes = new HashMap<>();   // "+356 79123456" -> code last sent
    static final Map<String, User> users = new HashMap<>();     // same key -> user
    static final Map<String, User> tokens = new HashMap<>();
    static final Map<String, String> vehicleIds = new HashMap<>();
    static final List<Booking> bookings = new ArrayList<>();    // booking id = index + 1
    static final String apiUrl = System.getProperty("stub.apiUrl", "https://api.example:4000");
    static final double cabSpeed = Double.parseDouble(System.getProperty("stub.speed", "10"));

    public static void main(String[] args) throws Exception {
        SSLContext ssl = sslContext(args.length > 0 ? args[0] : "target/stub-cert.jks");
        HttpServer api = listen(System.getProperty("stub.api", "127.0.0.1:4000"), ssl);
        route(api, "PUT", "/client/number-verification", StubServer::sendCode);
        route(api, "POST", "/client/otp-resend", StubServer::sendCode);
        route(api, "POST", "/client/otp-verification", StubServer::otpVerification);
        route(api, "GET", "/client/me", StubServer::me);
        route(api, "POST", "/client/profile-update-on-registration", StubServer::profileUpdate);
        route(api, "POST", "/client/device-token-update", StubServer::deviceTokenUpdate);
        route(api, "GET", "/client/wallet", StubServer::wallet);
        route(api, "GET", "/booking/getCabRateByDistance", StubServer::cabRate);
        route(api, "POST", "/booking/new-usingmapByDistance", StubServer::newBooking);
        route(api, "GET", "/booking/list", StubServer::bookingList);
        route(api, "PUT", "/booking/cancel", StubServer::cancel);
        route(api, "GET", "/booking/lastbookingreview", StubServer::lastBookingReview);
        route(api, "POST", "/booking/customerreview", StubServer::customerReview);
        route(api, "POST", "/booking/reviewdecline", StubServer::reviewDecline);
        route(api, "GET", "/booking/getLastThreeCompletedBookings", StubServer::lastThreeCompleted);
        route(api, "GET", "/Bookings/listingslive/", StubServer::listingLive);
        route(api, "POST", "/admin/accept", StubServer::adminAccept);
        route(api, "POST", "/admin/complete", StubServer::adminComplete);
        route(api, "GET", "/admin/otp", StubServer::adminOtp);
        HttpServer tracking = listen(System.getProperty("stub.tracking", "127.0.0.2:4000"), ssl);
        route(tracking, "POST", "/booking/getCabLocation", StubServer::cabLocation);
        HttpServer maps = listen(System.getProperty("stub.maps", "127.0.0.3:443"), ssl);
        route(maps, "GET", "/maps/api/directions/json", StubServer::directions);
        for (HttpServer s : List.of(api, tracking, maps)) {
            s.start();
            System.out.println("StubServer listening on " + s.getAddress());
        }
    }

    // ---- in-memory records

    static class User {
        final int id;
        final String phone;
        String name = "", email = "", deviceToken = "", deviceType = "";
        double wallet = WELCOME_CREDIT, promo; // promo: amount off the next booking

        User(int id, String phone) { this.id = id; this.phone = phone; }
    }

    static class Booking {
        int id, passengers, reviewed; // reviewed: 0 not yet, 1 reviewed, 2 declined
        User user;
        String pickupStreet, dropStreet, dropNote, date, time, status = "Pending", vehicleNo = "", comment = "";
        double fromLat, fromLng, toLat, toLng, price, credit, promo, rating;
        long acceptedAt, completedAt;
    }

    /** A refusal: the app reads {"success":false,"message":...}; status 200 unless the caller needs an HTTP error. */
    static class Refusal extends RuntimeException {
        final int status;
        Refusal(String message) { this(200, message); }
        Refusal(int status, String message) { super(message); this.status = status; }
    }

    record Reply(int status, String type, String body) {}

    interface Handler { Reply handle(Map<String, String> p, String path); }

    // ---- sign in and profile

    /** number-verification and otp-resend: a new 4-digit code for the phone, "sent" by printing it. */
    static Reply sendCode(Map<String, String> p, String path) {
        String phone = phoneKey(p), code = String.format("%04d", RANDOM.nextInt(10000));
        codes.put(phone, code);
        System.out.println("OTP for " + phone + ": " + code);
        return ok("success", true, "message", "A verification code was sent to " + phone);
    }

    static Reply otpVerification(Map<String, String> p, String path) {
        String phone = phoneKey(p), code = codes.get(phone);
        if (code == null) throw new Refusal("Please ask for a verification code first");
        if (!code.equals(p.get("otp"))) throw new Refusal("The verification code is not correct");
        codes.remove(phone);
        User user = users.computeIfAbsent(phone, k -> new User(users.size() + 1, k));
        user.deviceToken = p.getOrDefault("devicetoken", user.deviceToken);
        user.deviceType = p.getOrDefault("devicetype", user.deviceType);
        String token = randomHex(16);
        tokens.put(token, user);
        return ok("success", true, "token", token, "name", user.name, "message", "Your number is verified");
    }

    static Reply me(Map<String, String> p, String path) {
        User u = user(p);
        return ok("success", true, "message", "", "results", obj("fName", u.name, "email_id", u.email, "phone", u.phone));
    }

    static Reply profileUpdate(Map<String, String> p, String path) {
        User u = user(p);
        String name = p.getOrDefault("name", "").trim(), email = p.getOrDefault("email", "").trim();
        String promo = p.getOrDefault("promocode", "").trim().toUpperCase(Locale.ROOT);
        if (name.isEmpty()) throw new Refusal("Please enter your name");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal("Please enter a valid email address");
        if (!promo.isEmpty() && !PROMOS.containsKey(promo)) throw new Refusal("The promo code " + promo + " is not valid");
        u.name = name;
        u.email = email;
        if (!promo.isEmpty()) u.promo = PROMOS.get(promo);
        return ok("success", true, "message", "Your profile is saved");
    }

    static Reply deviceTokenUpdate(Map<String, String> p, String path) {
        User u = user(p);
        u.deviceToken = need(p, "devicetoken");
        u.deviceType = p.getOrDefault("devicetype", "");
        return ok("success", true, "message", "Device token updated");
    }

    static Reply wallet(Map<String, String> p, String path) {
        User u = user(p);
        return ok("success", true, "message", "", "discount_limit", money(CREDIT_PER_BOOKING),
                "results", obj("wallet_amount", round2(u.wallet)));
    }

    // ---- fares and bookings

    record Fare(double car, double van, double promo, double app, double credit) {
        double discount() { return promo + app + credit; }
        double after(double price) { return round2(Math.max(0, price - discount())); }
    }

    static Fare fare(User u, double km) {
        return new Fare(round2(Math.max(CAR_MIN, CAR_BASE + CAR_PER_KM * km)), round2(Math.max(VAN_MIN, VAN_BASE + VAN_PER_KM * km)),
                u.promo, APP_DISCOUNT, round2(Math.min(u.wallet, CREDIT_PER_BOOKING)));
    }

    static Reply cabRate(Map<String, String> p, String path) {
        User u = user(p);
        double km = number(p, "distance");
        if (km < 0) throw new Refusal("distance must not be negative");
        Fare f = fare(u, km);
        List<String> types = new ArrayList<>();
        if (f.promo() > 0) types.add("promo");
        if (f.app() > 0) types.add("app");
        if (f.credit() > 0) types.add("wallet");
        return ok("success", true, "statusCode", 200, "message", "", "vehicle_type", "car", "passenger", p.getOrDefault("passenger", ""),
                "price", money(f.car()), "cabrate", money(CAR_PER_KM), "promo_discount", money(f.promo()),
                "app_discount", money(f.app()), "personal_discount", money(f.credit()), "discount_type", String.join(",", types),
                "price_after_discount", money(f.after(f.car())), "van_cabrate", money(f.van()),
                "van_price_after_discount", money(f.after(f.van())));
    }

    static Reply newBooking(Map<String, String> p, String path) {
        User u = user(p);
        Booking b = new Booking();
        b.fromLat = number(p, "fromlat");
        b.fromLng = number(p, "fromlong");
        b.toLat = number(p, "tolat");
        b.toLng = number(p, "tolong");
        if (!inMalta(b.fromLat, b.fromLng) || !inMalta(b.toLat, b.toLng)) throw new Refusal("Service is not available in this area");
        b.pickupStreet = need(p, "pickupstreet");
        b.dropStreet = need(p, "dropstreet");
        b.dropNote = p.getOrDefault("dropnote", "");
        b.date = need(p, "bookingdate");
        String time = need(p, "bookingtime");
        b.time = time.matches("\\d{1,2}:\\d{2}") ? time + ":00" : time;
        b.passengers = p.getOrDefault("passenger", "").matches("\\d+") ? Integer.parseInt(p.get("passenger")) : 1;
        double km = p.containsKey("distance") ? number(p, "distance") : 0;
        Fare f = fare(u, km > 0 ? km : length(line(b.fromLat, b.fromLng, b.toLat, b.toLng)) / 1000);
        b.price = f.after(b.passengers > 4 ? f.van() : f.car());
        b.credit = f.credit();
        b.promo = f.promo();
        u.wallet = round2(u.wallet - f.credit());
        u.promo = 0;
        b.user = u;
        b.id = bookings.size() + 1;
        bookings.add(b);
        return ok("success", true, "message", "Your booking is confirmed",
                "resulr", obj("insertId", String.valueOf(b.id), "data", apiUrl + "/Bookings/listingslive/" + b.id));
    }

    static Reply listingLive(Map<String, String> p, String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        Booking b = byId(id);
        if (b == null) return new Reply(404, "text/plain; charset=utf-8", "No booking " + id);
        return new Reply(200, "text/plain; charset=utf-8", "Booking " + dbookingId(b) + " is " + b.status.toLowerCase(Locale.ROOT));
    }

    static Reply bookingList(Map<String, String> p, String path) {
        User u = user(p);
        List<Map<String, Object>> data = bookings.stream().filter(b -> b.user == u)
                .sorted(Comparator.comparingInt((Booking b) -> b.id).reversed()).map(StubServer::bookingJson).collect(Collectors.toList());
        return ok("success", true, "message", data.isEmpty() ? "No Booking Found." : "", "data", data);
    }

    static Map<String, Object> bookingJson(Booking b) {
        boolean accepted = !b.vehicleNo.isEmpty();
        return obj("id", b.id, "dbookingid", dbookingId(b), "client", b.user.id, "phone", b.user.phone, "callerName", b.user.name,
                "bookingfrom", "app", "pickupStreet", b.pickupStreet, "pickupcity", city(b.pickupStreet),
                "picup_lat", String.valueOf(b.fromLat), "picup_long", String.valueOf(b.fromLng), "picup_mapsection", "no",
                "dropStreet", b.dropStreet, "dropcity", city(b.dropStreet), "drop_lat", String.valueOf(b.toLat),
                "drop_long", String.valueOf(b.toLng), "drop_mapsection", "no", "dropNote", b.dropNote,
                "jobdate", b.date, "jobTime", b.time, "passenger_no", b.passengers, "price", b.price, "status", b.status,
                "driver_accepted", accepted ? "yes" : "no", "driver_completed", b.status.equals("Completed") ? "yes" : "no",
                "vehicle_id", accepted ? vehicleIds.get(b.vehicleNo) : "", "vehicle_no", b.vehicleNo,
                "reviewed", b.reviewed, "Comment", b.comment);
    }

    static Reply cancel(Map<String, String> p, String path) {
        User u = user(p);
        Booking b = booking(p, "bookingid", u);
        if (!b.status.equals("Pending") && !b.status.equals("Accepted")) throw new Refusal("This booking can no longer be cancelled");
        b.status = "Cancelled";
        u.wallet = round2(u.wallet + b.credit);
        u.promo = Math.max(u.promo, b.promo);
        return ok("success", true, "message", "Your booking is cancelled");
    }

    static Reply lastBookingReview(Map<String, String> p, String path) {
        User u = user(p);
        Booking last = completed(u).stream().findFirst().orElseThrow(() -> new Refusal("No completed booking to review"));
        return ok("success", true, "message", "", "data", List.of(obj("id", String.valueOf(last.id), "reviewed", String.valueOf(last.reviewed))));
    }

    static Reply customerReview(Map<String, String> p, String path) {
        Booking b = reviewable(p);
        double rating = number(p, "rating");
        if (rating < 1 || rating > 5) throw new Refusal("Please give a rating from 1 to 5");
        b.rating = rating;
        b.comment = p.getOrDefault("comment", "");
        b.reviewed = 1;
        return ok("success", true, "message", "Thank you for your review");
    }

    static Reply reviewDecline(Map<String, String> p, String path) {
        reviewable(p).reviewed = 2;
        return ok("success", true, "message", "Review declined");
    }

    static Booking reviewable(Map<String, String> p) {
        Booking b = booking(p, "bookingId", user(p));
        if (!b.status.equals("Completed")) throw new Refusal("This ride is not completed yet");
        if (b.reviewed != 0) throw new Refusal("This ride is already reviewed");
        return b;
    }

    static Reply lastThreeCompleted(Map<String, String> p, String path) {
        Map<String, Map<String, Object>> stops = new LinkedHashMap<>(); // one entry per drop place
        for (Booking b : completed(user(p)))
            stops.putIfAbsent(b.dropStreet + "|" + b.toLat + "|" + b.toLng, obj("drop_lat", String.valueOf(b.toLat),
                    "drop_long", String.valueOf(b.toLng), "dropStreet", b.dropStreet, "sub_address", rest(b.dropStreet),
                    "header", b.dropStreet.split(",")[0].trim(), "subHeader", rest(b.dropStreet)));
        return ok("success", true, "message", "", "data", stops.values().stream().limit(3).collect(Collectors.toList()));
    }

    /** The user's completed bookings, the most recently completed first. */
    static List<Booking> completed(User u) {
        return bookings.stream().filter(b -> b.user == u && b.status.equals("Completed"))
                .sorted(Comparator.comparingLong((Booking b) -> b.completedAt).thenComparingInt(b -> b.id).reversed())
                .collect(Collectors.toList());
    }

    // ---- admin: what a driver app would do

    static Reply adminAccept(Map<String, String> p, String path) {
        Booking b = booking(p, "bookingid", null);
        String vehicle = need(p, "vehicleno").trim();
        if (!b.status.equals("Pending")) throw new Refusal("Booking " + b.id + " is " + b.status + ", not Pending");
        for (Booking other : bookings)
            if (other.status.equals("Accepted") && other.vehicleNo.equalsIgnoreCase(vehicle))
                throw new Refusal("Vehicle " + vehicle + " is on booking " + other.id);
        b.status = "Accepted";
        b.vehicleNo = vehicle;
        b.acceptedAt = System.currentTimeMillis();
        vehicleIds.computeIfAbsent(vehicle, k -> String.valueOf(vehicleIds.size() + 1));
        return ok("success", true, "message", "Booking " + b.id + " accepted with vehicle " + vehicle);
    }

    static Reply adminComplete(Map<String, String> p, String path) {
        Booking b = booking(p, "bookingid", null);
        if (!b.status.equals("Accepted")) throw new Refusal("Booking " + b.id + " is " + b.status + ", not Accepted");
        b.status = "Completed";
        b.completedAt = System.currentTimeMillis();
        return ok("success", true, "message", "Booking " + b.id + " completed");
    }

    static Reply adminOtp(Map<String, String> p, String path) {
        String code = codes.get(phoneKey(p));
        if (code == null) throw new Refusal("No code was sent to that number");
        return ok("success", true, "otp", code);
    }

    // ---- tracking API

    static Reply cabLocation(Map<String, String> p, String path) {
        User u = tokens.get(p.get("token"));
        if (u == null) throw new Refusal(401, "Invalid token, please sign in again");
        String vehicle = p.getOrDefault("vehicleNo", "").trim();
        if (vehicle.isEmpty()) throw new Refusal(400, "vehicleNo is required");
        Booking b = bookings.stream().filter(x -> x.user == u && x.vehicleNo.equalsIgnoreCase(vehicle) && !x.status.equals("Cancelled"))
                .max(Comparator.comparingLong(x -> x.acceptedAt)).orElseThrow(() -> new Refusal(404, "No ride of yours with vehicle " + vehicle));
        List<double[]> route = line(b.fromLat, b.fromLng, b.toLat, b.toLng);
        double travelled = b.status.equals("Completed") ? Double.MAX_VALUE : cabSpeed * (System.currentTimeMillis() - b.acceptedAt) / 1000;
        List<Map<String, Object>> track = new ArrayList<>();
        track.add(obj("latitude", route.get(0)[0], "longitude", route.get(0)[1]));
        for (int i = 1; i < route.size() && travelled > 0; i++) {
            double[] a = route.get(i - 1), c = route.get(i);
            double f = Math.min(1, travelled / metres(a, c));
            travelled -= metres(a, c);
            track.add(obj("latitude", Math.round((a[0] + (c[0] - a[0]) * f) * 1e6) / 1e6, "longitude", Math.round((a[1] + (c[1] - a[1]) * f) * 1e6) / 1e6));
        }
        return ok("data", obj("payload", track));
    }

    // ---- Google Directions

    static Reply directions(Map<String, String> p, String path) {
        // Only a plain "lat,lng" pair is read for origin and destination, and anything else gives
        // INVALID_REQUEST here, unlike Google Directions, which also accepts addresses and place
        // IDs. The key, mode, waypoints and every other parameter are ignored, whereas Google
        // answers a request without a valid key with REQUEST_DENIED.
        double[] o = latLng(p.get("origin")), d = latLng(p.get("destination"));
        if (o == null || d == null)
            return ok("status", "INVALID_REQUEST", "error_message", "origin and destination must be lat,lng", "routes", List.of());
        // Points outside a fixed box around the Maltese islands give ZERO_RESULTS with empty
        // geocoded_waypoints. Google instead routes between any two points its road network
        // connects.
        if (!inMalta(o[0], o[1]) || !inMalta(d[0], d[1])) return ok("geocoded_waypoints", List.of(), "status", "ZERO_RESULTS", "routes", List.of());
        // The route is one straight line cut into points about 100 m apart, and its duration
        // assumes a constant 30 km/h, unlike Google, which follows roads and estimates travel time
        // from road data. For example, 3 km gives 3000 / 8.33 = 360 s, shown as "6 mins".
        List<double[]> points = line(o[0], o[1], d[0], d[1]);
        double m = length(points);
        long seconds = Math.round(m / CITY_SPEED);
        Map<String, Object> distance = obj("text", m < 1000 ? Math.round(m) + " m" : String.format(Locale.ROOT, "%.1f km", m / 1000), "value", Math.round(m));
        Map<String, Object> duration = obj("text", durationText(seconds), "value", seconds);
        String polyline = encode(points);
        // Each leg has exactly one step that says to drive to the destination's coordinates, and
        // travel_mode is always DRIVING whatever mode was asked for, unlike Google's turn-by-turn
        // steps, each with its own polyline.
        Map<String, Object> step = obj("distance", distance, "duration", duration, "start_location", loc(o), "end_location", loc(d),
                "html_instructions", "Drive to " + describe(d), "polyline", obj("points", polyline), "travel_mode", "DRIVING");
        // start_address and end_address are the coordinates written with five decimals, not the
        // street addresses Google returns for the points.
        Map<String, Object> leg = obj("distance", distance, "duration", duration, "start_address", describe(o), "end_address", describe(d),
                "start_location", loc(o), "end_location", loc(d), "steps", List.of(step));
        Map<String, Object> bounds = obj("northeast", loc(new double[] {Math.max(o[0], d[0]), Math.max(o[1], d[1])}),
                "southwest", loc(new double[] {Math.min(o[0], d[0]), Math.min(o[1], d[1])}));
        return ok("status", "OK", "routes", List.of(obj("summary", "Straight line", "bounds", bounds, "legs", List.of(leg),
                "overview_polyline", obj("points", polyline), "copyrights", "Stand-in route", "warnings", List.of(), "waypoint_order", List.of())));
    }

    static String durationText(long seconds) { // as Google writes it: "1 min", "12 mins", "1 hour 5 mins"
        long mins = Math.max(1, Math.round(seconds / 60.0)), h = mins / 60, m = mins % 60;
        return ((h == 0 ? "" : h + (h == 1 ? " hour " : " hours ")) + (m == 0 ? "" : m + (m == 1 ? " min" : " mins"))).trim();
    }

    // ---- geometry

    static boolean inMalta(double lat, double lng) { return lat >= 35.78 && lat <= 36.09 && lng >= 14.17 && lng <= 14.59; }

    /** The straight route from a to b as points at most 100 m apart, rounded as the encoded polyline carries them. */
    static List<double[]> line(double lat1, double lng1, double lat2, double lng2) {
        int n = (int) Math.max(1, Math.ceil(metres(new double[] {lat1, lng1}, new double[] {lat2, lng2}) / 100));
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i <= n; i++)
            points.add(new double[] {Math.round((lat1 + (lat2 - lat1) * i / n) * 1e5) / 1e5, Math.round((lng1 + (lng2 - lng1) * i / n) * 1e5) / 1e5});
        return points;
    }

    static double length(List<double[]> points) {
        double m = 0;
        for (int i = 1; i < points.size(); i++) m += metres(points.get(i - 1), points.get(i));
        return m;
    }

    static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline format: each coordinate * 1e5 as a delta, zigzag, 5-bit groups + 63. */
    static String encode(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] pt : points) {
            long lat = Math.round(pt[0] * 1e5), lng = Math.round(pt[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
        sb.append((char) (v + 63));
    }

    static double[] latLng(String s) {
        String[] parts = s == null ? new String[0] : s.split(",");
        try {
            return parts.length == 2 ? new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Map<String, Object> loc(double[] p) { return obj("lat", p[0], "lng", p[1]); }
    static String describe(double[] p) { return String.format(Locale.ROOT, "%.5f, %.5f", p[0], p[1]); }

    // ---- small helpers

    static String phoneKey(Map<String, String> p) {
        String cc = p.getOrDefault("countrycode", "").replace("+", "").trim(), phone = p.getOrDefault("phonenumber", "").replaceAll("[\\s-]", "");
        if (!cc.matches("\\d{1,4}") || !phone.matches("\\d{4,15}")) throw new Refusal("Please enter a valid mobile number");
        return "+" + cc + " " + phone;
    }

    static User user(Map<String, String> p) {
        User u = tokens.get(p.get("token"));
        if (u == null) throw new Refusal("Your session has expired, please sign in again");
        return u;
    }

    /** The booking whose id is in p[key]; owned by u unless u is null (admin). */
    static Booking booking(Map<String, String> p, String key, User u) {
        String id = need(p, key).trim();
        Booking b = byId(id);
        if (b == null || (u != null && b.user != u)) throw new Refusal("No booking " + id);
        return b;
    }

    static Booking byId(String id) {
        int i = id.matches("\\d{1,9}") ? Integer.parseInt(id) : 0;
        return i >= 1 && i <= bookings.size() ? bookings.get(i - 1) : null;
    }

    static String dbookingId(Booking b) { return String.format("HC%05d", b.id); }

    /** "Name, Town, Country" -> "Town"; a single part is its own town. */
    static String city(String street) { return street.contains(",") ? rest(street).split(",")[0].trim() : street.trim(); }

    /** "Name, Town, Country" -> "Town, Country"; a single part gives "Malta". */
    static String rest(String street) {
        int comma = street.indexOf(',');
        return comma < 0 ? "Malta" : street.substring(comma + 1).trim();
    }

    static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isBlank()) throw new Refusal(key + " is required");
        return v;
    }

    static double number(Map<String, String> p, String key) {
        try {
            double v = Double.parseDouble(need(p, key).trim());
            if (Double.isFinite(v)) return v;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal(key + " must be a number");
    }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }
    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Reply ok(Object... kv) { return new Reply(200, "application/json; charset=utf-8", json(obj(kv))); }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map<?, ?> m)
            return m.entrySet().stream().map(e -> json(String.valueOf(e.getKey())) + ":" + json(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (o instanceof Collection<?> c) return c.stream().map(StubServer::json).collect(Collectors.joining(",", "[", "]"));
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    // ---- HTTP plumbing

    /** Serves exactly `path` (or everything under it when it ends with '/') for one method; parameters come from the
     *  query string and a form-encoded body. Handlers run one at a time under LOCK. */
    static void route(HttpServer server, String method, String path, Handler handler) {
        server.createContext(path, ex -> {
            Reply reply;
            String actual = ex.getRequestURI().getPath();
            try (InputStream in = ex.getRequestBody()) {
                Map<String, String> params = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
                if (!path.endsWith("/") && !actual.equals(path)) reply = new Reply(404, "text/plain", "Not found");
                else if (!ex.getRequestMethod().equals(method)) {
                    ex.getResponseHeaders().set("Allow", method);
                    reply = new Reply(405, "text/plain", "Only " + method + " is allowed here");
                } else synchronized (LOCK) {
                    reply = handler.handle(params, actual);
                }
            } catch (Refusal r) {
                reply = new Reply(r.status, "application/json; charset=utf-8", json(obj("success", false, "message", r.getMessage())));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, "application/json; charset=utf-8", json(obj("success", false, "message", "Server error: " + e)));
            }
            byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static HttpServer listen(String hostPort, SSLContext ssl) throws IOException {
        int colon = hostPort.lastIndexOf(':');
        InetSocketAddress address = new InetSocketAddress(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1)));
        if (ssl == null) return HttpServer.create(address, 0);
        HttpsServer server = HttpsServer.create(address, 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    static SSLContext sslContext(String keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
