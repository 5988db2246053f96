/*
 * Stand-in for the app's backend: the calls of the main API and of the pay gateway, over in-memory
 * state seeded from stubs/server/seed.json. Part of stubs/server (see StubServer).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

class Api {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An app-level error: HTTP 200 with this code and info. */
    static class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(String info) {
            this(400, info, "");
        }

        Fail(int code, String info, Object data) {
            super(info);
            this.code = code;
            this.data = data;
        }
    }

    static class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    static final String BUCKET = "videos";

    private final StubServer server;
    private final JsonObject seed;
    private final Random random = new Random();
    private int seq = 100;

    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();

    /** The last SMS code sent to a phone: what its owner reads on the phone. */
    synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    synchronized void version(String versionNo) {
        seed.getAsJsonObject("version").addProperty("VersionNo", versionNo);
    }
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> thirdIds = new HashMap<>();
    private final Map<String, String> signDays = new HashMap<>();
    private final List<JsonObject> films = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> scores = new ArrayList<>();
    private final List<JsonObject> danmakus = new ArrayList<>();
    private final List<JsonObject> collects = new ArrayList<>();
    private final List<JsonObject> history = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> coupons = new ArrayList<>();
    private final List<JsonObject> viewCodes = new ArrayList<>();
    private final List<JsonObject> cards = new ArrayList<>();
    private final List<JsonObject> goods = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> crowdfunding = new ArrayList<>();

    Api(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        films.addAll(list(seed, "films"));
        comments.addAll(list(seed, "comments"));
        for (JsonObject c : comments) {
            c.addProperty("Id", "c" + (++seq));
            c.addProperty("FormUserId", "u-" + seq);
        }
        scores.addAll(list(seed, "scores"));
        danmakus.addAll(list(seed, "danmakus"));
        goods.addAll(list(seed, "goods"));
        crowdfunding.addAll(list(seed, "crowdfunding"));
        for (JsonObject m : list(seed, "members")) {
            JsonObject member = newMember(s(m, "Id"), s(m, "MemberMobile"));
            for (Map.Entry<String, JsonElement> e : m.entrySet()) {
                member.add(e.getKey(), e.getValue());
            }
        }
        for (JsonObject v : list(seed, "videos")) {
            String id = s(v, "WeMediaId");
            v.addProperty("MediaPrice", 0);
            v.addProperty("AuditState", 1);
            v.addProperty("coverUrl", abs("/img/" + id + "-cover.png"));
            v.add("MediaInfo", arr(o("FileId", id + "-f", "VisitUrl", abs("/media/" + id + ".wav"), "VideoName", "原画",
                    "ImageWidth", 1280, "Format", "wav", "IsOrgin", "1")));
            videos.add(v);
        }
    }

    // ================================================================ main API

    synchronized JsonObject handle(String path, JsonObject req, Upload file) {
        JsonElement raw = req.get("data");
        String bare = raw != null && raw.isJsonPrimitive() ? raw.getAsString() : "";
        JsonObject d = raw != null && raw.isJsonObject() ? raw.getAsJsonObject() : new JsonObject();
        String mid = first(d, "MemberId", "memberId", "UserId", "MediaUploadedMemberId");
        switch (path) {
            // ---- A. bootstrap
            case "/api/version/GetPackage": {
                JsonObject v = seed.getAsJsonObject("version").deepCopy();
                v.addProperty("FilePath", abs(s(v, "FilePath")));
                return ok(dup(v));
            }
            case "/api/Public/GetAppStartFiles": {
                JsonObject a = seed.getAsJsonObject("startFiles").deepCopy();
                a.addProperty("JumpUrl", abs(s(a, "JumpUrl")));
                a.add("VideoData", new JsonArray());
                return ok(o("AdFirstScreen", a, "StartPic", new JsonArray()));
            }
            // Fixed keys are served, and the endpoint is this server's own /s3 path rather than an
            // AWS S3 endpoint, so the app's uploads go to this server.
            case "/api/AWSS3/getUploadParams":
                return ok(dup(o("AccessKeyId", "stub-access-key", "AccessKeySecret", "stub-secret-key",
                        "Bucket", BUCKET, "EndPoint", server.base() + "/s3")));
            // ---- B. auth & member
            case "/api/authentication/getLoginCode": {
                String mobile = s(d, "mobileNo");
                if (mobile.isEmpty()) {
                    throw new Fail("请输入手机号");
                }
                // No text message is sent: the six-digit code is printed to standard output and
                // also returned as the response data.
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("stubserver: SMS code for " + mobile + " is " + code);
                return ok(code);
            }
            case "/api/authentication/checkMemberLogin": {
                String mobile = s(d, "mobileNo");
                checkCode(mobile, s(d, "code"));
                JsonObject m = memberByMobile(mobile);
                if (m == null) {
                    m = newMember("m-" + (++seq), mobile);
                }
                m.addProperty("LastLoginDate", now());
                String id = s(m, "Id");
                return ok(dup(o("Account", s(m, "MemberAccount"), "LoginMark", first(req, "loginMark", "loginmark"),
                        "MemberId", id, "Mobile", mobile, "Token", token(id))));
            }
            case "/api/authentication/GetToken":
                return ok(token(s(member(mid), "Id")));
            case "/api/member/BindPhone": {
                String mobile = s(d, "MemberMobile");
                checkCode(mobile, s(d, "Code"));
                JsonObject m = member(mid);
                JsonObject other = memberByMobile(mobile);
                if (other != null && other != m) {
                    // The phone already has an account: the third-party identity moves to it.
                    thirdIds.replaceAll((k, v) -> v.equals(mid) ? s(other, "Id") : v);
                    other.addProperty("ThirdAccountId", s(m, "ThirdAccountId"));
                    members.remove(mid);
                    m = other;
                }
                m.addProperty("MemberMobile", mobile);
                m.addProperty("MemberAccount", mobile);
                return ok(o("bindtatus", "1", "token", token(s(m, "Id")), "user", m));
            }
            case "/api/member/GetMember":
                return ok(member(mid));
            case "/api/member/UpdateMember": {
                JsonObject m = member(mid);
                for (String k : new String[]{"MemberAccount", "MemberRealName", "MemberHeadImg", "ReceivingAddress",
                        "Birthday", "PersonalizedSignature", "Nickname"}) {
                    if (d.has(k) && !d.get(k).isJsonNull()) {
                        m.addProperty(k, s(d, k));
                    }
                }
                if (d.has("Sex")) {
                    m.addProperty("Sex", i(d, "Sex", 0));
                }
                return ok("修改成功");
            }
            case "/api/upload/FileUpload": {
                if (file == null) {
                    throw new Fail("没有收到文件");
                }
                String name = file.name == null ? "" : file.name;
                String path2 = "/files/upload/" + UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                server.blobs.put(path2, file.bytes);
                String url = server.base() + path2;
                JsonObject m = members.get(mid);
                if (m != null) {
                    m.addProperty("MemberHeadImg", url);
                }
                return ok(url);
            }
            case "/api/member/GetSignState":
                return ok(today().equals(signDays.get(mid)) ? "1" : "0");
            case "/api/member/signscore": {
                JsonObject m = member(bare);
                if (today().equals(signDays.get(bare))) {
                    throw new Fail("今日已签到");
                }
                signDays.put(bare, today());
                addPoints(m, 5);
                return ok("5");
            }
            // ---- C. catalogue
            case "/api/dataitem/details":
                return ok("PackageType".equals(bare) ? seed.get("categories") : new JsonArray());
            case "/api/movie/classify/GetRecommendData": {
                String tab = s(d, "PackageType");
                JsonArray out = new JsonArray();
                for (JsonObject r : list(seed, "recommend")) {
                    if (s(r, "Tab").equals(tab)) {
                        JsonArray items = new JsonArray();
                        for (JsonElement id : r.getAsJsonArray("Movies")) {
                            items.add(id.isJsonObject() ? link(id.getAsJsonObject()) : filmItem(film(id.getAsString())));
                        }
                        out.add(o("RecomId", s(r, "RecomId"), "RecomName", s(r, "RecomName"), "LayoutType", s(r, "LayoutType"),
                                "PackageType", s(r, "PackageType"), "List", items));
                    }
                }
                return ok(out);
            }
            case "/api/movie/classify/GetSpanData":
                return ok(seed.get("spans"));
            case "/api/movie/classify/GetSearchData":
                return ok(filmList(d, f -> true, "SearchDtos"));
            case "/api/activity/GetVideoData": {
                if (!s(d, "PackageType").isEmpty()) {
                    return ok(filmList(d, f -> b(f, "Vip"), "VideoTypeList"));
                }
                JsonArray groups = new JsonArray();
                for (JsonElement c : seed.getAsJsonArray("categories")) {
                    String value = s(c.getAsJsonObject(), "F_ItemValue");
                    JsonArray items = new JsonArray();
                    for (JsonObject f : films) {
                        if (b(f, "Vip") && s(f, "PackageType").equals(value)) {
                            items.add(filmItem(f));
                        }
                    }
                    if (items.size() > 0) {
                        groups.add(o("PackageTypeName", s(c.getAsJsonObject(), "F_ItemName"), "PackageTypeValue", value, "List", items));
                    }
                }
                return ok(groups);
            }
            case "/api/movie/movielist/GetMovieListJson": {
                String type = s(d, "RecommendType");
                return ok(filmList(d, f -> type.isEmpty() || type.equals(s(f, "PackageType")), "-"));
            }
            case "/api/Search/SearchAll": {
                String kw = first(d, "KeyWord", "keyWord");
                String span = s(d, "SpanKey");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject f : films) {
                    String text = s(f, "MovieName") + s(f, "MovieTitle") + s(f, "Director") + f.get("Actor");
                    if (text.contains(kw) && (span.isEmpty() || span.equals(s(f, "PackageType")))) {
                        hits.add(f);
                    }
                }
                JsonArray out = new JsonArray();
                for (JsonObject f : page(hits, d)) {
                    out.add(dup(o("MovieId", s(f, "MovieId"), "MovieName", s(f, "MovieName"), "MovieDuration",
                            s(f, "MovieDuration") + "分钟", "ReleaseTime", s(f, "ReleaseTime"), "Language", s(f, "Language"),
                            "Director", s(f, "Director"), "PosterUrl", poster(f))));
                }
                return ok(out);
            }
            case "/api/crowdfunding/GetAllCrowdfundingList": {
                String kw = s(d, "FileName");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject c : crowdfunding) {
                    JsonObject f = film(s(c, "FilmId"));
                    if (s(f, "MovieName").contains(kw)) {
                        JsonObject item = c.deepCopy();
                        item.add("Film", o("FilmId", s(f, "MovieId"), "FilmName", s(f, "MovieName"), "PosterUrl", poster(f)));
                        item.addProperty("Distance", Math.round(distance(dbl(d, "Latitude"), dbl(d, "Longitude"),
                                dbl(c, "Latitude"), dbl(c, "Longitude"))));
                        hits.add(item);
                    }
                }
                return ok(toArray(page(hits, d)));
            }
            // ---- D. film detail & interactions
            case "/api/movie/movielist/GetMovieDetail":
                return ok(detail(film(s(d, "MovieId")), mid));
            case "/api/membercard/barragelist": {
                JsonArray out = new JsonArray();
                for (JsonObject x : danmakus) {
                    if (s(x, "MovieId").equals(s(d, "MovieId"))) {
                        out.add(dup(o("SendTime", x.get("SendTime"), "Description", s(x, "Description"))));
                    }
                }
                return ok(out);
            }
            case "/api/member/SendBarrage":
                member(mid);
                danmakus.add(o("MovieId", s(d, "MovieId"), "AssetId", s(d, "AssetId"), "SendTime", i(d, "SendTime", 0),
                        "Description", s(d, "Content")));
                return ok("发送成功");
            case "/api/Comment/FindContent": {
                List<JsonObject> hits = filter(comments, c -> s(c, "MovieId").equals(s(d, "MovieId")));
                JsonArray list = new JsonArray();
                for (JsonObject c : page(hits, d)) {
                    JsonObject model = c.deepCopy();
                    for (String k : new String[]{"LikeNum", "ReplyNum", "IsTop", "IsHot", "IsReply", "ComStatus"}) {
                        model.addProperty(k, i(c, k, 0));
                    }
                    model.addProperty("AssetId", s(c, "AssetId"));
                    model.addProperty("Remark", "");
                    if (s(c, "FormUserImg").isEmpty()) {
                        model.addProperty("FormUserImg", abs("/img/avatar-" + s(c, "FormUserId") + ".png"));
                    }
                    list.add(o("Model", model, "ReplyList", new JsonArray()));
                }
                return ok(o("totalCount", hits.size(), "list", list));
            }
            case "/api/Comment/Content": {
                member(mid);
                if (s(d, "Contents").trim().isEmpty()) {
                    throw new Fail("评论内容不能为空");
                }
                comments.add(0, o("Id", "c" + (++seq), "MovieId", s(d, "MovieId"), "AssetId", s(d, "AssetId"),
                        "Contents", s(d, "Contents"), "CreateTime", now(), "FormUserId", mid, "FormUserImg", s(d, "UserImg"),
                        "FormUserName", s(d, "UserName"), "IsTop", i(d, "IsTop", 0), "IsHot", i(d, "IsHot", 0)));
                return ok("评论成功");
            }
            case "/api/Comment/Score": {
                member(mid);
                scores.removeIf(x -> s(x, "MovieId").equals(s(d, "MovieId")) && s(x, "UserId").equals(mid));
                scores.add(o("Id", "sc" + (++seq), "MovieId", s(d, "MovieId"), "AssetId", s(d, "AssetId"), "UserId", mid,
                        "UserName", s(d, "UserName"), "UserImg", s(d, "UserImg"), "Score", Math.max(0, Math.min(10, i(d, "Score", 0))),
                        "ScoreTime", now()));
                return ok("评分成功");
            }
            case "/api/Collect/Add": {
                member(mid);
                JsonObject f = film(s(d, "MovieId"));
                collects.removeIf(x -> s(x, "MemberId").equals(mid) && s(x, "MovieId").equals(s(f, "MovieId")));
                collects.add(0, o("MemberId", mid, "MovieId", s(f, "MovieId"), "AssetId", s(d, "AssetId"),
                        "MovieName", or(s(d, "MovieName"), s(f, "MovieName")), "MovieTitle", s(f, "MovieTitle"),
                        "Language", s(f, "Language"), "CreateTime", today(), "PosterUrl", or(s(d, "PosterUrl"), poster(f)),
                        "ThumbnailUrl", or(s(d, "ThumbnailUrl"), thumb(f))));
                return ok("收藏成功");
            }
            case "/api/Collect/Cancel":
                collects.removeIf(x -> s(x, "MemberId").equals(mid) && s(x, "MovieId").equals(s(d, "MovieId")));
                return ok("已取消收藏");
            case "/api/Collect/GetCollection": {
                List<JsonObject> mine = filter(collects, x -> s(x, "MemberId").equals(mid));
                return ok(o("list", toArray(page(mine, d)), "total", mine.size()));
            }
            case "/api/ViewHistory/AddViewRecord": {
                member(mid);
                JsonObject f = film(s(d, "MovieId"));
                history.removeIf(x -> s(x, "MemberId").equals(mid) && s(x, "MovieId").equals(s(f, "MovieId")));
                String progress = String.valueOf(i(d, "ViewProgress", 0));
                history.add(0, o("Id", "h" + (++seq), "MemberId", mid, "MovieId", s(f, "MovieId"),
                        "MovieName", or(s(d, "MovieName"), s(f, "MovieName")), "AssetId", s(d, "AssetId"),
                        "MovieTitle", s(f, "MovieTitle"), "PosterUrl", or(s(d, "PosterUrl"), poster(f)),
                        "ThumbnailUrl", or(s(d, "ThumbnailUrl"), thumb(f)), "MovieDuration", s(f, "MovieDuration"),
                        "ViewProgress", progress, "ViewTime", progress + "%", "ViewBySource", s(d, "ViewBySource")));
                return ok("");
            }
            case "/api/ViewHistory/GetViewHList":
                return ok(toArray(page(filter(history, x -> s(x, "MemberId").equals(mid)), d)));
            // ---- E. self-media videos
            case "/api/weMedia/GetVideoList": {
                String kw = s(d, "MediaTitle");
                return ok(videoArray(page(filter(videos, v -> i(v, "AuditState", 0) == 1 && s(v, "MediaTitle").contains(kw)), d)));
            }
            case "/api/weMedia/GetMyVideoList": {
                JsonObject m = members.get(mid);
                return ok(o("memberHeadImg", m == null ? "" : s(m, "MemberHeadImg"), "nickname", m == null ? ""
                        : or(s(m, "Nickname"), s(m, "MemberRealName")), "tmpList",
                        videoArray(page(filter(videos, v -> s(v, "MediaUploadedMemberId").equals(mid)), d))));
            }
            case "/api/weMedia/SaveVideo": {
                member(mid);
                String key = s(d, "SynozaId");
                if (key.isEmpty() || s(d, "MediaTitle").trim().isEmpty()) {
                    throw new Fail("视频信息不完整");
                }
                String object = "/s3/" + BUCKET + "/" + key + "." + or(s(d, "MediaFileExtension"), "mp4");
                for (String p : server.blobs.keySet()) {
                    if (p.startsWith("/s3/") && p.substring(p.lastIndexOf('/') + 1).startsWith(key + ".")) {
                        object = p;
                    }
                }
                String id = "v" + (++seq);
                String ext = object.substring(object.lastIndexOf('.') + 1);
                videos.add(0, o("WeMediaId", id, "SynozaId", key, "MediaTitle", s(d, "MediaTitle"),
                        "MediaPrice", dbl(d, "MediaPrice"), "MediaRemark", s(d, "MediaRemark"), "MediaTimeLength", "",
                        "MediaUploadedMemberId", mid, "MediaUploadedTime", now(), "AuditState", 1,
                        "coverUrl", abs("/img/" + id + "-cover.png"), "MediaInfo", arr(o("FileId", key,
                                "VisitUrl", server.base() + object, "VideoName", "原画", "ImageWidth", 0, "Format", ext, "IsOrgin", "1"))));
                return ok(id);
            }
            case "/api/weMedia/DelVideo": {
                JsonObject v = find(videos, x -> s(x, "WeMediaId").equals(s(d, "WeMediaId")), "视频不存在");
                videos.remove(v);
                String url = s(v.getAsJsonArray("MediaInfo").get(0).getAsJsonObject(), "VisitUrl");
                server.blobs.remove(url.replace(server.base(), ""));
                return ok("删除成功");
            }
            // ---- F. orders
            case "/api/Order/CreatePublicOrder":
                return ok(dup(createOrder(member(mid), d)));
            case "/api/Order/GetPublicOrderList": {
                String status = s(d, "OrderStatus");
                String logistics = s(d, "LogisticsStatus");
                String type = s(d, "OrderType");
                List<JsonObject> hits = filter(orders, x -> s(x, "MemberId").equals(mid)
                        && (status.isEmpty() || "-1".equals(status) || status.equals(s(x, "OrderStatus")))
                        && (logistics.isEmpty() || logistics.equals(s(x, "LogisticsStatus")))
                        && (type.isEmpty() || type.equals(s(x, "OrderType"))));
                JsonArray list = new JsonArray();
                for (JsonObject x : page(hits, d)) {
                    JsonObject item = x.deepCopy();
                    JsonObject a = addressById(s(x, "AddressId"));
                    item.add("Address", a == null ? JsonNull.INSTANCE : a);
                    list.add(item);
                }
                return ok(o("total", hits.size(), "list", list));
            }
            case "/api/Order/GetOrderList": {
                List<JsonObject> hits = filter(orders, x -> s(x, "MemberId").equals(mid) && "1".equals(s(x, "OrderType"))
                        && i(x, "OrderStatus", 0) == 1);
                JsonArray list = new JsonArray();
                for (JsonObject x : page(hits, d)) {
                    list.add(o("MovieId", s(x, "ProductId"), "MovieName", s(x, "ProductName"), "ThumbnailUrl", s(x, "ProductImg"),
                            "Director", s(x, "OrderNo"), "Performer", s(x, "OrderTime"), "ReleaseTime", s(x, "OrderAmountTotal")));
                }
                return ok(o("total", hits.size(), "list", list));
            }
            case "/api/Order/CancelOrder": {
                JsonObject x = find(orders, y -> s(y, "OrderNo").equals(s(d, "OrderNo"))
                        && (mid.isEmpty() || s(y, "MemberId").equals(mid)), "订单不存在");
                orders.remove(x);
                return ok("操作成功");
            }
            // ---- G. coupons & viewing codes
            case "/api/discount/GetUnusedDiscountByMovie": {
                JsonObject f = find(films, x -> s(x, "MovieId").equals(s(d, "MovieId")), "");
                double price = dbl(f, "DiscountPrice");
                JsonArray out = new JsonArray();
                for (JsonObject c : filter(coupons, c -> s(c, "MemberId").equals(mid) && couponState(c) == 0)) {
                    JsonObject item = coupon(c);
                    item.addProperty("CalculatedAmount", round2("0".equals(s(c, "DiscountkindId"))
                            ? price * (1 - dbl(c, "Discount") / 10) : Math.min(price, dbl(c, "Money"))));
                    item.addProperty("Discount", dbl(c, "Discount"));
                    out.add(item);
                }
                if (out.size() == 0) {
                    return ok(out);
                }
                // Row 0 is the app's "no coupon" choice.
                JsonArray rows = arr(o("SendDiscountRecordId", "", "DiscountName", "不使用优惠券", "CalculatedAmount", 0,
                        "Discount", 0, "State", 0));
                rows.addAll(out);
                return ok(rows);
            }
            case "/api/discount/GetUnusedDiscount":
            case "/api/discount/GetUsedDiscount":
            case "/api/discount/GetOverdueDiscount": {
                int want = path.endsWith("GetUnusedDiscount") ? 0 : path.endsWith("GetUsedDiscount") ? 1 : 2;
                JsonArray out = new JsonArray();
                for (JsonObject c : filter(coupons, c -> s(c, "MemberId").equals(mid) && couponState(c) == want)) {
                    out.add(coupon(c));
                }
                return ok(out);
            }
            case "/api/discount/UseDiscount": {
                JsonObject c = find(coupons, x -> s(x, "SendDiscountRecordId").equals(s(d, "keyValue")), "优惠券不存在");
                if (couponState(c) != 0) {
                    throw new Fail("优惠券不可用");
                }
                c.addProperty("State", 1);
                return ok("使用成功", "使用成功");
            }
            case "/api/discount/GetMyViewCode": {
                boolean expired = "1".equals(s(d, "Flag"));
                List<JsonObject> hits = filter(viewCodes, x -> s(x, "MemberId").equals(mid)
                        && (s(x, "EndDate").compareTo(today()) < 0) == expired);
                JsonArray list = new JsonArray();
                for (JsonObject x : page(hits, d)) {
                    list.add(dup(o("ViewingCode", s(x, "ViewingCode"), "EndDate", s(x, "EndDate"))));
                }
                return ok(o("total", hits.size(), "data", list));
            }
            // ---- H. addresses
            case "/api/receiverAddress/GetGetAddresses":
                return ok(toArray(filter(addresses, a -> s(a, "MemberId").equals(mid))));
            case "/api/receiverAddress/AddAddress":
            case "/api/receiverAddress/UpdateAddress": {
                JsonObject a;
                if (path.endsWith("AddAddress")) {
                    member(mid);
                    a = o("ReceiverAddressId", "ad" + (++seq), "MemberId", mid);
                    addresses.add(a);
                } else {
                    a = find(addresses, x -> s(x, "ReceiverAddressId").equals(s(d, "ReceiverAddressId")), "地址不存在");
                }
                for (String k : new String[]{"Consignee", "PhoneNum", "ProvinceId", "ProvinceName", "CityId", "CityName",
                        "CountyId", "CountyName", "Address", "DefaultMark"}) {
                    if (d.has(k) || !a.has(k)) {
                        a.addProperty(k, s(d, k));
                    }
                }
                if ("1".equals(s(a, "DefaultMark"))) {
                    for (JsonObject x : addresses) {
                        if (x != a && s(x, "MemberId").equals(s(a, "MemberId"))) {
                            x.addProperty("DefaultMark", "0");
                        }
                    }
                }
                return ok(s(a, "ReceiverAddressId"));
            }
            case "/api/receiverAddress/DeleteAddress":
                addresses.remove(find(addresses, x -> s(x, "ReceiverAddressId").equals(s(d, "ReceiverAddressId")), "地址不存在"));
                return ok("删除成功");
            // ---- I. VIP packages & cinema member cards
            case "/api/membercard/membercardlist": {
                Map<Integer, JsonObject> levels = new LinkedHashMap<>();
                for (JsonObject p : list(seed, "vipPackages")) {
                    int level = i(p, "VIPLevel", 0);
                    JsonObject g = levels.computeIfAbsent(level, k -> o("VIPLevel", k, "VIPLevelName", s(p, "VIPLevelName"),
                            "List", new JsonArray()));
                    JsonObject item = p.deepCopy();
                    item.addProperty("Discount", 0);
                    item.addProperty("ExchangeScore", 0);
                    item.addProperty("IsMaster", 0);
                    g.getAsJsonArray("List").add(item);
                }
                return ok(toArray(new ArrayList<>(levels.values())));
            }
            case "/api/dxCard/GetMyDxCardInfo": {
                JsonArray out = new JsonArray();
                for (JsonObject c : filter(cards, c -> s(c, "MemberId").equals(mid))) {
                    JsonObject cinema = find(list(seed, "cinemas"), x -> s(x, "CinemaId").equals(s(c, "CinemaId")), "");
                    out.add(dup(o("CardNumber", s(c, "CardNumber"), "CinemaId", s(c, "CinemaId"), "CinemaName",
                            s(cinema, "CinemaName"), "TiedCardBalance", s(c, "Balance"), "TiedCardPeriod", s(c, "Period"))));
                }
                return ok(out);
            }
            case "/api/dxCard/GetCinemas": {
                String city = s(d, "cityNameKeyWord");
                JsonArray out = new JsonArray();
                for (JsonObject c : list(seed, "cinemas")) {
                    if (city.isEmpty() || s(c, "CityName").contains(city) || s(c, "CinemaName").contains(city)) {
                        out.add(dup(c));
                    }
                }
                return ok(out);
            }
            case "/api/dxCard/TiedCard":
                return ok(dup(tieCard(member(mid), d)));
            case "/api/dxCard/PostOrderBuy": {
                JsonObject card = find(cards, c -> s(c, "CardNumber").equals(s(d, "cardNo")), "会员卡未绑定");
                if (!s(card, "Password").equals(s(d, "password"))) {
                    throw new Fail("会员卡密码错误");
                }
                find(orders, x -> s(x, "OrderNo").equals(s(d, "orderNo")), "订单不存在");
                throw new Fail("影城会员卡支付暂不可用，请选择其他支付方式");
            }
            // ---- J. points mall
            case "/api/score/scoreproducts": {
                JsonObject types = seed.getAsJsonObject("goodsTypes");
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonElement> t : types.entrySet()) {
                    JsonArray items = new JsonArray();
                    for (JsonObject g : goods) {
                        if (s(g, "ProductType").equals(t.getKey())) {
                            JsonObject item = g.deepCopy();
                            item.addProperty("F_Id", s(g, "Id"));
                            item.addProperty("Thumbnail", "/img/" + s(g, "Id") + ".png");
                            item.addProperty("ExchangeQuantity", i(g, "Quantity", 0) - i(g, "LeftQuantity", 0));
                            item.addProperty("PeriodType", 0);
                            item.addProperty("PeriodTypeName", "");
                            item.addProperty("IsMaster", 0);
                            item.addProperty("Discount", 0);
                            items.add(item);
                        }
                    }
                    out.add(o("ProductType", t.getKey(), "ProductTypeName", t.getValue().getAsString(), "List", items));
                }
                return ok(out);
            }
            default:
                throw new Fail(404, "接口不存在: " + path, "");
        }
    }

    // ================================================================ pay gateway (raw JSON)

    synchronized JsonObject pay(String path, JsonObject in) {
        JsonElement p = in.get("Param");
        JsonObject param = p == null || p.isJsonNull() ? new JsonObject() : p.isJsonObject() ? p.getAsJsonObject()
                : p.getAsString().trim().startsWith("{") ? new JsonParser().parse(p.getAsString()).getAsJsonObject() : new JsonObject();
        switch (path) {
            case "/api/GetToken":
                return payOk(dup(o("SignToken", "st-" + UUID.randomUUID().toString().substring(0, 8),
                        "UserId", or(s(in, "UserId"), "guest"))));
            case "/AliPay/Alipay/AppPay":
            case "/WeChat/WeChat/AppPay": {
                JsonObject order = null;
                for (JsonObject x : orders) {
                    if (s(x, "OrderNo").equals(s(param, "OutTradeNo"))) {
                        order = x;
                    }
                }
                if (order == null) {
                    return payFail("订单不存在");
                }
                if (i(order, "OrderStatus", 0) != 0) {
                    return payFail("订单已支付");
                }
                boolean ali = path.startsWith("/AliPay");
                // A gateway charges the order's own total: Alipay in yuan, WeChat in whole fen.
                BigDecimal total = BigDecimal.valueOf(Math.round(dbl(order, "OrderAmountTotal") * 100), ali ? 2 : 0);
                if (!s(param, "TotalAmount").matches(ali ? "\\d+(\\.\\d+)?" : "\\d+")
                        || new BigDecimal(s(param, "TotalAmount")).compareTo(total) != 0) {
                    return payFail("支付金额与订单不符");
                }
                order.addProperty("PayType", ali ? "alipay" : "wechat");
                order.addProperty("PayChannel", ali ? "alipay" : "wechat");
                String nonce = Long.toHexString(random.nextLong());
                if (ali) {
                    // This order string has no sign and carries out_trade_no and total_amount as
                    // plain top-level pairs; an Alipay app-pay order string puts them inside
                    // biz_content and ends with an RSA2 sign.
                    return payOk(dup(o("OrderInfo", "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                            + s(order, "OrderNo") + "&total_amount=" + s(order, "OrderAmountTotal") + "&nonce=" + nonce)));
                }
                // Here sign is the MD5 of the nonce alone, and appid and partnerid are fixed; a
                // WeChat Pay app-pay sign is computed over appid, noncestr, package, partnerid,
                // prepayid and timestamp together with the merchant key.
                return payOk(o("appid", "wxstub", "partnerid", "1900000000", "prepayid", "wx" + s(order, "OrderNo"),
                        "package", "Sign=WXPay", "packageValue", "Sign=WXPay", "noncestr", nonce,
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", StubServer.md5Hex(nonce.getBytes())));
            }
            case "/WeChat/WeChat/GetUserInfo":
            case "/alipay/alipay/GetUserInfoShare": {
                String code = s(param, "Code");
                if (code.isEmpty()) {
                    return payFail("授权码为空");
                }
                // The authorisation code itself serves as the third-party identity here. WeChat
                // and Alipay codes are single-use and are exchanged with the provider for a stable
                // user id, so in this stub a login returns to the same member only when the same
                // code is sent again.
                String third = (path.startsWith("/WeChat") ? "wx:" : "ali:") + code;
                String id = thirdIds.get(third);
                if (id == null) {
                    id = "m-" + (++seq);
                    newMember(id, "").addProperty("ThirdAccountId", third);
                    thirdIds.put(third, id);
                }
                JsonObject user = members.get(id).deepCopy();
                user.addProperty("MemberId", id);
                return payOk(o("RefreshToken", "rt-" + id, "UserInfo", user));
            }
            case "/alipay/alipay/AuthInfoApp":
                // The sign is the fixed text stub; Alipay's auth info string is signed with the
                // app's RSA2 private key, as its sign_type says.
                return payOk(o("apiname", "com.alipay.account.auth", "app_id", "2021000000000000", "app_name", "mc",
                        "auth_type", "AUTHACCOUNT", "biz_type", "openservice", "method", "alipay.open.auth.sdk.code.get",
                        "pid", "2088000000000000", "product_id", "APP_FAST_LOGIN", "scope", "kuaijie", "sign", "stub",
                        "sign_type", "RSA2", "target_id", String.valueOf(System.currentTimeMillis())));
            default:
                return payFail("接口不存在: " + path);
        }
    }

    private static JsonObject payOk(JsonObject data) {
        return o("code", 200, "message", "ok", "data", data);
    }

    private static JsonObject payFail(String message) {
        return o("code", 400, "message", message, "data", new JsonObject());
    }

    // ================================================================ members

    private JsonObject newMember(String id, String mobile) {
        String t = now();
        JsonObject m = o("Id", id, "MemberAccount", mobile, "MemberRealName", mobile.isEmpty() ? "新用户"
                        : "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "MemberHeadImg", abs("/img/avatar-" + id + ".png"),
                "MemberMobile", mobile, "MemberIntegral", "0", "MemberLevel", 0, "IsSuperCard", 0, "MemberCardId", "",
                "MemberCardName", "", "CardStartTime", "", "CardEndTime", "", "Sex", 0, "Birthday", "", "PersonalizedSignature", "",
                "Nickname", "", "MemberEnableMark", true, "DeleteMark", 0, "CreateDate", t, "RegisterDate", t, "LastLoginDate", t,
                "MemberLastLogin", t, "MemberMobileCode", "", "MemberMobileCodeOverTime", "", "MemberSecretkey", "",
                "ReceivingAddress", "", "Discount", "", "IsOutDate", "0", "ThirdAccountId", "");
        members.put(id, m);
        // Welcome gifts: the seed's coupons and viewing codes for every new member.
        for (JsonObject c : list(seed, "welcomeCoupons")) {
            JsonObject x = c.deepCopy();
            x.addProperty("SendDiscountRecordId", "sr" + (++seq));
            x.addProperty("MemberId", id);
            x.addProperty("State", 0);
            x.addProperty("SendDateTime", t);
            x.addProperty("StartingTime", day(Math.min(0, i(c, "Days", 0))));
            x.addProperty("FinalTime", day(i(c, "Days", 0)));
            x.addProperty("ApplicationRangeName", "全部影片");
            coupons.add(x);
        }
        for (JsonObject c : list(seed, "welcomeViewCodes")) {
            viewCodes.add(o("MemberId", id, "ViewingCode", code4() + code4() + code4(), "EndDate", day(i(c, "Days", 0))));
        }
        return m;
    }

    private JsonObject member(String id) {
        JsonObject m = members.get(id);
        if (m == null) {
            throw new Fail(401, id.isEmpty() ? "请先登录" : "用户不存在", "");
        }
        return m;
    }

    private JsonObject memberByMobile(String mobile) {
        for (JsonObject m : members.values()) {
            if (!mobile.isEmpty() && mobile.equals(s(m, "MemberMobile"))) {
                return m;
            }
        }
        return null;
    }

    private void checkCode(String mobile, String code) {
        if (mobile.isEmpty() || code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            throw new Fail("验证码错误");
        }
    }

    private String token(String memberId) {
        return tokens.computeIfAbsent(memberId, k -> "t-" + UUID.randomUUID().toString().replace("-", ""));
    }

    private static void addPoints(JsonObject m, int n) {
        m.addProperty("MemberIntegral", String.valueOf(Integer.parseInt(or(s(m, "MemberIntegral"), "0")) + n));
    }

    private boolean vipValid(JsonObject m) {
        return m != null && i(m, "MemberLevel", 0) != 0 && s(m, "CardEndTime").compareTo(today()) >= 0;
    }

    // ================================================================ films

    private JsonObject film(String id) {
        for (JsonObject f : films) {
            if (s(f, "MovieId").equals(id)) {
                return f;
            }
        }
        throw new Fail("影片不存在");
    }

    private static String poster(JsonObject f) {
        return "/img/" + s(f, "MovieId") + "-poster.png";
    }

    private static String thumb(JsonObject f) {
        return "/img/" + s(f, "MovieId") + "-thumb.png";
    }

    private static JsonObject filmItem(JsonObject f) {
        return o("MovieId", s(f, "MovieId"), "MovieName", s(f, "MovieName"), "MovieTitle", s(f, "MovieTitle"),
                "PosterUrl", poster(f), "ThumbnailUrl", thumb(f), "CarouselUrl", thumb(f), "CreateDate", s(f, "ReleaseTime"),
                "SourceType", "1", "ThirdUrl", "");
    }

    /** A third-party item of a recommendation: opens its page instead of a film. */
    private JsonObject link(JsonObject l) {
        return o("MovieId", "", "MovieName", s(l, "MovieName"), "MovieTitle", s(l, "MovieTitle"), "PosterUrl", s(l, "Img"),
                "ThumbnailUrl", s(l, "Img"), "CarouselUrl", s(l, "Img"), "CreateDate", "", "SourceType", "2", "ThirdUrl", abs(s(l, "Url")));
    }

    /** Flat, filtered (by PackageType and the filter list under filtersKey), sorted and paged film items. */
    private JsonArray filmList(JsonObject d, Predicate<JsonObject> base, String filtersKey) {
        String pkg = s(d, "PackageType");
        List<JsonObject> hits = filter(films, f -> base.test(f) && (pkg.isEmpty() || pkg.equals(s(f, "PackageType"))));
        JsonArray filters = d.has(filtersKey) && d.get(filtersKey).isJsonArray() ? d.getAsJsonArray(filtersKey) : new JsonArray();
        for (JsonElement e : filters) {
            String span = s(e.getAsJsonObject(), "TypeSpan");
            String value = s(e.getAsJsonObject(), "SpanValue");
            if (!span.isEmpty() && !value.isEmpty()) {
                hits.removeIf(f -> "older".equals(value) ? s(f, span).compareTo("2020") >= 0 : !value.equals(s(f, span)));
            }
        }
        if ("2".equals(s(d, "SortType"))) {
            hits.sort(Comparator.comparingDouble((JsonObject f) -> dbl(f, "DouBanScore")).reversed());
        } else {
            hits.sort(Comparator.comparing((JsonObject f) -> s(f, "ReleaseTime")).reversed());
        }
        JsonArray out = new JsonArray();
        for (JsonObject f : page(hits, d)) {
            out.add(filmItem(f));
        }
        return out;
    }

    private JsonObject detail(JsonObject f, String mid) {
        String id = s(f, "MovieId");
        JsonObject m = members.get(mid);
        boolean bought = !filter(orders, x -> s(x, "MemberId").equals(mid) && "1".equals(s(x, "OrderType"))
                && s(x, "ProductId").equals(id) && i(x, "OrderStatus", 0) == 1).isEmpty();
        boolean free = dbl(f, "DiscountPrice") <= 0 || bought || (b(f, "Vip") && vipValid(m));
        JsonObject out = o("MovieId", id, "MovieName", s(f, "MovieName"),
                "MovieSpan", s(f, "MovieTitle") + "/" + s(f, "MovieDuration") + "分钟", "ReleaseTime", s(f, "ReleaseTime"),
                "Description", s(f, "Description"), "DouBanScore", f.get("DouBanScore"), "MoviePrice", f.get("MoviePrice"),
                "DiscountPrice", f.get("DiscountPrice"), "MovieDuration", f.get("MovieDuration"),
                "PreviewTimeSpan", f.get("PreviewTimeSpan"), "IsFree", free ? "1" : "0",
                "IsCollect", collects.stream().anyMatch(x -> s(x, "MemberId").equals(mid) && s(x, "MovieId").equals(id)) ? "1" : "0",
                "PackageType", s(f, "PackageType"), "SourceType", "1", "ThirdUrl", "", "PosterUrl", poster(f), "ThumbnailUrl", thumb(f));
        JsonArray actors = new JsonArray();
        for (JsonElement a : f.getAsJsonArray("Actor")) {
            JsonObject x = a.getAsJsonObject().deepCopy();
            x.addProperty("PicUrl", "/img/" + s(x, "Id") + ".png");
            actors.add(x);
        }
        out.add("Actor", actors);
        out.add("Direct", arr(o("Id", "dir-" + id, "Name", s(f, "Director"), "ActName", "导演", "PicUrl", "/img/dir-" + id + ".png")));
        JsonArray stills = new JsonArray();
        for (JsonElement still : f.has("Stills") ? f.getAsJsonArray("Stills") : new JsonArray()) {
            stills.add(o("PhotoUrl", still.getAsString()));
        }
        out.add("Stills", stills);
        // Scores: star buckets of the 0-10 scores, average on 0-10, ScoreTotal as 0-5 stars.
        int[] stars = new int[5];
        int sum = 0;
        JsonObject mine = null;
        List<JsonObject> all = filter(scores, x -> s(x, "MovieId").equals(id));
        for (JsonObject x : all) {
            int sc = i(x, "Score", 0);
            stars[Math.max(0, Math.min(4, (sc - 1) / 2))]++;
            sum += sc;
            if (s(x, "UserId").equals(mid) && !mid.isEmpty()) {
                mine = x;
            }
        }
        int avg = all.isEmpty() ? 0 : Math.round((float) sum / all.size());
        out.add("MovieScore", arr(o("OneStar", stars[0], "TwoStar", stars[1], "ThreeStar", stars[2], "FourStar", stars[3],
                "FiveStar", stars[4], "TotalCount", all.size(), "ScoreTotal", Math.round(avg / 2f), "MovieAvg", avg)));
        out.add("PersonalSCore", mine == null ? JsonNull.INSTANCE : mine.deepCopy());
        // The one asset: the seed's definitions (media files), an HLS master playlist, and the seed's ads
        // (AdTaskType 1 start, 2 pause image, 3 end).
        JsonArray adInfo = new JsonArray();
        for (JsonObject ad : list(f, "Ads")) {
            String media = s(ad, "Media");
            String adId = id + "-ad" + s(ad, "AdTaskType");
            adInfo.add(o("AdTaskType", s(ad, "AdTaskType"), "SynozaUrl", media.isEmpty() ? new JsonArray() : arr(o("VisitUrl",
                    abs(media), "FileId", adId, "Format", media.substring(media.lastIndexOf('.') + 1), "ImageWidth", 640,
                    "IsOrgin", "1", "VideoName", "广告")), "JumpUrl", abs(s(ad, "JumpUrl")), "Thumbnail", s(ad, "Thumbnail"),
                    "AdSourceId", adId, "SynozaId", adId, "SourceType", "1", "TextContent", ""));
        }
        JsonArray defs = new JsonArray();
        for (JsonObject def : list(f, "Definitions")) {
            String media = s(def, "VisitUrl");
            def.addProperty("VisitUrl", abs(media));
            def.addProperty("Format", media.substring(media.lastIndexOf('.') + 1));
            def.addProperty("IsOrgin", "0");
            defs.add(def);
        }
        out.add("AssetList", arr(o("Id", "a-" + id, "AssetName", s(f, "MovieName"), "AssetType", s(f, "AssetType"),
                "Description", s(f, "Description"), "AliVideoId", "", "AssetPlayUrl", abs("/hls/" + id + "/master.m3u8"),
                "AssetPlayInfo", defs, "AdInfo", adInfo)));
        return out;
    }

    private JsonArray videoArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject v : list) {
            JsonObject x = v.deepCopy();
            JsonObject m = members.get(s(v, "MediaUploadedMemberId"));
            x.addProperty("MediaUploadedMemberName", m == null ? "影迷" : or(s(m, "Nickname"), s(m, "MemberRealName")));
            x.addProperty("memberHeadImg", m == null ? abs("/img/avatar-" + s(v, "MediaUploadedMemberId") + ".png")
                    : s(m, "MemberHeadImg"));
            out.add(x);
        }
        return out;
    }

    // ================================================================ orders, coupons, cards

    private JsonObject createOrder(JsonObject m, JsonObject d) {
        String type = s(d, "OrderType");
        String mid = s(m, "Id");
        int count = Math.max(1, i(d, "OrderCount", 1));
        double price = dbl(d, "ProductPrice");
        double couponPrice = dbl(d, "CouponPrice");
        String couponId = s(d, "SendDiscountId");
        JsonObject coupon = null;
        for (JsonObject c : coupons) {
            if (s(c, "SendDiscountRecordId").equals(couponId) && s(c, "MemberId").equals(mid)) {
                coupon = c;
            }
        }
        if (coupon == null) {
            couponPrice = 0;
        } else if (couponState(coupon) != 0) {
            throw new Fail("优惠券不可用");
        }
        // The unit price and the coupon's amount come from the server's own data, not the request.
        JsonObject own = "1".equals(type) ? film(s(d, "ProductId")) : "2".equals(type)
                ? find(list(seed, "vipPackages"), p -> s(p, "Id").equals(s(d, "ProductId")), "会员套餐不存在")
                : "3".equals(type) ? find(goods, g -> s(g, "Id").equals(s(d, "ProductId")), "商品不存在") : null;
        price = own == null ? price : dbl(own, "1".equals(type) ? "DiscountPrice" : "2".equals(type) ? "Price" : "CrashPrice");
        if (coupon != null) {
            couponPrice = round2("0".equals(s(coupon, "DiscountkindId")) ? price * (1 - dbl(coupon, "Discount") / 10)
                    : Math.min(price, dbl(coupon, "Money")));
        }
        double total = round2(Math.max(0, price * count - couponPrice));
        String payType = s(d, "PayType");
        // Points: the points-only flow sends the total as a number, the cash+points flow the unit price as a string.
        int points = (int) Math.round(dbl(d, "IntegralPrice") * (d.get("IntegralPrice") != null
                && d.get("IntegralPrice").isJsonPrimitive() && d.getAsJsonPrimitive("IntegralPrice").isNumber() ? 1 : count));
        JsonObject product = null;
        if ("3".equals(type)) {
            product = find(goods, g -> s(g, "Id").equals(s(d, "ProductId")), "商品不存在");
            if (i(product, "LeftQuantity", 0) < count) {
                throw new Fail("库存不足");
            }
            if (Integer.parseInt(or(s(m, "MemberIntegral"), "0")) < points) {
                throw new Fail("积分不足");
            }
        } else if ("2".equals(type)) {
            product = find(list(seed, "vipPackages"), p -> s(p, "Id").equals(s(d, "ProductId")), "会员套餐不存在");
        } else if ("1".equals(type)) {
            film(s(d, "ProductId"));
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (++seq);
        JsonObject order = o("Id", "o" + seq, "OrderNo", orderNo, "OrderType", type, "OrderStatus", 0, "OrderStatusMsg", "待付款",
                "PayStatus", 0, "PayStatusMsg", "未支付",
                "LogisticsStatus", "1".equals(s(d, "ProductType")) ? "0" : "", "ProductId", s(d, "ProductId"),
                "ProductName", s(d, "ProductName"), "ProductImg", s(d, "ProductImg"), "ProductType", or(s(d, "ProductType"), "0"),
                "ProductPrice", price, "OrderPrice", dbl(d, "OrderPrice"), "OrderAmountTotal", total, "OrderTotalAmount", total,
                "IntegralPrice", points, "ScorePrice", points, "CouponPrice", couponPrice, "Discount", couponPrice,
                "OrderCount", count, "OrderTime", now(), "ExpireTime", "", "PayType", payType, "PayChannel", payType,
                "MemberId", mid, "MemberAccount", or(s(d, "MemberAccount"), s(m, "MemberAccount")), "OrderSource", s(d, "OrderSource"),
                "AddressId", s(d, "AddressId"), "SendDiscountId", coupon == null ? "" : couponId, "TradeNo", "", "Remark", "");
        orders.add(0, order);
        if (payType.isEmpty() && total <= 0) {
            settle(order, m, product, coupon, points);
        }
        return o("OrderNo", orderNo, "OrderAmountTotal", String.format(Locale.US, "%.2f", total));
    }

    /** A paid order's effects (only orders with nothing to pay get here: no provider confirms a payment). */
    private void settle(JsonObject order, JsonObject m, JsonObject product, JsonObject coupon, int points) {
        order.addProperty("OrderStatus", 1);
        order.addProperty("OrderStatusMsg", "已支付");
        order.addProperty("PayStatus", 1);
        order.addProperty("PayStatusMsg", "已支付");
        if (coupon != null) {
            coupon.addProperty("State", 1);
        }
        switch (s(order, "OrderType")) {
            case "2":
                m.addProperty("MemberLevel", i(product, "VIPLevel", 0));
                m.addProperty("MemberCardId", s(product, "Id"));
                m.addProperty("MemberCardName", s(product, "VIPLevelName"));
                m.addProperty("CardStartTime", today());
                m.addProperty("CardEndTime", day(i(product, "ExpirePeriod", 0)));
                break;
            case "3":
                addPoints(m, -points);
                product.addProperty("LeftQuantity", i(product, "LeftQuantity", 0) - i(order, "OrderCount", 1));
                break;
            case "4":
                for (JsonObject c : crowdfunding) {
                    if (s(c, "Id").equals(s(order, "ProductId"))) {
                        c.addProperty("ParticipantNumber", i(c, "ParticipantNumber", 0) + 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /** 0 unused, 1 used, 2 expired. */
    private int couponState(JsonObject c) {
        return i(c, "State", 0) == 1 ? 1 : s(c, "FinalTime").compareTo(today()) < 0 ? 2 : 0;
    }

    private JsonObject coupon(JsonObject c) {
        JsonObject x = o("SendDiscountRecordId", s(c, "SendDiscountRecordId"), "DiscountId", s(c, "DiscountId"),
                "DiscountName", s(c, "DiscountName"), "DiscountkindId", s(c, "DiscountkindId"), "DiscountkindName",
                s(c, "DiscountkindName"), "Discount", s(c, "Discount"), "Money", dbl(c, "Money"), "CalculatedAmount", dbl(c, "Money"),
                "State", couponState(c), "StartingTime", s(c, "StartingTime"), "FinalTime", s(c, "FinalTime"),
                "SendDateTime", s(c, "SendDateTime"), "ItemCode", "", "ApplicationRangeId", "",
                "ApplicationRangeName", s(c, "ApplicationRangeName"));
        for (String k : new String[]{"VideoSortId", "VideoSortName", "VideoTypeId", "VideoTypeName"}) {
            x.addProperty(k, "");
        }
        return x;
    }

    private JsonObject tieCard(JsonObject m, JsonObject d) {
        String no = s(d, "cardNo");
        String cid = s(d, "cid");
        JsonObject card = null;
        for (JsonObject c : list(seed, "cinemaCards")) {
            if (s(c, "CardNumber").equals(no) && (cid.isEmpty() || cid.equals(s(c, "CinemaId")))) {
                card = c;
            }
        }
        if (card == null) {
            return cid.isEmpty() ? o("errorCode", "001", "info", "未找到该卡，请选择所属影城")
                    : o("errorCode", "002", "info", "该影城没有此会员卡");
        }
        if (!s(card, "Password").equals(s(d, "password"))) {
            return o("errorCode", "002", "info", "会员卡密码错误");
        }
        for (JsonObject c : cards) {
            if (s(c, "CardNumber").equals(no)) {
                return o("errorCode", "003", "info", "该卡已被绑定");
            }
        }
        JsonObject bound = card.deepCopy();
        bound.addProperty("MemberId", s(m, "Id"));
        cards.add(bound);
        return o("errorCode", "", "info", "绑定成功");
    }

    private JsonObject addressById(String id) {
        for (JsonObject a : addresses) {
            if (!id.isEmpty() && s(a, "ReceiverAddressId").equals(id)) {
                return o("PhoneNum", s(a, "PhoneNum"), "ProvinceName", s(a, "ProvinceName"), "CityName", s(a, "CityName"),
                        "CountyName", s(a, "CountyName"), "Address", s(a, "Address"), "Consignee", s(a, "Consignee"));
            }
        }
        return null;
    }

    // ================================================================ helpers

    private String abs(String path) {
        return path.startsWith("http") ? path : server.base() + "/files" + path;
    }

    static JsonObject envelope(int code, String info, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("info", info);
        o.add("data", data instanceof JsonElement ? ((JsonElement) data).deepCopy() : data == null ? new JsonPrimitive("") : GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject ok(Object data) {
        return envelope(200, "ok", data);
    }

    private static JsonObject ok(Object data, String info) {
        return envelope(200, info, data);
    }

    /** Builds an object from key/value pairs; null gives JSON null. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** Adds a lowerCamel twin of every PascalCase key (for beans whose key casing is not fixed). */
    private static JsonObject dup(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(o.entrySet())) {
            String k = e.getKey();
            String lower = Character.toLowerCase(k.charAt(0)) + k.substring(1);
            if (!o.has(lower)) {
                o.add(lower, e.getValue());
            }
        }
        return o;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> in, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : in) {
            if (p.test(x)) {
                out.add(x);
            }
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> in, Predicate<JsonObject> p, String notFound) {
        for (JsonObject x : in) {
            if (p.test(x)) {
                return x;
            }
        }
        if (notFound.isEmpty()) {
            return new JsonObject();
        }
        throw new Fail(notFound);
    }

    /** Page/page (1-based) and Rows/rows (default 10). */
    private static List<JsonObject> page(List<JsonObject> in, JsonObject d) {
        int page = Math.max(1, i(d, d.has("Page") ? "Page" : "page", 1));
        int rows = Math.max(1, i(d, d.has("Rows") ? "Rows" : "rows", 10));
        int from = Math.min(in.size(), (page - 1) * rows);
        return new ArrayList<>(in.subList(from, Math.min(in.size(), from + rows)));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!s(o, k).isEmpty()) {
                return s(o, k);
            }
        }
        return "";
    }

    private static int i(JsonObject o, String k, int def) {
        try {
            return (int) Math.round(Double.parseDouble(s(o, k)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean b(JsonObject o, String k) {
        return "true".equals(s(o, k));
    }

    private static String or(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private String code4() {
        return Integer.toHexString(0x10000 + random.nextInt(0x10000)).substring(1).toUpperCase(Locale.US);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String today() {
        return day(0);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
