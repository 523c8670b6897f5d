/*
 * A stand-in of the app's backend for running and testing here: accounts, SMS codes, profile,
 * and the 小蜂经理 (project managers / supervisors) that users are linked to.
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

/**
 * Maps account call names to handlers that read and change the in-memory Store; register fills the
 * route table that BackendServer's dispatcher consults, and each handler either returns reply data
 * or throws Fail. Verification codes follow a fixed order. newCode creates a code under a kind
 * ("sms" or "tel") and a phone number. register, findpass and changetel then check it with
 * checkCode under the same kind before changing anything, and retire it with useCode only after
 * the change has gone through. Phone numbers pass through mobile, which trims them and accepts
 * only eleven digits starting with 1. At registration a manager is looked up by its number, but
 * the user record keeps that manager's id.
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(Map<String, Api> r) {
        r.put("sendmessages", AccountApi::sendmessages);
        r.put("register", AccountApi::register);
        r.put("login", AccountApi::login);
        r.put("findpass", AccountApi::findpass);
        r.put("changePWD", AccountApi::changePwd);
        r.put("getUserInfo", AccountApi::getUserInfo);
        r.put("changeUserInfo", AccountApi::changeUserInfo);
        r.put("changeHead", AccountApi::changeHead);
        r.put("ChangetelSendCode", AccountApi::changetelSendCode);
        r.put("Changetel", AccountApi::changetel);
        r.put("getprojectmanager", (s, q) -> managerList(s.managers));
        r.put("projectmanagers", AccountApi::projectmanagers);
        r.put("getProjectManageInfo", AccountApi::getProjectManageInfo);
    }

    private static String mobile(String tel) {
        if (!tel.trim().matches("1\\d{10}")) {
            throw new Fail("手机号码格式不正确");
        }
        return tel.trim();
    }

    // ---------------------------------------------------------------- register / login / password

    /** Sends a code for register or findpass (sendtype 0); it goes only to the SMS log, the user types it in. */
    private static Object sendmessages(Store s, Req q) {
        String tel = mobile(q.need("tel"));
        s.newCode("sms", tel);
        return o();
    }

    private static Object register(Store s, Req q) {
        String name = q.need("username").trim();
        String pwd = q.need("pwd");
        String tel = mobile(q.need("tel"));
        s.checkCode("sms", tel, q.need("Telcode"));
        if (Store.find(s.users, "username", name) != null) {
            throw new Fail("用户名已存在");
        }
        if (Store.find(s.users, "telphone", tel) != null) {
            throw new Fail("该手机号已注册");
        }
        String managerId = "";
        if (!q.s("managerid").trim().isEmpty()) {
            JSONObject m = Store.find(s.managers, "number", q.s("managerid").trim());
            if (m == null) {
                throw new Fail("小蜂经理编号不存在");
            }
            managerId = m.getString("id");
        }
        String id = Store.nextId(s.users, "id", 1001);
        s.users.add(o("id", id, "username", name, "pwd", pwd, "telphone", tel, "managerid", managerId, "email", "",
                "cardid", "", "weixin", "", "age", "", "sex", "", "work", "", "stat", "", "remark", "", "head", ""));
        s.useCode("sms", tel);
        return o("id", id);
    }

    private static Object login(Store s, Req q) {
        JSONObject u = Store.find(s.users, "username", q.need("Username").trim());
        if (u == null) {
            throw new Fail("用户不存在");
        }
        if (!g(u, "pwd").equals(q.need("pwd"))) {
            throw new Fail("密码错误");
        }
        return o("id", u.getString("id"));
    }

    private static Object findpass(Store s, Req q) {
        String tel = mobile(q.need("tel"));
        JSONObject u = Store.find(s.users, "telphone", tel);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        s.checkCode("sms", tel, q.need("Telcode"));
        u.put("pwd", q.need("pwd"));
        s.useCode("sms", tel);
        return o();
    }

    private static Object changePwd(Store s, Req q) {
        JSONObject u = s.needUser(q.s("c"));
        if (!g(u, "pwd").equals(q.need("oldpwd"))) {
            throw new Fail("原密码错误");
        }
        u.put("pwd", q.need("newpwd"));
        return o();
    }

    // ---------------------------------------------------------------- profile

    private static Object getUserInfo(Store s, Req q) {
        JSONObject u = s.needUser(q.s("c"));
        JSONObject m = Store.find(s.managers, "id", g(u, "managerid"));
        JSONArray manager = new JSONArray();
        if (m != null) {
            manager.add(o("number", m.getString("number"), "id", m.getString("id")));
        }
        return o("id", u.getString("id"), "username", g(u, "username"), "telphone", g(u, "telphone"),
                "head", BackendServer.url(g(u, "head")), "remark", g(u, "remark"), "email", g(u, "email"),
                "cardid", g(u, "cardid"), "weixin", g(u, "weixin"), "age", g(u, "age"), "sex", g(u, "sex"),
                "work", g(u, "work"), "stat", g(u, "stat"), "manager", JSON.toJSONString(manager));
    }

    /** Updates the fields that were sent; an absent or empty field keeps its value. */
    private static Object changeUserInfo(Store s, Req q) {
        JSONObject u = s.needUser(q.s("c"));
        String name = q.s("uname").trim();
        if (!name.isEmpty() && !name.equals(g(u, "username"))) {
            if (Store.find(s.users, "username", name) != null) {
                throw new Fail("用户名已存在");
            }
            u.put("username", name);
        }
        if (!q.s("email").isEmpty() && !q.s("email").matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
            throw new Fail("邮箱格式不正确");
        }
        for (String k : new String[] {"email", "cardid", "weixin", "age", "sex", "work", "stat", "remark"}) {
            if (!q.s(k).isEmpty()) {
                u.put(k, q.s(k));
            }
        }
        return o();
    }

    private static Object changeHead(Store s, Req q) {
        JSONObject u = s.needUser(q.s("c"));
        byte[] head = q.files.get("head");
        if (head == null) {
            throw new Fail("缺少参数: head");
        }
        u.put("head", s.saveUpload(head));
        return o("head", BackendServer.url(u.getString("head")));
    }

    /** The code for a new phone goes only to the SMS log, the app does not read it back. */
    private static Object changetelSendCode(Store s, Req q) {
        String tel = mobile(q.need("tel"));
        if (Store.find(s.users, "telphone", tel) != null) {
            throw new Fail("该手机号已注册");
        }
        s.newCode("tel", tel);
        return o();
    }

    private static Object changetel(Store s, Req q) {
        JSONObject u = s.needUser(q.s("uid"));
        String tel = mobile(q.need("tel"));
        s.checkCode("tel", tel, q.need("Telcode"));
        JSONObject other = Store.find(s.users, "telphone", tel);
        if (other != null && other != u) {
            throw new Fail("该手机号已注册");
        }
        u.put("telphone", tel);
        s.useCode("tel", tel);
        return o();
    }

    // ---------------------------------------------------------------- managers

    private static List<JSONObject> managerList(List<JSONObject> managers) {
        return managers.stream().map(m -> o("ID", m.getString("id"), "yth_UserName", g(m, "name"),
                "userHeadImg", BackendServer.url(g(m, "head")), "servicearea", g(m, "servicearea"),
                "phone", g(m, "phone"), "number", g(m, "number"))).toList();
    }

    /** ManagerUI: the managers under node parentid (11 = 小蜂监督人), paged. */
    private static Object projectmanagers(Store s, Req q) {
        String parent = q.need("parentid");
        return Store.page(managerList(Store.filter(s.managers, m -> parent.equals(m.getString("parentid")))), q);
    }

    /** By mid = manager id, or by c = a user id (that user's manager, "[]" when none). */
    private static Object getProjectManageInfo(Store s, Req q) {
        JSONObject m;
        if (!q.s("mid").isEmpty()) {
            m = Store.find(s.managers, "id", q.s("mid"));
            if (m == null) {
                throw new Fail("经理不存在");
            }
        } else if (!q.s("c").isEmpty()) {
            JSONObject u = Store.find(s.users, "id", q.s("c"));
            if (u == null) {
                throw new Fail("用户不存在");
            }
            m = Store.find(s.managers, "id", g(u, "managerid"));
            if (m == null) {
                return "[]";
            }
        } else {
            throw new Fail("缺少参数: mid");
        }
        JSONArray address = new JSONArray();
        address.add(o("qu", g(m, "servicearea")));
        return List.of(o("id", m.getString("id"), "name", g(m, "name"), "phone", g(m, "phone"), "sex", g(m, "sex"),
                "head", BackendServer.url(g(m, "head")), "jianjie", g(m, "jianjie"), "number", g(m, "number"),
                "address", JSON.toJSONString(address)));
    }
}
