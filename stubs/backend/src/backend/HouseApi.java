/*
 * A stand-in of the app's backend for running and testing here: listings and what hangs on them.
 * One id space holds houses (typeid 1 出租, 2 出售, 3 短租) and requests (4 求租, 5 求购);
 * bids, collections, appointments, deals (成交) and patrol records (巡视) refer to those ids.
 *
 * Stored listing keys: id typeid uid title price price_unit sheng city qu address street shi ting wei
 * adddate, plus for houses: hire_type housing floor floorcount square_metre price_type appliances
 * furniture other_furniture orientation degree_decoration contact contact_tel remark memo imgs[];
 * and for requests: status mianji max_mianji remark contact contact_tel people zhiye.
 * (shi/ting/wei are room counts; the city code is kept as "city". 房源编号 is derived from the id.)
 */
package backend;

import static backend.Store.g;
import static backend.Store.o;

import backend.BackendServer.Api;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Handles listing calls against the Store: publishing houses and requests, listing and filtering
 * them, bids, collections, viewing appointments, seeded deals and patrol records. register adds
 * its handlers to the shared route table. Each handler checks its parameters, reads or appends to
 * the Store's lists and shapes reply rows with the row helpers, which turn stored paths into
 * absolute addresses with BackendServer.url and district codes into names. Lists are narrowed with
 * Store.filter and ordered with Store.newest before Store.page cuts out the requested page.
 * publishinghouses, addHire, userbid, addCollection and appointment append records, and
 * getOnSiteInspectionInfo marks the record it returns as read.
 */
final class HouseApi {

    private HouseApi() {
    }

    static void register(Map<String, Api> r) {
        r.put("publishinghouses", HouseApi::publishinghouses);
        r.put("addHire", HouseApi::addHire);
        r.put("getNewesthouse", HouseApi::getNewesthouse);
        r.put("getHouseList", HouseApi::getHouseList);
        r.put("getHouseInfo", (s, q) -> List.of(houseInfo(s, listing(s, q.need("id")))));
        r.put("qiuzuinformation", HouseApi::qiuzuinformation);
        r.put("hasissuedhousing", HouseApi::hasissuedhousing);
        r.put("userbid", HouseApi::userbid);
        r.put("getPriceLog", HouseApi::getPriceLog);
        r.put("informationpublished", HouseApi::informationpublished);
        r.put("ckCollection", HouseApi::ckCollection);
        r.put("addCollection", HouseApi::addCollection);
        r.put("Collection_Hasissuedhousing", (s, q) -> collected(s, q, false));
        r.put("Collection_Qiuzuinformation", (s, q) -> collected(s, q, true));
        r.put("appointment", HouseApi::appointment);
        r.put("salesrecord", HouseApi::salesrecord);
        r.put("getOnSiteInspection", HouseApi::getOnSiteInspection);
        r.put("getOnSiteInspectionInfo", HouseApi::getOnSiteInspectionInfo);
    }

    // ---------------------------------------------------------------- helpers

    static boolean isRequest(JSONObject l) {
        return "4".equals(l.getString("typeid")) || "5".equals(l.getString("typeid"));
    }

    private static JSONObject listing(Store s, String id) {
        JSONObject l = s.listing(id);
        if (l == null) {
            throw new Fail("房源不存在");
        }
        return l;
    }

    private static String cover(JSONObject l) {
        JSONArray imgs = l.getJSONArray("imgs");
        return imgs == null || imgs.isEmpty() ? "" : BackendServer.url(imgs.getString(0));
    }

    /** Floor area: square_metre for houses, mianji for requests. */
    private static String area(JSONObject l) {
        return isRequest(l) ? g(l, "mianji") : g(l, "square_metre");
    }

    private static String number(JSONObject l) {
        return String.format("XF%06d", Store.toLong(g(l, "id")));
    }

    private static String checkNumber(String v, String label) {
        try {
            if (Double.parseDouble(v.trim()) >= 0) {
                return v.trim();
            }
        } catch (NumberFormatException ignored) {
            // falls through
        }
        throw new Fail(label + "格式不正确");
    }

    private static String or(String v, String def) {
        return v == null || v.trim().isEmpty() ? def : v;
    }

