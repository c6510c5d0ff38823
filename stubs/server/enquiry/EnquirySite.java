/*
 * Stand-in for the two enquiry sites that the app names, enquiry.indianrail.gov.in (MntesServlet)
 * and www.trainspnrstatus.com (form.php, liveinfo.php), which cannot be reached here. The app
 * reaches it as its HTTP proxy (http.proxyHost, http.proxyPort), so each request comes with an
 * absolute URI and is answered by host, path and query. Every page is computed from
 * stubs/server/timetable.txt and the clock, and carries the markup that the app's readers split on.
 * It is not part of the app.
 *
 * Start: java stubs/server/enquiry/EnquirySite.java PORT [yyyy-MM-ddTHH:mm]
 * (from the project's root; the optional time fixes the clock).
 */
package enquiry;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnquirySite {

    static final String[] DAY_LABELS = {"M", "Tu", "W", "Th", "F", "Sa", "Su"};

    static class Stop {
        String code, name, arrival, departure, distance;
        int day;
    }

    static class Train {
        String number, name, typeName, typeCode, days;
        int delay;
        List<Stop> stops = new ArrayList<>();

        int indexOf(String code) {
            for (int i = 0; i < stops.size(); i++)
                if (stops.get(i).code.equals(code))
                    return i;
            return -1;
        }

        // Whether the run that leaves its first station on that date exists.
        boolean runsFrom(LocalDate start) {
            return days.charAt(start.getDayOfWeek().getValue() - 1) == 'Y';
        }

        // Minutes since the epoch at which this run is at the stop, the delay included.
        long expected(LocalDate start, Stop stop, String time) {
            return (start.toEpochDay() + stop.day - 1) * 1440 + minutes(time) + delay;
        }
    }

    final List<Train> trains = new ArrayList<>();
    final Clock clock;
    final HttpServer server;

    public EnquirySite(int port, Clock clock) throws IOException {
        this.clock = clock;
        Train train = null;
        for (String line : Files.readAllLines(Paths.get("stubs/server/timetable.txt"))) {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            String[] f = line.trim().split("\\|");
            if (!line.startsWith(" ")) {
                train = new Train();
                train.number = f[0];
                train.name = f[1];
                train.typeName = f[2];
                train.typeCode = f[3];
                train.days = f[4];
                train.delay = Integer.parseInt(f[5]);
                trains.add(train);
            } else {
                Stop stop = new Stop();
                stop.code = f[0];
                stop.name = f[1];
                stop.arrival = f[2];
                stop.departure = f[3];
                stop.distance = f[4];
                stop.day = Integer.parseInt(f[5]);
                train.stops.add(stop);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        Map<String, String> form = new HashMap<>();
        parse(uri.getRawQuery(), form);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);

        String page;
        String where = host + uri.getPath();
        if (where.equals("enquiry.indianrail.gov.in/mntes/MntesServlet") && "tbs".equals(form.get("subAction")))
            page = trainsBetween(form);
        else if (where.equals("enquiry.indianrail.gov.in/mntes/MntesServlet") && "TrainSchedule".equals(form.get("subAction")))
            page = schedule(form.get("trainNo"));
        else if (where.equals("enquiry.indianrail.gov.in/mntes/MntesServlet") && "TrainsAtStationC".equals(form.get("subAction")))
            page = trainsAtStation(form);
        else if (where.equals("www.trainspnrstatus.com/form.php"))
            page = trainStations(form.get("trainno"));
        else if (where.equals("www.trainspnrstatus.com/liveinfo.php"))
            page = liveInfo(form);
        else
            page = null;

        byte[] body = (page == null ? "Not Found" : "<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    // The app sends stations as "Name- Code".
    static String code(String station) {
        return station == null ? "" : station.substring(station.lastIndexOf("- ") + 1).trim();
    }

    static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    static String clock(long minutes) {
        return String.format("%02d:%02d", minutes % 1440 / 60, minutes % 60);
    }

    static String delay(int minutes) {
        return minutes == 0 ? "Right Time" : minutes + " min late";
    }

    Train train(String number) {
        for (Train train : trains)
            if (train.number.equals(number))
                return train;
        return null;
    }

    long now() {
        LocalDateTime now = LocalDateTime.now(clock);
        return now.toLocalDate().toEpochDay() * 1440 + now.getHour() * 60 + now.getMinute();
    }

    String trainsBetween(Map<String, String> form) {
        String from = code(form.get("jFromStationInput")), to = code(form.get("jToStationInput"));
        String type = form.getOrDefault("trainType", "All");
        StringBuilder page = new StringBuilder("<table>");
        int found = 0;
        for (Train train : trains) {
            int a = train.indexOf(from), b = train.indexOf(to);
            if (a < 0 || b <= a || !(type.equals("All") || type.equals(train.typeCode)))
                continue;
            Stop departure = train.stops.get(a), arrival = train.stops.get(b);
            long travel = (arrival.day - departure.day) * 1440L + minutes(arrival.arrival) - minutes(departure.departure);
            page.append("<tr><td><a href=\"javascript:showTrainScheduleGeneric('").append(train.number)
                    .append("')\" class=\"trainType\">").append(train.number).append(' ').append(train.name)
                    .append("</a> <span style=\"color:#1696C9;\">").append(String.format("%02d:%02d", travel / 60, travel % 60))
                    .append("</span> <span class=\"trainType\">").append(train.typeName).append("</span></td></tr>\n")
                    .append("<tr><td><a href=\"javascript:showTrainScheduleGeneric('").append(train.number)
                    .append("')\">Schedule</a><table><tr><td><span class=\"time\">").append(arrival.arrival)
                    .append("</span><br>").append(departure.departure).append("</td></tr><tr><td>");
            for (int d = 0; d < 7; d++)
                page.append("<span class=\"dayOfRunStyle").append(train.days.charAt(d)).append("\">").append(DAY_LABELS[d]).append("</span>");
            page.append("</td></tr></table></td></tr>\n");
            found++;
        }
        return found == 0 ? "<p>No trains found</p>" : page.append("</table>").toString();
    }

    String schedule(String number) {
        Train train = train(number);
        StringBuilder page = new StringBuilder("<table><tbody><tr><td>").append(train == null ? number : train.number + " " + train.name)
                .append("</td></tr></tbody></table>\n<table><tbody>\n<tr><th>Station</th><th>Code</th><th>Arrival</th><th>Departure</th><th>Distance</th><th>Day</th></tr>\n");
        for (int i = 0; train != null && i < train.stops.size(); i++) {
            Stop stop = train.stops.get(i);
            page.append("<tr><td><font>").append(i + 1).append("</font> ").append(stop.name)
                    .append("<td><font>").append(stop.code).append("</font><td><font>").append(stop.arrival)
                    .append("</font><td><font>").append(stop.departure).append("</font><td><font>").append(stop.distance)
                    .append("</font><td><font>").append(stop.day).append("</font></tr>\n");
        }
        return page.append("</tbody></table>").toString();
    }

    String trainsAtStation(Map<String, String> form) {
        String from = code(form.get("jFromStationInput")), to = code(form.get("jToStationInput"));
        long now = now(), until = now + 60L * Integer.parseInt(form.getOrDefault("nHr", "2"));
        StringBuilder rows = new StringBuilder();
        for (Train train : trains) {
            int a = train.indexOf(from), b = train.indexOf(to);
            if (a < 0 || b <= a)
                continue;
            Stop stop = train.stops.get(a);
            String due = stop.arrival.equals("-") ? stop.departure : stop.arrival;
            LocalDate today = LocalDate.now(clock);
            for (int back = 3; back >= -1; back--) {
                LocalDate start = today.minusDays(back);
                long expected = train.expected(start, stop, due);
                if (!train.runsFrom(start) || expected < now || expected > until)
                    continue;
                rows.append("<tr><td><a class=\"trainTypeU\">").append(train.number).append("</a></td><td><span class=\"trainTypeU\">")
                        .append(train.name).append("</span></td><td nowrap>").append(stop.arrival).append("<br>").append(stop.departure)
                        .append("</td><td><font>").append(stop.arrival.equals("-") ? "-" : clock(train.expected(start, stop, stop.arrival)))
                        .append("</font><br><font>").append(stop.departure.equals("-") ? "-" : clock(train.expected(start, stop, stop.departure)))
                        .append("</font></td><td><font>").append(delay(train.delay)).append("</font><br><font>").append(delay(train.delay))
                        .append("</font></td></tr>\n");
            }
        }
        if (rows.length() == 0)
            return "<p>No Trains at given Station </p>";
        return "<p>Trains departing from/arriving at " + from + " in the next " + form.get("nHr") + " hours</p><table>\n"
                + "<tr><th colspan=\"5\">" + from + "</th></tr>\n<tr><th>Number</th><th>Name</th><th>STA / STD</th><th>ETA / ETD</th><th>Delay</th></tr>\n"
                + rows + "</table>";
    }

    String trainStations(String number) {
        Train train = train(number);
        if (train == null)
            return "<p>Wrong Train Number</p>";
        StringBuilder page = new StringBuilder("<div class=\"col-md-8\"><h1>").append(train.number).append(' ').append(train.name)
                .append(" Running Status</h1></div>\n<label for=\"sel1\">Select station</label><select class=\"form-control\" id=\"sel1\" name=\"station\">\n<option value=\"\">Select</option>\n");
        for (Stop stop : train.stops)
            page.append("<option value=\"").append(stop.code).append("\">").append(stop.name).append("</option>\n");
        return page.append("</select>").toString();
    }

    String liveInfo(Map<String, String> form) {
        Train train = train(form.get("trainno"));
        int at = train == null ? -1 : train.indexOf(form.get("station"));
        int offset = "yesterday".equals(form.get("day")) ? -1 : "tomorrow".equals(form.get("day")) ? 1 : 0;
        LocalDate date = LocalDate.now(clock).plusDays(offset);
        Stop stop = at < 0 ? null : train.stops.get(at);
        LocalDate start = stop == null ? null : date.minusDays(stop.day - 1);
        if (stop == null || !train.runsFrom(start))
            return "<p>No information for this train at this station. Meanwhile you can call 139 for all train enquires</p>";

        long now = now();
        String location = "Yet to start from " + train.stops.get(0).name;
        for (Stop passed : train.stops) {
            boolean last = passed == train.stops.get(train.stops.size() - 1);
            long time = train.expected(start, passed, last ? passed.arrival : passed.departure);
            if (time <= now)
                location = (last ? "Reached " : "Departed from ") + passed.name + " (" + passed.code + ") at " + clock(time);
        }
        return "<table class=\"table table-striped table-bordered\"><tbody>\n"
                + "<tr><td>Train</td><td><a href=\"#\">" + train.name + "</a></td></tr>\n"
                + "<tr><td>Station</td><td>" + stop.name + " (" + stop.code + ")</td></tr>\n"
                + "<tr><td>Date</td><td>" + date.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy")) + "</td></tr>\n"
                + "<tr><td>Scheduled Arrival</td><td>" + stop.arrival + "</td></tr>\n"
                + "<tr><td>Actual Arrival</td><td>" + actual(train, start, stop, stop.arrival, now) + "</td></tr>\n"
                + "<tr><td>Delay in Arrival</td><td><span>" + (stop.arrival.equals("-") ? "-" : delay(train.delay)) + "</span></td></tr>\n"
                + "<tr><td>Scheduled Departure</td><td>" + stop.departure + "</td></tr>\n"
                + "<tr><td>Actual Departure</td><td>" + actual(train, start, stop, stop.departure, now) + "</td></tr>\n"
                + "<tr><td>Delay in Departure</td><td><span>" + (stop.departure.equals("-") ? "-" : delay(train.delay)) + "</span></td></tr>\n"
                + "<tr><td>Last Location</td><td align=\"left\">" + location + "</td></tr>\n"
                + "</tbody></table>";
    }

    // A time still to come is only expected, and the page marks it so.
    static String actual(Train train, LocalDate start, Stop stop, String time, long now) {
        if (time.equals("-"))
            return "-";
        long expected = train.expected(start, stop, time);
        return clock(expected) + (expected > now ? " <span class=errorTextL11>(Expected)</span>" : "");
    }

    public static void main(String[] args) throws IOException {
        Clock clock = args.length > 1
                ? Clock.fixed(LocalDateTime.parse(args[1]).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault())
                : Clock.systemDefaultZone();
        EnquirySite site = new EnquirySite(Integer.parseInt(args[0]), clock);
        System.out.println("Enquiry sites' stand-in on 127.0.0.1:" + site.port() + " (use it as the HTTP proxy)");
    }
}
