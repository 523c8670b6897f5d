/*
 * A stand-in of the app's backend for running and testing here: CMS content (banners, the nodes
 * of the 监租 menu, articles) and regions. All of it comes from seed.json; no call changes it.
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

import java.util.List;
import java.util.Map;

final class CmsApi {

    private CmsApi() {
    }

    static void register(Map<String, Api> r) {
        r.put("getAdvertisement", CmsApi::getAdvertisement);
        r.put("getNodeList", CmsApi::getNodeList);
        r.put("getNewslist", CmsApi::getNewslist);
        r.put("getNewsdetail", CmsApi::getNewsdetail);
        r.put("getQuList", CmsApi::getQuList);
        r.put("getHouseConditions", CmsApi::getHouseConditions);
    }

    /** Banner position id (25 home, 12 直租, 23 直售): [{infoid, images}]. */
    private static Object getAdvertisement(Store s, Req q) {
        JSONArray banners = s.ads.getJSONArray(q.need("id"));
        if (banners == null) {
            throw new Fail("广告位不存在");
        }
        return banners.stream().map(b -> (JSONObject) b)
                .map(b -> o("infoid", g(b, "infoid"), "images", BackendServer.url(g(b, "images")))).toList();
    }

    private static Object getNodeList(Store s, Req q) {
        String parent = q.need("parentid");
        return Store.filter(s.nodes, n -> parent.equals(n.getString("parentid"))).stream()
                .map(n -> o("ID", n.getString("ID"), "Node_name", g(n, "Node_name"),
                        "nodeimg", BackendServer.url(g(n, "nodeimg")))).toList();
    }

    private static List<JSONObject> articlesUnder(Store s, String parent) {
        return Store.newest(Store.filter(s.articles, a -> parent.equals(a.getString("parentid"))), "issueDate", "ID");
    }

    /** The articles under a node, newest first, paged. */
    private static Object getNewslist(Store s, Req q) {
        return Store.page(articlesUnder(s, q.need("parentid")), q).stream()
                .map(a -> o("ID", a.getString("ID"), "thbtitle", g(a, "thbtitle"), "issueDate", g(a, "issueDate"),
                        "img", BackendServer.url(g(a, "img")))).toList();
    }

    /** One article: by Infoid, else the (newest) article under parentid. */
    private static Object getNewsdetail(Store s, Req q) {
        JSONObject a;
        if (!q.s("Infoid").isEmpty()) {
            a = Store.find(s.articles, "ID", q.s("Infoid"));
        } else {
            List<JSONObject> under = articlesUnder(s, q.need("parentid"));
            a = under.isEmpty() ? null : under.get(0);
        }
        if (a == null) {
            throw new Fail("文章不存在");
        }
        return o("ID", a.getString("ID"), "parentid", g(a, "parentid"), "thbtitle", g(a, "thbtitle"),
                "issueDate", g(a, "issueDate"), "img", BackendServer.url(g(a, "img")), "remark", g(a, "remark"));
    }

    /** The districts of a city (110100 = 北京市): [{code, id, name}]. */
    private static Object getQuList(Store s, Req q) {
        String city = q.need("code");
        return Store.filter(s.districts, d -> city.equals(d.getString("parent"))).stream()
                .map(d -> o("code", d.getString("code"), "id", d.getString("code"), "name", g(d, "name"))).toList();
    }

    /** The filter strips of RentListUI/InListUI; address ids are district codes (getHouseList area). */
    private static Object getHouseConditions(Store s, Req q) {
        JSONObject c = s.conditions.getJSONObject(q.need("type"));
        if (c == null) {
            throw new Fail("类型错误");
        }
        List<JSONObject> address = Store.filter(s.districts, d -> "110100".equals(d.getString("parent"))).stream()
                .map(d -> o("id", d.getString("code"), "name", g(d, "name"))).toList();
        return o("address", JSON.toJSONString(address), "price", JSON.toJSONString(c.getJSONArray("price")),
                "mianji", JSON.toJSONString(c.getJSONArray("mianji")), "room", JSON.toJSONString(c.getJSONArray("room")));
    }
}