    /** A code list such as "1,2,7" as flags: each key is on when its code is in the list. */
    private static JSONObject flags(String codes, String[] keys, String[] codeOf, String on, String off) {
        List<String> list = Arrays.asList(codes.replace(" ", "").split(","));
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keys.length; i++) {
            o.put(keys[i], list.contains(codeOf[i]) ? on : off);
        }
        return o;
    }

    // ---------------------------------------------------------------- reply shapes

    /** HouseBean (home page): imglist is the cover URL. */
    private static JSONObject homeRow(Store s, JSONObject l) {
        return o("id", l.getString("id"), "typeid", g(l, "typeid"), "title", g(l, "title"), "imglist", cover(l),
                "price", g(l, "price"), "price_unit", g(l, "price_unit"), "square_metre", area(l),
                "housing", isRequest(l) ? g(l, "street") : g(l, "housing"), "qu", s.districtName(g(l, "qu")),
                "housetype_shi", g(l, "shi"), "housetype_ting", g(l, "ting"), "housetype_wei", g(l, "wei"),
                "adddate", g(l, "adddate"));
    }

    /** HouseListListBean (RentListUI). */
    private static JSONObject listRow(Store s, JSONObject l) {
        return o("id", l.getString("id"), "title", g(l, "title"), "img", cover(l), "price", g(l, "price"),
                "priceunit", g(l, "price_unit"), "roomshi", g(l, "shi"), "roomting", g(l, "ting"), "roomwei", g(l, "wei"),
                "mianji", area(l), "floor", g(l, "floor"), "floorcount", g(l, "floorcount"), "address", g(l, "address"),
                "qu", s.districtName(g(l, "qu")));
    }

    /** HouseListQiuBean (InListUI). */
    private static JSONObject qiuRow(Store s, JSONObject l) {
        return o("id", l.getString("id"), "title", g(l, "title"), "addtime", g(l, "adddate"),
                "qu", s.districtName(g(l, "qu")), "roomshi", g(l, "shi"), "roomting", g(l, "ting"), "roomwei", g(l, "wei"),
                "price", g(l, "price"), "priceunit", g(l, "price_unit"));
    }

    /** QiuzuinformationBean (InListInfoUI, collections of requests). */
    private static JSONObject qiuInfo(Store s, JSONObject l) {
        return o("id", l.getString("id"), "typeid", g(l, "typeid"), "title", g(l, "title"), "price", g(l, "price"),
                "price_unit", g(l, "price_unit"), "housetype_shi", g(l, "shi"), "housetype_ting", g(l, "ting"),
                "housetype_wei", g(l, "wei"), "quname", s.districtName(g(l, "qu")), "street", g(l, "street"),
                "address", g(l, "address"), "mianji", g(l, "mianji"), "remark", g(l, "remark"), "contact", g(l, "contact"),
                "contact_tel", g(l, "contact_tel"), "people", g(l, "people"), "zhiye", g(l, "zhiye"),
                "adddate", g(l, "adddate"));
    }

    /** HasissuedhousingBean (我的发布, collections of houses). */
    private static JSONObject issuedRow(JSONObject l) {
        return o("id", l.getString("id"), "typeid", g(l, "typeid"), "title", g(l, "title"),
                "imglist", isRequest(l) ? "" : cover(l), "add_date", g(l, "adddate"), "price", g(l, "price"),
                "price_unit", g(l, "price_unit"));
    }

    /** GetHouseInfoBean (RoomInfoUI, VipReportedDetailUI), for houses and requests alike. */
    static JSONObject houseInfo(Store s, JSONObject l) {
        JSONArray imgs = new JSONArray();
        JSONArray stored = l.getJSONArray("imgs");
        if (stored != null) {
            stored.forEach(p -> imgs.add(o("img", BackendServer.url((String) p))));
        }
        JSONArray bids = new JSONArray();
        for (JSONObject b : Store.newest(Store.filter(s.bids, b -> l.getString("id").equals(b.getString("hid"))), "time", "price")) {
            JSONObject u = Store.find(s.users, "id", b.getString("uid"));
            bids.add(o("uid", g(b, "uid"), "uname", g(u, "username"), "unumber", g(b, "uid"), "price", g(b, "price"),
                    "price_unit", g(l, "price_unit"), "head", BackendServer.url(g(u, "head")), "time", g(b, "time")));
        }
        JSONObject homeapp = flags(g(l, "appliances"), new String[] {"tv", "kt", "xyj", "bx", "wbl", "rsq"},
                new String[] {"1", "2", "3", "4", "5", "7"}, "1", "");
        JSONObject furniture = flags(g(l, "furniture"), new String[] {"chu", "yg", "sf", "sz", "dsg"},
                new String[] {"1", "2", "3", "4", "5"}, "1", "0");
        return o("id", l.getString("id"), "typeid", g(l, "typeid"), "uid", g(l, "uid"), "title", g(l, "title"),
                "number", number(l), "adddate", g(l, "adddate"), "housing", isRequest(l) ? g(l, "street") : g(l, "housing"),
                "imglist", imgs, "hire_type", g(l, "hire_type"), "shi", g(l, "shi"), "ting", g(l, "ting"), "wei", g(l, "wei"),
                "floor", g(l, "floor"), "floorcount", g(l, "floorcount"), "squaremetre", area(l),
                "degree_decoration", g(l, "degree_decoration"), "orientation", g(l, "orientation"),
                "priceunit", g(l, "price_unit"), "price", g(l, "price"), "paytype", g(l, "price_type"),
                "address", g(l, "address"), "qu", s.districtName(g(l, "qu")), "homeapp", JSON.toJSONString(homeapp),
                "furniture", JSON.toJSONString(furniture), "other_furniture", g(l, "other_furniture"),
                "bidhistory", JSON.toJSONString(bids), "remark", g(l, "remark"), "memo", g(l, "memo"),
                "contact", g(l, "contact"), "contact_tel", g(l, "contact_tel"));
    }

    // ---------------------------------------------------------------- publishing

    /** RentOutUI: a house for rent (1) or sale (2); POST form or multipart with img0..img8. */
    private static Object publishinghouses(Store s, Req q) {
        JSONObject u = s.needUser(q.s("uid"));
        String type = q.need("house_typeid");
        if (!type.matches("[123]")) {
            throw new Fail("房源类型错误");
        }
        for (String k : new String[] {"title", "housing", "address", "square_metre", "floor", "floor_count", "price",
                "contact", "contact_tel"}) {
            q.need(k);
        }
        String qu = q.s("qu");
        if (!qu.isEmpty() && s.districtName(qu).isEmpty()) {
            throw new Fail("区域不存在");
        }
        JSONArray imgs = new JSONArray();
        for (int i = 0; i <= 8; i++) {
            byte[] f = q.files.get("img" + i);
            if (f != null) {
                imgs.add(s.saveUpload(f));
            }
        }
        JSONObject l = o("id", Store.nextId(s.listings, "id", 101), "typeid", type, "uid", u.getString("id"),
                "title", q.s("title").trim(), "hire_type", or(q.s("hire_type"), "0"), "housing", q.s("housing").trim(),
                "sheng", or(q.s("sheng"), "110000"), "city", or(q.s("shi"), "110100"), "qu", qu,
                "address", q.s("address").trim(), "street", q.s("street"), "shi", or(q.s("str_housetype_shi"), "0"),
                "ting", or(q.s("str_housetype_ting"), "0"), "wei", or(q.s("str_housetype_wei"), "0"),
                "floor", q.s("floor").trim(), "floorcount", q.s("floor_count").trim(),
                "square_metre", checkNumber(q.s("square_metre"), "面积"), "price", checkNumber(q.s("price"), "价格"),
                "price_unit", "2".equals(type) ? "1" : "0", "price_type", or(q.s("price_type"), "1"),
                "appliances", q.s("household_appliances"), "furniture", q.s("Furniture"),
                "other_furniture", q.s("other_furniture"), "orientation", or(q.s("orientation"), "南北朝向"),
                "degree_decoration", or(q.s("degree_decoration"), "简装"),
                "contact", q.s("contact").trim(), "contact_tel", q.s("contact_tel").trim(), "remark", q.s("remark"),
                "memo", q.s("memo"), "imgs", imgs, "adddate", Store.now());
        s.listings.add(l);
        return o("id", l.getString("id"), "number", number(l));
    }

    /** RentInUI: a request to rent (4) or to buy (5). */
    private static Object addHire(Store s, Req q) {
        JSONObject u = s.needUser(q.s("c"));
        String type = q.need("type");
        if (!type.matches("[45]")) {
            throw new Fail("类型错误");
        }
        for (String k : new String[] {"title", "price", "street", "address", "mianji", "remark", "contact", "contacttel"}) {
            q.need(k);
        }
        String qu = q.s("qu");
        if (!qu.isEmpty() && s.districtName(qu).isEmpty()) {
            throw new Fail("区域不存在");
        }
        JSONObject l = o("id", Store.nextId(s.listings, "id", 101), "typeid", type, "uid", u.getString("id"),
                "status", or(q.s("status"), "1"), "title", q.s("title").trim(), "price", checkNumber(q.s("price"), "价格"),
                "price_unit", "5".equals(type) ? "1" : "0", "sheng", or(q.s("sheng"), "110000"),
                "city", or(q.s("shi"), "110100"), "qu", qu, "street", q.s("street").trim(), "address", q.s("address").trim(),
                "shi", or(q.s("roomshi"), "0"), "ting", or(q.s("roomting"), "0"), "wei", or(q.s("roomwei"), "0"),
                "mianji", checkNumber(q.s("mianji"), "面积"), "max_mianji", q.s("max_mianji").trim(),
                "remark", q.s("remark"), "contact", q.s("contact").trim(), "contact_tel", q.s("contacttel").trim(),
                "people", q.s("people").trim(), "zhiye", q.s("zhiye").trim(), "adddate", Store.now());
        s.listings.add(l);
        return o("id", l.getString("id"));
    }

    // ---------------------------------------------------------------- reading listings

    private static List<JSONObject> ofType(Store s, String type) {
        return Store.newest(Store.filter(s.listings, l -> type.equals(l.getString("typeid"))), "adddate", "id");
    }

    /** Home page: the newest Infocount listings of one type. */
    private static Object getNewesthouse(Store s, Req q) {
        List<JSONObject> rows = ofType(s, q.need("infotype"));
        int count = Math.max(0, Math.min(50, q.num("Infocount", 4)));
        return rows.subList(0, Math.min(count, rows.size())).stream().map(l -> homeRow(s, l)).toList();
    }

    private static boolean within(String value, String min, String max) {
        if (min.isEmpty() && max.isEmpty()) {
            return true;
        }
        double v;
        try {
            v = Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        return (min.isEmpty() || v >= Double.parseDouble(checkNumber(min, "筛选条件")))
                && (max.isEmpty() || v <= Double.parseDouble(checkNumber(max, "筛选条件")));
    }

    /**
     * How many room options getHouseConditions gives for type. RentListUI sends option i as room=i
     * (i bedrooms); the last option, such as 四室及以上, also takes more.
     */
    private static int roomOptions(Store s, String type) {
        JSONObject c = s.conditions.getJSONObject(type);
        return c == null ? 0 : c.getJSONArray("room").size();
    }

    /** RentListUI (typeid 1/2 → list) and InListUI (typeid 4/5 → qiu): [{list, qiu}]. */
    private static Object getHouseList(Store s, Req q) {
        String type = q.need("typeid");
        String area = q.s("area"), key = q.s("key").trim();
        int room = q.num("room", 0);
        String roomMin = room == 0 ? "" : String.valueOf(room);
        String roomMax = room == roomOptions(s, type) ? "" : roomMin;
        List<JSONObject> rows = Store.filter(ofType(s, type), l -> (area.isEmpty() || area.equals(l.getString("qu")))
                && within(g(l, "price"), q.s("pricemin"), q.s("pricemax"))
                && within(g(l, "shi"), roomMin, roomMax)
                && within(area(l), q.s("mianjimin"), q.s("mianjimax"))
                && (key.isEmpty() || (g(l, "title") + " " + g(l, "housing") + " " + g(l, "address") + " " + g(l, "street")
                        + " " + s.districtName(g(l, "qu"))).contains(key)));
        List<JSONObject> pageRows = Store.page(rows, q);
        boolean requests = type.equals("4") || type.equals("5");
        List<JSONObject> list = requests ? List.of() : pageRows.stream().map(l -> listRow(s, l)).toList();
        List<JSONObject> qiu = requests ? pageRows.stream().map(l -> qiuRow(s, l)).toList() : List.of();
        return List.of(o("list", JSON.toJSONString(list), "qiu", JSON.toJSONString(qiu)));
    }

    private static Object qiuzuinformation(Store s, Req q) {
        JSONObject l = s.listing(q.need("infoid"));
        if (l == null || !isRequest(l)) {
            throw new Fail("求租求购信息不存在");
        }
        return List.of(qiuInfo(s, l));
    }

    /** 我的发布: the user's listings of houseType, newest first, paged. */
    private static Object hasissuedhousing(Store s, Req q) {
        String uid = s.needUser(q.s("Uid")).getString("id");
        String type = q.s("houseType");
        List<JSONObject> rows = Store.filter(s.listings, l -> uid.equals(l.getString("uid"))
                && (type.isEmpty() || type.equals(l.getString("typeid"))));
        return Store.page(Store.newest(rows, "adddate", "id"), q).stream().map(HouseApi::issuedRow).toList();
    }

    // ---------------------------------------------------------------- bids

    private static Object userbid(Store s, Req q) {
        JSONObject u = s.needUser(q.s("c"));
        JSONObject l = listing(s, q.need("hid"));
        if (isRequest(l)) {
            throw new Fail("求租求购信息不能出价");
        }
        String price = checkNumber(q.need("price"), "出价");
        s.bids.add(o("uid", u.getString("id"), "hid", l.getString("id"), "price", price, "time", Store.now()));
        return o();
    }

    /** 我的出价: the user's bids, newest first, with the listing's price. */
    private static Object getPriceLog(Store s, Req q) {
        String uid = s.needUser(q.s("c")).getString("id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : Store.newest(Store.filter(s.bids, b -> uid.equals(b.getString("uid"))), "time", "price")) {
            JSONObject l = s.listing(b.getString("hid"));
            if (l != null) {
                rows.add(o("id", l.getString("id"), "img", cover(l), "title", g(l, "title"), "price", g(l, "price"),
                        "price_unit", g(l, "price_unit"), "uprice", g(b, "price"), "time", g(b, "time")));
            }
        }
        return Store.page(rows, q);
    }

    /** The bids made on listing infoid: [{bidhistory: [...]}] (a real array). */
    private static Object informationpublished(Store s, Req q) {
        JSONObject l = listing(s, q.need("infoid"));
        JSONArray bids = new JSONArray();
        for (JSONObject b : Store.newest(new ArrayList<>(s.bids), "time", "price")) {
            if (l.getString("id").equals(b.getString("hid"))) {
                JSONObject u = Store.find(s.users, "id", b.getString("uid"));
                bids.add(o("uid", g(b, "uid"), "uname", g(u, "username"), "unumber", g(b, "uid"), "price", g(b, "price"),
                        "price_unit", "0".equals(g(l, "price_unit")) ? "元" : "万元", "head", BackendServer.url(g(u, "head")),
                        "hid", l.getString("id"), "title", g(l, "title"), "time", g(b, "time")));
            }
        }
        return List.of(o("bidhistory", bids));
    }

    // ---------------------------------------------------------------- collections

    private static JSONObject collection(Store s, String uid, String target) {
        for (JSONObject c : s.collections) {
            if (uid.equals(c.getString("uid")) && target.equals(c.getString("houser"))) {
                return c;
            }
        }
        return null;
    }

    /** success iff the user has collected the listing. */
    private static Object ckCollection(Store s, Req q) {
        String uid = s.needUser(q.s("c")).getString("id");
        if (collection(s, uid, q.need("houser")) == null) {
            throw new Fail("尚未收藏");
        }
        return o();
    }

    private static Object addCollection(Store s, Req q) {
        String uid = s.needUser(q.s("c")).getString("id");
        JSONObject l = listing(s, q.need("houser"));
        if (collection(s, uid, l.getString("id")) == null) {
            s.collections.add(o("uid", uid, "houser", l.getString("id"), "shoucang_time", Store.now()));
        }
        return o();
    }

    /** CollectUI: the user's collected houses (1/2) or requests (4/5) of houseType, newest first. */
    private static Object collected(Store s, Req q, boolean requests) {
        String uid = s.needUser(q.s("Uid")).getString("id");
        String type = q.s("houseType");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : Store.newest(Store.filter(s.collections, c -> uid.equals(c.getString("uid"))), "shoucang_time", "houser")) {
            JSONObject l = s.listing(c.getString("houser"));
            if (l != null && isRequest(l) == requests && (type.isEmpty() || type.equals(l.getString("typeid")))) {
                JSONObject row = requests ? qiuInfo(s, l) : issuedRow(l);
                row.put("shoucang_time", g(c, "shoucang_time"));
                rows.add(row);
            }
        }
        return Store.page(rows, q);
    }

    // ---------------------------------------------------------------- appointments, deals, patrols

    /** 预约看房: by a logged-in user (c) or anonymously (c=0 with uname, rsex, rtel). */
    private static Object appointment(Store s, Req q) {
        String c = q.s("c");
        boolean anonymous = c.isEmpty() || "0".equals(c);
        JSONObject u = anonymous ? null : s.needUser(c);
        JSONObject l = listing(s, q.need("houser"));
        String id = Store.nextId(s.appointments, "id", 1);
        s.appointments.add(o("id", id, "c", anonymous ? "0" : c, "uname", anonymous ? q.need("uname") : g(u, "username"),
                "rsex", anonymous ? q.s("rsex") : g(u, "sex"), "rtel", anonymous ? q.need("rtel") : g(u, "telphone"),
                "type", or(q.s("type"), g(l, "typeid")), "houser", l.getString("id"), "huid", or(q.s("huid"), g(l, "uid")),
                "supervisor_id", q.s("supervisor_id"), "jtel", q.s("jtel"), "message", q.s("message"), "time", Store.now()));
        System.out.println("appointment " + id + " for listing " + l.getString("id") + " to supervisor " + q.s("jtel"));
        return o("id", id);
    }

    /** 我的成交 (seeded deals). */
    private static Object salesrecord(Store s, Req q) {
        String uid = s.needUser(q.s("Uid")).getString("id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : Store.newest(Store.filter(s.sales, d -> uid.equals(d.getString("uid"))), "addtime", "id")) {
            JSONObject l = s.listing(d.getString("housingID"));
            rows.add(o("id", d.getString("id"), "housingID", g(d, "housingID"), "title", g(l, "title"), "imglist", cover(l == null ? o() : l),
                    "uname", g(d, "uname"), "addtime", g(d, "addtime"), "price", g(l, "price"), "price_unit", g(l, "price_unit")));
        }
        return Store.page(rows, q);
    }

    private static String place(Store s, JSONObject patrol) {
        JSONObject l = s.listing(patrol.getString("hid"));
        return l == null ? "" : g(l, "housing") + " " + g(l, "address");
    }

    private static String jsonList(Object... items) {
        return JSON.toJSONString(Arrays.asList(items));
    }

    /** 我的巡视记录: title is J[{housing}], genjin the follow-up person's name. */
    private static Object getOnSiteInspection(Store s, Req q) {
        String uid = s.needUser(q.s("c")).getString("id");
        List<JSONObject> rows = Store.newest(Store.filter(s.inspections, p -> uid.equals(p.getString("uid"))), "datetime", "id");
        Function<JSONObject, JSONObject> row = p -> o("id", p.getString("id"), "title", jsonList(o("housing", place(s, p))),
                "genjin", g(Store.find(s.users, "id", p.getString("genjin")), "username"), "datetime", g(p, "datetime"),
                "remark", g(p, "remark"), "status", g(p, "status"));
        return Store.page(rows, q).stream().map(row).toList();
    }

    /** One patrol record (marked read): img J[{imgage}], title J[{housing}], genjin J[{name, id}]. */
    private static Object getOnSiteInspectionInfo(Store s, Req q) {
        String uid = s.needUser(q.s("c")).getString("id");
        JSONObject p = Store.find(s.inspections, "id", q.need("id"));
        if (p == null || !uid.equals(p.getString("uid"))) {
            throw new Fail("巡视记录不存在");
        }
        p.put("status", "1");
        JSONArray imgs = new JSONArray();
        JSONArray stored = p.getJSONArray("imgs");
        if (stored != null) {
            stored.forEach(i -> imgs.add(o("imgage", BackendServer.url((String) i))));
        }
        JSONObject person = Store.find(s.users, "id", p.getString("genjin"));
        return List.of(o("id", p.getString("id"), "img", JSON.toJSONString(imgs), "title", jsonList(o("housing", place(s, p))),
                "genjin", jsonList(o("name", g(person, "username"), "id", g(p, "genjin"))), "datetime", g(p, "datetime"),
                "remark", g(p, "remark"), "status", "1"));
    }
}
