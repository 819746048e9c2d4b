// Stands in for the app's backend: the API as the app's callers use it, over in-memory state loaded from the seed file.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Api {
    static class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class NotFound extends RuntimeException {
    }

    static final long HOUR = 3600000L, TRIAL = 24 * HOUR, PAY_LIMIT = 24 * HOUR, CODE_LIFE = 600000L;
    static final String FILES = "http://api.shop.example/shop-app/files/";
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "/app/userCustomer/login", "/app/userCustomer/register", "/app/userCustomer/generateSeccode",
            "/app/userCustomer/resetPassword", "/app/version/getLast.action", "/app/common/getWelcomeAd",
            "/app/common/readOrShareInformation", "/app/home/listNewV2", "/app/home/homepageNewV2",
            "/app/groupBuyProduct/info", "/app/shareContent/list", "/app/groupBuyProduct/likeV2",
            "/app/groupBuyProduct/moreProduct", "/app/groupBuyProduct/searchProductV2",
            "/app/groupBuyProduct/groupBuyProductCount", "/app/common/filterConditionNew",
            "/app/commonCategory/categoryList", "/app/commonCategory/toList", "/app/commonTheme/moduleProductsV2",
            "/app/factoryInfo/info", "/app/factoryInfo/productList", "/app/buyer/info", "/app/buyer/productListV2",
            "/app/userAddress/getChinaAddress", "/app/common/shopOptions", "/phone/order/orderCancelReason.action"));

    final JSONObject seed;
    final Map<String, JSONObject> users = new LinkedHashMap<>(), products = new LinkedHashMap<>(),
            groupBuys = new LinkedHashMap<>(), buyers = new LinkedHashMap<>(), factories = new LinkedHashMap<>(),
            payments = new HashMap<>();
    final Map<String, String> parentCat = new HashMap<>(), catName = new HashMap<>(), tokens = new HashMap<>();
    final Map<String, Object[]> codes = new HashMap<>(), files = new HashMap<>();
    final Map<String, JSONArray> chats = new HashMap<>();
    final List<JSONObject> carts = new ArrayList<>(), orders = new ArrayList<>(), addresses = new ArrayList<>(),
            transactions = new ArrayList<>(), withdraws = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    final long t0 = System.currentTimeMillis();
    long seq = 10000;

    Api(String seedPath) throws Exception {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        for (JSONObject u : list(seed, "users")) users.put(u.getString("userId"), u);
        for (JSONObject f : list(seed, "factories")) factories.put(f.getString("factoryId"), f);
        for (JSONObject b : list(seed, "buyers")) buyers.put(b.getString("id"), b);
        indexCategories(list(seed, "categories"), "0");
        for (JSONObject pr : list(seed, "products")) {
            products.put(pr.getString("groupBuyProductId"), pr);
            for (JSONObject g : list(pr, "groupBuys")) {
                g.put("groupBuyProductId", pr.getString("groupBuyProductId"));
                long h = g.getLongValue("endHours");
                g.put("end", h > 0 ? t0 + h * HOUR : 0L);
                groupBuys.put(g.getString("groupBuyId"), g);
            }
        }
        addresses.addAll(list(seed, "addresses"));
        carts.addAll(list(seed, "carts"));
        for (JSONObject t : list(seed, "transactions")) transactions.add(dated(t));
        for (JSONObject w : list(seed, "withdrawRecords")) withdraws.add(dated(w));
        for (JSONObject o : list(seed, "orders")) {
            long at = ago(o.getLongValue("hoursAgo"));
            JSONObject g = groupBuys.get(o.getString("groupBuyId"));
            o.put("created", at);
            o.put("address", address(o.getString("userId"), o.getString("addressId")).clone());
            o.put("price", product(g).getDoubleValue("price"));
            o.put("totalPrice", money(o.getDoubleValue("price") * o.getIntValue("amount") * pieces(g)));
            int state = o.getIntValue("state");
            if (state >= 1) o.put("paid", at + HOUR / 2);
            if (state >= 3) o.put("qc", at + HOUR);
            JSONObject d = o.getJSONObject("deliver");
            if (d != null) {
                o.put("sent", ago(d.getLongValue("hoursAgo")));
                d.put("sendTime", fmt(o.getLongValue("sent")));
                for (JSONObject t : list(d, "trace")) t.put("time", fmt(ago(((Number) t.remove("hoursAgo")).longValue())));
            }
            if (state == 5) o.put("finished", at + 2 * HOUR);
            o.put("consult", new JSONArray());
            orders.add(o);
            JSONObject r = (JSONObject) o.remove("refund");
            if (r != null) {
                JSONObject u = users.get(o.getString("userId"));
                JSONArray skus = new JSONArray();
                JSONArray nums = r.getJSONArray("nums");
                for (int i = 0; i < nums.size(); i++)
                    skus.add(o("orderProductId", o.getString("orderId") + "-" + i, "num", nums.getString(i)));
                applyRefund(u, o, r.getString("reason"), r.getString("remark"), "", skus, ago(r.getLongValue("hoursAgo")));
                if (r.containsKey("state")) o.getJSONObject("refundData").put("state", r.getIntValue("state"));
            }
        }
    }

    private long ago(long hours) {
        return t0 - hours * HOUR;
    }

    private JSONObject dated(JSONObject t) {
        t.put("createTime", fmt(ago(t.getLongValue("hoursAgo"))));
        return t;
    }

    private void indexCategories(List<JSONObject> l, String parent) {
        for (JSONObject c : l) {
            parentCat.put(c.getString("categoryId"), parent);
            catName.put(c.getString("categoryId"), c.getString("name"));
            indexCategories(list(c, "child"), c.getString("categoryId"));
        }
    }

    Object[] file(String id) {
        synchronized (this) {
            return files.get(id);
        }
    }

    synchronized Object call(String path, Map<String, String> p, List<Object[]> up) {
        tick();
        JSONObject me = users.get(tokens.get(str(p.get("token"))));
        if (me == null && !PUBLIC.contains(path)) throw new Err(401, "没有登录");
        switch (path) {
            // account
            case "/app/userCustomer/login": return login(p);
            case "/app/userCustomer/generateSeccode": return sendCode(p.get("mobile"), str(p.get("type")));
            case "/app/userCustomer/register": return register(p);
            case "/app/userCustomer/resetPassword": return resetPassword(p);
            case "/app/userCustomer/userInfo": return userInfo(me, p);
            case "/app/userCustomer/startReview": return startReview(me);
            case "/app/userCustomer/logout": tokens.remove(p.get("token")); return null;
            case "/app/userCustomer/editUserInfo": return editUserInfo(me, p);
            case "/phone/user/updatePassword.action": checkPassword(me, p.get("password")); me.put("password", need(p, "newPassword", "请输入新密码")); return null;
            case "/phone/user/checkPassword.action": checkPassword(me, p.get("password")); return null;
            case "/phone/user/sendSms.action": sendCode(p.get("phone"), "2"); return o("code", "", "sessionId", token());
            case "/phone/user/updatePhone.action": return updatePhone(me, p);
            case "/phone/user/getInterviewMsg.action": return null;
            case "/app/version/getLast.action": return seed.get("version");
            case "/app/common/getWelcomeAd": return seed.get("welcomeAd");
            case "/app/common/readOrShareInformation": return readInformation(p);
            case "/app/file/upload": return upload(up);
            // chat: messages held for their recipient's chat id until its client takes them
            case "/app/chat/send": return chatSend(me, JSON.parseObject(need(p, "message", "消息为空")));
            case "/app/chat/receive": return chatReceive(me);
            // catalog
            case "/app/home/listNewV2": return homeTabs(me, p.get("reload"));
            case "/app/home/homepageNewV2": return page(summaries(tabGoods(tab(p.get("type"))), me), p);
            case "/app/groupBuyProduct/info": return goodsDetail(me, product(p.get("groupBuyProductId")));
            case "/app/shareContent/list": return seed.get("shareTexts");
            case "/app/groupBuyProduct/likeV2": return page(summaries(liked(), me), p);
            case "/app/groupBuyProduct/moreProduct": return page(summaries(tabGoods(tab(p.get("type"))), me), p);
            case "/app/groupBuyProduct/searchProductV2": return page(summaries(search(p), me), p);
            case "/app/groupBuyProduct/groupBuyProductCount": return "搜索" + products.size() + "款拼单好货";
            case "/app/common/filterConditionNew": return quickFilters(p.get("type"));
            case "/app/commonCategory/categoryList": return seed.get("categories");
            case "/app/commonCategory/toList": return categoryEntities();
            case "/app/commonTheme/moduleProductsV2": return theme(me, p.get("themeId"));
            case "/app/factoryInfo/info": return p.containsKey("factoryId") ? factoryOut(p.get("factoryId")) : buyerOut(buyer(p.get("id")), me);
            case "/app/factoryInfo/productList": return page(summaries(filterKeyword(p.containsKey("factoryId")
                    ? productsBy("factoryId", p.get("factoryId")) : productsBy("buyerId", p.get("id")), p.get("keyword")), me), p);
            case "/app/buyer/info": return buyerOut(buyer(p.get("id")), me);
            case "/app/buyer/productListV2": return page(summaries(productsBy("buyerId", buyer(p.get("id")).getString("id")), me), p);
            case "/app/buyer/attentionList": return page(followed(me), p);
            case "/app/buyer/addAttention": return follow(me, buyer(p.get("buyerId")).getString("id"), true);
            case "/app/buyer/cancelAttention": return follow(me, buyer(p.get("buyerId")).getString("id"), false);
            // cart and orders
            case "/app/orderCart/cartlistV2": return page(cartGroups(me), p);
            case "/app/orderCart/save": return cartSave(me, p.get("orderCartBeans"));
            case "/app/orderCart/update": return cartUpdate(me, p);
            case "/app/orderCart/delete": return cartDelete(me, p.get("cardIdsJson"));
            case "/app/orderInfo/save": return orderSave(me, p.get("orderAddBean"));
            case "/app/orderInfo/list": return page(orderList(me, p), p);
            case "/app/orderInfo/info": return orderInfo(me, p.get("orderId"));
            case "/app/orderInfo/confirmOrder": return confirmOrder(me, p.get("orderId"));
            case "/app/orderInfo/delete": return deleteOrder(me, p.get("orderId"));
            case "/app/orderInfo/loadCountOrder": return countOrders(me);
            case "/app/orderInfo/loadMyOrderProduct": return orderProducts(me, str(p.get("state")));
            case "/phone/order/orderCancelReason.action": return seed.get("cancelReasons");
            case "/phone/order/cancelOrder.action": return cancelOrder(me, p);
            case "/app/orderInfo/refundConsult": return orderFor(me, p.get("orderId")).get("consult");
            // refunds and delivery
            case "/app/refundInfo/getApplyRefundInfo": return refundApplyInfo(myOrder(me, p.get("orderId")));
            case "/app/refundInfo/saveV2": return refundSave(me, p);
            case "/app/refundInfo/cancel": return refundCancel(me, p);
            case "/app/refundInfo/getRefundInfo": return sells(me, orderFor(me, p.get("orderId"))) ? shipInfo(orderFor(me, p.get("orderId"))) : returnInfo(myOrder(me, p.get("orderId")));
            case "/app/refundInfo/saveRefundInfo": return sells(me, orderFor(me, p.get("id"))) ? ship(me, o("orderId", p.get("id"),
                    "trackingCompany", p.get("logistics"), "trackingNO", p.get("trackingNo")).toJavaObject(Map.class)) : refundShip(me, p);
            case "/app/orderDeliver/info": return expressOut(orderFor(me, p.get("orderId")), false);
            case "/app/orderDeliver/refund": return expressOut(refundOrder(me, p.get("refundId")), true);
            case "/phone/sendInfo/update.action": return ship(me, p);
            case "/phone/company/orderList.action": return page(sellerOrders(me, p), p);
            case "/phone/company/orderDetail.action": return sellerOut(sellerOrder(me, p.get("orderId")));
            case "/phone/refund/get.action": return refundOut(refundOrder(me, p.get("refundId")));
            case "/phone/company/agreeRefund.action": return agreeRefund(me, p.get("refundId"));
            case "/phone/company/rejectRefund.action": return rejectRefund(me, p);
            // wallet and payment
            case "/app/user/wallet/get": return String.format("%.2f", me.getDoubleValue("balance"));
            case "/app/user/wallet/list": return sorted(mine(transactions, me));
            case "/app/user/wallet/withdraw": return withdraw(me, p);
            case "/app/user/wallet/withdrawRecordList": return page(withdrawRecords(me, p.get("type")), p);
            case "/app/user/banking/get": return o("alipay", me.get("alipay"), "wxpay", me.get("wxpay"));
            case "/app/user/banking/getAliPay": return aliPaySign();
            case "/app/user/banking/bindAliPay": me.put("alipay", o("account", need(p, "code", "授权失败"), "nickName", me.getString("name"))); return null;
            case "/app/pay/balancepay": return balancePay(me, p.get("orderId"));
            case "/app/pay/alipay": return aliPayOrder(payment(me, unpaid(me, p.get("orderId")), 0));
            case "/app/pay/weixinpay": return wxPayInfo(payment(me, unpaid(me, p.get("orderId")), 0));
            case "/app/user/wallet/chargeByAliPay": return aliPayOrder(payment(me, null, fen(p)));
            case "/app/user/wallet/chargeByWeixin": return wxPayInfo(payment(me, null, fen(p)));
            case "/app/pay/orderquery": return payQuery(me, p.get("tradeNo"));
            // store verification, profile, addresses
            case "/app/userAuthentication/getAuthentication": return me.containsKey("auth") ? me.get("auth") : o("state", -1);
            case "/app/userAuthentication/authentication":
            case "/app/userAuthentication/authenticationUpdate": return authenticate(me, p);
            case "/app/userShop/info": return shopInfo(me);
            case "/app/userShop/save": return shopSave(me, p);
            case "/app/common/shopOptions": return seed.get("shopOptions");
            case "/app/userAddress/getChinaAddress": return seed.get("regions");
            case "/app/userAddress/loadAddress": return myAddresses(me);
            case "/app/userAddress/addUserAddress": return saveAddress(me, p, new JSONObject(true));
            case "/app/userAddress/update": return saveAddress(me, p, address(me.getString("userId"), p.get("addressId")));
            case "/app/userAddress/toIsDefault": return setDefault(me, address(me.getString("userId"), p.get("addressId")));
            case "/app/userAddress/delete": return deleteAddress(me, p.get("addressIds"));
            default: throw new NotFound();
        }
    }

    /** Time-driven changes: group buys close at their end time, unpaid orders lapse after PAY_LIMIT. */
    private void tick() {
        long now = System.currentTimeMillis();
        for (JSONObject g : groupBuys.values())
            if (g.getIntValue("state") == 1 && g.getLongValue("end") > 0 && now > g.getLongValue("end"))
                g.put("state", g.getIntValue("payCount") >= g.getIntValue("groupCount") ? 2 : 3);
        for (JSONObject o : orders)
            if (o.getIntValue("state") == 0 && now > o.getLongValue("created") + PAY_LIMIT) o.put("state", -1);
    }

    // ---------------------------------------------------------------- account

    private JSONObject login(Map<String, String> p) {
        JSONObject u = byPhone(p.get("username"));
        if (u == null || !u.getString("password").equalsIgnoreCase(str(p.get("password"))))
            throw new Err(1, "账号或密码错误");
        return userOut(u, issue(u));
    }

    private String issue(JSONObject u) {
        String t = token();
        tokens.put(t, u.getString("userId"));
        return t;
    }

    private String token() {
        return new BigInteger(130, random).toString(32);
    }

    private JSONObject byPhone(String phone) {
        for (JSONObject u : users.values()) if (u.getString("username").equals(phone)) return u;
        return null;
    }

    private JSONObject userOut(JSONObject u, String token) {
        long trial = u.getLongValue("trialEnd");
        JSONObject o = o("userId", u.get("userId"), "username", u.get("username"), "name", u.get("name"),
                "photo", u.get("photo"), "smallPhoto", u.get("smallPhoto"), "tagPhoto", u.get("tagPhoto"),
                "easemobId", u.get("easemobId"), "type", u.get("type"), "state", u.get("state"), "msg", u.get("msg"),
                "remainTime", trial == 0 ? -1 : Math.max(0, trial - System.currentTimeMillis()));
        if (token != null) o.put("token", token);
        return o;
    }

    /** type 0 register, 1 reset password, 2 change phone. The code is only printed, for a person to read. */
    private Object sendCode(String phone, String type) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Err(1, "请输入正确的手机号码");
        JSONObject u = byPhone(phone);
        if (u != null && !type.equals("1")) throw new Err(1, "该手机号已注册");
        if (u == null && type.equals("1")) throw new Err(1, "该手机号未注册");
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone + "/" + type, new Object[]{code, System.currentTimeMillis()});
        System.out.println("server: SMS code for " + phone + " (type " + type + "): " + code);
        return null;
    }

    private void checkCode(String phone, String type, String code) {
        Object[] c = codes.get(phone + "/" + type);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() - (Long) c[1] > CODE_LIFE)
            throw new Err(1, "验证码错误");
        codes.remove(phone + "/" + type);
    }

    private JSONObject register(Map<String, String> p) {
        String phone = str(p.get("mobile"));
        if (byPhone(phone) != null) throw new Err(1, "该手机号已注册");
        need(p, "password", "请输入密码");
        checkCode(phone, "0", p.get("validateCode"));
        String id = id();
        JSONObject u = o("userId", id, "username", phone, "password", p.get("password"), "name", str(p.get("name")),
                "type", 0, "state", -1, "msg", "", "photo", "", "smallPhoto", "", "tagPhoto", "", "easemobId", "u" + id,
                "balance", 0, "follows", new JSONArray(), "alipay", o("account", "", "nickName", ""),
                "wxpay", o("account", "", "nickName", ""));
        users.put(id, u);
        return userOut(u, issue(u));
    }

    private Object resetPassword(Map<String, String> p) {
        JSONObject u = byPhone(p.get("mobile"));
        if (u == null) throw new Err(1, "该手机号未注册");
        need(p, "password", "请输入密码");
        checkCode(u.getString("username"), "1", p.get("validateCode"));
        u.put("password", p.get("password"));
        return null;
    }

    private JSONObject userInfo(JSONObject me, Map<String, String> p) {
        String easemobId = p.get("easemobId");
        if (easemobId == null) return userOut(me, p.get("token"));
        for (JSONObject u : users.values()) if (easemobId.equals(u.getString("easemobId"))) return userOut(u, null);
        throw new Err(1, "用户不存在");
    }

    private JSONObject startReview(JSONObject me) {
        long now = System.currentTimeMillis();
        if (me.getLongValue("trialEnd") == 0) me.put("trialEnd", now + TRIAL);
        else if (me.getLongValue("trialEnd") <= now) throw new Err(1, "试用已结束，请认证门店");
        return o("remainTime", me.getLongValue("trialEnd") - now);
    }

    private Object editUserInfo(JSONObject me, Map<String, String> p) {
        if (p.containsKey("photo")) {
            if (!files.containsKey(p.get("photo"))) throw new Err(1, "图片不存在");
            me.put("photo", FILES + p.get("photo"));
            me.put("smallPhoto", FILES + p.get("photo"));
        }
        if (p.containsKey("name")) me.put("name", need(p, "name", "请输入名称"));
        return null;
    }

    private void checkPassword(JSONObject me, String md5) {
        if (!me.getString("password").equalsIgnoreCase(str(md5))) throw new Err(1, "密码错误");
    }

    private Object updatePhone(JSONObject me, Map<String, String> p) {
        String phone = str(p.get("phone"));
        if (byPhone(phone) != null) throw new Err(1, "该手机号已注册");
        checkCode(phone, "2", p.get("validateCode"));
        me.put("username", phone);
        return null;
    }

    private Object readInformation(Map<String, String> p) {
        for (JSONObject i : list(seed, "infos"))
            if (i.getString("infoId").equals(p.get("id"))) {
                String k = "1".equals(p.get("type")) ? "shareCount" : "readCount";
                i.put(k, i.getIntValue(k) + 1);
                return null;
            }
        throw new Err(1, "资讯不存在");
    }

    private JSONObject upload(List<Object[]> up) {
        if (up.isEmpty()) throw new Err(1, "请选择文件");
        Object[] f = up.get(0);
        String id = id();
        files.put(id, new Object[]{f[2], f[3]});
        return o("id", id, "url", FILES + id, "thumbnailUrl", FILES + id, "bigUrl", FILES + id);
    }

    private Object chatSend(JSONObject me, JSONObject m) {
        m.put("from", me.getString("easemobId"));
        chats.computeIfAbsent(m.getString("to"), k -> new JSONArray()).add(m);
        return null;
    }

    private JSONArray chatReceive(JSONObject me) {
        JSONArray held = chats.remove(me.getString("easemobId"));
        return held == null ? new JSONArray() : held;
    }

    // ---------------------------------------------------------------- catalog

    private JSONObject product(String id) {
        JSONObject pr = products.get(id);
        if (pr == null) throw new Err(1, "商品不存在");
        return pr;
    }

    private JSONObject product(JSONObject g) {
        return products.get(g.getString("groupBuyProductId"));
    }

    private JSONObject buyer(String id) {
        JSONObject b = buyers.get(id);
        if (b == null) throw new Err(1, "买手不存在");
        return b;
    }

    private static int pieces(JSONObject g) {
        int n = 0;
        for (JSONObject s : list(g, "skus")) n += s.getIntValue("amount");
        return n == 0 ? 1 : n;
    }

    private static int secondsLeft(JSONObject g) {
        long left = g.getLongValue("end") - System.currentTimeMillis();
        return left > 0 ? (int) (left / 1000) : -1;
    }

    private static boolean buyable(JSONObject g) {
        int s = g.getIntValue("state");
        return (s == 1 || s == 2) && g.getIntValue("payCount") < g.getIntValue("amount");
    }

    private JSONArray images(JSONObject pr) {
        JSONArray a = new JSONArray();
        for (Object s : pr.getJSONArray("images")) a.add(o("path", s, "smallPath", s, "bigPath", s));
        return a;
    }

    private JSONObject mainGroup(JSONObject pr) {
        for (JSONObject g : list(pr, "groupBuys")) if (buyable(g)) return groupBuys.get(g.getString("groupBuyId"));
        return groupBuys.get(list(pr, "groupBuys").get(0).getString("groupBuyId"));
    }

    private boolean follows(JSONObject me, String buyerId) {
        return me != null && me.getJSONArray("follows").contains(buyerId);
    }

    /** One product as the list models read it (SearchGoods, IndexHome, ThemeModuleProducts...). */
    private JSONObject summary(JSONObject pr, JSONObject me) {
        JSONObject g = mainGroup(pr), b = buyers.get(pr.getString("buyerId"));
        int tp = 0, tg = 0;
        for (JSONObject x : list(pr, "groupBuys")) {
            tp += groupBuys.get(x.getString("groupBuyId")).getIntValue("payCount");
            tg += x.getIntValue("groupCount");
        }
        JSONArray img = images(pr);
        JSONObject o = o("groupBuyProductId", pr.get("groupBuyProductId"), "productId", pr.get("productId"),
                "productNo", pr.get("productNo"), "groupBuyId", g.get("groupBuyId"), "title", pr.get("title"),
                "name", pr.get("title"), "intro", pr.get("intro"), "description", pr.get("description"),
                "path", img.getJSONObject(0).get("smallPath"), "covers", img, "images", pr.get("images"),
                "price", pr.get("price"), "salePrice", pr.get("salePrice"), "posterUrl", pr.get("posterUrl"),
                "pricePercent", pr.get("pricePercent"), "unit", pr.get("unit"), "isNew", pr.get("isNew"),
                "isRecommend", pr.get("isRecommend"), "state", g.get("state"), "amount", g.get("amount"),
                "payCount", g.get("payCount"), "groupCount", g.get("groupCount"), "totalPayCount", tp,
                "totalGroupCount", tg, "endTime", secondsLeft(g), "minDay", g.get("minDay"), "maxDay", g.get("maxDay"),
                "vedioUrl", pr.get("vedioUrl"), "vedioImgUrl", pr.get("vedioImgUrl"), "factoryId", pr.get("factoryId"),
                "buyerId", b.get("id"), "buyerName", b.get("name"), "buyerPhoto", b.get("photo"),
                "province", b.get("province"), "city", b.get("city"), "isAttention", follows(me, b.getString("id")) ? 1 : 0);
        return o;
    }

    private List<JSONObject> summaries(List<JSONObject> l, JSONObject me) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject pr : l) r.add(summary(pr, me));
        return r;
    }

    private List<JSONObject> productsBy(String key, String value) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject pr : products.values()) if (pr.getString(key).equals(value)) r.add(pr);
        return r;
    }

    private List<JSONObject> filterKeyword(List<JSONObject> l, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return l;
        List<JSONObject> r = new ArrayList<>();
        String k = keyword.trim();
        for (JSONObject pr : l) {
            StringBuilder text = new StringBuilder(pr.getString("title") + pr.getString("intro") + pr.getString("description"));
            for (String c = pr.getString("categoryId"); catName.containsKey(c); c = parentCat.get(c)) text.append(catName.get(c));
            if (text.indexOf(k) >= 0) r.add(pr);
        }
        return r;
    }

    private boolean inCategory(JSONObject pr, String categoryId) {
        for (String c = pr.getString("categoryId"); c != null && !c.equals("0"); c = parentCat.get(c))
            if (c.equals(categoryId)) return true;
        return false;
    }

    private JSONObject tab(String type) {
        for (JSONObject t : list(seed, "homeTabs")) if (t.getString("type").equals(type)) return t;
        throw new Err(1, "栏目不存在");
    }

    private List<JSONObject> tabGoods(JSONObject tab) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject pr : products.values())
            if ((tab.getIntValue("isNew") == 0 || pr.getIntValue("isNew") == 1)
                    && (tab.getString("categoryId") == null || inCategory(pr, tab.getString("categoryId")))) r.add(pr);
        return r;
    }

    private List<JSONObject> homeTabs(JSONObject me, String reload) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject t : list(seed, "homeTabs")) {
            if (reload != null && !reload.equals(t.getString("type"))) continue;
            JSONArray sections = new JSONArray();
            for (JSONObject def : list(t, "sections")) {
                JSONObject s = (JSONObject) def.clone();
                String src = (String) s.remove("src");
                List<JSONObject> items = new ArrayList<>();
                if (src.equals("banners")) items = list(seed, "banners");
                else if (src.equals("infos")) items = list(seed, "infos");
                else if (src.equals("goods")) items = page(summaries(tabGoods(t), me), 0, 10);
                else if (src.equals("buyers")) {
                    for (JSONObject b : buyers.values()) {
                        JSONObject bo = buyerOut(b, me);
                        items.add(o("buyerId", b.get("id"), "buyerName", b.get("name"), "buyerPhoto", b.get("photo"),
                                "intro", b.get("intro"), "isAttention", bo.get("isAttention"),
                                "products", summaries(productsBy("buyerId", b.getString("id")), me)));
                    }
                } else if (src.equals("countdown")) {
                    int min = Integer.MAX_VALUE;
                    for (JSONObject pr : products.values()) {
                        JSONObject g = mainGroup(pr);
                        if (g.getIntValue("state") == 1 && secondsLeft(g) > 0 && items.size() < 3) {
                            items.add(summary(pr, me));
                            min = Math.min(min, secondsLeft(g));
                        }
                    }
                    s.put("endTime", items.isEmpty() ? -1 : min);
                }
                s.put("list", items);
                sections.add(s);
            }
            r.add(o("type", t.get("type"), "typeName", t.get("typeName"), "list", sections));
        }
        return r;
    }

    private JSONObject goodsDetail(JSONObject me, JSONObject pr) {
        JSONArray gbs = new JSONArray();
        for (JSONObject x : list(pr, "groupBuys")) gbs.add(groupOut(groupBuys.get(x.getString("groupBuyId"))));
        JSONObject info = o("productId", pr.get("productId"), "productNo", pr.get("productNo"), "title", pr.get("title"),
                "factoryId", pr.get("factoryId"), "unit", pr.get("unit"), "price", pr.get("price"),
                "posterUrl", pr.get("posterUrl"), "msg", "", "vedioUrl", pr.get("vedioUrl"),
                "vedioImgUrl", pr.get("vedioImgUrl"), "images", images(pr), "covers", images(pr),
                "description", pr.get("description"), "pricePercent", pr.get("pricePercent"), "isNew", pr.get("isNew"),
                "isRecommend", pr.get("isRecommend"), "state", mainGroup(pr).get("state"), "auditState", 1,
                "infos", pr.get("infos"));
        List<JSONObject> similar = new ArrayList<>();
        for (JSONObject x : products.values())
            if (x != pr && parentCat.get(x.getString("categoryId")).equals(parentCat.get(pr.getString("categoryId"))))
                similar.add(summary(x, me));
        return o("productInfo", info, "buyerInfo", buyerOut(buyers.get(pr.getString("buyerId")), me),
                "factoryInfo", factoryOut(pr.getString("factoryId")), "groupBuys", gbs,
                "cartCount", me == null ? 0 : mine(carts, me).size(), "notices", new JSONArray(),
                "protection", pr.getIntValue("protection"), "similarProducts", similar,
                "serviceExplains", seed.get("serviceExplains"), "teamUsers", seed.get("teamUsers"));
    }

    /** A group buy (one colour) as GroupBuyBasicsBean. */
    private JSONObject groupOut(JSONObject g) {
        JSONObject pr = product(g);
        JSONArray img = images(pr);
        String colorImage = g.getString("colorImage");
        JSONObject o = o("groupBuyId", g.get("groupBuyId"), "groupBuyProductId", pr.get("groupBuyProductId"),
                "productId", pr.get("productId"), "title", pr.get("title"), "price", pr.get("price"),
                "salePrice", pr.get("salePrice"), "unit", pr.get("unit"), "groupBuyUnit", g.get("groupBuyUnit"),
                "color", g.get("color"), "colorImage", colorImage, "covers", img,
                "image", colorImage == null || colorImage.isEmpty() ? img.get(0) : o("path", colorImage, "smallPath", colorImage, "bigPath", colorImage),
                "path", img.getJSONObject(0).get("smallPath"), "amount", g.get("amount"), "payCount", g.get("payCount"),
                "groupCount", g.get("groupCount"), "groupAmount", g.get("groupCount"), "state", g.get("state"),
                "endTime", secondsLeft(g), "skus", g.get("skus"), "minDay", g.get("minDay"), "maxDay", g.get("maxDay"),
                "factoryId", pr.get("factoryId"), "factoryName", factories.get(pr.getString("factoryId")).get("name"));
        return o;
    }

    private List<JSONObject> liked() {
        List<JSONObject> r = new ArrayList<>(products.values());
        r.sort(Comparator.comparingInt(pr -> -pr.getIntValue("isRecommend")));
        return r;
    }

    private List<JSONObject> search(Map<String, String> p) {
        List<JSONObject> r = new ArrayList<>();
        Set<String> special = null;
        if (p.get("specialId") != null) {
            special = new HashSet<>();
            for (JSONObject t : list(seed, "themes"))
                if (t.getString("id").equals(p.get("specialId")))
                    for (JSONObject m : list(t, "modules")) special.addAll(m.getJSONArray("products").toJavaList(String.class));
        }
        for (JSONObject pr : filterKeyword(new ArrayList<>(products.values()), p.get("keyword"))) {
            double price = pr.getDoubleValue("price");
            if (p.get("categoryId") != null && !inCategory(pr, p.get("categoryId"))) continue;
            if (p.get("minPrice") != null && price < Double.parseDouble(p.get("minPrice"))) continue;
            if (p.get("maxPrice") != null && price > Double.parseDouble(p.get("maxPrice"))) continue;
            if ("1".equals(p.get("isNew")) && pr.getIntValue("isNew") != 1) continue;
            if ("1".equals(p.get("countDown")) && secondsLeft(mainGroup(pr)) <= 0) continue;
            if (special != null && !special.contains(pr.getString("groupBuyProductId"))) continue;
            boolean ok = true;
            for (JSONObject f : list(seed, "filters")) {
                String v = p.get(f.getString("parameter"));
                if (v != null && !v.isEmpty() && !Arrays.asList(v.split(",")).contains(pr.getJSONObject("attrs").getString(f.getString("parameter"))))
                    ok = false;
            }
            if (ok) r.add(pr);
        }
        String sort = str(p.get("sortType"));
        if (sort.equals("1") || sort.equals("2")) {
            r.sort(Comparator.comparingDouble(pr -> pr.getDoubleValue("price")));
            if (sort.equals("2")) Collections.reverse(r);
        }
        return r;
    }

    /** The keyword screen's quick filters (no type) lead with price ranges; the results' filter dialog (a type) has price fields of its own. */
    private List<JSONObject> quickFilters(String type) {
        List<JSONObject> r = new ArrayList<>();
        if (type == null) r.add(seed.getJSONObject("priceFilter"));
        r.addAll(list(seed, "filters"));
        return r;
    }

    private List<JSONObject> categoryEntities() {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject c : list(seed, "categories"))
            r.add(o("id", c.get("categoryId"), "categoryId", c.get("categoryId"), "name", c.get("name")));
        return r;
    }

    private JSONObject theme(JSONObject me, String id) {
        for (JSONObject t : list(seed, "themes")) {
            if (!t.getString("id").equals(id)) continue;
            JSONArray modules = new JSONArray();
            for (JSONObject m : list(t, "modules")) {
                JSONObject mo = (JSONObject) m.clone();
                List<JSONObject> ps = new ArrayList<>();
                for (Object pid : (JSONArray) mo.remove("products")) ps.add(summary(product((String) pid), me));
                mo.put("moduleProducts", ps);
                modules.add(mo);
            }
            return o("id", t.get("id"), "imgPath", t.get("imgPath"), "info", t.get("info"), "modules", modules);
        }
        throw new Err(1, "专题不存在");
    }

    private JSONObject factoryOut(String id) {
        JSONObject f = factories.get(id);
        if (f == null) throw new Err(1, "工厂不存在");
        return o("factoryId", f.get("factoryId"), "name", f.get("name"), "intro", f.get("intro"), "brands", f.get("brands"));
    }

    private JSONObject buyerOut(JSONObject b, JSONObject me) {
        JSONObject o = (JSONObject) b.clone();
        o.put("isAttention", follows(me, b.getString("id")) ? 1 : 0);
        return o;
    }

    private List<JSONObject> followed(JSONObject me) {
        List<JSONObject> r = new ArrayList<>();
        for (Object id : me.getJSONArray("follows")) r.add(buyerOut(buyers.get(id), me));
        return r;
    }

    private Object follow(JSONObject me, String buyerId, boolean on) {
        JSONArray f = me.getJSONArray("follows");
        f.remove(buyerId);
        if (on) f.add(buyerId);
        return null;
    }

    // ---------------------------------------------------------------- cart

    private JSONObject buyableGroup(String groupBuyId) {
        JSONObject g = groupBuys.get(groupBuyId);
        if (g == null) throw new Err(1, "商品不存在");
        if (!buyable(g)) throw new Err(1, "该拼单商品不能再拼单了");
        return g;
    }

    private static void checkAmount(JSONObject g, long amount) {
        long left = g.getIntValue("amount") - g.getIntValue("payCount");
        if (amount < 1) throw new Err(1, "请选择商品数量");
        if (amount > left) throw new Err(1, "最多还可拼" + left + g.getString("groupBuyUnit"));
    }

    private JSONObject cartLine(JSONObject me, String cardId) {
        for (JSONObject c : mine(carts, me)) if (c.getString("cardId").equals(cardId)) return c;
        throw new Err(1, "购物车商品不存在");
    }

    private JSONObject cartSave(JSONObject me, String json) {
        JSONArray beans = JSON.parseArray(str(json));
        Map<String, Long> add = new LinkedHashMap<>();
        for (int i = 0; beans != null && i < beans.size(); i++) {
            JSONObject b = beans.getJSONObject(i);
            if (b.getLongValue("amount") > 0) add.merge(b.getString("groupBuyId"), b.getLongValue("amount"), Long::sum);
        }
        if (add.isEmpty()) throw new Err(1, "请选择商品数量");
        Map<String, JSONObject> lines = new HashMap<>();
        for (JSONObject c : mine(carts, me)) lines.put(c.getString("groupBuyId"), c);
        for (Map.Entry<String, Long> e : add.entrySet())
            checkAmount(buyableGroup(e.getKey()), (lines.containsKey(e.getKey()) ? lines.get(e.getKey()).getLongValue("amount") : 0) + e.getValue());
        for (Map.Entry<String, Long> e : add.entrySet()) {
            JSONObject line = lines.get(e.getKey());
            if (line == null)
                carts.add(line = o("cardId", id(), "userId", me.get("userId"), "groupBuyId", e.getKey(), "amount", 0L));
            line.put("amount", line.getLongValue("amount") + e.getValue());
        }
        return o("cartCount", mine(carts, me).size());
    }

    private Object cartUpdate(JSONObject me, Map<String, String> p) {
        JSONObject line = cartLine(me, p.get("cardId"));
        long amount = Long.parseLong(need(p, "amount", "请输入数量"));
        checkAmount(buyableGroup(line.getString("groupBuyId")), amount);
        line.put("amount", amount);
        return null;
    }

    private Object cartDelete(JSONObject me, String ids) {
        for (String id : str(ids).replaceAll("[\\[\\]\"\\s]", "").split(","))
            if (!id.isEmpty()) carts.remove(cartLine(me, id));
        return null;
    }

    private List<JSONObject> cartGroups(JSONObject me) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject c : mine(carts, me)) {
            JSONObject g = groupBuys.get(c.getString("groupBuyId")), pr = product(g), b = buyers.get(pr.getString("buyerId"));
            JSONObject shop = groups.get(b.getString("id"));
            if (shop == null) groups.put(b.getString("id"), shop = o("buyerId", b.get("id"), "buyerName", b.get("name"),
                    "isDelete", 0, "remark", "", "products", new JSONArray()));
            JSONObject line = groupOut(g);
            line.putAll(o("cardId", c.get("cardId"), "amount", c.get("amount"), "capacityCount", g.get("amount"),
                    "isDelete", buyable(g) ? 0 : 1, "isRecommend", pr.get("isRecommend"), "buyerId", b.get("id"),
                    "buyerName", b.get("name"), "userId", me.get("userId"), "groupBuyProductSkuId", "",
                    "maxCount", g.getIntValue("amount") - g.getIntValue("payCount")));
            shop.getJSONArray("products").add(line);
        }
        return new ArrayList<>(groups.values());
    }

    // ---------------------------------------------------------------- orders

    private static final String[] STATE_NAMES = {"已删除", "已取消", "待付款", "拼单中", "生产中", "质检中", "已发货", "已完成", "已完成", "售后中", "拒绝退款", "已退款"};

    private JSONObject orderSave(JSONObject me, String json) {
        JSONObject bean = JSON.parseObject(str(json));
        if (bean == null) throw new Err(1, "请选择商品");
        JSONObject addr = address(me.getString("userId"), bean.getString("addressId"));
        JSONArray items = bean.getJSONArray("products");
        if (items == null || items.isEmpty()) throw new Err(1, "请选择商品");
        for (int i = 0; i < items.size(); i++)
            checkAmount(buyableGroup(items.getJSONObject(i).getString("groupBuyId")), items.getJSONObject(i).getLongValue("amount"));
        JSONArray ids = new JSONArray();
        double total = 0;
        long now = System.currentTimeMillis();
        for (int i = 0; i < items.size(); i++) {
            JSONObject it = items.getJSONObject(i), g = groupBuys.get(it.getString("groupBuyId"));
            double price = product(g).getDoubleValue("price");
            String id = id();
            JSONObject o = o("orderId", id, "orderNo", "NX" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + id,
                    "userId", me.get("userId"), "groupBuyId", g.get("groupBuyId"), "amount", it.getLongValue("amount"),
                    "state", 0, "address", addr.clone(), "remark", str(it.getString("remark")), "created", now,
                    "price", price, "totalPrice", money(price * it.getLongValue("amount") * pieces(g)),
                    "consult", new JSONArray());
            orders.add(o);
            ids.add(id);
            total += o.getDoubleValue("totalPrice");
            if (it.getString("cartsId") != null) carts.remove(cartLine(me, it.getString("cartsId")));
        }
        return o("orderIds", ids, "totalPrice", money(total));
    }

    private JSONObject myOrder(JSONObject me, String orderId) {
        for (JSONObject o : mine(orders, me)) if (o.getString("orderId").equals(orderId)) return o;
        throw new Err(1, "订单不存在");
    }

    private boolean sells(JSONObject me, JSONObject o) {
        JSONObject f = factories.get(product(groupBuys.get(o.getString("groupBuyId"))).getString("factoryId"));
        return me.getString("userId").equals(f.getString("userId"));
    }

    /** An order its buyer or its seller may see. */
    private JSONObject orderFor(JSONObject me, String orderId) {
        for (JSONObject o : orders)
            if (o.getString("orderId").equals(orderId) && (o.getString("userId").equals(me.getString("userId")) || sells(me, o)))
                return o;
        throw new Err(1, "订单不存在");
    }

    private JSONObject orderOut(JSONObject o) {
        JSONObject g = groupBuys.get(o.getString("groupBuyId")), pr = product(g);
        JSONObject b = buyers.get(pr.getString("buyerId")), prod = groupOut(g);
        int state = o.getIntValue("state");
        prod.putAll(o("amount", o.get("amount"), "orderId", o.get("orderId"), "price", o.get("price")));
        JSONArray infos = new JSONArray();
        infos.add(o("key", "订单编号", "value", o.get("orderNo")));
        infos.add(o("key", "下单时间", "value", fmt(o.getLongValue("created"))));
        String[][] times = {{"paid", "付款时间"}, {"sent", "发货时间"}, {"finished", "成交时间"}};
        for (String[] t : times) if (o.containsKey(t[0])) infos.add(o("key", t[1], "value", fmt(o.getLongValue(t[0]))));
        JSONObject out = o("orderId", o.get("orderId"), "orderNo", o.get("orderNo"), "userId", o.get("userId"),
                "groupBuyId", o.get("groupBuyId"), "productId", pr.get("productId"), "factoryId", pr.get("factoryId"),
                "buyerId", b.get("id"), "buyerName", b.get("name"), "name", pr.get("title"), "state", state,
                "stateName", STATE_NAMES[state + 2], "amount", o.get("amount"), "price", o.get("totalPrice"),
                "totalPrice", o.get("totalPrice"), "minDay", g.get("minDay"), "maxDay", g.get("maxDay"),
                "seconds", state == 0 ? Math.max(0, (o.getLongValue("created") + PAY_LIMIT - System.currentTimeMillis()) / 1000) : 0,
                "product", prod, "createTime", fmt(o.getLongValue("created")), "remark", o.get("remark"),
                "address", o.get("address"), "infos", infos, "groupCount", g.get("groupCount"));
        JSONObject r = refundOut(o);
        if (r != null) {
            out.put("refund", r);
            out.put("refundInfo", r);
            out.put("refundConsult", o("images", r.get("images"), "keyValues", r.get("refundInfos")));
            // the refund list (RefundOrderFragment) reads the same records as model.Refund
            JSONObject buyer = users.get(o.getString("userId"));
            JSONArray goods = new JSONArray();
            goods.add(o("orderId", o.get("orderId"), "name", pr.get("title"), "num", r.get("amount"), "unit", pr.get("unit"), "cover", prod.get("path")));
            out.putAll(o("id", o.get("orderId"), "refundId", r.get("refundId"), "orderRefundNo", r.get("refundNo"),
                    "refundAmount", r.get("refundMoney"), "easemobId", buyer.get("easemobId"),
                    "shop", o("shopName", buyer.get("name")), "commoditys", goods));
        }
        return out;
    }

    private List<JSONObject> orderList(JSONObject me, Map<String, String> p) {
        String states = str(p.get("state")), k = str(p.get("keyword")).trim();
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : sorted(mine(orders, me))) {
            JSONObject out = orderOut(o);
            if (!states.isEmpty() && !Arrays.asList(states.split(",")).contains(o.getString("state"))) continue;
            if (!k.isEmpty() && !(out.getString("name") + o.getString("orderNo")).contains(k)) continue;
            r.add(out);
        }
        return r;
    }

    private JSONObject orderInfo(JSONObject me, String orderId) {
        return orderOut(orderFor(me, orderId));
    }

    private Object confirmOrder(JSONObject me, String orderId) {
        JSONObject o = myOrder(me, orderId);
        if (!received(o)) throw new Err(1, "当前订单不能确认收货");
        o.put("state", 5);
        o.put("finished", System.currentTimeMillis());
        return null;
    }

    /** Shipped (4), or back from a refund the buyer cancelled (4) or the seller refused (6): it may be confirmed or refunded. */
    private static boolean received(JSONObject o) {
        JSONObject r = o.getJSONObject("refundData");
        int s = o.getIntValue("state");
        return s == 4 || (s == 7 || s == 8) && r != null && (r.getIntValue("state") == 4 || r.getIntValue("state") == 6);
    }

    private Object deleteOrder(JSONObject me, String orderId) {
        JSONObject o = myOrder(me, orderId);
        if (!Arrays.asList(-2, -1, 5, 6, 9).contains(o.getIntValue("state"))) throw new Err(1, "当前订单不能删除");
        orders.remove(o);
        return null;
    }

    private JSONObject countOrders(JSONObject me) {
        int[] n = new int[12];
        for (JSONObject o : mine(orders, me)) n[o.getIntValue("state") + 2]++;
        return o("obligation", n[2], "dropShipping", n[4] + n[5], "delivered", n[6], "reflecti", n[9]);
    }

    private List<JSONObject> orderProducts(JSONObject me, String state) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : sorted(mine(orders, me))) {
            int s = o.getIntValue("state");
            if (s < 1 || s > 5 || state.equals("1") && s != 1 || state.equals("2") && s < 2) continue;
            JSONObject g = groupBuys.get(o.getString("groupBuyId")), it = groupOut(g);
            it.putAll(o("orderId", o.get("orderId"), "orderState", s, "groupState", g.get("state"),
                    "amount", o.get("amount"), "orderSkus", g.get("skus"), "example", 0,
                    "qcTime", o.containsKey("qc") ? fmt(o.getLongValue("qc")) : "",
                    "sendTime", o.containsKey("sent") ? fmt(o.getLongValue("sent")) : ""));
            r.add(it);
        }
        return r;
    }

    private Object cancelOrder(JSONObject me, Map<String, String> p) {
        need(p, "reason", "请选择取消原因");
        JSONObject o = myOrder(me, p.get("orderId"));
        int s = o.getIntValue("state");
        if (s == 1) {
            JSONObject g = groupBuys.get(o.getString("groupBuyId"));
            g.put("payCount", g.getIntValue("payCount") - o.getIntValue("amount"));
            credit(me, o.getDoubleValue("totalPrice"), 4, "取消订单退款 " + o.getString("orderNo"));
        } else if (s != 0) throw new Err(1, "当前订单不能取消");
        o.put("state", -1);
        o.put("cancelReason", p.get("reason"));
        return null;
    }

    // ---------------------------------------------------------------- refunds and delivery

    private JSONArray refundSkus(JSONObject o) {
        JSONObject g = groupBuys.get(o.getString("groupBuyId"));
        JSONArray r = new JSONArray();
        List<JSONObject> skus = list(g, "skus");
        for (int i = 0; i < skus.size(); i++)
            r.add(o("orderProductId", o.getString("orderId") + "-" + i, "name", skus.get(i).get("value"),
                    "value", skus.get(i).get("value"), "amount", skus.get(i).getIntValue("amount") * o.getIntValue("amount"), "num", 0));
        if (skus.isEmpty())
            r.add(o("orderProductId", o.getString("orderId") + "-0", "name", g.get("color"), "value", g.get("color"),
                    "amount", o.getIntValue("amount"), "num", 0));
        return r;
    }

    private JSONObject refundApplyInfo(JSONObject o) {
        JSONObject prod = groupOut(groupBuys.get(o.getString("groupBuyId")));
        prod.put("amount", o.get("amount"));
        return o("orderProduct", prod, "refundReasons", seed.get("refundReasons"), "refundSkus", refundSkus(o));
    }

    private Object refundSave(JSONObject me, Map<String, String> p) {
        JSONObject o = myOrder(me, p.get("orderId"));
        applyRefund(me, o, need(p, "reason", "请选择退款原因"), str(p.get("remark")), str(p.get("imageId")),
                JSON.parseArray(str(p.get("refundSkuBeans"))), System.currentTimeMillis());
        return null;
    }

    private void applyRefund(JSONObject me, JSONObject o, String reason, String remark, String imageIds, JSONArray beans, long at) {
        if (!received(o)) throw new Err(1, "当前订单不能申请退款");
        JSONArray all = refundSkus(o), chosen = new JSONArray();
        int n = 0;
        for (int i = 0; beans != null && i < beans.size(); i++) {
            JSONObject b = beans.getJSONObject(i);
            int num = b.getIntValue("num");
            if (num <= 0) continue;
            JSONObject sku = null;
            for (int j = 0; j < all.size(); j++)
                if (all.getJSONObject(j).getString("orderProductId").equals(b.getString("orderProductId"))) sku = all.getJSONObject(j);
            if (sku == null || num > sku.getIntValue("amount")) throw new Err(1, "退货数量不正确");
            sku.put("num", num);
            chosen.add(sku);
            n += num;
        }
        if (n == 0) throw new Err(1, "请选择要退货的商品数量");
        JSONArray images = new JSONArray();
        for (String id : imageIds.split(","))
            if (files.containsKey(id)) images.add(o("path", FILES + id, "smallPath", FILES + id, "bigPath", FILES + id));
        String id = id();
        double m = money(n * o.getDoubleValue("price"));
        o.put("refundData", o("refundId", id, "refundNo", "TK" + id, "orderId", o.get("orderId"), "userId", o.get("userId"),
                "state", 0, "reason", reason, "remark", remark, "amount", n, "refundMoney", m, "images", images,
                "refundSkus", chosen, "created", at));
        o.put("state", 7);
        consult(o, 1, me.getString("name"), "买家发起了退款申请", "退款原因：" + reason + "，退款金额：" + m + "元", remark, images, at);
    }

    private void consult(JSONObject o, int side, String name, String title, String content, String remark, JSONArray images, long at) {
        o.getJSONArray("consult").add(o("state", side, "name", name, "title", title, "content", content,
                "remark", remark, "createTime", at, "images", images));
    }

    private JSONObject refundOut(JSONObject o) {
        JSONObject r = o.getJSONObject("refundData");
        if (r == null) return null;
        JSONObject out = (JSONObject) r.clone();
        out.put("createTime", fmt(r.getLongValue("created")));
        out.put("id", o.get("orderId"));
        JSONArray infos = new JSONArray();
        infos.add(o("key", "退款编号", "value", r.get("refundNo")));
        infos.add(o("key", "退款原因", "value", r.get("reason")));
        infos.add(o("key", "退款金额", "value", r.get("refundMoney") + "元"));
        infos.add(o("key", "申请时间", "value", fmt(r.getLongValue("created"))));
        out.put("refundInfos", infos);
        return out;
    }

    private JSONObject refundOrder(JSONObject me, String refundId) {
        for (JSONObject o : orders) {
            JSONObject r = o.getJSONObject("refundData");
            if (r != null && r.getString("refundId").equals(refundId)
                    && (o.getString("userId").equals(me.getString("userId")) || sells(me, o))) return o;
        }
        throw new Err(1, "退款不存在");
    }

    private JSONObject refundOf(JSONObject o, String refundId) {
        JSONObject r = o.getJSONObject("refundData");
        if (r == null || refundId != null && !r.getString("refundId").equals(refundId)) throw new Err(1, "退款不存在");
        return r;
    }

    private Object refundCancel(JSONObject me, Map<String, String> p) {
        JSONObject o = myOrder(me, p.get("orderId")), r = refundOf(o, p.get("refundId"));
        if (r.getIntValue("state") != 0 && r.getIntValue("state") != 1) throw new Err(1, "当前退款不能取消");
        r.put("state", 4);
        consult(o, 1, me.getString("name"), "买家撤销了退款申请", "", "", new JSONArray(), System.currentTimeMillis());
        return null;
    }

    private JSONObject returnInfo(JSONObject o) {
        JSONObject r = refundOf(o, null);
        JSONObject ret = factories.get(product(groupBuys.get(o.getString("groupBuyId"))).getString("factoryId")).getJSONObject("returnAddress");
        JSONObject out = (JSONObject) ret.clone();
        out.put("refundId", r.get("refundId"));
        out.put("expressCompanys", seed.get("expressCompanys"));
        return out;
    }

    /** The seller's order screens ship through the same form (ExpressSendActivity): there the receiver is the buyer. */
    private JSONObject shipInfo(JSONObject o) {
        JSONObject a = o.getJSONObject("address");
        return o("name", a.get("contact"), "phone", a.get("phone"), "location", a.getString("province") + a.getString("city") + a.getString("area"),
                "street", a.get("address"), "company", "", "refundId", "", "expressCompanys", seed.get("expressCompanys"));
    }

    private Object refundShip(JSONObject me, Map<String, String> p) {
        JSONObject o = myOrder(me, p.get("id")), r = refundOf(o, p.get("refundId"));
        if (r.getIntValue("state") != 1) throw new Err(1, "卖家同意退货后才能寄回");
        String nu = need(p, "trackingNo", "请输入快递单号");
        long now = System.currentTimeMillis();
        JSONArray trace = new JSONArray();
        trace.add(o("context", "买家已寄出退货", "time", fmt(now)));
        r.put("deliver", o("company", need(p, "logistics", "请选择快递公司"), "code", p.get("logisticsCode"), "nu", nu,
                "sendTime", fmt(now), "trace", trace));
        r.put("state", 7);
        consult(o, 1, me.getString("name"), "买家已寄回商品", p.get("logistics") + " " + nu, "", new JSONArray(), now);
        return null;
    }

    private JSONObject expressOut(JSONObject o, boolean refund) {
        JSONObject d = refund ? o.getJSONObject("refundData").getJSONObject("deliver") : o.getJSONObject("deliver");
        if (d == null) throw new Err(1, "暂无物流信息");
        JSONArray data = new JSONArray();
        List<JSONObject> trace = list(d, "trace");
        for (int i = trace.size() - 1; i >= 0; i--) data.add(trace.get(i));
        return o("nu", d.get("nu"), "deliverCompany", d.get("company"), "sendTime", d.get("sendTime"),
                "orderId", o.get("orderId"), "orderNo", o.get("orderNo"), "orderState", o.get("state"), "status", "200", "data", data,
                "expressCompanys", seed.get("expressCompanys"));
    }

    /** Tracking data: the seller ships (or corrects) an order; a buyer corrects the return shipment, else the order's. */
    private Object ship(JSONObject me, Map<String, String> p) {
        String ids = p.get("orderId") != null ? p.get("orderId") : str(p.get("banIds"));
        String company = need(p, "trackingCompany", "请选择快递公司"), nu = need(p, "trackingNO", "请输入快递单号");
        long now = System.currentTimeMillis();
        for (String id : ids.split(",")) {
            JSONObject o = orderFor(me, id);
            if (!sells(me, o)) {
                JSONObject d = o.getJSONObject("refundData") == null ? null : o.getJSONObject("refundData").getJSONObject("deliver");
                if (d == null) d = o.getJSONObject("deliver");
                if (d == null) throw new Err(1, "无权操作");
                d.put("company", company);
                d.put("nu", nu);
                continue;
            }
            int s = o.getIntValue("state");
            if (s < 1 || s > 4) throw new Err(1, "当前订单不能发货");
            JSONObject d = o.getJSONObject("deliver");
            if (d == null) {
                JSONArray trace = new JSONArray();
                trace.add(o("context", "卖家已发货", "time", fmt(now)));
                o.put("deliver", d = o("sendTime", fmt(now), "trace", trace));
                o.put("sent", now);
            }
            d.putAll(o("company", company, "nu", nu, "phone", str(p.get("kuaidiPhone"))));
            o.put("state", 4);
        }
        return null;
    }

    private JSONObject sellerOrder(JSONObject me, String orderId) {
        JSONObject o = orderFor(me, orderId);
        if (!sells(me, o)) throw new Err(1, "订单不存在");
        return o;
    }

    /** The seller screens read the older state scheme. */
    private JSONObject sellerOut(JSONObject o) {
        JSONObject out = orderOut(o);
        int s = o.getIntValue("state"), legacy;
        JSONObject r = o.getJSONObject("refundData");
        if (s == 0) legacy = 0;
        else if (s >= 1 && s <= 3) legacy = 1;
        else if (s == 4) legacy = 2;
        else if (s == 5 || s == 6) legacy = 3;
        else if (s == 9) legacy = 10;
        else if (s == 7 || s == 8) {
            int rs = r.getIntValue("state");
            legacy = rs == 0 ? 6 : rs == 6 ? 9 : rs == 4 ? 2 : rs == 2 ? 10 : 8;
        }
        else legacy = 5;
        out.put("state", legacy);
        return out;
    }

    private List<JSONObject> sellerOrders(JSONObject me, Map<String, String> p) {
        String states = str(p.get("state")), k = str(p.get("keyword")).trim();
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : sorted(new ArrayList<>(orders))) {
            if (!sells(me, o)) continue;
            JSONObject out = sellerOut(o);
            // Only the seller's refund list (RefundOrderFragment) filters by state, in model.Refund's
            // codes: 0 requested, 1 agreed, 2 refused, 3 refunded, 4 cancelled.
            if (!states.isEmpty()) {
                JSONObject refund = o.getJSONObject("refundData");
                if (refund == null) continue;
                int rs = refund.getIntValue("state");
                out.put("state", rs == 0 ? 0 : rs == 1 || rs == 7 ? 1 : rs == 6 ? 2 : rs == 2 ? 3 : 4);
            }
            if (!states.isEmpty() && !Arrays.asList(states.split(",")).contains(out.getString("state"))) continue;
            if (!k.isEmpty() && !(out.getString("name") + o.getString("orderNo")).contains(k)) continue;
            r.add(out);
        }
        return r;
    }

    private Object agreeRefund(JSONObject me, String refundId) {
        JSONObject o = sellerOrder(me, refundOrder(me, refundId).getString("orderId")), r = refundOf(o, refundId);
        long now = System.currentTimeMillis();
        if (r.getIntValue("state") == 0) {
            r.put("state", 1);
            consult(o, 2, me.getString("name"), "卖家同意退货", "请将商品寄回", "", new JSONArray(), now);
        } else if (r.getIntValue("state") == 7) {
            r.put("state", 2);
            o.put("state", 9);
            credit(users.get(o.getString("userId")), r.getDoubleValue("refundMoney"), 4, "退款 " + r.getString("refundNo"));
            consult(o, 2, me.getString("name"), "卖家已收到退货，退款完成", "退款金额：" + r.get("refundMoney") + "元", "", new JSONArray(), now);
        } else throw new Err(1, "当前退款不能处理");
        return null;
    }

    private Object rejectRefund(JSONObject me, Map<String, String> p) {
        JSONObject o = sellerOrder(me, refundOrder(me, p.get("refundId")).getString("orderId")), r = refundOf(o, p.get("refundId"));
        if (r.getIntValue("state") != 0 && r.getIntValue("state") != 7) throw new Err(1, "当前退款不能处理");
        JSONArray images = new JSONArray();
        for (String id : str(p.get("images")).split(","))
            if (files.containsKey(id)) images.add(o("path", FILES + id, "smallPath", FILES + id, "bigPath", FILES + id));
        r.put("state", 6);
        o.put("state", 8);
        consult(o, 2, me.getString("name"), "卖家拒绝了退款申请", "拒绝原因：" + str(p.get("rejectReason")), "", images, System.currentTimeMillis());
        return null;
    }

    // ---------------------------------------------------------------- wallet and payment

    private void credit(JSONObject u, double m, int genre, String remark) {
        u.put("balance", money(u.getDoubleValue("balance") + m));
        transactions.add(o("userId", u.get("userId"), "code", "LS" + id(), "genre", genre, "channel", 0, "state", 1,
                "money", money(m), "additionalState", 0, "remark", remark, "createTime", fmt(System.currentTimeMillis())));
    }

    /** Tab 0 (申请记录) lists every withdrawal, tab 1 (提现成功) the paid-out ones. */
    private List<JSONObject> withdrawRecords(JSONObject me, String type) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject w : sorted(mine(withdraws, me))) if (!"1".equals(type) || w.getIntValue("state") == 1) r.add(w);
        return r;
    }

    private Object withdraw(JSONObject me, Map<String, String> p) {
        double m = fen(p) / 100.0;
        String ch = str(p.get("channel"));
        JSONObject acc = me.getJSONObject(ch.equals("2") ? "wxpay" : "alipay");
        if (acc.getString("account").isEmpty()) throw new Err(1, "请先绑定提现账户");
        if (m > me.getDoubleValue("balance")) throw new Err(1, "余额不足");
        String code = "TX" + id(), now = fmt(System.currentTimeMillis()), remark = ch.equals("2") ? "提现到微信" : "提现到支付宝";
        me.put("balance", money(me.getDoubleValue("balance") - m));
        withdraws.add(o("userId", me.get("userId"), "code", code, "remark", remark, "money", money(m), "state", 0, "createTime", now));
        transactions.add(o("userId", me.get("userId"), "code", code, "genre", 3, "channel", ch.equals("2") ? 2 : 1,
                "state", -1, "money", money(m), "additionalState", 3, "remark", remark, "createTime", now));
        return null;
    }

    private long fen(Map<String, String> p) {
        long f = (long) Double.parseDouble(need(p, "money", "请输入金额"));
        if (f <= 0) throw new Err(1, "请输入金额");
        return f;
    }

    private List<JSONObject> unpaid(JSONObject me, String ids) {
        List<JSONObject> l = new ArrayList<>();
        for (String id : str(ids).split(",")) {
            if (id.isEmpty()) continue;
            JSONObject o = myOrder(me, id);
            if (o.getIntValue("state") != 0) throw new Err(1, "订单" + o.getString("orderNo") + "不是待付款状态");
            buyableGroup(o.getString("groupBuyId"));
            checkAmount(groupBuys.get(o.getString("groupBuyId")), o.getLongValue("amount"));
            l.add(o);
        }
        if (l.isEmpty()) throw new Err(1, "订单id不存在");
        return l;
    }

    private Object balancePay(JSONObject me, String ids) {
        List<JSONObject> l = unpaid(me, ids);
        double total = 0;
        for (JSONObject o : l) total += o.getDoubleValue("totalPrice");
        if (total > me.getDoubleValue("balance")) throw new Err(1, "余额不足");
        me.put("balance", money(me.getDoubleValue("balance") - total));
        long now = System.currentTimeMillis();
        for (JSONObject o : l) {
            JSONObject g = groupBuys.get(o.getString("groupBuyId"));
            g.put("payCount", g.getIntValue("payCount") + o.getIntValue("amount"));
            o.put("paid", now);
            o.put("state", g.getIntValue("state") == 2 ? 2 : 1);
            if (g.getIntValue("state") == 1 && g.getIntValue("payCount") >= g.getIntValue("groupCount")) {
                g.put("state", 2);
                for (JSONObject x : orders)
                    if (x.getString("groupBuyId").equals(g.getString("groupBuyId")) && x.getIntValue("state") == 1) x.put("state", 2);
            }
            transactions.add(o("userId", me.get("userId"), "code", o.get("orderNo"), "genre", 1, "channel", 0, "state", -1,
                    "money", o.get("totalPrice"), "additionalState", 0, "remark", "订单支付", "createTime", fmt(now)));
        }
        return null;
    }

    /** A payment waiting for a payment provider, which never confirms here: orders stay unpaid. */
    private JSONObject payment(JSONObject me, List<JSONObject> orderList, long fen) {
        double m = fen / 100.0;
        JSONArray ids = new JSONArray();
        if (orderList != null) for (JSONObject o : orderList) {
            ids.add(o.get("orderId"));
            m += o.getDoubleValue("totalPrice");
        }
        String no = (orderList != null ? "ZF" : "CZ") + id();
        JSONObject pay = o("outOrderNo", no, "userId", me.get("userId"), "orderIds", ids, "money", money(m), "paid", false);
        payments.put(no, pay);
        return pay;
    }

    private String aliPayOrder(JSONObject pay) {
        JSONObject cfg = seed.getJSONObject("pay");
        String s = "app_id=" + cfg.getString("alipayAppId") + "&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                + pay.getString("outOrderNo") + "&total_amount=" + pay.get("money") + "&timestamp=" + fmt(System.currentTimeMillis());
        // For sign_type=RSA2, Alipay expects an RSA signature made with the merchant's private
        // key, and it wants out_trade_no and total_amount inside biz_content. This string puts
        // them at the top level and signs with an MD5 hex digest, so Alipay would not accept it.
        return s + "&sign_type=RSA2&sign=" + md5(s);
    }

    private JSONObject wxPayInfo(JSONObject pay) {
        JSONObject cfg = seed.getJSONObject("pay");
        String nonce = token(), ts = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + id();
        // WeChat Pay signs all of these fields, sorted as key=value pairs and followed by the
        // merchant key, before uppercasing the digest. Here only the prepay id, nonce and
        // timestamp go into the MD5, with no key.
        return o("appid", cfg.get("wxAppId"), "partnerid", cfg.get("wxPartnerId"), "prepayid", prepay,
                "package", "Sign=WXPay", "_package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts,
                "sign", md5(prepay + nonce + ts).toUpperCase(), "outOrderNo", pay.get("outOrderNo"));
    }

    private Object payQuery(JSONObject me, String no) {
        JSONObject pay = payments.get(str(no));
        if (pay == null || !pay.getString("userId").equals(me.getString("userId"))) throw new Err(1, "支付记录不存在");
        if (!pay.getBooleanValue("paid")) throw new Err(1, "支付未完成");
        return null;
    }

    private JSONObject aliPaySign() {
        JSONObject s = (JSONObject) seed.getJSONObject("pay").getJSONObject("alipaySign").clone();
        s.put("target_id", token());
        // Alipay signs the auth info string with the merchant's RSA key. Here an MD5 of the JSON
        // text stands in for that signature.
        s.put("sign", md5(s.toJSONString()));
        return s;
    }

    // ---------------------------------------------------------------- store verification, profile, addresses

    private Object authenticate(JSONObject me, Map<String, String> p) {
        String[] required = {"name", "请输入姓名", "phone", "请输入手机号", "shopShortName", "请输入门店简称",
                "categoryId", "请选择主营类目", "address", "请选择门店地址", "businessLicenseUrl", "请上传营业执照"};
        for (int i = 0; i < required.length; i += 2) need(p, required[i], required[i + 1]);
        JSONObject a = me.getJSONObject("auth");
        if (p.containsKey("authenticationId") && (a == null || !a.getString("authenticationId").equals(p.get("authenticationId"))))
            throw new Err(1, "认证资料不存在");
        if (a == null) me.put("auth", a = o("authenticationId", id()));
        String[] keys = {"name", "phone", "shopShortName", "categoryId", "address", "lat", "lon", "province", "city", "inviteCode", "businessLicenseUrl"};
        for (String k : keys) a.put(k, str(p.get(k)));
        a.put("category", catName.get(p.get("categoryId")));
        JSONArray pics = new JSONArray();
        for (String id : str(p.get("shopPicIds")).split(","))
            if (files.containsKey(id))
                pics.add(o("authenticationImageId", id, "authenticationId", a.get("authenticationId"), "ossId", id,
                        "path", FILES + id, "smallPath", FILES + id));
        a.put("userImageEntities", pics);
        a.put("state", 0);
        a.put("msg", "");
        me.put("state", 0);
        me.put("msg", "");
        return null;
    }

    private JSONObject option(String group, String id) {
        for (JSONObject e : list(seed.getJSONObject("shopOptions"), group)) if (e.getString("id").equals(id)) return e;
        return o("id", "", "name", "");
    }

    private JSONObject shopInfo(JSONObject me) {
        JSONObject a = me.getJSONObject("auth"), s = me.getJSONObject("shop");
        if (a == null) a = new JSONObject();
        if (s == null) s = new JSONObject();
        List<JSONObject> pics = list(a, "userImageEntities");
        return o("shopName", str(a.getString("shopShortName")), "phone", str(a.getString("phone")),
                "address", str(a.getString("address")), "shopImage", pics.isEmpty() ? "" : pics.get(0).get("path"),
                "clerkCount", str(s.getString("clerkCount")), "openingTime", str(s.getString("openingTime")),
                "tradingArea", str(s.getString("tradingArea")), "style", str(s.getString("style")),
                "priceType", option("priceType", str(s.getString("priceType"))),
                "shopFloorArea", option("shopFloorArea", str(s.getString("shopFloorArea"))),
                "showType", option("showType", str(s.getString("showType"))),
                "ageGroup", option("ageGroup", str(s.getString("ageGroup"))));
    }

    private Object shopSave(JSONObject me, Map<String, String> p) {
        JSONObject s = new JSONObject(true);
        for (String k : new String[]{"tradingArea", "openingTime", "shopFloorArea", "clerkCount", "showType", "priceType", "style", "ageGroup"})
            s.put(k, str(p.get(k)));
        me.put("shop", s);
        return null;
    }

    private JSONObject address(String userId, String addressId) {
        for (JSONObject a : addresses)
            if (a.getString("userId").equals(userId) && a.getString("addressId").equals(addressId)) return a;
        throw new Err(1, "请选择收货地址");
    }

    private List<JSONObject> myAddresses(JSONObject me) {
        List<JSONObject> r = new ArrayList<>(mine(addresses, me));
        r.sort(Comparator.comparingInt(a -> -a.getIntValue("isDefault")));
        return r;
    }

    private Object saveAddress(JSONObject me, Map<String, String> p, JSONObject a) {
        String contact = need(p, "contact", "请输入收货人"), phone = need(p, "phone", "请输入手机号");
        String[] area = need(p, "chinaAddress", "请选择所在地区").split("-");
        if (area.length < 2) throw new Err(1, "请选择所在地区");
        a.putAll(o("contact", contact, "phone", phone, "province", area[0], "city", area[1],
                "area", area.length > 2 ? area[2] : "", "address", need(p, "address", "请输入详细地址")));
        if (!a.containsKey("addressId")) {
            a.putAll(o("addressId", id(), "userId", me.get("userId"), "isDefault", mine(addresses, me).isEmpty() ? 1 : 0));
            addresses.add(a);
        }
        return null;
    }

    private Object setDefault(JSONObject me, JSONObject a) {
        for (JSONObject x : mine(addresses, me)) x.put("isDefault", x == a ? 1 : 0);
        return null;
    }

    private Object deleteAddress(JSONObject me, String ids) {
        for (String id : str(ids).split(",")) addresses.remove(address(me.getString("userId"), id));
        List<JSONObject> left = mine(addresses, me);
        boolean hasDefault = false;
        for (JSONObject x : left) hasDefault |= x.getIntValue("isDefault") == 1;
        if (!hasDefault && !left.isEmpty()) left.get(0).put("isDefault", 1);
        return null;
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static List<JSONObject> list(JSONObject j, String key) {
        JSONArray a = j.getJSONArray(key);
        List<JSONObject> r = new ArrayList<>();
        for (int i = 0; a != null && i < a.size(); i++) r.add(a.getJSONObject(i));
        return r;
    }

    private static List<JSONObject> mine(List<JSONObject> l, JSONObject me) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject x : l) if (x.getString("userId").equals(me.getString("userId"))) r.add(x);
        return r;
    }

    /** Newest first, by creation time (orders) or record time; among equals the later added first. */
    private static List<JSONObject> sorted(List<JSONObject> l) {
        l.sort(Comparator.comparing((JSONObject x) -> x.containsKey("created") ? String.format("%015d", x.getLongValue("created")) : x.getString("createTime")));
        Collections.reverse(l);
        return l;
    }

    static <T> List<T> page(List<T> l, Map<String, String> p) {
        return p.get("pageSize") == null ? l : page(l, Integer.parseInt(str(p.get("start"), "0")), Integer.parseInt(p.get("pageSize")));
    }

    static <T> List<T> page(List<T> l, int start, int size) {
        return start >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(start, Math.min(l.size(), start + size)));
    }

    private String id() {
        return String.valueOf(++seq);
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static String str(String s, String dflt) {
        return s == null || s.isEmpty() ? dflt : s;
    }

    static String need(Map<String, String> p, String key, String msg) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Err(1, msg);
        return v.trim();
    }

    static double money(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
