// Stand-in for the photo-filter servers: an OSS-compatible upload (PutObject/HEAD/GET, path-style) and the filter endpoints, which hand back the uploaded image at an address of its own; the face-attribute answer is a plain stand-in for a classifier service (the same gender for every upload).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Objects live in memory under their path (/bucket/key). Each filter endpoint answers with a new
 * URL, as a generating service names each result, serving the image it was given: the uploaded
 * object, or the image sent in the request.
 */
final class PhotoFilterEndpoints {
    static final String BUCKET = "/effectcam-studio/";
    private static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    private static final AtomicInteger RESULTS = new AtomicInteger();

    private PhotoFilterEndpoints() {
    }

    static void register() {
        StandinServer.route(BUCKET, PhotoFilterEndpoints::object);
        StandinServer.route("/api/v1/cartoon/report/generate", r -> report(r, "cartoon_report", "cartoon_image_url"));
        StandinServer.route("/api/v1/age/report/generate", r -> report(r, "age_report", "age_image_url"));
        StandinServer.route("/api/v1/template/report/generate", r -> report(r, "template_report", "template_image_url"));
        StandinServer.route("/api/v1/face/report/generate", PhotoFilterEndpoints::face);
        StandinServer.route("/api/v1/age/image/generate", PhotoFilterEndpoints::ageImage);
        StandinServer.route("/api/public/v1/graphics/style_gan_face_edit", PhotoFilterEndpoints::styleGan);
    }

    private static StandinServer.Reply object(StandinServer.Request request) throws UnsupportedEncodingException {
        if ("PUT".equals(request.method)) {
            OBJECTS.put(request.path, request.body);
            StandinServer.Reply reply = new StandinServer.Reply(200, "text/plain", new byte[0]);
            reply.headers.put("ETag", "\"" + md5(request.body) + "\"");
            return reply;
        }
        byte[] data = OBJECTS.get(request.path);
        if (data == null) {
            return new StandinServer.Reply(404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes("UTF-8"));
        }
        StandinServer.Reply reply = new StandinServer.Reply(200, "image/jpeg", "HEAD".equals(request.method) ? new byte[0] : data);
        reply.headers.put("ETag", "\"" + md5(data) + "\"");
        return reply;
    }

    /** {report: {url: a copy of the uploaded image}} for body.image.key; 404 when nothing was uploaded under it. */
    private static StandinServer.Reply report(StandinServer.Request request, String report, String urlName) throws UnsupportedEncodingException {
        JsonObject body = JsonParser.parseString(new String(request.body, "UTF-8")).getAsJsonObject();
        String path = objectPath(body.getAsJsonObject("image").get("key").getAsString());
        if (!OBJECTS.containsKey(path)) {
            return new StandinServer.Reply(404, "text/plain", ("not uploaded: " + path).getBytes("UTF-8"));
        }
        JsonObject inner = new JsonObject();
        inner.addProperty(urlName, resultUrl(request, path));
        JsonObject out = new JsonObject();
        out.add(report, inner);
        return StandinServer.Reply.json(out.toString());
    }

    /** Not a classifier: every uploaded face is reported as female (ethnicity 0); {} when nothing was uploaded under body.image.key. */
    private static StandinServer.Reply face(StandinServer.Request request) throws UnsupportedEncodingException {
        JsonObject body = JsonParser.parseString(new String(request.body, "UTF-8")).getAsJsonObject();
        String path = objectPath(body.getAsJsonObject("image").get("key").getAsString());
        if (!OBJECTS.containsKey(path)) {
            return StandinServer.Reply.json("{}");
        }
        return StandinServer.Reply.json("{\"face_report\":{\"gender\":\"female\",\"ethnicity\":0}}");
    }

    /** The image sent as base64 is stored under age/<key>; a copy of it is named in the answer. */
    private static StandinServer.Reply ageImage(StandinServer.Request request) throws UnsupportedEncodingException {
        JsonObject body = JsonParser.parseString(new String(request.body, "UTF-8")).getAsJsonObject();
        String path = objectPath("age/" + body.get("key").getAsString());
        OBJECTS.put(path, Base64.getDecoder().decode(body.get("image_base64").getAsString()));
        return StandinServer.Reply.json("{\"age_report\":{\"age_image_url\":\"" + resultUrl(request, path) + "\"}}");
    }

    /** Hands the input image text back as the output. */
    private static StandinServer.Reply styleGan(StandinServer.Request request) throws UnsupportedEncodingException {
        JsonObject body = JsonParser.parseString(new String(request.body, "UTF-8")).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("output", body.get("input"));
        JsonObject out = new JsonObject();
        out.addProperty("error_code", 0);
        out.add("data", data);
        return StandinServer.Reply.json(out.toString());
    }

    /** The object copied to an address of its own, under results/<n>/. */
    private static String resultUrl(StandinServer.Request request, String path) {
        String result = BUCKET + "results/" + RESULTS.incrementAndGet() + "/" + path.substring(BUCKET.length());
        OBJECTS.put(result, OBJECTS.get(path));
        return "http://" + request.host + result;
    }

    private static String objectPath(String key) {
        return BUCKET + key.replaceAll("^/+", "");
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
